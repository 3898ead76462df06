/*
 * Robolectric tests that drive the account screens through their views and check toasts, saved
 * user info and backend rows. Tests open screens by clicking and take the started activity from
 * Host.next(). tap clicks a view and waits for a new toast; pick waits for a list row and clicks
 * it; me and backToMe open or resume the Me tab of MainActivity. Results that arrive later are
 * waited for with Host.await conditions.
 */
package com.ralrenix.yxekt.account;

import static com.ralrenix.yxekt.host.Host.text;
import static com.ralrenix.yxekt.host.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenix.dialog.SweetAlertDialog;
import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.ChangePwdActivity;
import com.ralrenix.yxekt.activity.FindPWDActivity;
import com.ralrenix.yxekt.activity.JiFenActivity;
import com.ralrenix.yxekt.activity.KeyManagerActivity;
import com.ralrenix.yxekt.activity.LoginActivity;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.activity.MyOrderActivity;
import com.ralrenix.yxekt.activity.MyShopCarActivity;
import com.ralrenix.yxekt.activity.UserCenterInfoActivity;
import com.ralrenix.yxekt.activity.UserCenterSetActivity;
import com.ralrenix.yxekt.activity.UserSelectRoleActivity;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.host.Host;
import com.ralrenix.yxekt.utils.RandomCodeUtil;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;

import java.time.Duration;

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

