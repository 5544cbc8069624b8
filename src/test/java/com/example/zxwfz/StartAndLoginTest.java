/*
 * Robolectric tests that drive the app's start: the consent dialogs on WelcomeActivity, auto-login
 * with stored credentials, the choice between the ad screen and MainActivity, login from the main
 * screen and the main screen's buttons. setUp gives each test a BackendServer reset to its seed
 * data. It also clears static state that survives Robolectric's per-test reset: the preferences
 * helper, the push client's flag, the AccessRecord fields, and JGApplication's config and token.
 * It then installs a connected Wi-Fi network. Every screen opened through open() is recorded in
 * screens and destroyed in tearDown. Network replies arrive on other threads, so the tests wait
 * with await, and next() waits for, consumes and checks each started Intent in turn.
 */
package com.example.zxwfz;

import static com.example.zxwfz.TestSupport.await;
import static com.example.zxwfz.TestSupport.click;
import static com.example.zxwfz.TestSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.zxwfz.config.AccessRecord;
import com.example.zxwfz.config.JGApplication;
import com.example.zxwfz.ui.activity.circle.CircleReleaseActivity;
import com.example.zxwfz.ui.activity.equipment.EquipmentSupplyDemandReleaseActivity;
import com.example.zxwfz.ui.activity.other.ActiveAdActivity;
import com.example.zxwfz.ui.activity.other.MyWebActivity;
import com.example.zxwfz.ui.activity.other.WelcomeActivity;
import com.example.zxwfz.ui.activity.supply.SupplyDemandReleaseActivity;
import com.example.zxwfz.ui.activity.user.LoginActivity;
import com.example.zxwfz.utlis.SharedPreferencesHelper;
import com.radish.framelibrary.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import zxwfz.stub.BackendServer;

