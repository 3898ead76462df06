/*
 * Robolectric tests of the points screens: my points and its history, the points store with its
 * search and exchange, and integrals. setUp takes the backend and logs in, because the scores and
 * exchanges checked here belong to user "1". The helpers chain together. tab builds the main
 * screen and clears what it started. open clicks a view and builds the screen that click starts,
 * so open(open(tab(3), …), …) walks from Me to my points and then to the history. The exchange
 * tests read the backend tables afterwards to check that points and stock moved only on success.
 */
package com.ralrenix.yxekt.points;

import static com.ralrenix.yxekt.host.Host.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.GoodsDetailsActivity;
import com.ralrenix.yxekt.activity.GoodsInfoActivity;
import com.ralrenix.yxekt.activity.IntegralsActivity;
import com.ralrenix.yxekt.activity.JiFenActivity;
import com.ralrenix.yxekt.activity.JiFenHistoryActivity;
import com.ralrenix.yxekt.activity.JiFenStoreActivity;
import com.ralrenix.yxekt.activity.JiFenStoreDetailsActivity;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.activity.SearchActivity;
import com.ralrenix.yxekt.beans.JiFenBean;
import com.ralrenix.yxekt.beans.YudanBean;
import com.ralrenix.yxekt.host.Host;
import com.ralrenix.yxekt.pulltoloadmore.PullToRefreshView;
import com.ralrenix.yxekt.widget.WidgetsTest;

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

