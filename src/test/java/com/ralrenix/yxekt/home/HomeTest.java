/*
 * Exercises MainActivity's Home tab under Robolectric: the banner, the login-gated menu grid, the
 * notice ticker, the card list, offline caching, the version check and double-back exit. Each test
 * seeds or edits backend tables, builds MainActivity through home, and taps views. It then checks
 * which intent StartTest.started returns, which dialogs and toasts appear, and what
 * HomeSqliteHelper has cached. The local await advances the main looper clock while polling, so
 * delayed messages such as banner and ticker rotation fire.
 */
package com.ralrenix.yxekt.home;

import static com.ralrenix.yxekt.home.StartTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.CardBindActivity;
import com.ralrenix.yxekt.activity.CardDetailActivity;
import com.ralrenix.yxekt.activity.CardLoan4StudentActivity;
import com.ralrenix.yxekt.activity.CardRechargeActivity;
import com.ralrenix.yxekt.activity.CardYuyueActivity;
import com.ralrenix.yxekt.activity.CardsManageActivity;
import com.ralrenix.yxekt.activity.GoodsDetailsActivity;
import com.ralrenix.yxekt.activity.HomeActivity;
import com.ralrenix.yxekt.activity.JiFenHuodDongDetailActivty;
import com.ralrenix.yxekt.activity.JiFenStoreActivity;
import com.ralrenix.yxekt.activity.KeyManagerActivity;
import com.ralrenix.yxekt.activity.LoginActivity;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.activity.NoticeActivity;
import com.ralrenix.yxekt.activity.NoticeDetailsActivity;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.db.HomeSqliteHelper;
import com.ralrenix.yxekt.host.Host;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** H3a-H3g and H4: MainActivity's Home tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Used for preferences, string resources, the SQLite helper and shadow lookups.
	 */
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so tests can switch tabs and send key events to the host activity.
	 */
	MainActivity main;

	/** MainActivity (after its first run) and its Home tab. */
	HomeActivity home() {
		// Each call builds a new MainActivity; the offline and version tests call it twice.
		SharePerfenceUtil.saveLoadFirstState(app, false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (HomeActivity) main.getCurrentActivity();
	}

	/** Host.await with the clock running, so animations and delayed messages come. */
	static void await(final BooleanSupplier c) throws InterruptedException {
		// Each poll advances the paused main looper by 100 ms before testing the condition.
		Host.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return c.getAsBoolean();
		});
	}

	/** Whether UpdateUtil's question shows (the other dialogs here are progress dialogs). */
	static boolean asked() {
		// ProgressDialog is an AlertDialog, so it has to be excluded to detect only the question.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && !(d instanceof ProgressDialog);
	}

	/**
	 * For explicit intents only; the implicit ones here are checked by action and data instead.
	 */
	static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	static void click(AdapterView<?> v, int pos) {
		// pos is passed as both the position and the row id.
		v.performItemClick(null, pos, pos);
	}

	@Test
	public void bannerRotatesRoutesByLinkTypeAndIsCached() throws Exception {
		// Adds a fourth ad to the three seeded ones (the offline test caches 3). Its id "2" is
		// what the fourth page passes on.
		Host.backend().table("ads").put(new JSONObject("{'id':'2','img_url':'http://127.0.0.1:18080/img/ad_home1.png','ad_type':'2','ad_linktype':'2','ad_linkcontent':''}"));
		HomeActivity h = home();
		final ViewPager p = (ViewPager) h.findViewById(R.id.home_goods_viewpager);
		// Waits until the pager has its adapter and shows item 1.
		Host.await(() -> p.getAdapter() != null && p.getCurrentItem() == 1);
		assertEquals(4, p.getAdapter().getCount());
		// The private page list is read by reflection so each page can be tapped without swiping.
		List<View> pages = ReflectionHelpers.getField(h, "viewlist");
		// The four pages route in four ways: goods detail, notice detail, an external ACTION_VIEW,
		// and an activity detail.
		pages.get(0).performClick();
		Intent in = started();
		assertEquals(GoodsDetailsActivity.class.getName() + " 101", cls(in) + " " + in.getStringExtra("goodsid"));
		pages.get(1).performClick();
		in = started();
		assertEquals(NoticeDetailsActivity.class.getName() + " http://127.0.0.1:18080/page/notice1", cls(in) + " " + in.getStringExtra("noticeurl"));
		pages.get(2).performClick();
		in = started();
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:18080/page/about", in.getAction() + " " + in.getData());
		pages.get(3).performClick();
		in = started();
		assertEquals(JiFenHuodDongDetailActivty.class.getName() + " 2", cls(in) + " " + in.getStringExtra("id"));
		// Ads shown online are cached: all 4 end up in SQLite.
		Host.await(() -> new HomeSqliteHelper(app).getAd().size() == 4);
	}

	/**
	 * The first four grid positions need login, 5 and 6 start nothing, 7 opens the points store,
	 * and 4 asks before opening key management.
	 */
	@Test
	public void menuGridGatesLoginAndRoutesByPosition() throws Exception {
		// Sets up the backend without logging in, so the gated positions show the login dialog.
		Host.backend();
		HomeActivity h = home();
		final AdapterView<?> g = (AdapterView<?>) h.findViewById(R.id.gridview_class);
		Host.await(() -> g.getAdapter() != null);
		assertEquals(8, g.getAdapter().getCount());
		// a volume key is left to the system
		assertFalse(h.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		for (int i = 0; i < 4; i++) {
			click(g, i);
			assertNull(started());
			assertEquals(app.getString(R.string.dialog_logointitle), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sweet_title)).getText().toString());
		}
		// Confirming the last login dialog starts LoginActivity with type "1".
		ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
		Intent in = started();
		assertEquals(LoginActivity.class.getName() + " 1", cls(in) + " " + in.getStringExtra("type"));
		Host.login();
		Class<?>[] gated = { CardsManageActivity.class, CardRechargeActivity.class, CardYuyueActivity.class, CardLoan4StudentActivity.class };
		for (int i = 0; i < 4; i++) {
			click(g, i);
			assertEquals(gated[i].getName(), cls(started()));
		}
		click(g, 5);
		click(g, 6);
		assertNull(started());
		click(g, 7);
		assertEquals(JiFenStoreActivity.class.getName(), cls(started()));
		click(g, 4);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.str_getkeytips), ((TextView) d.findViewById(R.id.sweet_title)).getText().toString());
		d.findViewById(R.id.sweet_confirm).performClick();
		assertEquals(KeyManagerActivity.class.getName(), cls(started()));
	}

	@Test
	public void noticeTickerRotatesAndOpensNotices() throws Exception {
		Host.backend();
		HomeActivity h = home();
		final View n = h.findViewById(R.id.home_notice_LinearLayout);
		await(() -> Host.texts(n).toString().equals("[公告, 置顶, 期末考试安排通知, 热, 图书馆开放时间调整]"));
		await(() -> Host.texts(n).toString().equals("[公告, 新, 校园卡充值点迁移, 新, 宿舍楼停水通知]"));
		n.performClick();
		assertEquals(NoticeActivity.class.getName(), cls(started()));
	}

	@Test
	public void myCardsOpenDetailsAndNoCardRowOpensBind() throws Exception {
		Backend b = Host.backend();
		Host.login();
		HomeActivity h = home();
		final AdapterView<?> l = (AdapterView<?>) h.findViewById(R.id.home_card_CusGroupListView);
		Host.await(() -> l.getAdapter() != null);
		assertEquals(1, l.getAdapter().getCount());
		click(l, 0);
		Intent in = started();
		assertEquals(CardDetailActivity.class.getName() + " 1", cls(in) + " " + in.getStringExtra("cardId"));
		// The row is changed while holding b's monitor, so it cannot interleave with other code
		// that synchronizes on b.
		synchronized (b) {
			// An empty uid unbinds card 1, so the reload leaves the user with no cards.
			b.find("cards", "id", "1").put("uid", "");
		}
		// back to the tab: the cards reload
		main.getTabHost().setCurrentTab(1);
		main.getTabHost().setCurrentTab(0);
		final View none = h.findViewById(R.id.home_nocard_LinearLayout);
		// With no cards, the list is hidden and the no-card row takes its place.
		Host.await(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, l.getVisibility());
		none.performClick();
		assertEquals(CardBindActivity.class.getName(), cls(started()));
	}

	@Test
	public void offlineShowsCachedAdsMenusAndCards() throws Exception {
		// A distinctive student number lets the last assertion trace the cached card back to this
		// row.
		Host.backend().find("cards", "id", "1").put("stuno", "0014001");
		Host.login();
		home();
		final HomeSqliteHelper db = new HomeSqliteHelper(app);
		// The online launch fills the cache: 3 ads, 8 menus and 1 card.
		Host.await(() -> db.getAd().size() == 3 && db.getMenus().size() == 8 && db.getCardsData().size() == 1);
		// With no active network, the second launch must build everything from the cache.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HomeActivity h = home();
		// The cached counts are asserted right away, without waiting.
		assertEquals(3, ((ViewPager) h.findViewById(R.id.home_goods_viewpager)).getAdapter().getCount());
		assertEquals(8, ((AdapterView<?>) h.findViewById(R.id.gridview_class)).getAdapter().getCount());
		AdapterView<?> cards = (AdapterView<?>) h.findViewById(R.id.home_card_CusGroupListView);
		assertEquals(View.VISIBLE, cards.getVisibility());
		assertEquals(1, cards.getAdapter().getCount());
		assertEquals("0014001", ((CardsBean) cards.getAdapter().getItem(0)).getStuno());
	}

	@Test
	public void newVersionAsksDownloadsAndHandsToInstaller() throws Exception {
		Backend b = Host.backend();
		synchronized (b) {
			// The last row of versions is taken as the latest one. Setting it to 9.9 makes it
			// newer than the app.
			List<JSONObject> v = b.rows("versions");
			v.get(v.size() - 1).put("version", "9.9");
		}
		home();
		Host.await(() -> asked());
		// The check time is saved at this check, within the last minute.
		assertTrue(System.currentTimeMillis() - SharePerfenceUtil.getVersionTime(app) < 60000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download finishes asynchronously before the installer intent is started.
		Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent in = started();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", in.getAction() + " " + in.getType());
		assertEquals(Constant.APK_PATH, in.getData().getPath());
		// The downloaded file holds exactly what the server serves.
		assertEquals("placeholder", new String(Files.readAllBytes(new File(Constant.APK_PATH).toPath())));
	}

	@Test
	public void sameVersionSavesStateAndCheckWaitsAWeek() throws Exception {
		Backend b = Host.backend();
		home();
		// With the current version served, the check only stores its updating state and asks
		// nothing.
		Host.await(() -> SharePerfenceUtil.getStateIsUpdating(app));
		assertFalse(asked());
		synchronized (b) {
			List<JSONObject> v = b.rows("versions");
			v.get(v.size() - 1).put("version", "9.9");
		}
		// The last check was 6 days ago, under a week, so no check runs even though 9.9 is now
		// served.
		SharePerfenceUtil.setVersionTime(app, System.currentTimeMillis() - 6 * 24 * 3600 * 1000L);
		final HomeActivity h = home();
		// Waits for Home's activity list to load, then waits 500 ms of real time and drains the
		// looper, giving a late question time to appear.
		Host.await(() -> ((AdapterView<?>) h.findViewById(R.id.home_huodong_CusGroupListView)).getAdapter() != null);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(asked());
	}

	@Test
	public void doubleBackWithinTwoSecondsExits() throws Exception {
		Host.backend();
		HomeActivity h = home();
		// The first back press only toasts. After 2.1 s a second press counts as a first press
		// again, toasting a second time. A third press within two seconds finishes Home and
		// MainActivity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals(app.getString(R.string.exit_back), ShadowToast.getTextOfLatestToast());
		// the app reads the wall clock
		Thread.sleep(2100);
		main.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(h.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(h.isFinishing());
		assertTrue(main.isFinishing());
	}
}
