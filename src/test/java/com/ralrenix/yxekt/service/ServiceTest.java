package com.ralrenix.yxekt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.ComplaintActivty;
import com.ralrenix.yxekt.activity.ComplaintRecordsActivty;
import com.ralrenix.yxekt.activity.DLifeActivity;
import com.ralrenix.yxekt.activity.HousInfoActivity;
import com.ralrenix.yxekt.activity.HousingRentalActivity;
import com.ralrenix.yxekt.activity.KeyManagerActivity;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.activity.PropertyActivity;
import com.ralrenix.yxekt.activity.RepairActivty;
import com.ralrenix.yxekt.activity.RepairRecordsActivty;
import com.ralrenix.yxekt.beans.HousListBean;
import com.ralrenix.yxekt.db.KeySqliteHelper;
import com.ralrenix.yxekt.host.Host;
import com.ralrenix.yxekt.host.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Services: door keys, housing, property, repair and complaint, home services. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** Taps item n (from 1; the title is child 0) of the action sheet the click opens. */
	static void sheet(View v, int n) throws Exception {
		final Dialog before = ShadowDialog.getLatestDialog();
		v.performClick();
		Host.await(() -> ShadowDialog.getLatestDialog() != before);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(n).performClick();
	}

	/** Adds the key of the user's house n and waits for the list to show it. */
	static void addKey(KeyManagerActivity k, int n) throws Exception {
		final ListView l = k.findViewById(R.id.keys_XListView);
		final Object a = l.getAdapter();
		sheet(k.findViewById(R.id.goods_addkey_TextView), n);
		Host.await(() -> l.getAdapter() != a);
	}

	/** Writes a 1000x1600 photo to f. */
	static void photo(File f) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(1000, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** The width of the shown picture: shrunk to 500x800. */
	static int shown(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.picture_ImageView)).getDrawable()).getBitmap().getWidth();
	}

	static String names(View v) throws Exception {
		Host.await(() -> !v.isLayoutRequested());
		return Host.texts(v).toString();
	}

	@Test
	public void doorKeys() throws Exception {
		Backend b = Host.backend();
		Host.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final AdapterView<?> grid = main.getCurrentActivity().findViewById(R.id.gridview_class);
		Host.await(() -> grid.getAdapter() != null);
		grid.performItemClick(null, 4, 0);
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.sweet_confirm).performClick();
		KeyManagerActivity k = Host.next();
		assertEquals(app.getString(R.string.str_keynorights), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, k.findViewById(R.id.show_noData).getVisibility());
		addKey(k, 1);
		addKey(k, 2);
		assertEquals("[5栋502, 3栋201, + 添加钥匙]", names(k.findViewById(R.id.keys_XListView)));
		// a key is stored: Home's grid no longer offers the key tip
		Dialog last = ShadowDialog.getLatestDialog();
		grid.performItemClick(null, 4, 0);
		assertSame(last, ShadowDialog.getLatestDialog());

		// from the Me tab: the two stored keys, and a third added keeps them both
		main.getTabHost().setCurrentTab(3);
		main.getCurrentActivity().findViewById(R.id.key_RelativeLayout).performClick();
		k = Host.next();
		ListView l = k.findViewById(R.id.keys_XListView);
		assertEquals("[3栋201, 5栋502]", names(l));
		addKey(k, 3);
		assertEquals("[7栋103, 3栋201, 5栋502, + 添加钥匙]", names(l));
		l.getChildAt(0).findViewById(R.id.delete_ImageView).performClick();
		assertEquals("[3栋201, 5栋502]", names(l));
		assertEquals(2, new KeySqliteHelper(app).getAllKeys().size());
		// a house whose key can't be had adds nothing, not the key added before once more
		b.table("houses").put(new JSONObject().put("id", "h9").put("uid", "1").put("name", "9栋101"));
		sheet(k.findViewById(R.id.goods_addkey_TextView), 4);
		Thread.sleep(500);
		assertEquals("[3栋201, 5栋502]", names(l));
		// the houses that answer after the screen has closed open no choice
		Dialog before = ShadowDialog.getLatestDialog();
		synchronized (b) {
			k.findViewById(R.id.goods_addkey_TextView).performClick();
			k.finish();
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void housingLists() throws Exception {
		Backend b = Host.backend();
		for (int i = 0; i < 9; i++)
			b.table("houses").put(new JSONObject(b.find("houses", "id", "h22").toString()).put("id", "r" + i).put("name", "合租" + i));
		ActivityController<HousingRentalActivity> c = Robolectric.buildActivity(HousingRentalActivity.class).setup();
		HousingRentalActivity a = c.get();
		final ListView l = a.findViewById(R.id.Hous_listView);
		// the first load and onResume's both bring the sale rows
		Host.await(() -> l.getAdapter() != null);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(names(l).contains("两室一厅 南北通透") && names(l).contains("三室两厅 带车位"));
		a.findViewById(R.id.order_chuzhu).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.show_noData).getVisibility());
		// the rent tab loads when first chosen, and load-more goes on (11: a page of 10, then 1)
		Host.await(() -> l.getCount() == 12);
		// the footer's tap asks the screen for more, and the list stays where the user scrolled to
		l.setSelection(6);
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0).performClick();
		Host.await(() -> l.getCount() == 13);
		assertEquals(6, l.getFirstVisiblePosition());
		assertEquals("合租8", ((HousListBean) l.getItemAtPosition(11)).getName());
		// the first row (after the header) opens that house
		l.performItemClick(null, 1, 0);
		assertEquals("h21", shadowOf(app).getNextStartedActivity().getStringExtra("hous_id"));
		// a rent refresh that answers after the user has gone to the sale tab is not shown there
		synchronized (b) {
			a.onRefresh();
			a.findViewById(R.id.order_chushou).performClick();
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, l.getCount());
		// back from a house, the sale tab reloads its own rows
		b.table("houses").put(new JSONObject(b.find("houses", "name", "两室一厅 南北通透").toString()).put("id", "s9").put("name", "一室户"));
		c.pause().resume();
		Host.await(() -> l.getCount() == 5);
		assertTrue(names(l).contains("一室户") && !names(l).contains("合租0"));
	}

	@Test
	public void housInfo() throws Exception {
		Host.backend();
		HousInfoActivity a = Robolectric.buildActivity(HousInfoActivity.class,
				new Intent(app, HousInfoActivity.class).putExtra("hous_id", "h21")).setup().get();
		final TextView price = a.findViewById(R.id.hous_info_price);
		Host.await(() -> price.getText().length() > 0);
		assertEquals("房价：1500元/月", price.getText().toString());
		assertEquals("联系人：张女士", ((TextView) a.findViewById(R.id.hous_info_contact)).getText().toString());
		assertEquals("家电齐全，押一付三", ((TextView) a.findViewById(R.id.goods_info_intro)).getText().toString());
		assertEquals(1, ((ViewPager) a.findViewById(R.id.goods_viewpager)).getAdapter().getCount());
		a.findViewById(R.id.hous_info_tel).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		// collect and uncollect (the goods favourites, type "2")
		Backend b = Backend.start();
		Host.login();
		a.findViewById(R.id.goods_collect_ivid).performClick();
		Host.await(() -> app.getString(R.string.collect_successd).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("h21", b.where("collects", "uid", "1").get(0).getString("type_id"));
		a.findViewById(R.id.goods_collect_ivid).performClick();
		Host.await(() -> app.getString(R.string.delcollect_successd).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(b.where("collects", "uid", "1").isEmpty());
		a.findViewById(R.id.share_LinearLayout).performClick();
		Host.await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void property() throws Exception {
		Host.backend();
		Host.login();
		PropertyActivity a = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		final TextView hous = a.findViewById(R.id.m_lefthousTextView);
		Host.await(() -> "3栋201".equals(hous.getText().toString()));
		a.findViewById(R.id.order_yespay).performClick();
		assertTrue(a.findViewById(R.id.order_yespay).isSelected());
		assertFalse(a.findViewById(R.id.order_nopay).isSelected());
	}

	@Test
	public void repairAndComplaint() throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		RepairActivty r = Robolectric.buildActivity(RepairActivty.class).setup().get();
		TextView hous = r.findViewById(R.id.baoxiu_hous_TextView);
		sheet(hous, 2);
		assertEquals("1栋102", hous.getText().toString());
		// a camera photo is shrunk into the cache and shown; the camera's file is removed
		sheet(r.findViewById(R.id.baoxiu_picture_TextView), 1);
		Intent cam = shadowOf(r).getNextStartedActivityForResult().intent;
		File shot = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo(shot);
		Thread.sleep(1000); // the camera or album takes a moment: the file names go by the second
		shadowOf(r).receiveResult(cam, Activity.RESULT_OK, null);
		assertEquals(500, shown(r));
		assertFalse(shot.exists());
		assertEquals(1, new File(r.IMG_CACHE_PATH).list().length);
		r.findViewById(R.id.submitTextView).performClick();
		assertEquals("接口权限暂未开放", ShadowToast.getTextOfLatestToast());

		ComplaintActivty c = Robolectric.buildActivity(ComplaintActivty.class).setup().get();
		TextView type = c.findViewById(R.id.complaint_type_TextView);
		sheet(type, 3);
		assertEquals("环境卫生", type.getText().toString());
		// an album photo
		sheet(c.findViewById(R.id.baoxiu_picture_TextView), 2);
		photo(new File(Media.path = app.getCacheDir() + "/album.jpg"));
		Thread.sleep(1000); // the camera or album takes a moment: the file names go by the second
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(500, shown(c));
		ShadowToast.reset();
		c.findViewById(R.id.submitTextView).performClick();
		assertEquals("接口权限暂未开放", ShadowToast.getTextOfLatestToast());
		assertTrue(names(Robolectric.buildActivity(RepairRecordsActivty.class).setup().get().getWindow().getDecorView()).contains("报修记录"));
		assertTrue(names(Robolectric.buildActivity(ComplaintRecordsActivty.class).setup().get().getWindow().getDecorView()).contains("投诉记录"));
	}

	@Test
	public void homeServices() throws Exception {
		DLifeActivity a = Robolectric.buildActivity(DLifeActivity.class).setup().get();
		assertTrue(Host.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("生活服务", "家政服务", "育儿嫂", "月嫂", "专职保姆")));
	}
}
