/*
 * Drives the campus-card screens under Robolectric, with a logged-in user and MainActivity already
 * running before each test. Each test reaches a card screen by one of three routes: Home's menu
 * grid, Home's card list, or building the activity directly. Helpers tap views, pick rows in
 * popups and action sheets, type digits on the password keypad and wait for toasts. Each toast
 * wait resets the toast record, so the next wait only matches a later toast. Outcomes are checked
 * on screen and in the backend tables, read through find, where, rows and user.
 */
package com.ralrenix.yxekt.cards;

import static com.ralrenix.yxekt.host.Host.rows;
import static com.ralrenix.yxekt.host.Host.text;
import static com.ralrenix.yxekt.host.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.CardAuthActivity;
import com.ralrenix.yxekt.activity.CardBindActivity;
import com.ralrenix.yxekt.activity.CardDetailActivity;
import com.ralrenix.yxekt.activity.CardLoan4StudentActivity;
import com.ralrenix.yxekt.activity.CardLoanDetailActivity;
import com.ralrenix.yxekt.activity.CardMonthQueryActivity;
import com.ralrenix.yxekt.activity.CardRechargeActivity;
import com.ralrenix.yxekt.activity.CardReportActivity;
import com.ralrenix.yxekt.activity.CardYuyueActivity;
import com.ralrenix.yxekt.activity.CardsManageActivity;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.host.Host;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;

import java.util.ArrayList;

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
import backend.CardApi;

