/*
 * Robolectric tests of the buying flow, run logged in, with effects checked in the Backend tables.
 * fromMe opens tab 3 of MainActivity and taps a row. open then takes the matching intent off the
 * application's queue, builds that screen to visible and keeps its controller, so tearDown can
 * pause, stop and destroy it. tap() and row() run the main looper for 50 ms after each step, so
 * layouts and broadcasts land before the next lookup; Host.await covers backend round trips.
 * PayUtil.setPaid switches the payment outcome, and tearDown puts it back to unpaid.
 */
package com.ralrenix.yxekt.order;

import static com.ralrenix.yxekt.host.Host.rows;
import static com.ralrenix.yxekt.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.activity.MyOrderActivity;
import com.ralrenix.yxekt.activity.MyShopCarActivity;
import com.ralrenix.yxekt.activity.SubmitOrderActivity;
import com.ralrenix.yxekt.host.Host;
import com.ralrenix.yxekt.utils.PayUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Buying, from the Me tab against the backend stand-in: cart, submit and pay, addresses, my orders, order info, refund. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
	Backend b;
	/**
	 * Holds only the controllers that open() builds, in the order built; the MainActivity built in
	 * fromMe is not added.
	 */
	List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() {
		b = Host.backend();
		Host.login();
	}

	@After
	public void tearDown() {
		PayUtil.setPaid(false);
		for (ActivityController<?> c : started)
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
			}
	}

	/** Builds, up to visible, the next started activity of class c (skipping others). */
	<T extends Activity> ActivityController<T> open(Class<T> c) {
		Intent i;
		// Intents of other classes are taken off the queue and dropped while the loop looks for
		// one of class c.
		do
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (i != null && !i.getComponent().getClassName().equals(c.getName()));
		// A null intent means the queue ran out before any intent of class c was found.
		assertNotNull(c.getSimpleName() + " not started", i);
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		started.add(a);
		return a;
	}

	/** Taps a row of the Me tab and builds the screen it opens. */
	<T extends Activity> T fromMe(int row, Class<T> c) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(3);
		main.getCurrentActivity().findViewById(row).performClick();
		return open(c).get();
	}

	/** Row i of a list, after a layout pass. */
	static View row(ListView l, int i) {
		// Running the looper for 50 ms lets the list lay out its children. getChildAt counts
		// laid-out child views, not adapter positions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return l.getChildAt(i);
	}

	/** Goods j of merchant group g in the cart. */
	static View item(ListView l, int g, int j) {
		// Each merchant group row holds its own nested list; j indexes the goods inside that
		// group.
		return row((ListView) row(l, g).findViewById(R.id.shopcar_listView), j);
	}

	/** The goods list of order row i. */
	static ListView goods(ListView l, int i) {
		return (ListView) row(l, i).findViewById(R.id.order_listView);
	}

	/** Taps v and lets the app lay out and take its broadcasts. */
	static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static void confirm() {
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}


	MyShopCarActivity openCart() throws Exception {
		final MyShopCarActivity cart = fromMe(R.id.car_RelativeLayout, MyShopCarActivity.class);
		final ListView l = cart.findViewById(R.id.myShopcar_lv_id);
		// Waiting for a non-empty adapter ensures the cart lines have come from the backend before
		// any row is read.
		Host.await(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		return cart;
	}

	@Test
	public void cart() throws Exception {
		MyShopCarActivity cart = openCart();
		ListView l = cart.findViewById(R.id.myShopcar_lv_id);
		assertTrue(Host.texts(l).containsAll(List.of("校园超市", "护眼台灯", "签字笔", "青城超市", "洗衣液")));
		// With nothing selected, the delete button only shows a toast.
		tap(cart.findViewById(R.id.search_img_id));
		assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
		// Two taps select the line and then clear it, so checkout below has nothing chosen.
		tap(item(l, 0, 0).findViewById(R.id.img_select));
		tap(item(l, 0, 0).findViewById(R.id.img_select));
		tap(cart.findViewById(R.id.layout_pay));
		assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
		// select all: 2 x 29.90 + 3.00 + 19.90
		tap(cart.findViewById(R.id.img_shopcar_select));
		assertEquals("82.7", text(cart, R.id.shopcar_totalprice));
		tap(item(l, 0, 0).findViewById(R.id.car_plusImageView));
		Host.await(() -> "3".equals(b.find("cart", "id", "1").optString("num")));
		Host.await(() -> "112.6".equals(text(cart, R.id.shopcar_totalprice)));
		// checkout with lines chosen opens the order; once they are cleared it asks for a choice
		tap(cart.findViewById(R.id.layout_pay));
		assertEquals(SubmitOrderActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// clear all, then delete only the 洗衣液 line
		tap(cart.findViewById(R.id.img_shopcar_select));
		// The queue is cleared, so the assertNull checks only what the next checkout tap starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tap(cart.findViewById(R.id.layout_pay));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Group 1, item 0 is the second merchant's only line, cart id "3"; deleting it leaves one
		// group.
		tap(item(l, 1, 0).findViewById(R.id.img_select));
		tap(cart.findViewById(R.id.search_img_id));
		confirm();
		Host.await(() -> b.find("cart", "id", "3") == null && l.getAdapter().getCount() == 1);
		assertEquals(2, b.where("cart", "uid", "1").size());
		// a line's own delete button
		tap(item(l, 0, 1).findViewById(R.id.car_deleteImageView));
		confirm();
		Host.await(() -> b.find("cart", "id", "2") == null);
	}

	@Test
	public void submitAndPay() throws Exception {
		// the unchosen 签字笔 has the higher freight: the merchant's freight is still the cart's
		b.find("goods", "goodsid", "103").put("state", "2").put("freight", "900");
		b.find("merchants", "merchantid", "1").put("merfreightline", "10000");
		MyShopCarActivity cart = openCart();
		ListView l = cart.findViewById(R.id.myShopcar_lv_id);
		tap(cart.findViewById(R.id.img_shopcar_select));
		tap(cart.findViewById(R.id.layout_pay));
		assertEquals("签字笔已下架", ShadowToast.getTextOfLatestToast());
		// Clearing 签字笔 leaves 2 × 29.90 + 19.90 = 79.7 in goods. With 15.0 freight, the order
		// total is 94.70.
		tap(item(l, 0, 1).findViewById(R.id.img_select));
		tap(cart.findViewById(R.id.layout_pay));
		ActivityController<SubmitOrderActivity> sc = open(SubmitOrderActivity.class);
		final Activity submit = sc.get();
		Host.await(() -> text(submit, R.id.address_info).startsWith("王明"));
		assertTrue(Host.texts(submit.getWindow().getDecorView()).containsAll(List.of("￥79.7", "(运费：15.0)")));
		// pick the other address
		tap(submit.findViewById(R.id.show_address));
		Activity addr = open(com.ralrenix.yxekt.activity.MyAddressActivity.class).get();
		final ListView al = addr.findViewById(R.id.myaddress_lv_id);
		Host.await(() -> al.getAdapter() != null && al.getAdapter().getCount() == 2);
		// Row 1 is the second address, the one stored under addressid "2".
		al.performItemClick(row(al, 1), 1, 0);
		// The address screen's result is handed to submit by hand, since the two screens were
		// built separately.
		shadowOf(submit).receiveResult(addr.getIntent(), shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
		assertTrue(text(submit, R.id.address_info).startsWith("王芳"));
		// submit: unpaid, the order stays and the screen too
		tap(submit.findViewById(R.id.pay));
		// There are 4 seeded orders, so the new order is the fifth and gets orderid "5".
		Host.await(() -> b.rows("orders").size() == 5);
		JSONObject o = b.find("orders", "orderid", "5");
		assertEquals("1", o.getString("orderstate"));
		assertEquals("2", o.getString("addressid"));
		assertEquals("94.70", o.getString("totalPrice"));
		assertEquals(2, b.where("orderitems", "orderid", "5").size());
		// The two ordered lines leave the cart; only the unchosen line stays.
		assertEquals(1, b.where("cart", "uid", "1").size());
		Host.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!submit.isFinishing());
		// the rebuilt list's adapter listens in place of the first; none listens once the screen is gone
		assertEquals(1, submitReceivers());
		// paying again, paid: the screen closes, and so does the cart
		PayUtil.setPaid(true);
		tap(submit.findViewById(R.id.pay));
		assertTrue(submit.isFinishing());
		// submit's result code is passed to the cart, which closes once it receives it.
		shadowOf(cart).receiveResult(submit.getIntent(), shadowOf(submit).getResultCode(), null);
		assertTrue(cart.isFinishing());
		// Destroying the submit screen removes its receiver, so the count drops from 1 to 0.
		sc.destroy();
		assertEquals(0, submitReceivers());
	}

	static long submitReceivers() {
		// Counts the receivers the app has registered that listen for the submit-order update
		// action.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.getIntentFilter().hasAction("tuoniumall.submitorder_update")).count();
	}

	@Test
	public void submitNeedsAddress() throws Exception {
		// With no addresses, the submit screen shows its add-address view, and paying is refused.
		while (b.table("addresses").length() > 0)
			b.table("addresses").remove(0);
		MyShopCarActivity cart = openCart();
		tap(cart.findViewById(R.id.img_shopcar_select));
		tap(cart.findViewById(R.id.layout_pay));
		final Activity submit = open(SubmitOrderActivity.class).get();
		Host.await(() -> submit.findViewById(R.id.add_address).getVisibility() == View.VISIBLE);
		tap(submit.findViewById(R.id.pay));
		assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
		// No order is written; the 4 seeded orders are all that remain.
		assertEquals(4, b.rows("orders").size());
	}

	@Test
	public void addresses() throws Exception {
		MyShopCarActivity cart = openCart();
		tap(cart.findViewById(R.id.img_shopcar_select));
		tap(cart.findViewById(R.id.layout_pay));
		final Activity submit = open(SubmitOrderActivity.class).get();
		Host.await(() -> text(submit, R.id.address_info).startsWith("王明"));
		tap(submit.findViewById(R.id.show_address));
		ActivityController<?> ac = open(com.ralrenix.yxekt.activity.MyAddressActivity.class);
		Activity addr = (Activity) ac.get();
		final ListView al = addr.findViewById(R.id.myaddress_lv_id);
		Host.await(() -> al.getAdapter() != null && al.getAdapter().getCount() == 2);
		assertTrue(Host.texts(al).contains("王明  13800000000  四川省成都市武侯区  青城大学3栋201  610041"));
		// add, with its checks and the area picker
		tap(addr.findViewById(R.id.m_addaddressTextView));
		final Activity add = open(com.ralrenix.yxekt.activity.AddAddressActivity.class).get();
		// Committing the empty form is refused before any field is checked.
		tap(add.findViewById(R.id.add_commit));
		assertEquals("请完整填写地址信息", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.add_address_name)).setText("张三");
		((TextView) add.findViewById(R.id.add_address_tel)).setText("12000000000");
		((TextView) add.findViewById(R.id.add_address_info)).setText("长安街1号");
		tap(add.findViewById(R.id.add_address_areaTextView));
		// Confirming the area popup without changing it fills the area and the zip.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.city_pop_ok));
		Host.await(() -> "100010".equals(text(add, R.id.add_address_zip)));
		assertEquals("北京市东城区", text(add, R.id.add_address_areaTextView));
		tap(add.findViewById(R.id.add_commit));
		// A number starting with 12 is refused as a phone number; 13700000000 passes.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.add_address_tel)).setText("13700000000");
		tap(add.findViewById(R.id.add_commit));
		Host.await(() -> add.isFinishing());
		JSONObject a = b.find("addresses", "contact", "张三");
		// The new address is stored with isdefault "0", so it does not replace the default
		// address.
		assertEquals("北京市东城区 长安街1号 13700000000 0", a.getString("area") + " " + a.getString("address") + " " + a.getString("phone") + " " + a.getString("isdefault"));
		// A pause and resume makes the address list load again and pick up the third address.
		ac.pause().resume();
		Host.await(() -> al.getAdapter().getCount() == 3);
		// edit the first, prefilled
		tap(row(al, 0).findViewById(R.id.m_addressupdateTextView));
		final Activity up = open(com.ralrenix.yxekt.activity.UpdateAddressActivity.class).get();
		assertEquals("13800000000", text(up, R.id.add_address_tel));
		assertEquals("王明", text(up, R.id.add_address_name));
		((TextView) up.findViewById(R.id.add_address_info)).setText("青城大学5栋101");
		tap(up.findViewById(R.id.add_commit));
		Host.await(() -> up.isFinishing());
		assertEquals("青城大学5栋101", b.find("addresses", "id", "1").getString("address"));
		// delete the new one
		tap(row(al, 2).findViewById(R.id.m_addressdelTextView));
		confirm();
		Host.await(() -> al.getAdapter().getCount() == 2);
		assertEquals(null, b.find("addresses", "contact", "张三"));
	}

	@Test
	public void orders() throws Exception {
		MyOrderActivity my = fromMe(R.id.order_RelativeLayout, MyOrderActivity.class);
		final ListView l = my.findViewById(R.id.orderno_ListView);
		Host.await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
		assertTrue(Host.texts(l).containsAll(List.of("订单号：17145500001", "笔记本")));
		// unpaid keeps the pay button; paid hides it
		tap(row(l, 0).findViewById(R.id.pay));
		assertEquals(View.VISIBLE, row(l, 0).findViewById(R.id.pay).getVisibility());
		PayUtil.setPaid(true);
		tap(row(l, 0).findViewById(R.id.pay));
		assertEquals(View.GONE, row(l, 0).findViewById(R.id.pay).getVisibility());
		tap(row(l, 0).findViewById(R.id.order_deleted));
		confirm();
		// Deleting order "1" empties the unpaid list.
		Host.await(() -> b.find("orders", "orderid", "1") == null && l.getAdapter().getCount() == 0);
		tap(my.findViewById(R.id.daifahuo_RelativeLayout));
		assertTrue(Host.texts(l).containsAll(List.of("订单号：17145600002", "待发货")));
		tap(my.findViewById(R.id.daishouhuo_RelativeLayout));
		// Confirming receipt for order "3" sets its orderstate to "4".
		tap(row(goods(l, 0), 0).findViewById(R.id.go_comment));
		confirm();
		Host.await(() -> "4".equals(b.find("orders", "orderid", "3").optString("orderstate")));
		// the confirmed goods no longer offers the confirm
		Host.await(() -> row(goods(l, 0), 0).findViewById(R.id.go_comment).getVisibility() == View.GONE);
	}

	@Test
	public void afterSale() throws Exception {
		final MyOrderActivity my = fromMe(R.id.order_RelativeLayout, MyOrderActivity.class);
		final ListView x = my.findViewById(R.id.orderyes_XListView);
		// the screen's first load is in (the tabs share one adapter field) before the after-sale tab's
		Host.await(() -> rows(my.findViewById(R.id.orderno_ListView)) == 1);
		tap(my.findViewById(R.id.shouhou_RelativeLayout));
		Host.await(() -> rows(x) == 1);
		// In this list the first order is at child 1 and item position 1, not at 0.
		assertTrue(Host.texts(row(x, 1)).containsAll(List.of("订单号：17145800004", "已发货")));
		x.performItemClick(row(x, 1), 1, 0);
		final Intent g = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.ralrenix.yxekt.activity.GoodsDetailsActivity.class.getName(), g.getComponent().getClassName());
		// The goods id "101" is carried in one of the extras; the test does not rely on the key's
		// name.
		assertTrue(g.getExtras().keySet().stream().anyMatch(k -> "101".equals(g.getStringExtra(k))));
		ListView n = goods(x, 1);
		n.performItemClick(row(n, 0), 0, 0);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Tapping a goods inside the order starts a screen with orderId "4".
		assertEquals("4", i.getStringExtra("orderId"));
		// refund, with its checks
		tap(row(n, 0).findViewById(R.id.refund_TextView));
		confirm();
		final Activity r = open(com.ralrenix.yxekt.activity.ReFundActivity.class).get();
		// The refund form checks the reason, then the phone, then the phone's format, one toast at
		// a time.
		tap(r.findViewById(R.id.commit_message));
		assertEquals("请填写退款理由", ShadowToast.getTextOfLatestToast());
		((TextView) r.findViewById(R.id.editText_write_comment)).setText("灯不亮");
		tap(r.findViewById(R.id.commit_message));
		assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
		((TextView) r.findViewById(R.id.editText_refundphone)).setText("12800000000");
		tap(r.findViewById(R.id.commit_message));
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		((TextView) r.findViewById(R.id.editText_refundphone)).setText("13800000000");
		tap(r.findViewById(R.id.commit_message));
		Host.await(() -> r.isFinishing());
		JSONObject f = b.find("refunds", "orderid", "4");
		// The refund row stores the goods of the tapped line and the reason that was typed.
		assertEquals("101 灯不亮", f.getString("goodsid") + " " + f.getString("content"));
	}

	@Test
	public void afterSaleLoadMoreKeepsPages() throws Exception {
		// Orders 11 to 31 add 21 orders in state "4". With the seeded order 4, the after-sale tab
		// has 22 to show: pages of 10, 20, then 22.
		for (int i = 11; i <= 31; i++)
			b.table("orders").put(new JSONObject().put("orderid", "" + i).put("uid", "1").put("orderNum", "N" + i).put("orderstate", "4"));
		final MyOrderActivity my = fromMe(R.id.order_RelativeLayout, MyOrderActivity.class);
		final ListView x = my.findViewById(R.id.orderyes_XListView);
		// the screen's first load is in (the tabs share one adapter field) before the after-sale tab's
		Host.await(() -> rows(my.findViewById(R.id.orderno_ListView)) == 1);
		tap(my.findViewById(R.id.shouhou_RelativeLayout));
		Host.await(() -> rows(x) == 10);
		my.onLoadMore();
		Host.await(() -> rows(x) == 20);
		// Leaving the tab and coming back keeps both pages; no reload trims the list back to 10.
		tap(my.findViewById(R.id.nopay_Relativelayout));
		tap(my.findViewById(R.id.shouhou_RelativeLayout));
		assertEquals(20, rows(x));
		// a page that comes after the user has gone to another tab joins the after-sale list
		synchronized (b) {
			my.onLoadMore();
			tap(my.findViewById(R.id.nopay_Relativelayout));
		}
		Host.await(() -> rows(x) == 22);
		assertEquals(1, rows(my.findViewById(R.id.orderno_ListView)));
		tap(my.findViewById(R.id.shouhou_RelativeLayout));
		assertEquals(22, rows(x));
	}

	@Test
	public void orderInfo() throws Exception {
		MyOrderActivity my = fromMe(R.id.order_RelativeLayout, MyOrderActivity.class);
		final ListView l = my.findViewById(R.id.orderno_ListView);
		Host.await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
		// opened offline, it loads on the retry button
		ConnectivityManager cm = (ConnectivityManager) my.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// The network is cleared before the order is opened, then restored before the retry tap,
		// so only the retry's load succeeds.
		shadowOf(cm).setActiveNetworkInfo(null);
		goods(l, 0).performItemClick(row(goods(l, 0), 0), 0, 0);
		final Activity info = open(com.ralrenix.yxekt.activity.OrderInfoActivity.class).get();
		shadowOf(cm).setActiveNetworkInfo(net);
		tap(info.findViewById(R.id.update_data));
		Host.await(() -> Host.texts(info.getWindow().getDecorView()).contains("订单号:17145500001"));
		assertTrue(Host.texts(info.getWindow().getDecorView()).containsAll(List.of("卖家:校园超市", "成交日期:2024-05-01", "12.50", "笔记本")));
		PayUtil.setPaid(true);
		tap(info.findViewById(R.id.pay));
		// Once paid, the pay button is hidden on the order info screen as well.
		assertEquals(View.GONE, info.findViewById(R.id.pay).getVisibility());
	}
}
