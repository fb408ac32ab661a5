/*
 * Robolectric tests for the game activity's SDK glue: QQ and WX sign-in, failed logins, wake-up
 * notices, relation notices, purchases, product signing and anti-addiction instructions. Each test
 * starts the game through Game.start and drives the SDK by calling, directly, the listeners the
 * game registered, which are read from YSDKApi by reflection. It then checks the toasts, dialogs,
 * local broadcasts and engine log lines that follow. The SDK fields reached through stub are
 * static, so the @After step logs out and clears the paid flag before the next test.
 */
package com.tencent.tmgp.iron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * The paid flag is static (written with a null receiver), so resetting it here stops one
     * test's successful payment from leaking into the next.
     */
    @After
    public void signOutAndStopPaying() throws Exception {
        YSDKApi.logout();
        stub("paid").set(null, false);
    }

    /** A field that the SDK stand-in keeps, as the service behind it would. */
    private static Field stub(String name) throws Exception {
        // getDeclaredField finds only fields declared on YSDKApi itself, private ones included;
        // setAccessible lets the test read and write them.
        Field field = YSDKApi.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static UserListener userListener() throws Exception {
        // The listener the game gave the SDK; calling its methods here makes a notice arrive as if
        // the SDK had sent it.
        return (UserListener) stub("userListener").get(null);
    }

    /** How many of the stand-in's log lines start so. */
    private static long logged(String start) {
        // Returns a count rather than a yes or no, so a test can require exactly one call, e.g.
        // one switchUser line after one confirmation.
        return ShadowLog.getLogsForTag("YSDK").stream().filter(log -> log.msg.startsWith(start)).count();
    }

    /**
     * Returns a game already signed in through QQ, with the main looper drained so the login
     * callback has run.
     */
    private static IronActivity signedIn() throws Exception {
        IronActivity game = Game.start().get();
        game.QQSignIn();
        Game.idle();
        return game;
    }

    @Test
    public void qqSignInHandsThePlayerAndItsFolderToTheEngine() throws Exception {
        IronActivity game = Game.start().get();
        // Anti-addiction is off before sign-in; the last assertion shows that sign-in turns it on.
        assertFalse(game.isAntiAddict());

        game.QQSignIn();
        Game.idle();

        String openId = IronActivity.getTencentUserId();
        assertFalse(openId.isEmpty());
        assertEquals(ePlatform.QQ, IronActivity.getPlatform());
        // The expected folder is the data dir, then qq_, the open id and a slash, e.g. open id abc
        // gives dataDir/qq_abc/. The engine line has two spaces between the user id and this
        // folder.
        String folder = game.getApplicationInfo().dataDir + "/qq_" + openId + "/";
        Game.awaitEngine(game, "nativeLoginResult 1 qq_" + openId + "  " + folder);
        assertTrue(new File(folder).isDirectory());
        assertTrue(game.isAntiAddict());
    }

    @Test
    public void wxSignInGivesAWxPlayer() throws Exception {
        IronActivity game = Game.start().get();

        game.WXSignIn();
        Game.idle();

        assertEquals(ePlatform.WX, IronActivity.getPlatform());
        Game.awaitEngine(game, "nativeLoginResult 1 wx_" + IronActivity.getTencentUserId());
    }

    @Test
    public void aFailedSignInShowsItsMessageAndLogsOut() throws Exception {
        signedIn();
        UserLoginRet failed = new UserLoginRet();
        // A login result with flag 1002 is fed straight to the listener. The test expects a QQ
        // failure toast, an empty user id and platform None.
        failed.flag = 1002;

        userListener().OnLoginNotify(failed);

        assertEquals("QQ登录失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", IronActivity.getTencentUserId());
        assertEquals(ePlatform.None, IronActivity.getPlatform());
    }

    @Test
    public void wakeUpNoticesKeepSwitchOrLogOut() throws Exception {
        IronActivity game = signedIn();
        String openId = IronActivity.getTencentUserId();

        // Flag 3302 leaves the signed-in user as it was.
        userListener().OnWakeupNotify(wakeup(3302));
        assertEquals(openId, IronActivity.getTencentUserId());

        // Flag 3303 brings up a choice dialog. Pressing its positive button must log exactly one
        // switchUser with useWakeupAccount=false and keep the current user.
        userListener().OnWakeupNotify(wakeup(3303));
        Game.idle();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertEquals(1, logged("switchUser useWakeupAccount=false"));
        assertEquals(openId, IronActivity.getTencentUserId());

        // Flag 3301 clears the user id.
        userListener().OnWakeupNotify(wakeup(3301));
        assertEquals("", IronActivity.getTencentUserId());

        // Signs in again so the last case also starts from a signed-in user; an unlisted flag such
        // as 9999 clears the user id as well.
        game.QQSignIn();
        Game.idle();
        Game.awaitEngine(game, "nativeLoginResult 1 qq_" + IronActivity.getTencentUserId());
        userListener().OnWakeupNotify(wakeup(9999));
        assertEquals("", IronActivity.getTencentUserId());
    }

    private static WakeupRet wakeup(int flag) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        // Every wake-up notice here names the QQ platform, the same one the tests sign in with.
        ret.platform = ePlatform.QQ.val();
        return ret;
    }

    @Test
    public void relationNoticeIsBroadcastLocally() throws Exception {
        IronActivity game = Game.start().get();
        final StringBuilder received = new StringBuilder();
        // Registered before the notice is sent so the broadcast is not missed; the receiver
        // appends the Result extra of every intent with the game's local action.
        LocalBroadcastManager.getInstance(game).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.append(intent.getStringExtra("Result"));
            }
        }, new IntentFilter(IronActivity.LOCAL_ACTION));
        UserRelationRet relation = new UserRelationRet();
        PersonInfo person = new PersonInfo();
        person.nickName = "Li";
        person.city = "Wuhan";
        // One person with a nick name and a city. The broadcast text must carry them as the lines
        // "nick_name: Li" and "city: Wuhan".
        relation.persons.add(person);

        userListener().OnRelationNotify(relation);
        Game.idle();

        assertTrue(received.toString(), received.toString().contains("nick_name: Li\n"));
        assertTrue(received.toString().contains("city: Wuhan\n"));
    }

    @Test
    public void purchasesThatAreNotPaidAnswerMinusOne() throws Exception {
        IronActivity game = Game.start().get();
        // Without a sign-in, InAppPurchase answers -1 with IronActivity.ORDERNO as the order.
        game.InAppPurchase(1, 1, "");
        Game.awaitEngine(game, "nativePurchaseSuccess -1 " + IronActivity.ORDERNO);

        game.QQSignIn();
        Game.idle();
        // An item index one past the length of ecPurchase.Iron_Items is answered with -1 for that
        // order.
        game.StartPurchase("past", ecPurchase.Iron_Items.length + 1, 1);
        Game.awaitEngine(game, "nativePurchaseSuccess -1 past");

        // Item 4 shows a confirmation dialog whose message holds the price and the item name;
        // declining with the negative button answers -1.
        game.StartPurchase("cancelled", 4, 1);
        Game.idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要花费 ￥12 购买 胜利奖章 吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        Game.awaitEngine(game, "nativePurchaseSuccess -1 cancelled");

        // Confirming while the SDK's paid flag is false still answers -1. The purchase leaves
        // IronActivity.unitPrice at 120 for item 4, which the dialog showed as ￥12.
        game.StartPurchase("unpaid", 4, 1);
        Game.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        Game.awaitEngine(game, "nativePurchaseSuccess -1 unpaid");
        assertEquals(120, IronActivity.unitPrice);
    }

    @Test
    public void aPaidPurchaseAnswersZero() throws Exception {
        IronActivity game = signedIn();
        // Makes the SDK report the next payment as paid.
        stub("paid").set(null, true);

        game.StartPurchase("paid", 1, 1);
        Game.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        // Moves the main looper's clock on by 500 ms, so callbacks posted with a delay of up to
        // that long run before the engine line is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Game.awaitEngine(game, "nativePurchaseSuccess 0 paid");
    }

    @Test
    public void productStringIsSignedWithSha1OfItsSortedParts() throws Exception {
        IronActivity game = Game.start().get();
        // getProductId is expected to join id, price and num with * for payitem, and name with
        // desc for goodsmeta. It passes the metadata through and appends the hex digest in upper
        // case.
        PayItem item = new PayItem();
        item.id = "o1";
        item.price = 120;
        item.num = 1;
        item.name = "n";
        item.desc = "d";

        // SHA-1 of "1kmn*do1*120*1": the parts "o1*120*1", "1", "n*d", "m", "k" sorted and joined.
        assertEquals("payitem=o1*120*1&appmode=1&goodsmeta=n*d&app_metadata=m&sig=0854FFC8ED42C3A3208E1F402AA43BC117D83C74",
                game.getProductId(item, "k", "m"));
    }

    @Test
    public void antiAddictionNoticesShowTheirDialogOrPageAndAreReported() throws Exception {
        IronActivity game = Game.start().get();
        // The anti-addiction listener the game registered, read from the SDK class the same way as
        // the user listener.
        AntiAddictListener listener = (AntiAddictListener) stub("antiAddictListener").get(null);

        // Type 1, not modal: a tip dialog with the instruction's content; confirming it leaves the
        // game running.
        listener.onLoginLimitNotify(instruction(1, 0));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("content", shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertFalse(game.isFinishing());

        // Type 3 opens a popup whose web view loads the instruction's url; the popup's close
        // button dismisses it.
        listener.onTimeLimitNotify(instruction(3, 0));
        PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        WebView page = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://rules.invalid/limit", shadowOf(page).getLastLoadedUrl());
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());

        // Type 2 with modal 1: confirming this dialog finishes the activity.
        listener.onTimeLimitNotify(instruction(2, 1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(game.isFinishing());
        // Each of the three instructions is reported to the SDK once.
        assertEquals(3, logged("reportAntiAddictExecute"));
    }

    /**
     * All fields are fixed except type and modal, which pick the kind of reaction being tested.
     */
    private static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_work_tip";
        ret.type = type;
        ret.modal = modal;
        ret.title = "title";
        ret.content = "content";
        ret.url = "https://rules.invalid/limit";
        return ret;
    }
}
