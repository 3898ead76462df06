/*
 * Robolectric tests that drive the mall screens against the Backend that Host.backend() returns,
 * editing its tables before a screen loads and reading them after a tap to check what was written.
 * Most tests start from shop(), which opens the second tab of MainActivity and waits until its
 * banner, categories, recommendation rows and grid have all loaded. shop() then empties the
 * started-activity queue, so started() sees only the intents that the test's own clicks fire.
 * Host.await waits until a condition holds while loads finish, and toast() reads the latest toast.
 * For that reason, a test that repeats an action resets the toast shadow before each repeat.
 */
package com.ralrenix.yxekt.mall;

import static com.ralrenix.yxekt.host.Host.rows;
import static com.ralrenix.yxekt.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.GoodsInfoActivity;
import com.ralrenix.yxekt.activity.GoodsListActivity;
import com.ralrenix.yxekt.activity.JiFenHuodDongDetailActivty;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.activity.MerchantDetailsActivity;
import com.ralrenix.yxekt.activity.SearchActivity;
import com.ralrenix.yxekt.adapter.GoodsListViewAdapter;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.host.Host;

import java.util.List;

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

/** Mall browsing: the Shopping tab, goods by category, search, goods details and info, merchant. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	/**
	 * Fetched from Host before each test; tests edit its rows (find then put) before building a
	 * screen, so the screen loads the changed data.
	 */
	Backend b;
	/**
	 * shadowOf(app) records the activities, popups and receivers that the app starts or registers,
	 * and the tests read them from there.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		b = Host.backend();
	}

	/** MainActivity's second tab, once its banner, categories, rows and grid have come. */
	Activity shop() throws Exception {
		// setup() runs the activity through create, start and resume, so its views exist and its
		// first loads have been sent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(1);
		// The shopping screen runs as a child activity inside the tab, so its views are looked up
		// on the tab's current activity, not on main.
		final Activity s = main.getCurrentActivity();
		// The category images get click listeners only after the categories arrive, so a listener
		// on the third slot marks that load as done. The other three checks cover the grid, the
		// banner and the recommendation rows.
		Host.await(() -> ((AdapterView<?>) s.findViewById(R.id.shopping_goods_CusGroupGridView)).getAdapter() != null
				&& ((ViewPager) s.findViewById(R.id.shopping_ads_viewpager)).getAdapter() != null
				&& ((ViewGroup) s.findViewById(R.id.shopping_tuijian1_LinearLayout)).getChildCount() > 0
				&& s.findViewById(R.id.shopping_xueba3_ImageView).hasOnClickListeners());
		// Intents queued while the screen was loading are dropped here; without this,
		// assertNull(started()) after the refused search would see a stale intent.
		shadowOf(app).clearNextStartedActivities();
		return s;
	}

	Intent started() {
		// Removes and returns the oldest queued intent, or null when none has been started since
		// the last clear.
		return shadowOf(app).getNextStartedActivity();
	}


	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The goods details screen once its goods has loaded (or failed). */
	Activity details() throws Exception {
		final Activity d = Host.next();
		// Also waiting on the no-data view lets a failed goods load return, instead of waiting for
		// a name that never comes.
		Host.await(() -> text(d, R.id.dgoods_name_TextView).length() > 0 || d.findViewById(R.id.show_noData).getVisibility() == View.VISIBLE);
		return d;
	}

	@Test
	public void shoppingTab() throws Exception {
		// With link type "2", the second banner ad is expected to open the activity-detail screen
		// with the ad's id "4", not a goods screen.
		b.find("ads", "id", "4").put("ad_linktype", "2");
		Activity s = shop();
		// banner: the two shop ads; the goods ad opens its goods, the activity ad its activity
		ViewPager ads = (ViewPager) s.findViewById(R.id.shopping_ads_viewpager);
		assertEquals(2, ads.getAdapter().getCount());
		// Page 0 of the banner is the goods ad; its click starts a goods screen for goods "102".
		ads.getChildAt(0).performClick();
		assertEquals("102", started().getStringExtra("goodsid"));
		ads.getChildAt(1).performClick();
		Intent a = started();
		assertEquals(JiFenHuodDongDetailActivty.class.getName() + " 4", a.getComponent().getClassName() + " " + a.getStringExtra("id"));
		// The first slot of the first category group opens the goods list for category "11"; the
		// first slot of the second group, tapped next, gives "21".
		s.findViewById(R.id.shopping_xueba1_ImageView).performClick();
		Intent i = started();
		assertEquals(GoodsListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("11", i.getStringExtra("id"));
		s.findViewById(R.id.shopping_shenghuo1_1_ImageView).performClick();
		assertEquals("21", started().getStringExtra("id"));
		((ViewGroup) s.findViewById(R.id.shopping_tuijian2_LinearLayout)).getChildAt(0).performClick();
		assertEquals("101", started().getStringExtra("goodsid"));
		// the recommended grid holds cash goods: they open as cash goods
		((ViewGroup) s.findViewById(R.id.shopping_goods_CusGroupGridView)).getChildAt(0).performClick();
		i = started();
		assertEquals("101", i.getStringExtra("goodsid"));
		assertEquals("1", i.getStringExtra("goodstype"));
		// search: an empty box is refused
		s.findViewById(R.id.m_searchImageView).performClick();
		// With the box empty, the click shows the str_searchno toast and starts no activity.
		assertEquals(s.getString(R.string.str_searchno), toast());
		assertNull(started());
		((EditText) s.findViewById(R.id.shopping_EditText)).setText("笔");
		s.findViewById(R.id.m_searchImageView).performClick();
		i = started();
		assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("笔", i.getStringExtra("keyword"));
		// a volume key is left to the system
		assertFalse(s.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void shoppingOpenedOfflineLoadsOnRetry() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// The active network is saved first so it can be restored; clearing it makes the tab see
		// no connection when it opens, so nothing loads until the retry.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(1);
		final Activity s = main.getCurrentActivity();
		// The network is restored before the retry button is tapped, so the retry's requests go
		// through.
		shadowOf(cm).setActiveNetworkInfo(net);
		s.findViewById(R.id.update_data).performClick();
		// the retry brings the banner's two dots and the goods grid, and closes its spinner
		Host.await(() -> ((AdapterView<?>) s.findViewById(R.id.shopping_goods_CusGroupGridView)).getAdapter() != null
				&& ((ViewGroup) s.findViewById(R.id.home_goods_viewGroup)).getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fewerCategoriesThanSlots() throws Exception {
		// Blanking the group of categories 13 and 26 leaves each group one short. The wait then
		// looks at the last filled slot of each group, and the asserts check that the slot after
		// it gets no listener.
		b.find("classes", "id", "13").put("group", "");
		b.find("classes", "id", "26").put("group", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(1);
		final Activity s = main.getCurrentActivity();
		Host.await(() -> s.findViewById(R.id.shopping_xueba2_ImageView).hasOnClickListeners()
				&& s.findViewById(R.id.shopping_shenghuo2_3_ImageView).hasOnClickListeners());
		assertFalse(s.findViewById(R.id.shopping_xueba3_ImageView).hasOnClickListeners());
		assertFalse(s.findViewById(R.id.shopping_shenghuo2_4_ImageView).hasOnClickListeners());
	}

	@Test
	public void ordersAndCartNeedLogin() throws Exception {
		Activity s = shop();
		s.findViewById(R.id.shopping_car_ImageView).performClick();
		s.findViewById(R.id.shopping_order_ImageView).performClick();
		// While logged out, neither tap starts a screen; each shows a dialog instead.
		assertNull(started());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Host.login();
		// After Host.login the same two taps open the cart and the order list.
		s.findViewById(R.id.shopping_car_ImageView).performClick();
		assertTrue(started().getComponent().getClassName().endsWith("MyShopCarActivity"));
		s.findViewById(R.id.shopping_order_ImageView).performClick();
		assertTrue(started().getComponent().getClassName().endsWith("MyOrderActivity"));
	}

	@Test
	public void goodsByCategory() throws Exception {
		shop().findViewById(R.id.shopping_xueba1_ImageView).performClick();
		final GoodsListActivity g = Host.next();
		final ListView l = (ListView) g.findViewById(R.id.goods_listView);
		// The first page of category "11" fills 10 rows, and the header names the category.
		Host.await(() -> rows(l) == 10 && text(g, R.id.text_class).equals("文具"));
		// The second page adds one row, 10 to 11; the third load finds nothing and shows the
		// goods_not_more_data toast.
		g.onLoadMore();
		Host.await(() -> rows(l) == 11);
		g.onLoadMore();
		Host.await(() -> g.getString(R.string.goods_not_more_data).equals(toast()));
		// A refresh goes back to the first page, so the list shrinks from 11 rows back to 10.
		g.onRefresh();
		Host.await(() -> rows(l) == 10);
		assertFalse(g.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// the category popup reloads the list for the chosen category
		g.findViewById(R.id.layout_class).performClick();
		ListView pop = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_class);
		// Item 7 of the category popup is the category with a single goods, so the list reloads to
		// one row.
		pop.performItemClick(null, 7, 7);
		Host.await(() -> rows(l) == 1 && text(g, R.id.text_class).equals("电器"));
		// Positions in these lists start at 1 for the first goods (the search test taps 11 for the
		// eleventh), so position 1 is the only row.
		l.performItemClick(null, 1, 0);
		assertEquals("护眼台灯", text(details(), R.id.dgoods_name_TextView));
		// a goods without a price shows none, not the price of the row whose view it is given
		GoodsBean priced = new GoodsBean();
		priced.setPrice("2990");
		// Row 0 has a price and row 1 has none; "1" is the same goods type that the grid sends for
		// cash goods.
		GoodsListViewAdapter ga = new GoodsListViewAdapter(app, List.of(priced, new GoodsBean()), "1");
		// Row 1 is given row 0's view to reuse, so a price field that was left unset would still
		// show 2990 from row 0.
		View row = ga.getView(1, ga.getView(0, null, l), l);
		assertEquals("", ((TextView) row.findViewById(R.id.goods_priceTextView)).getText().toString());
	}

	@Test
	public void search() throws Exception {
		Activity s = shop();
		((EditText) s.findViewById(R.id.shopping_EditText)).setText("笔");
		s.findViewById(R.id.m_searchImageView).performClick();
		final SearchActivity r = Host.next();
		final ListView l = (ListView) r.findViewById(R.id.goods_listView);
		Host.await(() -> rows(l) == 10);
		// The count line shows the number of results loaded so far: 10 after the first page.
		assertEquals("10条结果", text(r, R.id.count_TextView));
		r.onLoadMore();
		Host.await(() -> text(r, R.id.count_TextView).equals("11条结果"));
		assertEquals(11, rows(l));
		// Position 11 is the eleventh result, the one from page two, whose details price is ￥6.00.
		l.performItemClick(null, 11, 0);
		assertEquals("￥6.00", text(details(), R.id.dgoods_priceTextView));
		// a new search starts again from its first page, so load-more reaches its second
		r.findViewById(R.id.search_TextView).performClick();
		Host.await(() -> text(r, R.id.count_TextView).equals("10条结果"));
		r.onLoadMore();
		Host.await(() -> text(r, R.id.count_TextView).equals("11条结果"));
		((EditText) r.findViewById(R.id.search_EditText)).setText("");
		r.findViewById(R.id.search_TextView).performClick();
		assertEquals(r.getString(R.string.str_searchtips), toast());
	}

	@Test
	public void searchOpensPointsGoodsAsPoints() throws Exception {
		// as the points store (JiFenStoreActivity) starts it
		Intent in = new Intent(app, SearchActivity.class).putExtra("keyword", "帆布").putExtra("searchtype", "2");
		SearchActivity r = Robolectric.buildActivity(SearchActivity.class, in).setup().get();
		final ListView l = (ListView) r.findViewById(R.id.goods_listView);
		Host.await(() -> rows(l) == 1);
		l.performItemClick(null, 1, 0);
		Activity d = details();
		assertEquals("100积分", text(d, R.id.dgoods_priceTextView));
		Host.login();
		// Even logged in, the exchange button is refused with the str_norightbuy toast.
		d.findViewById(R.id.duihuanTextView).performClick();
		assertEquals(d.getString(R.string.str_norightbuy), toast());
	}

	@Test
	public void goodsDetails() throws Exception {
		((ViewGroup) shop().findViewById(R.id.shopping_goods_CusGroupGridView)).getChildAt(0).performClick();
		Activity d = details();
		assertEquals("护眼台灯", text(d, R.id.dgoods_name_TextView));
		assertEquals("￥29.90", text(d, R.id.dgoods_priceTextView));
		assertEquals("库存：30", text(d, R.id.goodskucun_TextView));
		assertEquals("运费：5.00", text(d, R.id.dgoods_yunfeiTextView));
		assertEquals("校园超市", text(d, R.id.goods_merchant_TextView));
		assertEquals(2, ((ViewPager) d.findViewById(R.id.home_goods_viewpager)).getAdapter().getCount());
		// a label sets price and stock
		d.findViewById(R.id.goodstype_LinearLayout).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(2).performClick();
		assertEquals("粉色", text(d, R.id.goodstype_TextView));
		assertEquals("￥31.90", text(d, R.id.dgoods_priceTextView));
		assertEquals("暂无库存", text(d, R.id.goodskucun_TextView));
		// buying is refused by design
		Host.login();
		d.findViewById(R.id.goods_buy_TextView).performClick();
		assertEquals(d.getString(R.string.str_norightbuy), toast());
		// The all-goods row starts a goods listing with querytype "2" and id "1".
		d.findViewById(R.id.goodsall_LinearLayout).performClick();
		Intent i = started();
		assertEquals("2", i.getStringExtra("querytype"));
		assertEquals("1", i.getStringExtra("id"));
	}

	@Test
	public void offSaleGoodsSaySo() throws Exception {
		// The third category slot holds one goods, and that goods is off sale.
		shop().findViewById(R.id.shopping_xueba3_ImageView).performClick();
		final GoodsListActivity g = Host.next();
		final ListView l = (ListView) g.findViewById(R.id.goods_listView);
		Host.await(() -> rows(l) == 1);
		l.performItemClick(null, 1, 0);
		Activity d = details();
		d.findViewById(R.id.goods_addcar_TextView).performClick();
		assertEquals(d.getString(R.string.str_goodsoffline), toast());
	}

	/** GoodsInfoActivity: no reachable screen sends it a goods id, so it starts with one here. */
	Activity info(String id) throws Exception {
		final Activity a = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent(app, GoodsInfoActivity.class).putExtra("goods_id", id)).setup().get();
		// Waiting for the name ensures the price and collect state have come before the test reads
		// them.
		Host.await(() -> text(a, R.id.goods_info_name).length() > 0);
		return a;
	}

	@Test
	public void goodsInfoCollect() throws Exception {
		final Activity a = info("101");
		assertEquals("￥29.90", text(a, R.id.goods_info_price));
		// While logged out, the star shows a dialog and collects nothing.
		a.findViewById(R.id.goods_collect_ivid).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Host.login();
		a.findViewById(R.id.goods_collect_ivid).performClick();
		// The star toggles: the first tap writes a collects row for uid "1" with type_id "101",
		// and the second tap removes it.
		Host.await(() -> a.getString(R.string.collect_successd).equals(toast()));
		assertEquals("101", b.where("collects", "uid", "1").get(0).getString("type_id"));
		a.findViewById(R.id.goods_collect_ivid).performClick();
		Host.await(() -> a.getString(R.string.delcollect_successd).equals(toast()));
		assertTrue(b.where("collects", "uid", "1").isEmpty());
	}

	@Test
	public void goodsInfoCartBuyShare() throws Exception {
		// With the cart emptied, the line read at 311 can only be the one that these adds created.
		emptyCart();
		final Activity a = info("101");
		Host.login();
		for (int n = 1; n <= 2; n++) {
			// The toast is reset on each pass, so the second await waits for its own success toast
			// and not the one left by the first pass.
			ShadowToast.reset();
			a.findViewById(R.id.m_addcarTextView).performClick();
			Host.await(() -> a.getString(R.string.add_shopcar_successd).equals(toast()));
		}
		JSONObject line = b.where("cart", "uid", "1").get(0);
		assertEquals("101", line.getString("goodsid"));
		// Adding the same goods twice raises num to "2" on one line; it does not add a second
		// line.
		assertEquals("2", line.getString("num"));
		a.findViewById(R.id.m_buyTextView).performClick();
		Intent i = started();
		assertTrue(i.getComponent().getClassName().endsWith("SubmitOrderActivity"));
		// Buy-now passes the price of one unit, 29.9, not the two units in the cart.
		assertEquals(29.9, i.getDoubleExtra("totalPrice", 0), 0.001);
		a.findViewById(R.id.share_LinearLayout).performClick();
		Host.await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_pop_send).performClick();
		assertEquals(Intent.ACTION_CHOOSER, started().getAction());
		// an add that gets no answer tells nothing, not the earlier add's success
		ShadowToast.reset();
		// With the backend stopped, the add gets no answer. The sleep gives the request time to
		// end, and idle() then runs whatever it posted to the main thread. finally restarts the
		// backend for later tests.
		Backend.stop();
		try {
			a.findViewById(R.id.m_addcarTextView).performClick();
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(ShadowToast.showedToast(a.getString(R.string.add_shopcar_successd)));
		} finally {
			Backend.start();
		}
	}

	@Test
	public void goodsInfoBeforeItsDetails() throws Exception {
		Host.login();
		final Activity a;
		// The screen is built and tapped while the test holds b's monitor, the lock that emptyCart
		// also takes around table edits. The asserts below expect both taps to come before the
		// details.
		synchronized (b) {
			a = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent(app, GoodsInfoActivity.class).putExtra("goods_id", "101")).setup().get();
			// share waits for the details; the star already collects the goods
			a.findViewById(R.id.share_LinearLayout).performClick();
			a.findViewById(R.id.goods_collect_ivid).performClick();
		}
		Host.await(() -> a.getString(R.string.collect_successd).equals(toast()));
		assertEquals("101", b.where("collects", "uid", "1").get(0).getString("type_id"));
		// The share that was tapped early never opens its popup, even after the details arrive.
		assertNull(shadowOf(app).getLatestPopupWindow());
	}

	@Test
	public void offSaleGoodsInfoCannotBeBought() throws Exception {
		emptyCart();
		Activity a = info("114");
		// For off-sale goods "114", the bottom bar is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.goodstwo_bottom_rlay).getVisibility());
		Host.login();
		a.findViewById(R.id.m_addcarTextView).performClick();
		// The add is refused with goods_cannotbuy, and the emptied cart stays empty.
		assertEquals(a.getString(R.string.goods_cannotbuy), toast());
		assertTrue(b.rows("cart").isEmpty());
	}

	@Test
	public void merchant() throws Exception {
		Intent in = new Intent(app, MerchantDetailsActivity.class).putExtra("merchant_id", "1");
		final Activity m = Robolectric.buildActivity(MerchantDetailsActivity.class, in).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.gridviewid);
		Host.await(() -> grid.getAdapter() != null && text(m, R.id.merchant_name).length() > 0);
		// The first page of the merchant's goods fills 10 grid cells.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("青城大学东区食堂一楼", text(m, R.id.merchant_adress));
		assertEquals("028-88880001", text(m, R.id.merchant_tel));
		assertEquals("文具、零食与日用品，校内免费配送。", text(m, R.id.merchant_details));
		// the footer loads the next page once, then says there is no more
		MerchantDetailsActivity details = (MerchantDetailsActivity) m;
		details.onFooterRefresh(null);
		// the page joins the shown list on the worker; the grid counts it once the handler has moved the page on
		Host.await(() -> grid.getCount() > 10);
		// The count after page two is kept, so the no-more load can be shown to leave it
		// unchanged.
		int n = grid.getAdapter().getCount();
		details.onFooterRefresh(null);
		Host.await(() -> m.getString(R.string.loadmore_nomore).equals(toast()));
		assertEquals(n, grid.getAdapter().getCount());
		Host.login();
		m.findViewById(R.id.addcollect_ivid).performClick();
		Host.await(() -> m.getString(R.string.collect_successd).equals(toast()));
		// A merchant collect stores type "1" in its collects row; the goods collect above is
		// checked by type_id instead.
		assertEquals("1", b.where("collects", "uid", "1").get(0).getString("type"));
		m.findViewById(R.id.addcollect_ivid).performClick();
		Host.await(() -> m.getString(R.string.delcollect_successd).equals(toast()));
		assertTrue(b.rows("collects").isEmpty());
	}

	/** The seed user's cart starts with lines of the buying tests' seed: these tests start from none. */
	void emptyCart() {
		// Each remove(0) shifts the rest down, so the loop removes from the front until the table
		// is empty, holding b's monitor for the whole loop.
		synchronized (b) {
			while (b.table("cart").length() > 0)
				b.table("cart").remove(0);
		}
	}
}