/** Points: my points and history, the points store and exchange, integrals. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	Backend b;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		b = Host.backend();
		Host.login();
	}

	/** The main screen on tab i, with what it started so far dropped. */
	Activity tab(int i) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(i);
		// Without this, getNextStartedActivity and Host.next would return the tabs' own screens
		// rather than what the test clicks.
		shadowOf(app).clearNextStartedActivities();
		return main.getCurrentActivity();
	}

	/** Clicks the view and builds the screen it starts. */
	static <T extends Activity> T open(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// The generic return type lets each caller assign the result straight to the screen class
		// it expects.
		return Host.next();
	}

	static void toast(final String s) throws Exception {
		Host.await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myPointsFromMeTab() throws Exception {
		// Tab 3 is Me, whose points entry opens my points.
		JiFenActivity a = open(tab(3), R.id.integral_TextView);
		final ListView l = a.findViewById(R.id.jifen_listView);
		final TextView total = a.findViewById(R.id.jifen_TextView);
		// The list and the total come from separate replies, so the wait covers both: a first page
		// of 10 rows and a score of 120.
		Host.await(() -> rows(l) == 10 && "120".equals(total.getText().toString()));
		// Position 0 is the list header, so position 1 is the newest entry.
		assertEquals("2024-05-11", ((JiFenBean) l.getItemAtPosition(1)).getTime());
		a.onLoadMore();
		// Only one record is left after the first page, so the list grows from 10 to 11 rows.
		Host.await(() -> rows(l) == 11);
		// With the header at position 0, position 11 is the last record, the registration bonus.
		assertEquals("注册赠送", ((JiFenBean) l.getItemAtPosition(11)).getName());
		// a volume key is left to the system
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(open(a, R.id.duihuanjl_TextView) instanceof JiFenHistoryActivity);
		assertTrue(open(a, R.id.jifenshop_TextView) instanceof JiFenStoreActivity);
	}

	@Test
	public void historyRefreshAndLoadMore() throws Exception {
		// Copies exchange 1 under ids 2 to 11, making 11 records, one more than a page, so that
		// loading more has something to add.
		JSONObject r = b.find("exchanges", "id", "1");
		for (int i = 2; i <= 11; i++)
			b.table("exchanges").put(new JSONObject(r.toString()).put("id", "" + i));
		JiFenHistoryActivity h = open(open(tab(3), R.id.integral_TextView), R.id.duihuanjl_TextView);
		final ListView l = h.findViewById(R.id.jifen_listView);
		Host.await(() -> rows(l) == 10);
		// Adds a twelfth record for goods 202. After the refresh, its name shows in the top row.
		b.table("exchanges").put(new JSONObject(r.toString()).put("id", "12").put("goodsid", "202"));
		h.onRefresh();
		Host.await(() -> "校徽钥匙扣".equals(((YudanBean) l.getItemAtPosition(1)).getName()));
		h.onLoadMore();
		Host.await(() -> rows(l) == 12);
		assertFalse(h.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void historyOpenedOfflineLoadsOnRetry() throws Exception {
		// Gives the seeded exchange an address, so the row text can be checked for its second
		// line.
		b.find("exchanges", "id", "1").put("address", "3栋门卫");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// A null active network is what the screen treats as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		JiFenHistoryActivity h = Robolectric.buildActivity(JiFenHistoryActivity.class).setup().get();
		h.findViewById(R.id.update_data).performClick();
		// The retry while offline leaves no loading dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(cm).setActiveNetworkInfo(net);
		h.findViewById(R.id.update_data).performClick();
		final ListView l = h.findViewById(R.id.jifen_listView);
		Host.await(() -> rows(l) == 1);
		// the row shows the total and, below it, the address
		TextView total = l.getAdapter().getView(1, null, l).findViewById(R.id.itemtotaljifen_tvid);
		assertEquals("总积分：100\n兑换地址：3栋门卫", total.getText().toString());
	}

	/** The points store, from Home's grid. */
	JiFenStoreActivity store() throws Exception {
		final AdapterView<?> menu = tab(0).findViewById(R.id.gridview_class);
		Host.await(() -> menu.getAdapter() != null);
		// Item 7 of Home's grid is the points store entry.
		menu.performItemClick(null, 7, 0);
		return Host.next();
	}

	@Test
	public void storeFromHomeGrid() throws Exception {
		JiFenStoreActivity s = store();
		final GridView g = s.findViewById(R.id.gridviewid);
		final ViewPager ads = s.findViewById(R.id.shopping_ads_viewpager);
		// Three goods cells and one ad come from separate loads, so the wait covers the grid and
		// the pager together.
		Host.await(() -> g.getAdapter() != null && g.getAdapter().getCount() == 3 && ads.getAdapter() != null);
		assertEquals(1, ads.getAdapter().getCount());
		assertEquals("120", ((TextView) s.findViewById(R.id.scoreTextView)).getText().toString());
		// Tapping a cell's view, not performItemClick, is what starts goods details with the goods
		// id and store type "2".
		g.getAdapter().getView(0, null, g).performClick();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("201", i.getStringExtra("goodsid"));
		assertEquals("2", i.getStringExtra("goodstype"));
		// Adds 12 more type-2 goods, 15 in all. A header refresh shows a first page of 10, and a
		// footer load adds the other 5.
		for (int k = 0; k < 12; k++)
			b.table("goods").put(new JSONObject().put("goodsid", b.nextId("goods", "goodsid")).put("goodsname", "书签").put("goodsprice", "10").put("type", "2"));
		s.onHeaderRefresh(null);
		Host.await(() -> g.getAdapter().getCount() == 10);
		// offline, a pull down or up says so and lets go of the grid
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		PullToRefreshView p = s.findViewById(R.id.pullrefviewid);
		// A pull down while offline springs back at once, leaving the scroll at 0.
		WidgetsTest.drag(p, 100, 400);
		assertEquals(0, p.getScrollY());
		// Selecting the last cell and idling the looper scrolls the grid to its bottom, so the
		// upward drag pulls the footer.
		g.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		WidgetsTest.drag(p, 400, 100);
		assertEquals(0, p.getScrollY());
		shadowOf(cm).setActiveNetworkInfo(net);
		s.onFooterRefresh(null);
		// the page joins the shown list on the worker; the grid counts it once the handler has moved offset on
		Host.await(() -> g.getCount() == 15);
		// With all 15 shown, another footer load only toasts "没有更多了".
		s.onFooterRefresh(null);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeBannerTurnsWhenItsAdsComeLate() throws Exception {
		// A second ad gives the banner a page 1 to turn to.
		b.table("ads").put(new JSONObject(b.find("ads", "id", "201").toString()).put("id", "202"));
		JiFenStoreActivity s;
		// the banner's first turn, a second after the start, finds no ads yet
		synchronized (b) {
			s = Robolectric.buildActivity(JiFenStoreActivity.class).setup().get();
			// Sleeping 1.5 s while holding the backend's lock lets the one-second first turn pass
			// before the ads can arrive. The wait below then shows the banner still turns once
			// they come.
			Thread.sleep(1500);
		}
		final ViewPager ads = s.findViewById(R.id.shopping_ads_viewpager);
		Host.await(() -> ads.getAdapter() != null && ads.getCurrentItem() == 1);
	}

	@Test
	public void storeSearch() throws Exception {
		EditText k = store().findViewById(R.id.shopping_EditText);
		// Enter with an empty keyword only toasts; no search screen is started.
		k.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("未找到相关内容", ShadowToast.getTextOfLatestToast());
		k.setText("帆布");
		k.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("帆布", i.getStringExtra("keyword"));
		// The search carries type "2", the same type that store goods pass to their details.
		assertEquals("2", i.getStringExtra("searchtype"));
	}

	JiFenStoreDetailsActivity details() throws Exception {
		final JiFenStoreDetailsActivity d = Robolectric.buildActivity(JiFenStoreDetailsActivity.class,
				new Intent(app, JiFenStoreDetailsActivity.class).putExtra("goods_id", "201")).setup().get();
		// The name comes from a backend reply, so the wait ensures the goods is loaded before any
		// exchange.
		Host.await(() -> "帆布袋".equals(((TextView) d.findViewById(R.id.goods_info_name)).getText().toString()));
		return d;
	}

	/** Opens the quantity dialog, types n and submits it. */
	static void exchange(Activity d, String n) {
		d.findViewById(R.id.now_pay).performClick();
		// The quantity dialog is the latest one opened by the pay click.
		Dialog q = ShadowDialog.getLatestDialog();
		((EditText) q.findViewById(R.id.et_numbercount_id)).setText(n);
		q.findViewById(R.id.submit).performClick();
	}

	@Test
	public void exchangeTakesPointsAndStock() throws Exception {
		JiFenStoreDetailsActivity d = details();
		assertEquals("所需积分：100", ((TextView) d.findViewById(R.id.goods_info_price)).getText().toString());
		exchange(d, "1");
		toast("兑换成功");
		// One item priced at 100 takes the score from 120 to 20, and the stock from 50 to 49.
		assertEquals("20", b.user("1").getString("score"));
		assertEquals("49", b.find("goods", "goodsid", "201").getString("totalStock"));
		final ListView l = Robolectric.buildActivity(JiFenHistoryActivity.class).setup().get().findViewById(R.id.jifen_listView);
		// History now holds the seeded exchange plus the new one, which is shown first.
		Host.await(() -> rows(l) == 2);
		YudanBean y = (YudanBean) l.getItemAtPosition(1);
		assertEquals("帆布袋 1 1", y.getName() + " " + y.getNum() + " " + y.getState());
	}

	@Test
	public void exchangeChecks() throws Exception {
		JiFenStoreDetailsActivity d = details();
		// An empty or zero quantity is rejected on the spot, so the toast can be read without
		// waiting.
		exchange(d, "");
		assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
		exchange(d, "0");
		assertEquals("数量不能为负数或0", ShadowToast.getTextOfLatestToast());
		// 60 exceeds the stock of 50. A quantity of 2 costs 200 points against 120. Both are
		// refused by the backend, so the test waits for their toasts.
		exchange(d, "60");
		toast("库存不足");
		exchange(d, "2");
		toast("积分不足");
		// Neither refusal changes the score or the stock.
		assertEquals("120", b.user("1").getString("score"));
		assertEquals("50", b.find("goods", "goodsid", "201").getString("totalStock"));
	}

	@Test
	public void integralsOpenGoods() throws Exception {
		IntegralsActivity a = Robolectric.buildActivity(IntegralsActivity.class).setup().get();
		final ListView l = a.findViewById(R.id.goods_listView);
		Host.await(() -> rows(l) == 2);
		assertTrue(Host.texts(l).contains("+30分"));
		// Position 2, the second record after the header, opens goods 102.
		l.performItemClick(null, 2, 0);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("102", i.getStringExtra("goods_id"));
	}
}
