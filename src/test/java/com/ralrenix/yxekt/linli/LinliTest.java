package com.ralrenix.yxekt.linli;

import static com.ralrenix.yxekt.host.Host.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenix.dialog.SweetAlertDialog;
import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.AdWebViewActivity;
import com.ralrenix.yxekt.activity.GoodsInfoActivity;
import com.ralrenix.yxekt.activity.LinliActivity;
import com.ralrenix.yxekt.activity.LinliDetailActivity;
import com.ralrenix.yxekt.activity.LinliPublishActivity;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.activity.MallWebViewActivity;
import com.ralrenix.yxekt.activity.NoticeActivity;
import com.ralrenix.yxekt.activity.NoticeDetailsActivity;
import com.ralrenix.yxekt.activity.SystemMsgsActivity;
import com.ralrenix.yxekt.beans.LinliBean;
import com.ralrenix.yxekt.host.Host;
import com.ralrenix.yxekt.host.Media;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.widget.xlistview.XListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Neighbours, notices, system messages and web screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LinliTest {

	Backend b;
	Application app;

	@Before
	public void setUp() {
		b = Host.backend();
		app = RuntimeEnvironment.getApplication();
	}

	/** N1: lists, login gates, load-more and refresh, banner, post tap, publish button and share. */
	@Test
	public void neighboursTab() throws Exception {
		Host.more(b, "posts", "id", 9);
		b.find("ads", "id", "5").put("ad_linktype", "3").put("ad_linkcontent", "http://127.0.0.1:18080/page/notice1");
		LinliActivity tab = tab();
		final XListView lv = (XListView) tab.findViewById(R.id.linli_XListView);
		// logged out: the school tab and the publish button ask for a login
		tab.findViewById(R.id.linli_school_RelativeLayout).performClick();
		tab.findViewById(R.id.lingli_fabu_ImageView).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		tab.onLoadMore();
		Host.await(() -> rows(lv) == 12);
		tab.onRefresh();
		Host.await(() -> rows(lv) == 10);
		Host.login();
		tab.findViewById(R.id.linli_school_RelativeLayout).performClick();
		Host.await(() -> rows(lv) == 10 && "周末篮球赛，欢迎报名！".equals(((LinliBean) lv.getAdapter().getItem(2)).getContent()));
		lv.performItemClick(null, 2, 0);
		assertEquals("2", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
		tab.findViewById(R.id.lingli_fabu_ImageView).performClick();
		assertEquals(LinliPublishActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// the banner's page ad opens its notice page, and its goods ad the goods screen on its goods
		ViewGroup vp = (ViewGroup) tab.findViewById(R.id.home_goods_viewpager);
		Host.await(() -> vp.getChildCount() == 2);
		vp.getChildAt(0).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(NoticeDetailsActivity.class.getName() + " http://127.0.0.1:18080/page/notice1",
				page.getComponent().getClassName() + " " + page.getStringExtra("noticeurl"));
		vp.getChildAt(1).performClick();
		Intent goods = shadowOf(app).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("goods_id"));
		// the lists ask for the user logged in now: my school's list is the user's school's
		tab.findViewById(R.id.linli_my_RelativeLayout).performClick();
		Host.await(() -> rows(lv) == 10 && "青城大学".equals(((LinliBean) lv.getAdapter().getItem(2)).getSchool()));
		share(lv.getAdapter().getView(1, null, lv));
	}

	/** N2 and #17: the counter, then a post without photos goes out and shows on refresh, and in my school's list. */
	@Test
	public void publish() throws Exception {
		Host.login();
		LinliActivity tab = tab();
		tab.findViewById(R.id.lingli_fabu_ImageView).performClick();
		final LinliPublishActivity pub = Host.next();
		((EditText) pub.findViewById(R.id.linlipublishEditText)).setText("出一台旧电脑");
		assertEquals("还可以输入194字", ((TextView) pub.findViewById(R.id.linli_countTextView)).getText().toString());
		pub.findViewById(R.id.right_TextView).performClick();
		Host.await(() -> pub.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", b.find("posts", "content", "出一台旧电脑").getString("imglist"));
		final XListView lv = (XListView) tab.findViewById(R.id.linli_XListView);
		tab.onRefresh();
		Host.await(() -> rows(lv) == 4);
		// my school's list: the user's school only
		tab.findViewById(R.id.linli_my_RelativeLayout).performClick();
		Host.await(() -> rows(lv) == 3);
	}

	/** N3: the post and its replies with load-more, an empty and a real reply (by a newly registered user), and a completed share. */
	@Test
	public void postDetail() throws Exception {
		Host.more(b, "comments", "id", 9);
		registered();
		XListView list = (XListView) tab().findViewById(R.id.linli_XListView);
		list.performItemClick(null, 2, 0);
		final LinliDetailActivity d = Host.next();
		final TextView total = (TextView) d.findViewById(R.id.linlidetail_total_TextView);
		Host.await(() -> "10条回复".equals(total.getText().toString()));
		assertEquals("图书馆三楼有人捡到一把蓝色雨伞。", ((TextView) d.findViewById(R.id.item_contentTextView)).getText().toString());
		d.onLoadMore();
		Host.await(() -> "11条回复".equals(total.getText().toString()));
		d.findViewById(R.id.sendCommentTextView).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.sendCommentEditText)).setText("谢谢好心人");
		d.findViewById(R.id.sendCommentTextView).performClick();
		final XListView lv = (XListView) d.findViewById(R.id.comment_XListView);
		Host.await(() -> "10条回复".equals(total.getText().toString()) && "谢谢好心人".equals(((LinliBean) lv.getAdapter().getItem(1)).getContent()));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", b.find("posts", "id", "1").getString("commentcount"));
		share(d.findViewById(R.id.item_share_TextView));
		Host.await(() -> "1".equals(b.find("posts", "id", "1").optString("sharecount")));
	}

	/** N4: the notice list from the home tab's notice bar, load-more, and a notice's page. */
	@Test
	public void notices() throws Exception {
		Host.more(b, "notices", "id", 7);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(app).clearNextStartedActivities();
		main.getCurrentActivity().findViewById(R.id.home_notice_LinearLayout).performClick();
		final NoticeActivity n = Host.next();
		final XListView lv = (XListView) n.findViewById(R.id.goods_listView);
		Host.await(() -> rows(lv) == 10);
		n.onLoadMore();
		Host.await(() -> rows(lv) == 11);
		lv.performItemClick(null, 1, 0);
		NoticeDetailsActivity d = Host.next();
		assertEquals("期末考试安排通知", ((TextView) d.findViewById(R.id.title_TextView)).getText().toString());
		String url = shadowOf((WebView) d.findViewById(R.id.content_WebView)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:18080/page/notice4", url);
	}

	/** N5: system messages with their count, and load-more. */
	@Test
	public void systemMessages() throws Exception {
		Host.more(b, "sysmsgs", "msgid", 8);
		SystemMsgsActivity s = Robolectric.buildActivity(SystemMsgsActivity.class).setup().get();
		final TextView total = (TextView) s.findViewById(R.id.sysmsg_total_TextView);
		Host.await(() -> "10条".equals(total.getText().toString()));
		s.onLoadMore();
		Host.await(() -> "11条".equals(total.getText().toString()));
	}

	/** N6: the mall page and an ad page load; Back walks the mall's history, then leaves. */
	@Test
	public void webScreens() throws Exception {
		MallWebViewActivity m = Robolectric.buildActivity(MallWebViewActivity.class).setup().get();
		WebView w = (WebView) m.findViewById(R.id.webView1);
		String mall = shadowOf(w).getLastLoadedUrl(), about = "http://127.0.0.1:18080/page/about";
		shadowOf(w).pushEntryToHistory(mall);
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, about);
		shadowOf(w).pushEntryToHistory(about);
		assertEquals(about, shadowOf(w).getLastLoadedUrl());
		back(m);
		assertEquals(mall, w.getOriginalUrl());
		assertFalse(m.isFinishing());
		back(m);
		assertTrue(m.isFinishing());
		Activity ad = Robolectric.buildActivity(AdWebViewActivity.class, new Intent().putExtra("adurl", about)).setup().get();
		assertEquals(about, shadowOf((WebView) ad.findViewById(R.id.webView1)).getLastLoadedUrl());
		ad.findViewById(R.id.back_img_id).performClick();
		assertTrue(ad.isFinishing());
	}

	/** The Neighbours tab of a started MainActivity, its first list loaded. */
	LinliActivity tab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		shadowOf(app).clearNextStartedActivities();
		final LinliActivity tab = (LinliActivity) ((ActivityGroup) main).getCurrentActivity();
		Host.await(() -> rows((ListView) tab.findViewById(R.id.linli_XListView)) > 0);
		return tab;
	}

	/** Taps a share icon and sends from the share popup. */
	void share(View icon) throws Exception {
		icon.findViewById(R.id.item_share_TextView).performClick();
		Host.await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_pop_send).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** N2: two album photos, one removed with its ✕, then the upload and the post by a newly registered user; the photo comes back. */
	@Test
	public void publishPhotos() throws Exception {
		registered();
		Robolectric.setupContentProvider(Media.class, "media");
		LinliActivity tab = tab();
		tab.findViewById(R.id.lingli_fabu_ImageView).performClick();
		final LinliPublishActivity pub = Host.next();
		((EditText) pub.findViewById(R.id.linlipublishEditText)).setText("出一台旧电脑");
		assertEquals("还可以输入194字", ((TextView) pub.findViewById(R.id.linli_countTextView)).getText().toString());
		GridView grid = (GridView) pub.findViewById(R.id.linlipublishGridView);
		photo(pub, grid);
		// a photo the server refuses (its copy has come out empty) stops the post
		new FileOutputStream((String) grid.getAdapter().getItem(0)).close();
		pub.findViewById(R.id.right_TextView).performClick();
		Host.await(() -> ShadowToast.showedToast("操作失败"));
		assertFalse(pub.isFinishing());
		assertNull(b.find("posts", "content", "出一台旧电脑"));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.colseImageView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grid.getAdapter().getCount());
		photo(pub, grid);
		pub.findViewById(R.id.right_TextView).performClick();
		Host.await(() -> pub.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, b.table("uploads").length());
		JSONObject post = b.find("posts", "content", "出一台旧电脑");
		String path = post.getJSONArray("imglist").getJSONObject(0).getString("path");
		assertEquals("http://127.0.0.1:18080/img/upload1.png", path);
		// the photo itself comes back from its address: 600x900, not a placeholder
		BufferedImage img = ImageIO.read(new URL(path));
		assertEquals("600x900", img.getWidth() + "x" + img.getHeight());
		final XListView lv = (XListView) tab.findViewById(R.id.linli_XListView);
		tab.onRefresh();
		Host.await(() -> rows(lv) == 4);
	}

	/** Logs in a user registered as the app registers one: no icon and no school yet. */
	void registered() throws Exception {
		Map<String, String> f = new HashMap<String, String>();
		f.put("username", "13700000000");
		f.put("password", "x");
		SharePerfenceUtil.setUserInfos(app, JsonUtils.analyLoginResult(new HttpUtil().doPost("http://127.0.0.1:18080/url_regist", f)));
	}

	/** Adds a photo through the add tile, the action sheet's album and a picture the test writes. */
	void photo(LinliPublishActivity pub, GridView grid) throws Exception {
		int n = grid.getAdapter().getCount();
		grid.performItemClick(null, n - 1, 0);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(2).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		File f = new File(app.getFilesDir(), "pick" + n + ".png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Media.path = f.getPath();
		// the shrunk copy is named by the clock's second: a second later it differs from the file the tap made
		Thread.sleep(1100);
		shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(n + 1, grid.getAdapter().getCount());
	}
}