/** Issue 4: the start with its consent dialogs, auto-login, the ad screen, login and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /**
     * One day in milliseconds, 24 * 60 * 60 * 1000 = 86,400,000; the trailing L makes the final
     * multiplication long. It is used to backdate the stored ad time by whole days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every screen built through open(), kept so tearDown can destroy them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh reset per test, so ads, privacy codes or ad-block settings changed by one test
        // do not reach the next.
        server = TestSupport.server();
        // SharedPreferencesHelper keeps the SharedPreferences of the first test's Application in a static
        // field, so its values outlive the per-test reset: clear the ones the start reads (a fresh install).
        SharedPreferencesHelper.saveRegistrationId(false);
        SharedPreferencesHelper.saveBannerView("ActivePosition", false);
        SharedPreferencesHelper.saveBannerViewTime("ActiveTime", 0L);
        // The push client's inited flag is private and static with no setter, so reflection clears
        // it. Without this, isInited() would stay true from an earlier test, and the assertFalse
        // after declining would fail.
        Field inited = JPushInterface.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.set(null, false);
        // Nulled so that the assertions on these fields prove the current start filled them.
        AccessRecord.networkType = AccessRecord.systemVersion = AccessRecord.phonemodel = null;
        // No config and no token, so each start has to fetch the config and log in again.
        JGApplication.setConfigSystem(null);
        JGApplication.setAccess_token(null);
        // Robolectric's default network has no type name; a phone on Wi-Fi reports "WIFI".
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is written into the field directly; the app then
        // reports "WIFI" as networkType and netType.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Screens left open would stay on EventBus and answer later tests' LoginInBus. */
    @After
    public void tearDown() {
        // Destroying every controller, including screens already finishing, takes them off
        // EventBus.
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, so views and listeners are ready when
        // this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private WelcomeActivity launch() {
        // Clears the latest-dialog record, so protocol() and assertNull(getLatestDialog()) only
        // see dialogs from this start.
        ShadowDialog.reset();
        return open(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
    }

    private View protocol() {
        // The dialog can appear after a network reply, so wait until one is both present and
        // showing.
        await("the agreement dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return dialog();
    }

    /** The screen started next (by any screen), waited for. */
    private Intent next(Activity from, Class<?> expected) {
        // peek leaves the Intent queued while get removes it, so each call to next() consumes
        // exactly one started screen, in start order.
        await("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** As after an earlier start where the user agreed to the current terms. */
    private void agreed(String user, String password) {
        // Registration flag true and code 1 are what an accepted first start stores (see the
        // assertions after agreeing in the first test); username and password are what auto-login
        // reads.
        SharedPreferencesHelper.saveRegistrationId(true);
        SPUtils.put(app, "privacyAgreementCode", 1);
        SPUtils.put(app, "username", user);
        SPUtils.put(app, "password", password);
    }

    private String sp(String key) {
        // A missing key gives "", so several keys can be concatenated and compared with "" in one
        // assertion.
        return SPUtils.get(app, key, "");
    }

    private LoginActivity logInFromMain(MainActivity main, String user, String password) {
        click(main.findViewById(R.id.id_btn_login));
        LoginActivity login = open(LoginActivity.class, next(main, LoginActivity.class));
        TestSupport.type(login, R.id.id_et_username, user);
        TestSupport.type(login, R.id.id_et_password, password);
        click(login.findViewById(R.id.id_btn_login));
        return login;
    }

    @Test
    public void firstStartShowsTheAgreementWithLinksAndAgreeingStartsTheApp() {
        // No ads for position 8, so agreeing leads straight to MainActivity instead of the ad
        // screen.
        server.setAds("8", Collections.emptyList());
        WelcomeActivity welcome = launch();
        TextView msg = protocol().findViewById(R.id.tvMsg);
        // The agreement is only stored on 同意; while the dialog shows the flag is still false.
        assertFalse(SharedPreferencesHelper.getRegistrationID());
        Spanned text = (Spanned) msg.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[][] pages = {{"用户服务协议", "https://api.newsapp.example/service//userConsentTerms.html"},
                {"隐私政策", "https://api.newsapp.example/service//privacyPolicy.html"}};
        // Exactly two clickable spans are expected: index 0 is the service terms and index 1 the
        // privacy policy. Each covers the title in 《》 and opens MyWebActivity with that title and
        // page.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals("《" + pages[i][0] + "》", text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // The span is clicked with the message view as its widget; the web screen it starts is
            // queued on welcome.
            links[i].onClick(msg);
            MyWebActivity web = open(MyWebActivity.class, next(welcome, MyWebActivity.class));
            assertEquals(pages[i][0], ((TextView) web.findViewById(R.id.title_middle_textview)).getText().toString());
            assertEquals(pages[i][1], shadowOf((WebView) web.findViewById(R.id.id_web_view)).getLastLoadedUrl());
        }

        // The decor view of the latest dialog; after the two web screens this is still the
        // agreement dialog.
        click(dialog(), "同意");
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        assertTrue(SharedPreferencesHelper.getRegistrationID());
        assertEquals(1, (int) SPUtils.get(app, "privacyAgreementCode", 0));
        // Agreeing also starts the push client and records the Wi-Fi network set in setUp plus the
        // device's SDK level, brand and model.
        assertTrue(JPushInterface.isInited());
        assertEquals("WIFI", AccessRecord.networkType);
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), AccessRecord.systemVersion);
        assertEquals(Build.BRAND + Build.MODEL, AccessRecord.phonemodel);
    }

    @Test
    public void decliningTwiceClosesTheAppWhileAgreeingInTheSecondDialogGoesOn() {
        WelcomeActivity welcome = launch();
        // The first 不同意 opens a second dialog; 不同意并退出 there closes the app without starting any
        // screen.
        click(protocol(), "不同意");
        click(dialog(), "不同意并退出");
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        assertFalse(JPushInterface.isInited());
        assertFalse(SharedPreferencesHelper.getRegistrationID());

        // Nothing was stored by declining, so a new start shows the agreement again.
        welcome = launch();
        click(protocol(), "不同意");
        click(dialog(), "同意");
        // No stored user and ads served for position 8: the ad screen, with the ads.
        Intent ad = next(welcome, ActiveAdActivity.class);
        assertEquals(3, ((List<?>) ad.getSerializableExtra("content")).size());
        assertTrue(JPushInterface.isInited());
        assertTrue(SharedPreferencesHelper.getRegistrationID());
    }

    @Test
    public void withoutNetworkAToastShowsAndATapOnTheBackgroundTriesAgain() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline start.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        WelcomeActivity welcome = launch();
        // settle rather than await, because the check is that no dialog appears while the toast is
        // shown.
        TestSupport.settle();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(manager).setActiveNetworkInfo(network);
        // The tap on the background retries the start; protocol() fails if the agreement does not
        // show within the wait.
        click(welcome.findViewById(R.id.id_welcome_bg));
        protocol();
    }

    @Test
    public void storedUserLogsInThenTheAdScreenLeadsToMain() {
        // With terms agreed and the seed user stored, the start logs in by itself.
        agreed(TestSupport.USER, TestSupport.PASSWORD);
        WelcomeActivity welcome = launch();
        Intent adIntent = next(welcome, ActiveAdActivity.class);
        // Checked right after the ad Intent, so the token must be set before the start moves on.
        assertNotNull("logged in before moving on", JGApplication.getAccess_token());
        // The device record reaches the server separately, so wait for it; the seed gives this
        // user the id u1001.
        await("device recorded", () -> server.logins().size() == 1);
        assertEquals("u1001", server.logins().get(0).get("userId"));

        ActiveAdActivity ad = open(ActiveAdActivity.class, adIntent);
        // Taken before the skip, so the time stored by the skip must be at least this value.
        long shown = System.currentTimeMillis();
        click(ad.findViewById(R.id.id_btn_skip));
        next(ad, MainActivity.class);
        assertTrue(SharedPreferencesHelper.getBannerView("ActivePosition"));
        assertTrue(SharedPreferencesHelper.getBannerViewTime("ActiveTime") >= shown);

        // With the ads for position 8 removed, the next start goes straight to MainActivity.
        server.setAds("8", Collections.emptyList());
        next(launch(), MainActivity.class);
    }

    @Test
    public void loginFromMainStoresTheUserRecordsTheDeviceAndSetsPush() {
        server.setAds("8", Collections.emptyList());
        WelcomeActivity welcome = launch();
        click(protocol(), "同意");
        MainActivity main = open(MainActivity.class, next(welcome, MainActivity.class));

        LoginActivity login = logInFromMain(main, TestSupport.USER, TestSupport.PASSWORD);
        // All three land asynchronously: the stored user id, the do-not-disturb window set for
        // this user and one device record.
        await("user stored", () -> "u1001".equals(sp("userId")) && JPushInterface.isSilent() && server.logins().size() == 1);
        assertTrue(login.isFinishing());
        assertNotNull(JGApplication.getAccess_token());
        // Five stored fields compared in one string; the expected values come from the server's
        // seed for this user.
        assertEquals(TestSupport.USER + TestSupport.PASSWORD + "张三浙江省/杭州市/西湖区杭州张三纸业有限公司",
                sp("username") + sp("password") + sp("name") + sp("district") + sp("companyName"));
        assertTrue(SPUtils.get(app, "isPublish", false));
        // The push alias is the phone number used to log in.
        assertEquals(TestSupport.USER, JPushInterface.getAlias());
        Map<String, String> device = server.logins().get(0);
        assertEquals("u1001", device.get("userId"));
        assertEquals(Build.BRAND + Build.MODEL, device.get("mobilePlate"));
        assertEquals("WIFI", device.get("netType"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), device.get("systemVersion"));
        assertEquals("1.0.0", device.get("appVersion"));

        // 李四 has personalized recommendations off: do-not-disturb is lifted.
        logInFromMain(main, "13800000002", "654321");
        await("second user", () -> "u1002".equals(sp("userId")) && !JPushInterface.isSilent());
        assertEquals("李四", sp("name"));
        assertEquals("13800000002", JPushInterface.getAlias());
    }

    @Test
    public void mainButtonsOpenTheirScreens() {
        // Opened directly, so the buttons are tested without the start or a login.
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        int[] buttons = {R.id.id_btn_login, R.id.id_btn_supply, R.id.id_btn_equipment, R.id.id_btn_circle};
        Class<?>[] targets = {LoginActivity.class, SupplyDemandReleaseActivity.class,
                EquipmentSupplyDemandReleaseActivity.class, CircleReleaseActivity.class};
        // Each button is followed by next(), which consumes its Intent, so a wrong or missing
        // start fails at that index.
        for (int i = 0; i < buttons.length; i++) {
            click(main.findViewById(buttons[i]));
            next(main, targets[i]);
        }
    }

    @Test
    public void thePrivacyCodeDecidesWhetherTheAgreementShows() {
        server.setAds("8", Collections.emptyList());
        WelcomeActivity welcome = launch();
        click(protocol(), "同意");
        next(welcome, MainActivity.class);
        // Agreed to code 1: the next start goes straight on.
        next(launch(), MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // A code above the stored 1 brings the agreement back, and the start clears the
        // registration flag and stores code 2 before the user answers.
        server.setPrivacyAgreementCode(2);
        launch();
        protocol();
        assertFalse(SharedPreferencesHelper.getRegistrationID());
        assertEquals(2, (int) SPUtils.get(app, "privacyAgreementCode", 0));
        launch(); // left without agreeing: asked again
        protocol();

        // Config request failed and no config held: the agreement shows instead of a crash,
        // and agreeing goes on to the ads without the config's ad-block setting.
        SharedPreferencesHelper.saveRegistrationId(true);
        JGApplication.setConfigSystem(null);
        // Port 1 on the loopback address refuses connections, so the config request fails; finally
        // restores the server even if protocol() times out.
        System.setProperty("zxwfz.server", "http://127.0.0.1:1");
        try {
            welcome = launch();
            protocol();
        } finally {
            System.setProperty("zxwfz.server", server.baseUrl());
        }
        assertFalse(SharedPreferencesHelper.getRegistrationID());
        server.reset(); // the seed's ads
        click(dialog(), "同意");
        next(welcome, ActiveAdActivity.class);
    }

    @Test
    public void adsStayAwayForTheAdBlockDaysAfterTheAdWasShown() {
        // {switch, adBlockDays, days since the ad screen, screen expected}; 0 days counts as 3.
        Object[][] cases = {{true, 0, 2, MainActivity.class}, {true, 0, 4, ActiveAdActivity.class},
                {true, 5, 4, MainActivity.class}, {false, 5, 4, ActiveAdActivity.class}};
        // Terms marked as agreed so no dialog interrupts each start; user and password are stored
        // as empty strings.
        agreed("", "");
        for (Object[] c : cases) {
            server.setAdBlockSwitch((Boolean) c[0]);
            server.setAdBlockDays((Integer) c[1]);
            SharedPreferencesHelper.saveBannerView("ActivePosition", true);
            // Each case marks the ad as seen and backdates the stored time by the case's number of
            // days.
            SharedPreferencesHelper.saveBannerViewTime("ActiveTime", System.currentTimeMillis() - (Integer) c[2] * DAY);
            next(launch(), (Class<?>) c[3]);
        }
    }

    @Test
    public void aFailedLoginClearsTheStoredUser() {
        // The alias is static and not cleared in setUp, so it is emptied first; the null check
        // below then shows the failed login set none.
        JPushInterface.setAlias(app, 0, null);
        agreed(TestSupport.USER, TestSupport.PASSWORD);
        // A stored id, so the failure is seen to clear it along with the credentials.
        SPUtils.put(app, "userId", "u1001");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        TestSupport.type(login, R.id.id_et_username, TestSupport.USER);
        TestSupport.type(login, R.id.id_et_password, "000000");
        click(login.findViewById(R.id.id_btn_login));
        // The error arrives with the server's reply, so wait for its toast.
        await("error shown", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", sp("username") + sp("password") + sp("userId"));
        assertNull(JGApplication.getAccess_token());
        assertNull("push bound to a failed login", JPushInterface.getAlias());

        // A stored password that no longer works: cleared, and the start still goes on.
        agreed(TestSupport.USER, "000000");
        // Empty ads, so a start that goes on after the failure ends on MainActivity.
        server.setAds("8", Collections.emptyList());
        next(launch(), MainActivity.class);
        assertEquals("", sp("username") + sp("password"));
        assertNull(JGApplication.getAccess_token());
    }
}
