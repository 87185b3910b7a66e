/*
 * Runs the example GameActivity under Robolectric and drives each SDK job from start to end:
 * consent, init, login, logout, pay, exit, web pages, orientation and reward video. One SdkServer,
 * kept across tests, answers the SDK's requests. UCGameSdk.defaultSdk().raise fires channel events
 * into the SDK. Server replies are posted to the main looper, so tests idle it or poll with await
 * before they assert.
 */
package com.fenledor.mobile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.fenledor.demo.GameActivity;
import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.activity.ZwCommonWebActivity;
import com.fenledor.mobile.activity.login.ZwSelectLoginActivity;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.platform.ZwConnectSDK;
import com.fenledor.mobile.platform.ZwControlCenter;
import com.fenledor.mobile.platform.ZwPlatform;
import com.fenledor.mobile.ucgame.UCSDK;
import com.fenledor.mobile.utils.ZwUtils;
import com.fenledor.mobile.video.VideoParamBean;
import com.fenledor.mobile.video.VideoSDK;
import com.fenledor.mobile.video.ZwVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * The SDK's jobs as the example game runs them, against the stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ZwPlatformTest {
    /**
     * Created once and shared by every test; setUp points ZwBaseInfo.gServerUrl at it each time.
     */
    private static SdkServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    /**
     * Robolectric keeps the SDK's statics from test to test: each starts as a new process would.
     */
    @Before
    public void setUp() throws Exception {
        // ZwBaseInfo is among the reset classes, so gServerUrl is cleared too and must be set
        // again after the loop; classes outside this list, such as HandlerThreadUtils, keep their
        // statics between tests.
        for (Class<?> type : new Class<?>[]{ZwPlatform.class, ZwSDK.class, ZwConnectSDK.class, ZwControlCenter.class,
                UCSDK.class, VideoSDK.class, ZwUtils.class, ZwBaseInfo.class, UCGameSdk.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    // A one-element array of the field's type holds that type's default, so int
                    // fields become 0, boolean fields false and object fields null.
                    field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
                }
            }
        }
        if (server == null) {
            server = new SdkServer();
        }
        ZwBaseInfo.gServerUrl = server.url();
    }

    private void startGame(boolean agreed) {
        // Written before the activity exists, because init in onCreate decides from it whether to
        // open the consent screen or report 1 at once.
        ZwUtils.setSharePreferences(RuntimeEnvironment.getApplication(), "isAgreeServiceAndPrivacy", agreed);
        // setup runs create, start and resume, so init has already been called when it returns.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // replies posted from the SDK thread get delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition did not hold within that limit.
        assertTrue(done.getAsBoolean());
    }

    private void login() throws InterruptedException {
        startGame(true);
        ZwPlatform.getInstance().login(game);
        await(() -> game.token != null);
    }

    private Activity openStarted(Class<? extends Activity> type) {
        // Takes the next intent the game started, so each started screen can be checked only once.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A null text matches any view of the type; otherwise the view is cast to TextView, as a
        // Button is, and its text is compared.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // Searches the child views depth first; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), TextView.class, text).performClick();
        // Idles so that what the click posted, such as finishing or showing a dialog, has run
        // before the asserts.
        shadowOf(getMainLooper()).idle();
    }

    private void removeMetaData(String name) {
        // Changes the package's meta-data in place, so only reads after this call miss the key;
        // call it after startGame but before the step that reads the key.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData.remove(name);
    }

    @Test
    public void initOpensPrivacyScreenUntilAgreed() {
        startGame(false);
        Activity screen = openStarted(ZwSelectLoginActivity.class);
        // Without consent, init stops at the screen, before ZwSDK.init loads the meta-data.
        assertNull(ZwSDK.getInstance().getInitData());
        // No orientation was set, so the screen keeps the unspecified default.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.getRequestedOrientation());
        click(screen, "不同意");
        assertTrue(screen.isFinishing());
        // Declining gives no result code at all.
        assertTrue(game.results.isEmpty());

        // A new init opens the screen again, because declining stored nothing.
        ZwPlatform.getInstance().init(game, game);
        screen = openStarted(ZwSelectLoginActivity.class);
        click(screen, "同意");
        assertTrue(screen.isFinishing());
        // Agreeing runs init through to result 1 and loads the meta-data.
        assertEquals(List.of(1), game.results);
        assertNotNull(ZwSDK.getInstance().getInitData());
    }

    @Test
    public void initWithoutUcGameIdEndsInResult2() {
        startGame(false);
        // Removed after the screen opens but before agreeing, which is when init goes on to read
        // it; the result is then 2.
        removeMetaData("uc_gameId");
        click(openStarted(ZwSelectLoginActivity.class), "同意");
        assertEquals(List.of(2), game.results);
    }

    @Test
    public void getPrivacyAsksOnceThenAnswersAtOnce() {
        startGame(false);
        // Drops the screen the start opened, so the next one comes from getPrivacy.
        shadowOf(game).getNextStartedActivity();
        List<Boolean> answers = new ArrayList<>();
        ZwPlatform.getInstance().getPrivacy(game, answers::add);
        click(openStarted(ZwSelectLoginActivity.class), "同意");
        // Agreeing answers the listener and does not initialise the game, so no result follows.
        assertEquals(List.of(true), answers);
        // Consent is now stored, so the second call answers true without opening a screen.
        ZwPlatform.getInstance().getPrivacy(game, answers::add);
        assertEquals(List.of(true, true), answers);
        assertTrue(game.results.isEmpty());
    }

    @Test
    public void privacyScreenLinksShowAgreementAndPrivacyPages() {
        startGame(false);
        Activity screen = openStarted(ZwSelectLoginActivity.class);
        // Each link loads its own page in a new dialog, whose close button dismisses it.
        click(screen, "《用户协议》");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class, null);
        assertEquals("https://cdn.game-sdk.example/privacy/agreement.html", shadowOf(page).getLastLoadedUrl());
        find(dialog.getWindow().getDecorView(), TextView.class, "关闭").performClick();
        assertFalse(dialog.isShowing());
        click(screen, "《隐私政策》");
        page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class, null);
        assertEquals("https://cdn.game-sdk.example/privacy/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void sdkScreensTakeTheGamesOrientation() {
        // Set before startGame, so the consent screen opens already in landscape.
        ZwPlatform.getInstance().zwSetScreenOrientation(ZwPlatform.SCREEN_ORIENTATION_LANDSCAPE);
        startGame(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, openStarted(ZwSelectLoginActivity.class).getRequestedOrientation());
        // A later change reaches screens opened after it, here the service page.
        ZwPlatform.getInstance().zwSetScreenOrientation(ZwPlatform.SCREEN_ORIENTATION_PORTRAIT);
        ZwPlatform.getInstance().service(game);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, openStarted(ZwCommonWebActivity.class).getRequestedOrientation());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        assertEquals("3.0.0", ZwPlatform.getInstance().getZwSdkVersion());
        startGame(true);
        assertEquals(List.of(1), game.results);
        controller.pause().stop().destroy();
        // After destroy, an event raised on UCGameSdk adds no result for the destroyed game.
        UCGameSdk.defaultSdk().raise(13);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(1), game.results);

        // The new game has its own results list, so 1 appears once again.
        startGame(true);
        assertEquals(List.of(1), game.results);
        // Only the denied permission is named in the toast, shortened to the text after its last
        // dot.
        game.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.INTERNET"},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("未授予权限: READ_PHONE_STATE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginGivesTheServersUserAndKnowsItNextTime() throws InterruptedException {
        login();
        int uid = game.token.getUserID();
        // Login leaves the user id in preferences under uid and in ZwSDK.
        assertEquals(String.valueOf(uid), ZwUtils.getStringKeyForValue(game, "uid"));
        assertEquals(String.valueOf(uid), ZwSDK.getInstance().getSDKUserID());
        // A new account gives extension false.
        assertEquals("false", game.token.getExtension());

        // Cleared so that await waits for the second login's token, not the first one.
        game.token = null;
        ZwPlatform.getInstance().login(game);
        await(() -> game.token != null);
        assertEquals(uid, game.token.getUserID());
        // The server now knows the user: same id, extension true.
        assertEquals("true", game.token.getExtension());
    }

    @Test
    public void refusedLoginToastsAndGivesResult5() throws InterruptedException {
        startGame(false);
        // With the game id removed before agreeing, the login request has no game_id; the toast
        // carries code 400 and the game gets 5.
        removeMetaData("fenledor_game_id");
        click(openStarted(ZwSelectLoginActivity.class), "同意");
        ZwPlatform.getInstance().login(game);
        await(() -> game.results.contains(5));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败！400"));
        assertNull(game.token);
    }

    @Test
    public void logoutAndAccountSwitchClearTheUser() throws InterruptedException {
        login();
        ZwPlatform.getInstance().logout(game);
        await(() -> game.results.contains(8));
        // Logout leaves the game a token whose suc is false and clears the shared user.
        assertFalse(game.token.isSuc());
        assertNull(ZwBaseInfo.gUser);

        // Two channel events raised directly: the first adds another 8 and the second a 9, after
        // the 1 from init and the 8 from logout.
        UCGameSdk.defaultSdk().raise(23, "sid");
        UCGameSdk.defaultSdk().raise(14);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(1, 8, 8, 9), game.results);
    }

    @Test
    public void serviceAndDeleteAccountOpenTheUsersPages() throws InterruptedException {
        login();
        String uid = ZwSDK.getInstance().getSDKUserID();
        // The service page's url carries the user id plus the game id, package and partner id from
        // the app's meta-data; the deletion page carries only the user id and game id.
        ZwPlatform.getInstance().service(game);
        Activity page = openStarted(ZwCommonWebActivity.class);
        assertEquals("https://sdk.game-sdk.example/v3/game/gamekefu?user_id=" + uid + "&game_id=1001&game_pkg=demo&partner_id=1",
                shadowOf((WebView) find(page.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl());
        ZwPlatform.getInstance().deleteAccount(game);
        assertEquals("https://sdk.game-sdk.example/v3/game/gamezhuxiao?user_id=" + uid + "&game_id=1001",
                shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void exitFinishesTheGameAndExitsWith0() {
        startGame(true);
        List<Integer> exits = new ArrayList<>();
        // Turns System.exit into an exception and records its status; checkPermission is left
        // empty so that installing and removing this manager are allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            ZwPlatform.getInstance().exitSDK(game);
            shadowOf(getMainLooper()).idle();
        } catch (RuntimeException expected) {
            // the stand-in's exit stopped by the security manager
        } finally {
            // Removed in finally, so no later test runs under it.
            System.setSecurityManager(null);
        }
        // Both the finishing game and exit status 0 must be seen.
        assertTrue(game.isFinishing());
        assertEquals(List.of(0), exits);
    }

    @Test
    public void submitExtraDataLogsTheRole() {
        ZwUserExtraData role = new ZwUserExtraData();
        role.setRoleName("hero");
        role.setServerName("s1");
        ZwPlatform.getInstance().submitExtraData(role);
        // Each field is logged under the tag fenledor as a name, a colon and the value.
        assertTrue(ShadowLog.getLogsForTag("fenledor").stream().anyMatch(log -> log.msg.equals("RoleName: hero")));
        assertTrue(ShadowLog.getLogsForTag("fenledor").stream().anyMatch(log -> log.msg.equals("ServerName: s1")));
    }

    /**
     * Only order id, name and price are set; the description and extension stay null and are not
     * sent.
     */
    private static ZwPayParams order(double price) {
        ZwPayParams params = new ZwPayParams();
        params.setOrderID("cp-1");
        params.setProductName("60 gems");
        params.setPrice(price);
        return params;
    }

    @Test
    public void payChecksTheServersOrder() throws InterruptedException {
        login();
        ZwPlatform.getInstance().pay(game, order(6));
        // Result 11 is awaited while the server still holds the order unpaid.
        await(() -> game.results.contains(11));
        String orderId = (String) UCGameSdk.defaultSdk().payParams.get("cpOrderId");
        // Price 6, formatted to two decimals, reaches UC pay as 6.00.
        assertEquals("6.00", UCGameSdk.defaultSdk().payParams.get("amount"));
        // The order id comes from the server and starts with ZW; the sign is 32 lowercase hex
        // characters.
        assertTrue(orderId.startsWith("ZW"));
        assertEquals(UCSDK.getInstance().getAccountId(), UCGameSdk.defaultSdk().payParams.get("accountId"));
        assertTrue(((String) UCGameSdk.defaultSdk().payParams.get("sign")).matches("[0-9a-f]{32}"));

        // After the server marks the order paid, raising the pay event with a UC order makes the
        // SDK report 10.
        server.markPaid(orderId);
        UCGameSdk.defaultSdk().raise(8, new OrderInfo("UC-1"));
        await(() -> game.results.contains(10));
    }

    @Test
    public void refusedOrderGivesResult11WithoutUcPay() throws InterruptedException {
        login();
        // The server refuses price 0, so UC pay never receives any parameters.
        ZwPlatform.getInstance().pay(game, order(0));
        await(() -> game.results.contains(11));
        assertNull(UCGameSdk.defaultSdk().payParams);
    }

    private static ZwVideoListener recorder(List<String> events) {
        // A dynamic proxy records the name of each listener method in call order and returns null
        // for every call.
        return (ZwVideoListener) Proxy.newProxyInstance(ZwVideoListener.class.getClassLoader(),
                new Class<?>[]{ZwVideoListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
    }

    @Test
    public void rewardVideoPlaysOnceAndReachesTheListener() {
        startGame(true);
        List<String> events = new ArrayList<>();
        ZwPlatform.getInstance().showAdVideo(game, recorder(events));
        // The second call comes while the first is still loading and adds no events, so the
        // sequence appears only once.
        ZwPlatform.getInstance().showAdVideo(game, recorder(events));
        // The loading dialog shows until the main looper is idled.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("onAdShow", "onVideoComplete", "onRewardArrived", "onAdClose"), events);
        assertFalse(loading.isShowing());
    }

    @Test
    public void rewardVideoBeforeTheAdSdkIsReadyGivesInitError() {
        // Without consent, init stopped at the consent screen, so the video SDK reports
        // onInitError at once and leaves no loading dialog open.
        startGame(false);
        List<String> events = new ArrayList<>();
        ZwPlatform.getInstance().showAdVideo(game, recorder(events));
        assertEquals(List.of("onInitError"), events);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoLoadErrorClosesTheDialogAndTellsTheListener() throws Exception {
        startGame(true);
        // Reaches VideoSDK's private parameters to replace the video code.
        Field params = VideoSDK.class.getDeclaredField("videoParamBean");
        params.setAccessible(true);
        ((VideoParamBean) params.get(VideoSDK.getInstance())).setVideoCode("");
        List<String> events = new ArrayList<>();
        ZwPlatform.getInstance().showAdVideo(game, recorder(events));
        shadowOf(getMainLooper()).idle();
        // A load failure reports onVideoError and closes the loading dialog.
        assertEquals(List.of("onVideoError"), events);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