/** Accounts: log in, register, passwords, role and school, the Me tab, profile and settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	Backend b;
	Application app;
	/**
	 * main is set by me() and reused by backToMe, so backToMe needs an earlier me() call in the
	 * same test.
	 */
	MainActivity main;

	@Before
	public void setUp() {
		b = Host.backend();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void logIn() throws Exception {
		Activity l = loginScreen();
		// Each tap returns the toast of the first failing check: empty name, empty password, then
		// a phone of only ten digits, then a five-character password.
		assertEquals(s(R.string.username_not_null), tap(l, R.id.login_button_id));
		type(l, R.id.user_name_edit, "1380000000");
		assertEquals(s(R.string.userpwd_not_null), tap(l, R.id.login_button_id));
		type(l, R.id.user_pass_edit, "12345");
		assertEquals(s(R.string.tel_wrong), tap(l, R.id.login_button_id));
		type(l, R.id.user_name_edit, "13800000000");
		assertEquals(s(R.string.register_pwd_tip), tap(l, R.id.login_button_id));
		// A wrong password comes back as the server's own message through a separate login screen.
		assertEquals("密码错误", logIn("13800000000", "654321"));
		type(l, R.id.user_pass_edit, "123456");
		assertEquals(s(R.string.login_succeed), tap(l, R.id.login_button_id));
		// Success finishes the login screen and saves the user's id, role and school.
		assertTrue(l.isFinishing());
		UserInfoBean u = SharePerfenceUtil.getUserInfos(app);
		assertEquals("1", u.getId());
		assertEquals("1", u.getRole());
		assertEquals("青城大学", u.getSchool());
		// the Me tab, shown again, has the name and the server's points
		b.user("1").put("score", "150");
		final Activity me = backToMe();
		assertEquals("小明", text(me, R.id.user_name));
		// The points are set in the backend only after login, so the check waits for the tab's
		// text to show them.
		Host.await(() -> "150".equals(text(me, R.id.integral_TextView)));
	}

	@Test
	public void register() throws Exception {
		Activity l = loginScreen();
		l.findViewById(R.id.login_regist_TextView).performClick();
		Activity r = Host.next();
		// the agreement link opens the agreement page
		TextView tips = (TextView) r.findViewById(R.id.registe_tips_TextView);
		((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
		Activity agreement = Host.next();
		String url = shadowOf((WebView) agreement.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:18080/url_agreement", url);
		// a volume key leaves the page open
		agreement.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(agreement.isFinishing());

		// The toasts reveal the check order: empty phone, empty code, empty password, phone
		// format, captcha match, password length, password match, then the server's
		// duplicate-number answer.
		assertEquals(s(R.string.login_user_tel_hint), tap(r, R.id.register_button_commit_id));
		type(r, R.id.register_telEditText, "1370000000");
		assertEquals(s(R.string.register_input_code), tap(r, R.id.register_button_commit_id));
		// The code is read from the shared RandomCodeUtil, which holds the code of its latest
		// drawing.
		type(r, R.id.register_codeEditText, RandomCodeUtil.getInstance().getCode());
		assertEquals(s(R.string.userpwd_not_null), tap(r, R.id.register_button_commit_id));
		type(r, R.id.register_edit_pwd, "abc1");
		type(r, R.id.register_reedit_pwd, "abc1");
		assertEquals(s(R.string.tel_wrong), tap(r, R.id.register_button_commit_id));
		type(r, R.id.register_telEditText, "13800000000");
		// a tap redraws the captcha: the old code no longer passes
		r.findViewById(R.id.m_randomCodeImageView).performClick();
		assertEquals(s(R.string.str_regist_code), tap(r, R.id.register_button_commit_id));
		type(r, R.id.register_codeEditText, RandomCodeUtil.getInstance().getCode());
		assertEquals(s(R.string.register_pwd_tip), tap(r, R.id.register_button_commit_id));
		type(r, R.id.register_edit_pwd, "abc123");
		assertEquals(s(R.string.register_pwd), tap(r, R.id.register_button_commit_id));
		type(r, R.id.register_reedit_pwd, "abc123");
		assertEquals("该手机号已注册", tap(r, R.id.register_button_commit_id));
		type(r, R.id.register_telEditText, "13700000000");
		// The new user gets id 3, and the stored password is the MD5 hex that StringUtil.MD5String
		// gives for the plain text.
		assertEquals(s(R.string.register_succeed), tap(r, R.id.register_button_commit_id));
		assertEquals("3", SharePerfenceUtil.getUserInfos(app).getId());
		assertEquals(StringUtil.MD5String("abc123"), b.find("users", "phone", "13700000000").getString("password"));
		assertEquals(UserSelectRoleActivity.class.getName(), nextName());
		assertTrue(r.isFinishing());
		// Registration ends with result code 100 and opens role selection. Passing that result to
		// the login screen finishes it as well.
		assertEquals(100, shadowOf(r).getResultCode());
		shadowOf(l).receiveResult(r.getIntent(), 100, null);
		assertTrue(l.isFinishing());
		// With the saved user cleared, the new account logs in with its own password.
		SharePerfenceUtil.clearUserInfos(app);
		assertEquals(s(R.string.login_succeed), logIn("13700000000", "abc123"));
	}

	@Test
	public void findPassword() throws Exception {
		Activity l = loginScreen();
		l.findViewById(R.id.login_forget_TextView).performClick();
		Activity f = Host.next();
		// Asking for a code without a phone gives the phone prompt. With a phone, the code is sent
		// and then read back from the codes table.
		assertEquals(s(R.string.str_yuyue_phone), tap(f, R.id.findpwd_get_TextView));
		type(f, R.id.register_telEditText, "13800000000");
		assertEquals(s(R.string.code_sendsuccess), tap(f, R.id.findpwd_get_TextView));
		String code = b.find("codes", "phone", "13800000000").getString("code");
		// The prefixed code is wrong, but the password mismatch is reported first. Once the
		// passwords match, the server rejects the code.
		type(f, R.id.register_codeEditText, "x" + code);
		type(f, R.id.register_edit_pwd, "newpwd1");
		type(f, R.id.register_reedit_pwd, "newpwd2");
		assertEquals(s(R.string.register_pwd), tap(f, R.id.register_button_commit_id));
		type(f, R.id.register_reedit_pwd, "newpwd1");
		assertEquals("验证码错误", tap(f, R.id.register_button_commit_id));
		type(f, R.id.register_codeEditText, code);
		assertEquals(s(R.string.str_findpwd_success), tap(f, R.id.register_button_commit_id));
		assertTrue(f.isFinishing());
		// After the reset, the old password is refused and the new one is accepted.
		assertEquals("密码错误", logIn("13800000000", "123456"));
		assertEquals(s(R.string.login_succeed), logIn("13800000000", "newpwd1"));
	}

	@Test
	public void changePassword() throws Exception {
		Host.login();
		me().findViewById(R.id.set_RelativeLayout).performClick();
		Activity set = Host.next();
		set.findViewById(R.id.changepwd_RelativeLayout).performClick();
		Activity c = Host.next();
		// Opening change-password finishes the settings screen.
		assertTrue(set.isFinishing());
		// The checks run in this order: old password empty, new password empty, new equal to old,
		// length, match, then the server's check of the old password.
		assertEquals(s(R.string.login_olduser_pass_hint), tap(c, R.id.register_button_commit_id));
		type(c, R.id.register_edit_oldpwd, "111111");
		assertEquals(s(R.string.userpwd_not_null), tap(c, R.id.register_button_commit_id));
		type(c, R.id.register_edit_pwd, "111111");
		type(c, R.id.register_reedit_pwd, "abc12");
		assertEquals(s(R.string.userpwd_yiyang), tap(c, R.id.register_button_commit_id));
		type(c, R.id.register_edit_pwd, "abc");
		assertEquals(s(R.string.register_pwd_tip), tap(c, R.id.register_button_commit_id));
		type(c, R.id.register_edit_pwd, "abc123");
		assertEquals(s(R.string.register_pwd), tap(c, R.id.register_button_commit_id));
		type(c, R.id.register_reedit_pwd, "abc123");
		assertEquals("原密码错误", tap(c, R.id.register_button_commit_id));
		type(c, R.id.register_edit_oldpwd, "123456");
		// With the correct old password the change succeeds, and the new password then logs in.
		assertEquals(s(R.string.do_succeed), tap(c, R.id.register_button_commit_id));
		assertEquals(s(R.string.login_succeed), logIn("13800000000", "abc123"));
	}

	@Test
	public void roleAndSchool() throws Exception {
		// user 2 has no school yet: the home tab prompts for it
		UserInfoBean u = new UserInfoBean();
		u.setId("2");
		u.setNickname("小红");
		SharePerfenceUtil.setUserInfos(app, u);
		me();
		Dialog prompt = prompt();
		prompt.findViewById(R.id.sweet_confirm).performClick();
		Activity r = Host.next();
		// Pressing next before choosing a role asks for one.
		assertEquals(s(R.string.str_roletips), tap(r, R.id.userauth_next_TextView));
		r.findViewById(R.id.userauth_parents_ImageView).performClick();
		// Twelve city rows are added to the backend before the city list is requested.
		for (String c : "广州 杭州 南京 武汉 西安 天津 苏州 青岛 大连 厦门 郑州 福州".split(" "))
			b.table("cities").put(new JSONObject().put("cityname", c));
		r.findViewById(R.id.userauth_next_TextView).performClick();
		Activity s;
		// the city list answers after the screen's onCreate, as over a real network (the stand-in
		// answers under its lock): an answer before onCreate's showBaseViews(1) would crash it
		synchronized (b) {
			s = Host.next();
		}
		final ListView city = (ListView) s.findViewById(R.id.select_city_listView);
		// Waits until the city list has an adapter, which is set once its answer arrives.
		Host.await(() -> city.getAdapter() != null);
		assertEquals(s(R.string.str_select_citypre), tap(s, R.id.userauth_next_TextView));
		// the A-Z bar scrolls the pinyin-sorted list to the first city of the letter (H: 杭州, "hz")
		View bar = s.findViewById(R.id.rightCharacterListView);
		// A touch at 7.5/26 of the bar's height lands in slot 7, the letter H, by
		// RightCharacterListView's index math.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 7.5f / 26, 0));
		// Runs 100 ms of main-looper work so that posted work, such as the scroll, takes effect.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("hz", city.getItemAtPosition(city.getFirstVisiblePosition()));
		// the search box
		assertEquals(s(R.string.str_searchno), tap(s, R.id.m_searchImageView));
		type(s, R.id.select_search_EditText, "成");
		assertEquals(s(R.string.str_select_citynodata), tap(s, R.id.m_searchImageView));
		// a city by its row, then another by search: the searched city's schools are listed
		pick(s, R.id.select_city_listView, "cd");
		// Picking cd by its row lists its two schools.
		Host.await(() -> Host.rows(s.findViewById(R.id.select_school_listView)) == 2);
		s.findViewById(R.id.select_city_RelativeLayout).performClick();
		type(s, R.id.select_search_EditText, "北京");
		s.findViewById(R.id.m_searchImageView).performClick();
		pick(s, R.id.listView_search, "北京");
		assertEquals("北京", text(s, R.id.select_city_TextView));
		pick(s, R.id.select_school_listView, "燕园大学");
		// its dorm list answers before the city step opens again, so no late answer lands there
		Host.await(() -> Host.rows(s.findViewById(R.id.select_sushe_listView)) == 1);
		// back to the city step: the list row of 成都 picks 成都; a school by search after
		// another by its row lists its own dorms
		b.table("dorms").put(new JSONObject().put("sushename", "北苑").put("schoolname", "锦江学院"));
		s.findViewById(R.id.select_city_RelativeLayout).performClick();
		pick(s, R.id.select_city_listView, "cd");
		pick(s, R.id.select_school_listView, "锦江学院");
		// The dorm seeded for this school appears in its dorm list.
		pick(s, R.id.select_sushe_listView, "北苑");
		s.findViewById(R.id.select_school_RelativeLayout).performClick();
		type(s, R.id.select_search_EditText, "青城大学");
		s.findViewById(R.id.m_searchImageView).performClick();
		pick(s, R.id.listView_search, "青城大学");
		pick(s, R.id.select_sushe_listView, "东区");
		pick(s, R.id.select_dong_listView, "2栋");
		assertEquals(s(R.string.do_succeed), tap(s, R.id.userauth_next_TextView));
		assertEquals(100, shadowOf(s).getResultCode());
		shadowOf(r).receiveResult(s.getIntent(), 100, null);
		assertTrue(r.isFinishing());
		u = SharePerfenceUtil.getUserInfos(app);
		assertEquals("2", u.getRole());
		assertEquals("青城大学", u.getSchool());
		JSONObject row = b.user("2");
		// The saved row holds the school picked by search, with its own dorm and building, not the
		// one picked earlier by its row.
		assertEquals("2|成都|青城大学|东区|2栋", row.get("role") + "|" + row.get("city") + "|" + row.get("school") + "|"
				+ row.get("sushe") + "|" + row.get("dong"));
		// the prompt no longer appears
		me();
		// Getting the same dialog back means no new prompt was shown.
		assertEquals(prompt, prompt());
	}

	@Test
	public void meTab() throws Exception {
		Activity me = me();
		assertEquals(s(R.string.member_isnot_login), text(me, R.id.user_name));
		// rows[i] opens to[i] once logged in; while logged out, every one of them opens
		// LoginActivity instead.
		int[] rows = { R.id.user_name, R.id.integral_TextView, R.id.key_RelativeLayout, R.id.car_RelativeLayout,
				R.id.order_RelativeLayout, R.id.set_RelativeLayout };
		Class<?>[] to = { UserCenterInfoActivity.class, JiFenActivity.class, KeyManagerActivity.class,
				MyShopCarActivity.class, MyOrderActivity.class, UserCenterSetActivity.class };
		for (int id : rows) {
			me.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), nextName());
		}
		me.findViewById(R.id.about_RelativeLayout).performClick();
		assertEquals(s(R.string.aboutus_title), text(Host.next(), R.id.title_TextView));
		// After logging in, backToMe resumes the existing tab instead of building a new
		// MainActivity.
		Host.login();
		me = backToMe();
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			assertEquals(to[i].getName(), nextName());
		}
		me.findViewById(R.id.quanyi_RelativeLayout).performClick();
		assertEquals(s(R.string.userright_title), text(Host.next(), R.id.title_TextView));
	}

	@Test
	public void profile() throws Exception {
		Host.login();
		me().findViewById(R.id.user_name).performClick();
		Activity p = Host.next();
		assertEquals("小明", text(p, R.id.userinfo_nicknameEditText));
		assertEquals("青城大学", text(p, R.id.userinfo_schoolTextView));
		assertEquals(s(R.string.str_my_baomi), text(p, R.id.userinfo_realnameTextView));
		p.findViewById(R.id.userinfo_changepwdLinearLayout).performClick();
		assertEquals(ChangePwdActivity.class.getName(), nextName());
		p.findViewById(R.id.userinfo_forgetpwdLinearLayout).performClick();
		assertEquals(FindPWDActivity.class.getName(), nextName());
		// Each save takes two presses of right_TextView: a plain click, then a tap that returns
		// the toast.
		p.findViewById(R.id.right_TextView).performClick();
		type(p, R.id.userinfo_nicknameEditText, "");
		assertEquals(s(R.string.str_my_nicknameset), tap(p, R.id.right_TextView));
		p.findViewById(R.id.right_TextView).performClick();
		type(p, R.id.userinfo_nicknameEditText, "大明");
		assertEquals(s(R.string.str_do_success), tap(p, R.id.right_TextView));
		assertTrue(p.isFinishing());
		// The new nickname is saved both locally and in the user's backend row.
		assertEquals("大明", SharePerfenceUtil.getUserInfos(app).getNickname());
		assertEquals("大明", b.user("1").getString("nickname"));
	}

	@Test
	public void settings() throws Exception {
		Host.login();
		me().findViewById(R.id.set_RelativeLayout).performClick();
		Activity set = Host.next();
		// Push starts on. One tap turns it off in the saved preferences.
		assertTrue(((CompoundButton) set.findViewById(R.id.set_push)).isChecked());
		set.findViewById(R.id.rlay_setpush).performClick();
		assertFalse(SharePerfenceUtil.getPushState(app));
		// A second settings screen, built directly, reads the saved state rather than the first
		// screen's switch.
		Activity again = Robolectric.buildActivity(UserCenterSetActivity.class).setup().get();
		assertFalse(((CompoundButton) again.findViewById(R.id.set_push)).isChecked());
		// Logging out finishes settings, clears the saved id and puts the Me tab back to its
		// logged-out name.
		set.findViewById(R.id.login_out_tvid).performClick();
		assertTrue(set.isFinishing());
		assertNull(SharePerfenceUtil.getUserInfos(app).getId());
		assertEquals(s(R.string.member_isnot_login), text(backToMe(), R.id.user_name));
	}

	// ---- helpers ----

	/** MainActivity (its start done, the ad screen it opens set aside) showing the Me tab. */
	Activity me() {
		// setup() takes the activity through create, start and resume.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains every queued started activity, such as the ad screen, so later nextName calls see
		// only what the test triggers.
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		main.getTabHost().setCurrentTab(3);
		return main.getCurrentActivity();
	}

	/** The last school prompt shown. */
	static Dialog prompt() {
		// Keeps the last SweetAlertDialog among all dialogs shown, or null if there is none.
		Dialog d = null;
		for (Dialog x : ShadowDialog.getShownDialogs())
			if (x instanceof SweetAlertDialog)
				d = x;
		return d;
	}

	/** The Me tab as the user sees it again: switched away and back, so it resumes. */
	Activity backToMe() {
		main.getTabHost().setCurrentTab(0);
		main.getTabHost().setCurrentTab(3);
		return main.getCurrentActivity();
	}

	/** The login screen as a logged-out user reaches it: a tap on the Me tab's name. */
	Activity loginScreen() throws Exception {
		me().findViewById(R.id.user_name).performClick();
		return Host.next();
	}

	/** Logs in on a new login screen and returns its toast. */
	String logIn(String phone, String pwd) throws Exception {
		// Builds a login screen directly, outside MainActivity, so the only result read is its
		// toast.
		Activity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(l, R.id.user_name_edit, phone);
		type(l, R.id.user_pass_edit, pwd);
		return tap(l, R.id.login_button_id);
	}

	/** Clicks the view and returns the toast that follows. */
	static String tap(Activity a, int id) throws Exception {
		// Counting toasts before the click means a repeated message still counts as new. The wait
		// ends at the first toast after the click, and its text is returned.
		final int n = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		Host.await(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the list to hold the item, then taps its row. */
	static void pick(Activity a, int id, final String item) throws Exception {
		final ListView l = (ListView) a.findViewById(id);
		// A one-element array lets the lambda record the row it finds.
		final int[] p = { -1 };
		Host.await(() -> {
			// Rows are compared to the item with equals. The last match wins, and a missing
			// adapter counts as no match yet.
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
				if (item.equals(l.getItemAtPosition(i)))
					p[0] = i;
			return p[0] >= 0;
		});
		// Clicks by position with no view, which runs the list's item click listener.
		l.performItemClick(null, p[0], p[0]);
	}


	String s(int id) {
		return app.getString(id);
	}

	String nextName() {
		// Takes and removes the next started activity's class name. If none was started, the null
		// result causes a NullPointerException.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}
}
