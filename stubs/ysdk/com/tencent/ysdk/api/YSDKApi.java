/* Stand-in for the channel SDK (sign-in, payment, anti-addiction), which is not part of this project: see README.md. */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Signs a user in on the spot, with no service behind it, and keeps the login record in memory.
 * It takes no money: every payment answers that the user did not pay. The listeners are kept, as
 * the service would keep them to send its wake-up, relation and anti-addiction notices.
 */
public class YSDKApi {

    private static final String TAG = "YSDK";
    private static final int FLAG_NOT_LOGGED_IN = 3100;
    private static final int PAY_STATE_PAID = 0;
    private static final int PAY_STATE_NOT_PAID = 1;

    private static String openId = "";
    private static int loginPlatform = ePlatform.None.val();
    /** Never set by the app: false, so payments answer unpaid. */
    private static boolean paid = false;

    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static BuglyListener buglyListener;

    public static void init() {
    }

    public static void onCreate(Activity activity) {
    }

    public static void setMainActivity(String activityName) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void login(ePlatform platform) {
        openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        loginPlatform = platform.val();
        final UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    public static void logout() {
        openId = "";
        loginPlatform = ePlatform.None.val();
    }

    public static void getLoginRecord(UserLoginRet ret) {
        boolean signedIn = !openId.isEmpty();
        ret.ret = signedIn ? 0 : 1;
        ret.flag = signedIn ? 0 : FLAG_NOT_LOGGED_IN;
        ret.open_id = openId;
        ret.platform = loginPlatform;
    }

    /** There is no other account to wake up here: the answer is whether a user is signed in. */
    public static boolean switchUser(boolean useWakeupAccount) {
        Log.d(TAG, "switchUser useWakeupAccount=" + useWakeupAccount);
        return !openId.isEmpty();
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey,
                                byte[] appResData, String midasExt, String ysdkExt,
                                final PayListener listener) {
        final PayRet ret = new PayRet();
        if (openId.isEmpty()) {
            ret.ret = 1;
            ret.flag = FLAG_NOT_LOGGED_IN;
        } else {
            ret.payState = paid ? PAY_STATE_PAID : PAY_STATE_NOT_PAID;
            ret.realSaveNum = paid ? item.price * item.num : 0;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void setAntiAddictGameStart() {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d(TAG, "reportAntiAddictExecute type=" + ret.type + " time=" + time);
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