/** The campus-card jobs from Home's menu grid and card list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

	/**
	 * Used for preferences, string resources and the shadow popup lookups in the helpers.
	 */
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Backend whose tables the assertions read after each UI action; set in start.
	 */
	Backend b;
	MainActivity main;
	/**
	 * The Home tab's activity, where grid and homeCard find the menu grid and card list.
	 */
	Activity home;

	/**
	 * Runs before every test, so each test gets its own Backend, MainActivity and Home tab.
	 */
	@Before
	public void start() {
		b = Host.backend();
		// A static field outlives the test instance, so it is reset here.
		// rechargesTheCardFromItsDetailWhenPaid sets it to true, while
		// rechargeNeedsAnAmountAndAnswersUnpaid relies on it being false.
		CardApi.paid = false;
		Host.login();
		// Marks the first run as done before MainActivity is built, as HomeTest.home also does.
		SharePerfenceUtil.saveLoadFirstState(app, false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After setup the current tab is Home, so later lookups of Home's views go through this
		// activity.
		home = main.getCurrentActivity();
	}

	// ---- C1 ----

	@Test
	public void bindsACardThatThenShowsInTheListAndOnHome() throws Exception {
		// Grid position 0 opens the card manager; HomeTest shows positions 0 to 3 map to manage,
		// recharge, booking and loans.
		final CardsManageActivity m = grid(0);
		// The user starts with one bound card, so the list must show it before a second one is
		// added.
		Host.await(() -> rows(m.findViewById(R.id.card_CusGroupListView)) == 1);
		click(m, R.id.card_addcardTextView);
		CardBindActivity bind = Host.next();
		type(bind, R.id.card_no_EditText, "6228480087654321");
		type(bind, R.id.card_stuno_EditText, "2014001");
		type(bind, R.id.card_idno_EditText, "510107200001011235");
		click(bind, R.id.card_bindsubmitTextView);
		toast(R.string.str_card_bindsuccess);
		assertTrue(bind.isFinishing());
		// The card with this number is card 2 in the cards table, and a successful bind writes
		// user 1 into its uid.
		assertEquals("1", b.find("cards", "id", "2").getString("uid"));
		// A new manager is opened from the grid instead of reusing m, so the count of 2 comes from
		// a fresh load.
		final CardsManageActivity list = grid(0);
		Host.await(() -> rows(list.findViewById(R.id.card_CusGroupListView)) == 2);
		// Leaving the Home tab and coming back reloads Home's cards, so the new card appears there
		// too.
		main.getTabHost().setCurrentTab(1);
		main.getTabHost().setCurrentTab(0);
		Host.await(() -> rows(home.findViewById(R.id.home_card_CusGroupListView)) == 2);
	}

	/**
	 * Each submit shows the first failing check, so the toasts reveal the order: card number,
	 * student number, ID number, then the server's answer.
	 */
	@Test
	public void bindChecksItsInputAndTheCardRecord() throws Exception {
		CardBindActivity bind = Robolectric.buildActivity(CardBindActivity.class).setup().get();
		click(bind, R.id.card_bindsubmitTextView);
		toast(R.string.str_card_guashino_hint);
		type(bind, R.id.card_no_EditText, "6228480087654321");
		click(bind, R.id.card_bindsubmitTextView);
		toast(R.string.str_card_bindstuno);
		type(bind, R.id.card_stuno_EditText, "2014009");
		click(bind, R.id.card_bindsubmitTextView);
		toast(R.string.str_card_bindidno);
		// This ID differs from the accepted one only in its last digit. It is rejected on the
		// field itself rather than with a toast, and no request is made.
		type(bind, R.id.card_idno_EditText, "510107200001011234");
		click(bind, R.id.card_bindsubmitTextView);
		assertEquals(bind.getString(R.string.str_card_bindidnowrong), ((EditText) bind.findViewById(R.id.card_idno_EditText)).getError());
		type(bind, R.id.card_idno_EditText, "510107200001011235");
		click(bind, R.id.card_bindsubmitTextView);
		// With a valid ID but student number 2014009, where the bind test used 2014001, the server
		// refuses. Card 2's uid stays empty.
		toast("卡号与身份信息不符");
		assertEquals("", b.find("cards", "id", "2").getString("uid"));
	}

	// ---- C2 ----

	@Test
	public void cardDetailShowsTheCardAndItsBillsByPageAndMonth() throws Exception {
		CardDetailActivity d = homeCard();
		assertEquals("持卡人：王明", text(d, R.id.home_cardower_TextView));
		// The card number 6228480012345678 is masked to its first two and last three digits.
		assertEquals("卡号：62***678", text(d, R.id.home_cardnum_TextView));
		// The whole and fractional parts of the balance sit in two views, so they are joined
		// before comparing. The same holds for today's spending below.
		assertEquals("123.45", text(d, R.id.home_cardmoney_TextView) + text(d, R.id.home_cardlittlemoney_TextView));
		assertEquals("2.50", text(d, R.id.home_todaymoney_TextView) + text(d, R.id.home_todaylittlemoney_TextView));
		// The first page holds 10 bills. onLoadMore fetches the one remaining bill, for 11, which
		// matches the 11 bill rows rechargeNeedsAnAmountAndAnswersUnpaid counts for card 1.
		Host.await(() -> rows(d.findViewById(R.id.card_XListView)) == 10);
		d.onLoadMore();
		Host.await(() -> rows(d.findViewById(R.id.card_XListView)) == 11);
		click(d, R.id.card_month_LinearLayout);
		CardMonthQueryActivity q = Host.next();
		Host.await(() -> rows(q.findViewById(R.id.card_XListView)) == 10);
		// Row 4 of the year picker is 2024; the month picker's row 4 then narrows the list to 6
		// bills.
		pick(q, R.id.card_yearLinearLayout, 4);
		pick(q, R.id.card_monthLinearLayout, 4);
		assertEquals("2024", text(q, R.id.card_yearTextView));
		Host.await(() -> rows(q.findViewById(R.id.card_XListView)) == 6);
		// The adapter is asked for position 1. Its texts read, in order, date, time, place and
		// signed amount.
		View first = ((ListView) q.findViewById(R.id.card_XListView)).getAdapter().getView(1, null, null);
		assertEquals("[05月30日, 07:40, 一食堂, -1.50]", Host.texts(first).toString());
	}

	// ---- C3 ----

	@Test
	public void reportsACardLost() throws Exception {
		CardDetailActivity d = homeCard();
		click(d, R.id.showChooseTextView);
		// Item 1 of the detail screen's action sheet opens the loss report.
		sheet(1);
		CardReportActivity r = Host.next();
		type(r, R.id.guashi_cardno_EditText, "6228480012345678");
		type(r, R.id.user_pass_EditText, "123456");
		click(r, R.id.guashi_button_TextView);
		toast(R.string.str_card_guashisuccess);
		// Reporting moves card 1's status from "1" to "2". A reopened detail adds the lost mark to
		// the owner line.
		assertEquals("2", b.find("cards", "id", "1").getString("status"));
		assertEquals("持卡人：王明(已挂失)", text(homeCard(), R.id.home_cardower_TextView));
	}

	@Test
	public void reportChecksCardNumberAndPassword() throws Exception {
		// Built directly with the same cardId extra the detail screen passes for card 1.
		CardReportActivity r = Robolectric.buildActivity(CardReportActivity.class, new Intent().putExtra("cardId", "1")).setup().get();
		click(r, R.id.guashi_button_TextView);
		toast(R.string.str_card_guashino_hint);
		// This is card 2's number, not card 1's. Even with the right password, the server answers
		// failure below and card 1's status stays "1".
		type(r, R.id.guashi_cardno_EditText, "6228480087654321");
		click(r, R.id.guashi_button_TextView);
		toast(R.string.str_card_guashipwd_hint);
		type(r, R.id.user_pass_EditText, "123456");
		click(r, R.id.guashi_button_TextView);
		toast(R.string.str_card_guashifail);
		assertEquals("1", b.find("cards", "id", "1").getString("status"));
	}

	// ---- C4 ----

	@Test
	public void authenticatesWithSmsCodeAgreementAndPayPassword() throws Exception {
		// The user is not yet authenticated, so the recharge screen finishes at once and opens
		// CardAuthActivity instead.
		CardRechargeActivity gate = grid(1);
		assertTrue(gate.isFinishing());
		CardAuthActivity a = Host.next();
		type(a, R.id.auth_cardno_EditText, "6228480012345678");
		click(a, R.id.auth_next_TextView);
		// A card number plus the next button reveals the rest of the form.
		assertEquals(View.VISIBLE, a.findViewById(R.id.auth_contentScrollView).getVisibility());
		type(a, R.id.auth_phoneEditText, "13800000000");
		click(a, R.id.auth_get_TextView);
		toast(R.string.str_success_sendcode);
		// The code sent for this phone is read back from the backend's codes table.
		type(a, R.id.auth_codeEditText, b.find("codes", "phone", "13800000000").getString("code"));
		type(a, R.id.realnameEditText, "王明");
		type(a, R.id.auth_idcard_EditText, "510107200001011235");
		// Tapping the agreement text ticks the box and also opens a page. Host.next yields that
		// page, and the page's WebView loads the agreement URL.
		click(a, R.id.auth_read_TextView);
		assertTrue(((CheckBox) a.findViewById(R.id.auth_read_CheckBox)).isChecked());
		Activity page = Host.next();
		assertEquals("http://127.0.0.1:18080/url_authdescribe", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Submit opens the keypad twice. The two six-digit entries must match before the request
		// is sent.
		click(a, R.id.auth_submitTextView);
		keypad("123456");
		keypad("123456");
		toast(R.string.str_card_bindsuccess);
		assertEquals("1", b.user("1").getString("auth"));
		assertFalse(b.user("1").getString("paypassword").isEmpty());
		// With auth now "1", recharge from the grid stays open instead of bouncing to
		// authentication.
		assertFalse(grid(1).isFinishing());
	}

	/**
	 * The next button checks only the card number, and the code button checks presence and then
	 * length of the phone. Submit checks name, ID, agreement, ID format, the ID field check, the
	 * matching passwords and finally the code on the server.
	 */
	@Test
	public void authChecksItsInputTheRepeatedPasswordAndTheCode() throws Exception {
		CardAuthActivity a = Robolectric.buildActivity(CardAuthActivity.class).setup().get();
		click(a, R.id.auth_next_TextView);
		toast(R.string.str_auth_card);
		type(a, R.id.auth_cardno_EditText, "6228480012345678");
		click(a, R.id.auth_next_TextView);
		click(a, R.id.auth_get_TextView);
		toast(R.string.str_auth_phone);
		type(a, R.id.auth_phoneEditText, "1380000");
		click(a, R.id.auth_get_TextView);
		toast(R.string.str_yuyue_phonewrong);
		type(a, R.id.auth_phoneEditText, "13800000000");
		// This code was never requested, so everything up to the server's code check must pass for
		// the last toast to appear.
		type(a, R.id.auth_codeEditText, "000000");
		click(a, R.id.auth_submitTextView);
		toast(R.string.str_auth_realname);
		type(a, R.id.realnameEditText, "王明");
		click(a, R.id.auth_submitTextView);
		toast(R.string.str_auth_idcard);
		type(a, R.id.auth_idcard_EditText, "51010720000101123");
		click(a, R.id.auth_submitTextView);
		toast(R.string.str_auth_readwordtips);
		((CheckBox) a.findViewById(R.id.auth_read_CheckBox)).setChecked(true);
		// The box was ticked directly, not through the agreement text, so no page opens. Submit
		// now reaches the ID format check, which fails for this 17-digit ID.
		click(a, R.id.auth_submitTextView);
		toast(R.string.str_yuyue_idcardwrong);
		type(a, R.id.auth_idcard_EditText, "510107200001011234");
		click(a, R.id.auth_submitTextView);
		assertEquals(a.getString(R.string.str_card_bindidnowrong), ((EditText) a.findViewById(R.id.auth_idcard_EditText)).getError());
		type(a, R.id.auth_idcard_EditText, "510107200001011235");
		click(a, R.id.auth_submitTextView);
		keypad("123456");
		keypad("654321");
		toast(R.string.str_cardsetpwdwrong);
		// After a mismatch, submitting again reopens the keypad for two fresh entries.
		click(a, R.id.auth_submitTextView);
		keypad("123456");
		keypad("123456");
		toast("验证码错误");
		assertEquals("0", b.user("1").getString("auth"));
	}

	// ---- C5 ----

	@Test
	public void rechargesTheCardFromItsDetailWhenPaid() throws Exception {
		// Marks the user as authenticated both in stored user info and in the backend row, so
		// recharge does not redirect to authentication.
		authenticated();
		CardApi.paid = true;
		CardDetailActivity d = homeCard();
		click(d, R.id.showChooseTextView);
		// Item 2 of the detail screen's action sheet opens recharge.
		sheet(2);
		CardRechargeActivity r = Host.next();
		// The payment method loads asynchronously; waiting for its label also waits for the card
		// info shown beside it.
		Host.await(() -> text(r, R.id.cardno_TextView).equals("银行卡代扣"));
		assertEquals("6228480012345678(王明)", text(r, R.id.cardinfo_TextView));
		type(r, R.id.recharge_moneyEditText, "100");
		// Typing an amount fills the capitalised Chinese amount as well, here for 100.
		assertEquals("壹佰元", text(r, R.id.moneybig_TextView));
		click(r, R.id.auth_paysubmitTextView);
		keypad("123456");
		toast(R.string.str_do_success);
		assertTrue(r.isFinishing());
		CardDetailActivity again = homeCard();
		// 123.45 plus the 100 recharged gives 223.45.
		assertEquals("223.45", text(again, R.id.home_cardmoney_TextView) + text(again, R.id.home_cardlittlemoney_TextView));
		Host.await(() -> rows(again.findViewById(R.id.card_XListView)) == 10);
		View first = ((ListView) again.findViewById(R.id.card_XListView)).getAdapter().getView(1, null, null);
		// Items 2 and 3 of the first row's texts are the label and the signed amount of the new
		// bill.
		assertEquals("[充值, +100.00]", Host.texts(first).subList(2, 4).toString());
	}

	@Test
	public void rechargeNeedsAnAmountAndAnswersUnpaid() throws Exception {
		// CardApi.paid is still false here, so payment is answered as failed even though the flow
		// completes.
		authenticated();
		CardRechargeActivity r = grid(1);
		click(r, R.id.auth_paysubmitTextView);
		// With no amount, submit shows this toast before any keypad appears.
		toast(R.string.str_inputmoneyhint);
		Host.await(() -> text(r, R.id.cardno_TextView).equals("银行卡代扣"));
		// No dialog is held by the screen once the payment method has loaded.
		assertEquals(null, r.dialog);
		click(r, R.id.cardinfo_RelativeLayout);
		sheet(1);
		assertEquals("6228480012345678(王明)", text(r, R.id.cardinfo_TextView));
		// Leading zeros are stripped as the text is set: both "050" and "0050" read back as "50".
		type(r, R.id.recharge_moneyEditText, "050");
		assertEquals("50", text(r, R.id.recharge_moneyEditText));
		type(r, R.id.recharge_moneyEditText, "0050");
		assertEquals("50", text(r, R.id.recharge_moneyEditText));
		click(r, R.id.auth_paysubmitTextView);
		keypad("123456");
		toast(R.string.str_do_fail);
		// The balance is stored in cents, so "12345" is the 123.45 shown earlier. With no payment,
		// it and the 11 bills are unchanged.
		assertEquals("12345", b.find("cards", "id", "1").getString("balance"));
		assertEquals(11, b.where("bills", "cardid", "1").size());
	}

	// ---- C6 ----

	@Test
	public void booksACard() throws Exception {
		CardYuyueActivity y = grid(2);
		// Waits until the screen holds no dialog before opening the card-type sheet.
		Host.await(() -> y.dialog == null);
		click(y, R.id.cardyuyue_RelativeLayout);
		// Item 1 of the card-type sheet is the student card, and the chosen label is saved with
		// the booking.
		sheet(1);
		assertEquals("学生卡", text(y, R.id.cardyuyue_TextView));
		type(y, R.id.cardyuyue_realnameEditText, "李华");
		type(y, R.id.cardyuyue_phoneEditText, "13900000001");
		type(y, R.id.cardyuyue_idcard_EditText, "510107199903152349");
		click(y, R.id.cardyuyue_submitTextView);
		toast(R.string.str_do_success);
		// The booking row is found by the ID number it was submitted with.
		JSONObject row = b.find("yuyues", "idno", "510107199903152349");
		assertEquals("学生卡 李华 13900000001", row.getString("cardtype") + " " + row.getString("name") + " " + row.getString("phone"));
	}

	/**
	 * Presence checks come first (phone, name, ID) and format checks second (phone, then ID). The
	 * "12345" phone only fails after the name and ID are filled.
	 */
	@Test
	public void bookingChecksItsInputAndTheCardType() throws Exception {
		CardYuyueActivity y = Robolectric.buildActivity(CardYuyueActivity.class).setup().get();
		click(y, R.id.cardyuyue_submitTextView);
		toast(R.string.str_yuyue_phone);
		type(y, R.id.cardyuyue_phoneEditText, "12345");
		click(y, R.id.cardyuyue_submitTextView);
		toast(R.string.str_yuyue_name);
		type(y, R.id.cardyuyue_realnameEditText, "李华");
		click(y, R.id.cardyuyue_submitTextView);
		toast(R.string.str_yuyue_idcard);
		type(y, R.id.cardyuyue_idcard_EditText, "510107199903152340");
		click(y, R.id.cardyuyue_submitTextView);
		toast(R.string.str_yuyue_phonewrong);
		type(y, R.id.cardyuyue_phoneEditText, "13900000001");
		click(y, R.id.cardyuyue_submitTextView);
		toast(R.string.str_yuyue_idcardwrong);
		type(y, R.id.cardyuyue_idcard_EditText, "510107199903152349");
		// Every field is now valid but no card type was picked. The server answers failure, and
		// the yuyues table stays empty.
		click(y, R.id.cardyuyue_submitTextView);
		toast(R.string.str_do_fail);
		assertEquals(0, b.rows("yuyues").size());
	}

	// ---- C7 ----

	@Test
	public void appliesForALoanFromTheList() throws Exception {
		CardLoan4StudentActivity l = grid(3);
		// Two loan products are listed, and the header text shows the product tips string.
		Host.await(() -> rows(l.findViewById(R.id.loan_XListView)) == 2);
		assertEquals(l.getString(R.string.str_loan_producttips), text(l, R.id.loan_total_TextView));
		l.onLoadMore();
		// The list already holds every product, so loading more only shows the no-more-data toast.
		toast(R.string.goods_not_more_data);
		ListView lv = (ListView) l.findViewById(R.id.loan_XListView);
		// Position 1 is clicked; the detail it opens is loan id 1, per the application row below.
		lv.performItemClick(null, 1, 0);
		CardLoanDetailActivity d = Host.next();
		Host.await(() -> text(d, R.id.loandetail_title_TextView).equals("助学贷"));
		assertEquals(null, d.dialog);
		assertEquals("利率：0.5% 借款额度：1000-8000", text(d, R.id.yuyue_lilv_TextView) + " " + text(d, R.id.yuyue_jiekuan_TextView));
		click(d, R.id.loan_qixian_RelativeLayout);
		// Item 2 of the term sheet is the 12-month term stored with the application.
		sheet(2);
		type(d, R.id.recharge_moneyEditText, "2500");
		assertEquals("贰仟伍佰元", text(d, R.id.moneybig_TextView));
		click(d, R.id.yuyue_submitTextView);
		assertTrue(d.isFinishing());
		toast(R.string.str_do_success);
		JSONObject a = b.find("loanapplies", "loanid", "1");
		// The amount is stored in cents as a double: the 2500 typed becomes 250000.0.
		assertEquals("12个月 250000.0", a.getString("qixian") + " " + a.getString("money"));
		lv.performItemClick(null, 1, 0);
		CardLoanDetailActivity again = Host.next();
		// Opening the same loan again shows the already-applied label on the submit view.
		Host.await(() -> text(again, R.id.yuyue_submitTextView).equals(again.getString(R.string.str_yuyue_hasapply)));
	}

	// ---- helpers ----

	/** The user as after card authentication: the stored flag and the pay password. */
	void authenticated() throws Exception {
		// Sets the stored flag read by the screens and the backend's auth and pay-password fields
		// together; either alone would leave the two out of step.
		UserInfoBean u = SharePerfenceUtil.getUserInfos(app);
		u.setHasAuth(true);
		SharePerfenceUtil.setUserInfos(app, u);
		b.user("1").put("auth", "1").put("paypassword", "0c1f8e6d");
	}

	/**
	 * Taps menu-grid position pos once its adapter exists and returns the started activity. The
	 * cast is unchecked, so a wrong T fails with ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	<T extends Activity> T grid(int pos) throws Exception {
		final AdapterView<?> g = (AdapterView<?>) home.findViewById(R.id.gridview_class);
		Host.await(() -> g.getAdapter() != null);
		g.performItemClick(null, pos, 0);
		return (T) Host.next();
	}

	/**
	 * Always opens the first card on Home and waits until the owner line is filled, so the card
	 * has loaded before assertions read it.
	 */
	CardDetailActivity homeCard() throws Exception {
		final AdapterView<?> l = (AdapterView<?>) home.findViewById(R.id.home_card_CusGroupListView);
		Host.await(() -> l.getAdapter() != null);
		l.performItemClick(null, 0, 0);
		final CardDetailActivity d = Host.next();
		Host.await(() -> text(d, R.id.home_cardower_TextView).startsWith("持卡人"));
		return d;
	}


	/** Opens a ClassPopWindow picker and picks its row n. */
	void pick(Activity a, int id, int n) {
		// The click opens the picker popup; the latest popup's list is then clicked. Idling the
		// main looper runs the work the selection posts.
		click(a, id);
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_class)).performItemClick(null, n, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps item n (from 1; the title is child 0) of the latest ActionSheetDialog. */
	static void sheet(int n) {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(n).performClick();
	}

	/** Types the digits on the latest PopEnterPassword keypad. */
	void keypad(String digits) {
		// For each digit, finds views whose text contains it. FIND_VIEWS_WITH_TEXT matches
		// substrings, so only keys whose text is exactly the digit are clicked. A repeated digit
		// is clicked again on each pass.
		View v = shadowOf(app).getLatestPopupWindow().getContentView();
		for (char c : digits.toCharArray()) {
			ArrayList<View> keys = new ArrayList<View>();
			v.findViewsWithText(keys, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
			for (View k : keys)
				if (((TextView) k).getText().toString().equals(String.valueOf(c)))
					k.performClick();
		}
	}

	/**
	 * Fails with NullPointerException if the view is not in the activity's layout.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}


	/**
	 * Resolves the string resource and waits for it like a literal toast.
	 */
	void toast(int id) throws Exception {
		toast(app.getString(id));
	}

	/** Waits for that toast, then clears the toasts. */
	static void toast(final String s) throws Exception {
		// Reset afterwards so a later wait for the same text needs the toast to be shown again.
		Host.await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}
}
