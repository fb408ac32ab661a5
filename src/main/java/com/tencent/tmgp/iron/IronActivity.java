/*
 * Hosts a native game library inside a full-screen activity and bridges it to Tencent YSDK login,
 * payment and anti-addiction services. Startup runs from onCreate: a clause dialog may gate it,
 * then createPackageInfo hands paths to native code, Game_Init waits for screen measurements
 * before Show_Game_View adds the GL view, and initSDK registers the YSDK listeners. Login success
 * flows through letUserLogin, LoginResultGW and LoginFinish, and purchases through StartPurchase,
 * PurchaseConfirmDialog, buyGoods and the pay callback to ResPurchase. Calls into native game code
 * from these paths are queued through mGLView.queueEvent. Static fields hold the activity, view
 * sizes, the current order and anti-addiction flags shared by all of these steps.
 */
package com.tencent.tmgp.iron;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.easytech.lib.CheckUpdate;
import com.easytech.lib.ecApk;
import com.easytech.lib.ecBitmap;
import com.easytech.lib.ecDevice;
import com.easytech.lib.ecDialog;
import com.easytech.lib.ecLogUtil;
import com.easytech.lib.ecNative;
import com.easytech.lib.ecPermissions;
import com.easytech.lib.ecScreenInfo;
import com.easytech.privacy.ecClauseDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class IronActivity extends Activity {
    /**
     * Tag passed to ecLogUtil for lifecycle and purchase logging; the YSDK callbacks log under
     * LOG_TAG instead.
     */
    protected static String TAG = IronActivity.class.getSimpleName();
    private static final String SCOPE = "get_user_info";
    /**
     * Tag used with android.util.Log inside the YSDK login, wake-up and relation callbacks.
     */
    public static final String LOG_TAG = "YSDK";


    static {
        // Runs once when the class is first loaded, so every native method declared below is bound
        // before any instance exists.
        System.loadLibrary("iron");
    }

    ecDevice mDeviceInfo;
    public ecApk mApkInfo;
    /**
     * Both objectContext and objectActivity are set to the new instance at the start of onCreate;
     * the static getters below cast them and return null before that point.
     */
    protected static Object objectContext;
    private static Object objectActivity;
    /**
     * Told when the app enters background or foreground, from onPause and onResume, and only once
     * a GL view exists.
     */
    private static ecNative mNative;
    /**
     * Three edit boxes from the layout, hidden in onCreate and made visible by OpenKeyboard,
     * OpenKeyboardName and OpenKeyboardId respectively.
     */
    private EditText input;
    private EditText input2;
    private EditText input3;
    /**
     * Each watcher is kept so the next open of the same box can remove it before attaching a new
     * one, leaving one watcher per box.
     */
    private TextWatcher inputWatcher;
    private TextWatcher input2Watcher;
    private TextWatcher input3Watcher;

    /**
     * Game view size in pixels as reported by ecScreenInfo in Game_Init; both stay 0 until that
     * callback has run.
     */
    private static int mGameViewWidth = 0;
    private static int mGameViewHeight = 0;
    /**
     * Full display size from getRealSize, filled in onCreate before the clause dialog.
     */
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;
    /**
     * Cutout flag from ecScreenInfo; a value of 1 makes Game_Init and SetScreenLandScape request
     * fixed landscape instead of sensor landscape.
     */
    private static int mScreenCutout = 0;
    private static int mDeviceHeight = 0;

    private View mDecorView;
    boolean mTimeWorkStart = false;

    /**
     * Persisted flag read in onCreate; while it is false, the first login with a GL view writes
     * true through SaveAntiAddict.
     */
    private static boolean mAntiAddictState = false;
    /**
     * Guards executeInstruction so only one anti-addiction dialog or popup is on screen at a time;
     * set when one is shown and cleared when it is acknowledged.
     */
    public static boolean mAntiAddictExecuteState = false;
    /**
     * Makes ShowPrivacyInfo toast at most once per process.
     */
    private static boolean SHOW_PRIVACY = false;

    /**
     * Null until Show_Game_View runs; lifecycle and input handlers check for null, while the
     * purchase, login and keyboard paths dereference it directly.
     */
    public static ecGLSurfaceView mGLView;

    static boolean mIsAppRunning = false;

    /**
     * Order number of the purchase in progress, set by PurchaseConfirmDialog, sent as the PayItem
     * id and echoed back to native code in every result.
     */
    public static String ORDERNO = "";
    /**
     * When true, InAppPurchase reports failure without starting payment; LoginResultGW clears it
     * on a successful login.
     */
    static boolean isCustomerMode = false;
    /**
     * Cleared by ResPurchaseDelay for result codes -1, 0 and 1; the only other use here is a log
     * line in ResPurchase.
     */
    public static boolean isPurchase = false;
    /**
     * Platform codes compared against the platform argument in LoginResultGW to pick the player id
     * prefix.
     */
    static final int ALIPLATFORM = 1;
    static final int WXPLATFORM = 2;
    static final int QQPLATFORM = 3;
    private TimerTask mWaitMsgTimerTask;
    private Timer mTimer = new Timer();

    /**
     * Overwritten with the platform value of each wake-up notification.
     */
    public static int platform = ePlatform.None.val();
    /**
     * Action string for the local broadcast receiver registered in initSDK and for the intents
     * sent by sendResult.
     */
    public static final String LOCAL_ACTION = "com.tencent.tmgp.iron";
    public LocalBroadcastManager lbm;
    public BroadcastReceiver mReceiver;

    /**
     * Filled from ecApk in setPackageName, before the native paths are set.
     */
    public static int AppVersionCode;
    public static String AppVersionName;

    public static boolean PVP_WAN = true;

    public static CheckUpdate version;

    /**
     * Goods fields staged by the purchase confirmation and read by buyGoods; unitPrice is the
     * table price multiplied by 10.
     */
    static String goodsName = "";
    static String goodsDes = "";
    static int unitPrice = 0;
    public static int productId = 0;

    /**
     * Returns the stored context as a plain Object; same reference as GetContext.
     */
    public static Object rtnActivity() {
        return objectContext;
    }

    /**
     * Returns null if onCreate has not yet run in this process.
     */
    public static Activity GetActivity() {
        return (Activity) objectActivity;
    }

    public static Context GetContext() {
        return (Context) objectContext;
    }

    public static IronActivity GetGameActivity() {
        return (IronActivity) objectActivity;
    }

    /**
     * These size getters return the cached values, which read 0 until onCreate or the screen info
     * callback has filled them.
     */
    public static int GetGameViewWidth() {
        return mGameViewWidth;
    }

    public static int GetGameViewHeight() {
        return mGameViewHeight;
    }

    public static int GetScreenWidth() {
        return mScreenWidth;
    }

    public static int GetScreenHeight() {
        return mScreenHeight;
    }

    public static int GetScreenCutout() { return mScreenCutout;}

    /**
     * All three parameters are ignored. The login record decides the path: an empty or null
     * open_id, or customer mode, reports -1 with the current ORDERNO at once; otherwise buyGoods
     * runs with whatever goods fields the last confirmation staged.
     */
    public void InAppPurchase(int iron_product, int order_num, String order_no) {
        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        if (("".equals(loginRet.open_id) || loginRet.open_id == null) || isCustomerMode) {
            ResPurchase(-1, ORDERNO);
        } else {
            buyGoods();
        }
    }

    /**
     * Queues the result to native code through the GL view, so mGLView must exist, then
     * re-requests landscape 700 ms later. Example: a cancelled payment arrives as ResPurchase(-1,
     * "A1"), and native code receives -1 and "A1".
     */
    public void ResPurchase(final int resultCode, final String orderNo) {
        ecLogUtil.ecLogInfo(TAG, "ResPurchaseDelay isPurchase:" + isPurchase);
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativePurchaseSuccess(resultCode, orderNo);
            }
        });
        SetScreenLandScape(700);
    }

    /**
     * new Handler() binds to the looper of the calling thread, so this must be called from a
     * thread that has one. With cutout 1 the orientation is fixed landscape; any other value uses
     * sensor landscape, which can flip between the two landscape directions.
     */
    private static void SetScreenLandScape(long delay){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(IronActivity.GetScreenCutout() == 1){
                    IronActivity.GetGameActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else{
                    IronActivity.GetGameActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }, delay);
    }

    /**
     * Used for successful payments. Timing example: the wait dialog appears at 0 ms, ResPurchase
     * runs at 500 ms, its orientation request fires at 1200 ms, and the dialog closes at 2000 ms.
     */
    public void ResPurchaseDelay(final int resultCode, final String orderNo) {
        IronActivity.WaitDialog();
        if (resultCode == -1 || resultCode == 0 || resultCode == 1) {
            isPurchase = false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ResPurchase(resultCode, orderNo);
            }
        }, 500);
    }

    public void DiscountPurchase(String discount_mount, int recharge_num) {
    }

    /**
     * A plain thread sleeps 2000 ms and then dismisses the dialog; an interrupt only ends the wait
     * early, since dismiss still runs after the catch.
     */
    private static void WaitDialog(){
        final ProgressDialog proDialog = ProgressDialog.show(IronActivity.GetContext(), "等待", "请稍后....");
        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        }.start();
    }

    /**
     * Sets up statics, the window and helper objects, then either shows the clause dialog or
     * starts the game and SDK directly. The same four-step start sequence appears in both branches
     * below, so a change to one branch must be mirrored in the other.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off ecLogUtil output for this run, so the ecLogDebug and ecLogInfo calls in this
        // class produce nothing unless logging is re-enabled.
        ecLogUtil.ShowLog(false);
        // Set before anything else because the clause dialog and isAntiAddict below both fetch the
        // context through GetContext.
        objectActivity = this;
        objectContext = this;
        //加入刘海屏适配
        mScreenInfo = new ecScreenInfo(this);
        // Lets the window lay out into the display cutout area on every edge, before the content
        // view is inflated.
        mScreenInfo.SetDisplayCutoutMode(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
        setContentView(R.layout.background);
        // 编辑窗口。
        input = findViewById(R.id.editText1);
        // Kept hidden until native code opens one of them for text entry.
        input.setVisibility(View.INVISIBLE);
        input2 = findViewById(R.id.editText2);
        input2.setVisibility(View.INVISIBLE);
        input3 = findViewById(R.id.editText3);
        input3.setVisibility(View.INVISIBLE);
        // Created before the clause dialog because createPackageInfo, reached from either branch,
        // reads mApkInfo for the version fields.
        mNative = new ecNative();
        ecBitmap.setContext(this);
        mApkInfo = new ecApk(this);
        mDeviceInfo = new ecDevice(this);

        mDecorView = getWindow().getDecorView();
        // Any change in system UI visibility schedules another hideSystemUI call 3000 ms later, so
        // bars revealed by a swipe are hidden again.
        mDecorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // 系统栏出现后延时重新隐藏
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSystemUI();
                            }
                        },3000);
                    }
                });

        // Filled early so the screen size getters are valid even while the clause dialog is still
        // waiting.
        GetScreenRealSize();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the navigation bar is drawn translucent over the content.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Read once here; LoginResultGW checks this cached value, not the preferences, when
        // deciding whether to save.
        mAntiAddictState = isAntiAddict();

        ecClauseDialog dialog = new ecClauseDialog(IronActivity.GetContext(), R.layout.game_agreement_dialog, new int[]{R.id.agree, R.id.disagree});
        // When isShowClauseDialog reports false, the dialog is shown and game start waits for the
        // agree button; otherwise the game starts immediately.
        if (!dialog.isShowClauseDialog()) {
            dialog.show();
            dialog.setOnClickListener(new ecClauseDialog.ClauseListener() {
                @Override
                public void onClickAgree(View view, ecClauseDialog dialog, boolean isAgree) {
                    switch (view.getId()){
                        case R.id.agree:
                            // An agree click with isAgree false returns without closing the
                            // dialog, so the user stays on the clause screen.
                            if (!isAgree) {
                                return;
                            }
                            // Closes and records the acceptance before starting, then runs native
                            // path setup, game view setup, the YSDK main activity name and SDK
                            // init in the same order as the else branch.
                            dialog.cancel();
                            dialog.SavePrivacyInfo();
                            createPackageInfo();
                            Game_Init();
                            YSDKApi.setMainActivity("com.tencent.tmgp.iron.IronActivity");
                            initSDK();
                            break;
                        // Disagree, or any other view id, closes the activity.
                        case R.id.disagree:
                        default:
                            finish();
                            break;
                    }
                }
            });
        } else{
            createPackageInfo();
            Game_Init();
            YSDKApi.setMainActivity("com.tencent.tmgp.iron.IronActivity");
            initSDK();
        }
    }

    //显示游戏视图
    public void GetViewSize(){
        // Builds a GL view from the stored size by calling Show_Game_View directly, without
        // runOnUiThread, unlike startShowGame. Each call creates and adds a new view.
        Show_Game_View(mGameViewWidth,mGameViewHeight);
    }

    /**
     * Created in onCreate and used again by Game_Init to obtain the game view size.
     */
    private ecScreenInfo mScreenInfo;
    /**
     * Filled by createPackageInfo; LoginFinish reads its dataDir, so login completion depends on
     * the start sequence having run.
     */
    private ApplicationInfo mApplicationInfo;

    /**
     * Looks up this app's own ApplicationInfo by package name; a lookup failure is rethrown as a
     * RuntimeException, which ends startup, and success passes the info on to set native paths.
     */
    private void createPackageInfo(){
        String packageName = getApplication().getPackageName();

        PackageManager packageManager = getApplication().getPackageManager();
        try {
            mApplicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }

        setPackageName(GetContext(), mApplicationInfo, packageName);
    }

    /**
     * API 14 to 18 only dims the bars. API 19 and later hide both bars in sticky immersive mode,
     * with the layout flags keeping the content sized as if the bars were gone. Below API 14
     * nothing changes.
     */
    public void hideSystemUI() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs, popups or the keyboard close, so the bars are hidden again
        // at that point.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void GetScreenRealSize(){
        Point point = new Point();
        // getRealSize includes areas taken by system bars, so the values can exceed what the
        // window's usable content area reports.
        getWindowManager().getDefaultDisplay().getRealSize(point);
        mScreenWidth = point.x ;
        mScreenHeight = point.y;
    }

    /**
     * Returns the platform from the YSDK login record when its flag is 0; any other flag, such as
     * a missing login, yields ePlatform.None.
     */
    static public ePlatform getPlatform(){
        ePlatform pf = ePlatform.None;
        UserLoginRet lRet = new UserLoginRet();
        YSDKApi.getLoginRecord(lRet);
        if( lRet.flag == 0 )
        {
            pf = ePlatform.getEnum(lRet.platform);
        }
        return pf;
    }

    public void QQSignIn() {
        // Starts QQ login; the outcome arrives asynchronously in OnLoginNotify registered by
        // initSDK.
        YSDKApi.login(ePlatform.QQ);
    }

    public void WXSignIn() {
        YSDKApi.login(ePlatform.WX);
    }

    /**
     * Registers the local broadcast receiver and the YSDK user, crash and anti-addiction
     * listeners. It only runs after the clause is accepted, so nothing from YSDK is delivered
     * before that.
     */
    private void initSDK() {
        //初始化login监听器
        if (IronActivity.objectActivity != null && !IronActivity.objectActivity.equals(this)) {
            Log.d(LOG_TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            finish();
            return;
        }
        // Receives the LOCAL_ACTION intents that sendResult broadcasts; its onReceive takes no
        // action on them.
        lbm = LocalBroadcastManager.getInstance(this.getApplicationContext());
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        lbm.registerReceiver(mReceiver, new IntentFilter(LOCAL_ACTION));

        //初始化SDK
        YSDKApi.init();
        // YSDK is initialised and given this activity before any listener is set on it.
        YSDKApi.onCreate(this);
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                Log.d(LOG_TAG, "called");
                Log.d(LOG_TAG, "ret.flag" + ret.flag);
                Log.d(LOG_TAG, ret.toString());

                // Flag 0 goes to letUserLogin. Each listed failure code shows its own toast and
                // then logs out, while unlisted codes log out with no toast. For example, flag
                // 2002 shows the cancelled-authorisation toast and logs out.
                switch(ret.flag){
                    case 0:
                        // 拉起授权成功，或者刷新token成功，即可认为登录成功
                        letUserLogin();
                        break;
                    case 1001:
                        showToastTips("用户取消授权，请重试");
                        letUserLogout();
                        break;
                    case 1002:
                        showToastTips("QQ登录失败，请重试");
                        letUserLogout();
                        break;
                    case 1003:
                        showToastTips("QQ登录异常，请重试");
                        letUserLogout();
                        break;
                    case 1004:
                        showToastTips("手机未安装手Q，请安装后重试");
                        letUserLogout();
                        break;
                    case 1005:
                        showToastTips("手机手Q版本太低，请升级后重试");
                        letUserLogout();
                        break;
                    case 2000:
                        showToastTips("手机未安装微信，请安装后重试");
                        letUserLogout();
                        break;
                    case 2001:
                        showToastTips("手机微信版本太低，请升级后重试");
                        letUserLogout();
                        break;
                    case 2002:
                        showToastTips("用户取消授权，请重试");
                        letUserLogout();
                        break;
                    case 2003:
                        showToastTips("用户拒绝了授权，请重试");
                        letUserLogout();
                        break;
                    case 2004:
                        showToastTips("微信登录失败，请重试");
                        letUserLogout();
                        break;
                    case 3100:
                        showToastTips("您尚未登录或者之前的登录已过期，请重试");
                        letUserLogout();
                        break;
                    case 3101:
                        showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                        letUserLogout();
                        break;
                    case 3103:
                        showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                        letUserLogout();
                        break;
                    default:
                        letUserLogout();
                        break;
                }
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                // Stores the platform reported by this wake-up event, whatever its flag.
                platform = ret.platform;

                // 3301 logs out, 3303 asks the user which account to keep, 3302 takes no action,
                // and every other flag logs out.
                if (ret.flag == 3301) {
                    //票据过期，需要重新登录
                    Log.d(LOG_TAG, "need login");
                    letUserLogout();
                }else if (ret.flag == 3303) {
                    //异账号，由用户选择登录账号
                    Log.d(LOG_TAG, "diff account");
                    showDiffLogin();
                }else if (ret.flag != 3302){
                    Log.d(LOG_TAG, "logout");
                    letUserLogout();
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet relationRet) {
                // Builds a text report from the flag, message, platform and only the first person
                // in the list; a null or empty list yields a fixed note instead. The report is
                // logged and broadcast through sendResult.
                StringBuilder relationInfo = new StringBuilder();
                relationInfo.append("flag:").append(relationRet.flag).append("\n");
                relationInfo.append("msg:").append(relationRet.msg).append("\n");
                relationInfo.append("platform:").append(relationRet.platform).append("\n");
                if (relationRet.persons != null && relationRet.persons.size() > 0) {
                    PersonInfo personInfo = (PersonInfo) (relationRet.persons.firstElement());
                    relationInfo.append("UserInfoResponse json:").append("\n");
                    relationInfo.append("nick_name: ").append(personInfo.nickName).append("\n");
                    relationInfo.append("open_id: ").append(personInfo.openId).append("\n");
                    relationInfo.append("userId: ").append(personInfo.userId).append("\n");
                    relationInfo.append("gender: ").append(personInfo.gender).append("\n");
                    relationInfo.append("picture_small: ").append(personInfo.pictureSmall).append("\n");
                    relationInfo.append("picture_middle: ").append(personInfo.pictureMiddle).append("\n");
                    relationInfo.append("picture_large: ").append(personInfo.pictureLarge).append("\n");
                    relationInfo.append("provice: ").append(personInfo.province).append("\n");
                    relationInfo.append("city: ").append(personInfo.city).append("\n");
                    relationInfo.append("country: ").append(personInfo.country).append("\n");
                } else {
                    relationInfo.append("relationRet.persons is bad");
                }
                Log.d(LOG_TAG, "OnRelationNotify" + relationInfo.toString());
                sendResult(relationInfo.toString());
            }
        });
        //crash回调监听
        YSDKApi.setBuglyListener(new BuglyListener() {
            // Crash reports get a null extra message and an empty byte array, so no extra data is
            // attached.
            @Override
            public String OnCrashExtMessageNotify() {
                //发生crash时回调此函数，回调将extMessage设置到bugly后台
                return null;
            }

            @Override
            public byte[] OnCrashExtDataNotify() {
                //发生crash时回调此函数，回调数据随extData文件上报到bugly后台
                return new byte[0];
            }
        });

        // Both callbacks act only when ret is 0. Every ruleFamily case in the switch is empty, so
        // all rule families are handled the same way by executeInstruction.
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
                if(antiAddictRet.ret==0){

                    switch (antiAddictRet.ruleFamily){
                        case "xg_work_noplay":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_holiday_tip":
                            break;
                        case "xg_holiday_noplay":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                    }
                    executeInstruction(antiAddictRet);
                }
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
                if(antiAddictRet.ret==0){

                    switch (antiAddictRet.ruleFamily){
                        case "xg_work_noplay":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_holiday_tip":
                            break;
                        case "xg_holiday_noplay":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                    }
                    executeInstruction(antiAddictRet);
                }
            }
        });

        Log.d(LOG_TAG, "LoginPlatform is not Hall");
    }

    /**
     * Creates the wxDoc and qqDoc folders under the data directory of the fixed package name; a
     * package lookup failure throws. On ret 0 it leaves customer mode and sets the player id:
     * platform 2 with open_id "abc" gives "wx_abc", platform 1 gives "qq_abc", and any other
     * platform keeps the previous id. The platform parameter shadows the static field.
     */
    public void LoginResultGW(int ret, String open_id, int platform) {
        PackageManager packageManager = GetActivity().getApplication().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo("com.tencent.tmgp.iron", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }
        String dataDir = applicationInfo.dataDir;
        File mWxDoc = new File(dataDir + "/wxDoc");
        boolean result = false;
        if (!mWxDoc.exists()) {
            // mkdirs results are only logged; a failed creation does not stop the login.
            result = mWxDoc.mkdirs();
            ecLogUtil.ecLogDebug(TAG, "" + result);
        }
        File mQqDoc = new File(dataDir + "/qqDoc");
        if (!mQqDoc.exists()) {
            result = mQqDoc.mkdirs();
            ecLogUtil.ecLogDebug(TAG, "" + result);
        }
        if (ret == 0) {
            isCustomerMode = false;
            if (platform == WXPLATFORM) {
                mPlayerId = "wx_" + open_id;
            } else if (platform == IronActivity.ALIPLATFORM) {
                mPlayerId = "qq_" + open_id;
            }
            // Anti-addiction start is only reported when the game view exists; the flag is
            // persisted just the first time, as read in onCreate.
            if (mGLView != null) {
                YSDKApi.setAntiAddictGameStart();
                if (!mAntiAddictState) {
                    SaveAntiAddict();
                }
            }
        }
    }

    public void sendResult(String msg) {
        // No-op until initSDK has created the broadcast manager, so messages sent before SDK init
        // are dropped.
        if(lbm != null) {
            Intent intent = new Intent(LOCAL_ACTION);
            intent.putExtra("Result", msg);
            lbm.sendBroadcast(intent);
        }
    }

    /**
     * ecScreenInfo measures the main layout and reports the game size asynchronously. The callback
     * stores the size and cutout, locks landscape when the cutout flag is 1, hides the status text
     * and starts the game view.
     */
    private void Game_Init() {
        ConstraintLayout clayout = findViewById(R.id.mainLayout);
        mScreenInfo.GetScreenInfo(clayout, new ecScreenInfo.OnScreenInfoReadyListener() {
            @Override
            public void OnScreenInfoReady(int width, int height, int cutout, int reserved1, int reserved2) {
                mGameViewHeight =  height;
                mGameViewWidth =  width;
                mScreenCutout = cutout;
                if(mScreenCutout == 1){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                TextView textView = findViewById(R.id.textView);
                textView.setText("Update Server Powered by Android Client Department.");
                textView.setVisibility(View.INVISIBLE);
                // startShowGame posts view creation through runOnUiThread, so it runs on the UI
                // thread whichever thread delivers this callback.
                startShowGame(mGameViewWidth,mGameViewHeight);
            }
        });
    }

    public void startShowGame(final int viewWidth, final int viewHeight){
        // runOnUiThread runs the task at once on the UI thread, or posts it there from any other
        // thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Show_Game_View(viewWidth,viewHeight);
            }
        });
    }

    public void LoginFinish() {
        // Builds a per-player folder under the app data directory, e.g. dataDir + "/wx_abc/". An
        // empty player id gives dataDir + "//", which resolves to the data directory itself.
        final String filePath =  mApplicationInfo.dataDir + "/" + mPlayerId + "/";
        File mPlayerPath = new File(filePath);
        if (!mPlayerPath.exists()) {
            boolean result = mPlayerPath.mkdirs();
            ecLogUtil.ecLogDebug(TAG, "result: " + result);
        }
        // Reports the login to native code with the player id, the name as currently held, and the
        // folder path; mPlayerId must be set by LoginResultGW first.
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeLoginResult(true, mPlayerId, mPlayerName, filePath);//无参登录
            }
        });
    }

    /**
     * Marks the renderer running, builds the GL view and adds it to the main layout with fixed id
     * 100 so the ConstraintSet can address it. Pinning all four edges to the parent while fixing
     * the width and height in pixels centres the view. The screen is then kept on while the window
     * is shown.
     */
    private void Show_Game_View(int viewWidth, int viewHeight){
        ecRenderer.isAppRunning = true;
        mGLView = new ecGLSurfaceView(this);
        mGLView.SetActivity(this);
        mGLView.SetRenderer();
        //添加游戏显示
        ConstraintLayout clayout = findViewById(R.id.mainLayout);
        ConstraintSet cSet = new ConstraintSet();
        cSet.clone(clayout);
        // The id must be set before the connect calls, which refer to the view only by this id.
        mGLView.setId(100);
        clayout.addView(mGLView);
        cSet.connect(mGLView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
        cSet.connect(mGLView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
        cSet.connect(mGLView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        cSet.connect(mGLView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        cSet.constrainWidth(mGLView.getId(), viewWidth);
        cSet.constrainHeight(mGLView.getId(), viewHeight);
        cSet.applyTo(clayout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showMessage(String msg) {
        // Long toast, shown from the calling thread.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Posts the UI work that shows and focuses the box, pre-filling it with the caret at the end
     * when text is given. The native code is told of any text already in the box, the soft
     * keyboard is toggled when the input method is active, and a fresh watcher forwards the full
     * box text to native code after every edit.
     */
    private void OpenKeyboard(final String getTxt) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                input.setVisibility(View.VISIBLE);
                input.requestFocus();
                if (getTxt.length() > 0) {
                    input.setText(getTxt);
                    input.setSelection(getTxt.length());
                }
            }
        });
        if (input.getText().toString().length() > 0) {
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeEditBoxChanged(input.getText().toString());
                }
            });
        }
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Removing the previous watcher keeps each open from stacking another listener, which
        // would send every edit to native code more than once.
        input.removeTextChangedListener(inputWatcher);
        inputWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        nativeEditBoxChanged(input.getText().toString());
                    }
                });
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        input.addTextChangedListener(inputWatcher);
    }

    /**
     * Same flow as OpenKeyboard, applied to the second edit box and its own watcher field.
     */
    private void OpenKeyboardName(final String getTxt) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                input2.setVisibility(View.VISIBLE);
                input2.requestFocus();
                if (getTxt.length() > 0) {
                    input2.setText(getTxt);
                    input2.setSelection(getTxt.length());
                }
            }
        });
        if (input2.getText().toString().length() > 0) {
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeEditBoxChanged(input2.getText().toString());
                }
            });
        }
        InputMethodManager imm = (InputMethodManager) input2.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Replaces only this box's watcher; the watchers on the other two boxes are left in place.
        input2.removeTextChangedListener(input2Watcher);
        input2Watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        nativeEditBoxChanged(input2.getText().toString());
                    }
                });
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        input2.addTextChangedListener(input2Watcher);
    }

    /**
     * Same flow as OpenKeyboard, applied to the third edit box and its own watcher field.
     */
    private void OpenKeyboardId(final String getTxt) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                input3.setVisibility(View.VISIBLE);
                input3.requestFocus();
                if (getTxt.length() > 0) {
                    input3.setText(getTxt);
                    input3.setSelection(getTxt.length());
                }
            }
        });
        if (input3.getText().toString().length() > 0) {
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeEditBoxChanged(input3.getText().toString());
                }
            });
        }
        InputMethodManager imm = (InputMethodManager) input3.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Replaces only this box's watcher, as in the other two open methods.
        input3.removeTextChangedListener(input3Watcher);
        input3Watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        nativeEditBoxChanged(input3.getText().toString());
                    }
                });
            }
        };
        input3.addTextChangedListener(input3Watcher);
    }

    /**
     * Hides the soft keyboard using the first edit box's window token and focus, whichever box was
     * opened; the hide itself is posted to the UI thread.
     */
    public void CloseKeyboard() {
        final InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    input.requestFocus();
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
            });
        }
    }

    /**
     * The confirmation dialog is created on the UI thread, so callers on other threads can start a
     * purchase safely through this method.
     */
    public void StartPurchase(final String orderNo, final int ProductId, final int platform) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PurchaseConfirmDialog(orderNo, ProductId, platform);
            }
        });
    }

    public void PurchaseConfirmDialog(final String orderNo, final int ProductId, final int platform) {
        // ProductId is 1-based: 1 selects row 0 of Iron_Items, whose entries hold the item name at
        // index 0 and the price at index 1. Values above the table length are reported as -1
        // without showing a dialog.
        if(ProductId > ecPurchase.Iron_Items.length) {
            ResPurchase(-1, orderNo);
            return;
        }
        final String price = ecPurchase.Iron_Items[ProductId - 1][1];
        final String item = ecPurchase.Iron_Items[ProductId - 1][0];

        // The order number and product id are stored before the dialog so buyGoods and the pay
        // callback can read them after confirmation.
        ORDERNO = orderNo;
        productId = ProductId;
        ecDialog.Builder builder = new ecDialog.Builder(this);
        builder.setMessage("确定要花费 ￥" + price + " 购买 " + item + " 吗？");
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goodsName = item;
                goodsDes = item;
                // The price text must parse as an integer; for example "6" becomes a unit price of
                // 60.
                unitPrice = Integer.parseInt(price) * 10;
                buyGoods();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling reports -1 for this order without contacting the payment
                        // service.
                        ResPurchase(-1, orderNo);
                    }
                });
        builder.create().show();
    }

    public void execute(String str, String inf) {
        // With back disabled, pressing the single button is the only way out of this dialog, and
        // it finishes the activity.
        runOnUiThread(() -> {
            // 创建对话框创建器
            AlertDialog.Builder builder = new AlertDialog.Builder(GetContext());
            // 设置对话框的标题
            builder.setTitle(str);
            // 设置对话框显示的内容
            builder.setMessage(inf);
            // 添加确定按钮点击事件
            builder.setPositiveButton("知道了", (dialog, which) -> {
                GetActivity().finish();
            });
            //禁用返回键
            builder.setCancelable(false);
            builder.show();
        });
    }

    /**
     * Static entry points for rewarded video events, implemented in the native library loaded
     * above.
     */
    public static native void naticeRewardedVedeoDontRewarded();

    public static native void nativeRewardedVideoAdShowFailed();

    public static native void nativeRewardedVideoClosed();

    public static native void nativeRewardedVideoLoaded();

    public static native void nativeRewardedVideoOpened();

    public static native void nativeRewardedVideoRewarded();

    /**
     * Records the app version, then gives native code the asset manager, the data directory as its
     * write path and the "CN" asset tag. The context and packageName parameters are not used for
     * the path itself.
     */
    private void setPackageName(Context context, ApplicationInfo applicationInfo, String packageName) {
        getApplicationContext().getFilesDir();
        String dataDirPath = applicationInfo.dataDir;

        AssetManager ass = getResources().getAssets();
        AppVersionCode = mApkInfo.getVersionCode();
        AppVersionName = mApkInfo.getVersionName();
        nativeSetPaths(context, ass, dataDirPath, "CN");
    }

    /**
     * Instance native entry points. Apart from nativeSetPaths, which runs directly during startup,
     * the calls made in this class go through mGLView.queueEvent.
     */
    public native void nativeSetPaths(Context context, AssetManager assetManager, String writePath, String exAsset);

    public native void nativeInit(int width, int height, boolean archive);

    public native void nativeResize(int width, int height);

    public native void nativeRender();

    public native void nativePause();

    public native void nativeDeviceBackKey();

    public native void nativeResume();

    public native void nativeExit();

    public native void nativeTouch(int type, float x, float y, int index);

    public native void nativeShowMessageBox(String title, String message);

    public native void nativeEditBoxChanged(String text);

    public native void nativePurchaseSuccess(int resultCode, String orderNo);

    public native void nativeGameLoginSuccess(String uid, String session);

    public native void nativeLoginResult(boolean success, String uid, String name, String filePath);

    public native String nativeGetNotifyUrl();

    public native String nativeGetLocalText(String Key);

    public native void nativeIdentity();

    public native void nativeShareFinish();

    public native void nativeMouseScrollWheel(float v);

    /**
     * Prefixed player id set by LoginResultGW; it also names the per-player folder made in
     * LoginFinish.
     */
    String mPlayerId = "";
    String mPlayerName = "";

    /**
     * Keeps a repeated success notification from running the login steps a second time;
     * letUserLogout resets it.
     */
    private boolean isLoginSuccess = false;

    /**
     * Re-reads the login record on the UI thread. A non-zero ret shows an error and logs out;
     * otherwise the first success sets the player id through LoginResultGW before LoginFinish uses
     * it to build the player folder.
     */
    public void letUserLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserLoginRet lRet = new UserLoginRet();
                YSDKApi.getLoginRecord(lRet);
                if (lRet.ret != 0) {
                    //需要重新登录
                    Toast.makeText(IronActivity.this, "登录错误!", Toast.LENGTH_LONG).show();
                    letUserLogout();
                } else {
                    if (isLoginSuccess) {
                        return;
                    }
                    isLoginSuccess = true;
                    LoginResultGW(0, lRet.open_id, lRet.platform);
                    Toast.makeText(IronActivity.this, "登录成功!", Toast.LENGTH_LONG).show();
                    LoginFinish();
                }
            }
        });
    }

    /**
     * Clears the duplicate-login guard before logging out, so the next successful login runs in
     * full.
     */
    public void letUserLogout() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoginSuccess = false;
                YSDKApi.logout();
            }
        });
    }

    /**
     * Builds a single-unit PayItem from the staged order and goods fields, computes a signed
     * product id string, renders the app icon to PNG bytes and starts YSDK payment in zone "1".
     * The pay callback reports every outcome back through ResPurchase or ResPurchaseDelay.
     */
    public void buyGoods(){
        PayItem items = new PayItem();
        items.id = ORDERNO;
        items.name  = goodsName;
        items.desc  = goodsDes;
        items.price = unitPrice;
        items.num   = 1;
        items.unit  = "";
        PayBuyGoodsPara param = new  PayBuyGoodsPara();
        param.zoneId     = "1";
        param.ysdkExt    = "ysdkExt";
        param.tokenType  = 3;
        String visKey = "YOUR_MIDAS_APP_KEY";
        String midasExt = "midasExt";
        // The signature covers the order id, price, quantity, name, description, midasExt and the
        // key, so these must already hold their final values here.
        param.prodcutId  = getProductId(items, visKey,midasExt);
        param.isCanChange = false;

        //需要系统版本 >= 21
        Bitmap newBitmap = null;
        // API levels above 21 draw the drawable onto an ARGB bitmap of its intrinsic size; API 21
        // itself takes the decodeResource branch.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = IronActivity.GetContext().getDrawable(R.mipmap.icon);
            newBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }else {
            newBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is ignored for PNG, which is lossless; the bytes are passed to buyGoods as
        // the item image.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        param.resData    = baos.toByteArray();
        YSDKApi.buyGoods(false,
                param.zoneId,
                items, visKey,
                param.resData,
                midasExt,param.ysdkExt,
                new PayListener() {
                    @Override
                    public void OnPayNotify(PayRet ret) {
                        // With ret 0, payState 0 reports success through the delayed path, while
                        // 1, 2 and -1 report -1 at once. Any other payState reports nothing to
                        // native code.
                        if(ret.ret == 0)
                        {
                            switch(ret.payState)
                            {
                                case 0:
                                    //支付成功
                                    //用户自己需要再向应用后台查询游戏币数量等，不要纯粹根据这里返回成功就认为发货成功
                                    IronActivity.GetGameActivity().sendResult("用户支付成功，支付金额" + ret.realSaveNum+ ";使用渠道："+ret.payChannel+";发货状态：" +ret.provideState+";业务类型：" +ret.extendInfo
                                            +";建议查询余额：" + ret.toString());
                                    ResPurchaseDelay(0, ORDERNO);
                                    break;
                                case 2:
                                    // 支付异常
                                    IronActivity.GetGameActivity().sendResult("支付异常" + ret.toString());
                                    ResPurchase(-1, ORDERNO);
                                    break;
                                case 1:
                                    //用户取消支付
                                    IronActivity.GetGameActivity().sendResult("用户取消支付：" + ret.toString());
                                    ResPurchase(-1, ORDERNO);
                                    break;
                                case -1:
                                    //支付结果未知，建议查询余额，并查询业务是否成功
                                    IronActivity.GetGameActivity().sendResult("用户支付结果未知，建议查询余额：" + ret.toString());
                                    ResPurchase(-1, ORDERNO);
                                    break;
                            }
                        }
                        else{
                            // With a non-zero ret, 3100 reports -1 and also logs the user out;
                            // 4002, 4001 and all other flags only report -1.
                            if(ret.flag == 3100){
                                //登录态过期，需要重新登录
                                IronActivity.GetGameActivity().sendResult("登陆态过期，请重新登陆：" + ret.toString());
                                ResPurchase(-1, ORDERNO);
                                IronActivity.GetGameActivity().letUserLogout();
                            }else if (ret.flag == 4002){
                                IronActivity.GetGameActivity().sendResult("支付失败，参数错误" + ret.toString());
                                ResPurchase(-1, ORDERNO);
                            }else if (ret.flag == 4001){
                                IronActivity.GetGameActivity().sendResult("用户取消支付：" + ret.toString());
                                ResPurchase(-1, ORDERNO);
                            }else {
                                IronActivity.GetGameActivity().sendResult("支付异常" + ret.toString());
                                ResPurchase(-1, ORDERNO);
                            }
                        }
                    }
                });
    }

    /**
     * @param items 自己的物品内容
     */
    public String getProductId(PayItem items, String visKey, String midasExt){
        // Produces "payitem=id*price*num&appmode=1", optionally "&goodsmeta=name*desc", then
        // "&app_metadata=" and "&sig=". The signature is computed over five strings: the item
        // triple, "1", the goods meta or "", midasExt and the key, sorted in natural String order
        // and concatenated. Example: id "A1", price 60, num 1 gives "A1*60*1", which sorts after
        // "1" because '1' precedes 'A'.
        String[] productArr = new String[5];
        //第一步：添加商品相关参数，id * price * num
        String productid = "payitem=" + (productArr[0] = items.id + "*"
                + items.price + "*" + items.num);
        productArr[2] = "";

        productid += "&appmode=1";
        productArr[1] = "1";

        // Goods meta is added only when both name and description are non-empty; otherwise slot 2
        // stays "" and sorts first.
        if(!TextUtils.isEmpty(items.name) && !TextUtils.isEmpty(items.desc)){
            productArr[2] = items.name + "*" + items.desc;
            productid += "&goodsmeta=" + productArr[2];
        }
        productid += "&app_metadata=" + (productArr[3] = midasExt);
        productArr[4] = visKey;
        // Sorting puts the parts in a fixed order based on their content rather than their slot,
        // so the signed string does not depend on insertion order.
        Arrays.sort(productArr);
        String productStr = productArr[0] + productArr[1] + productArr[2] +
                productArr[3] + productArr[4];

        // Only the signature is computed from the sorted string; the query text keeps the order it
        // was built in.
        String needSigStr = "&sig=" + encodeBySHA(productStr);

        return productid + needSigStr;
    }

    // SHA-1 摘要，输出大写十六进制
    public String encodeBySHA(String str) {
        // Returns the SHA-1 digest of the UTF-8 bytes as 40 upper-case hex characters, or "" on
        // any exception.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(str.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns the signed byte into 0 to 255; for example -1 becomes 255, which
                // prints as "ff".
                int value = b & 0xff;
                // Values below 16 print as a single hex digit, so a 0 is prepended; for example 10
                // becomes "0a".
                if (value < 16) {
                    hex.append(0);
                }
                hex.append(Integer.toHexString(value));
            }
            return hex.toString().toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the open_id straight from the current login record, which can be empty or null when
     * nobody is logged in.
     */
    public static String getTencentUserId() {
        UserLoginRet uRet = new UserLoginRet();
        YSDKApi.getLoginRecord(uRet);
        return uRet.open_id;
    }

    /**
     * Types 1 and 2 show a non-cancelable alert, type 3 a 1000 by 1000 pixel web popup loading the
     * given URL, and other types take no action. Nothing new is shown while an earlier instruction
     * is still on screen. Each display is reported to YSDK right after it is shown.
     */
    public void executeInstruction(AntiAddictRet antiAddictRet){
        int modal = antiAddictRet.modal;
        switch (antiAddictRet.type) {
            case 1:
            case 2:
                if(!mAntiAddictExecuteState){
                    changeExecuteState(true);
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(GetContext());
                    dialog.setTitle(antiAddictRet.title);
                    dialog.setMessage(antiAddictRet.content);
                    dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With modal 1, acknowledging the alert also finishes the activity;
                            // the guard flag is cleared either way.
                            if(modal == 1){
                                finish();
                            }
                            changeExecuteState(false);
                        }});
                    dialog.setCancelable(false);
                    dialog.show();
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis() );
                }
                break;

            case 3:
                if(!mAntiAddictExecuteState){
                    changeExecuteState(true);

                    View view = View.inflate(GetContext(), R.layout.pop_window_web_layout, null);
                    final WebView webView = view.findViewById(R.id.pop_window_webview);
                    Button close = view.findViewById(R.id.pop_window_close);
                    webView.getSettings().setJavaScriptEnabled(true); //启用JS脚本
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(antiAddictRet.url);

                    // Fixed size in pixels, not density-independent units, so its share of the
                    // screen varies by device.
                    final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);

                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);

                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    close.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // With modal 1, closing the popup also finishes the activity, before
                            // the popup is dismissed and the guard cleared.
                            if(modal == 1){
                                finish();
                            }

                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });

                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis() );
                }
                break;
            default:
                break;
        }
    }

    /**
     * Single writer for the static guard read by executeInstruction.
     */
    private static void changeExecuteState(boolean b) {
        mAntiAddictExecuteState = b;
    }

    /**
     * Uses the same name for the preferences file and its key; returns false when it has never
     * been saved.
     */
    public boolean isAntiAddict() {
        SharedPreferences share = GetContext().
                getSharedPreferences("isAntiAddict", MODE_PRIVATE);
        return share.getBoolean("isAntiAddict", false);
    }

    public void SaveAntiAddict() {
        SharedPreferences share = GetContext().
                getSharedPreferences("isAntiAddict", MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean("isAntiAddict", true);
        // apply writes asynchronously, while isAntiAddict reads the value back from the same
        // preferences object.
        edit.apply();
    }

    private void ShowPrivacyInfo() {
        // The static flag limits this toast to once per process.
        if (!SHOW_PRIVACY) {
            runOnUiThread(() -> Toast.makeText(GetContext(), "请从游戏设置界面查看隐私政策！", Toast.LENGTH_LONG).show());
            SHOW_PRIVACY = true;
        }
    }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only pointer-class sources such as a mouse are checked, and only their scroll action is
        // handled. The vertical scroll value is queued to native code, and the event counts as
        // consumed even when no game view exists yet.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_SCROLL: {
                    final float event_scroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    if (mGLView != null) {
                        mGLView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                nativeMouseScrollWheel(event_scroll);
                            }
                        });
                    }
                    return true;
                }
            }
        }
        return super.onGenericMotionEvent(event);
    }

    /** 返回键监听 */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Long presses are consumed without action. Back goes to native code and is always
        // consumed here, so it never finishes the activity through this handler. Other keys use
        // the default behaviour.
        if (event.isLongPress()) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (mGLView != null) {
                    mGLView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            nativeDeviceBackKey();
                        }
                    });
                }
                return true;
            }
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onStart");
    }

    /**
     * Before the game view exists nothing is paused. Afterwards native code is told to pause, the
     * helper is told the app went to background, and the renderer's running flag is cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onPause");
        if (mGLView != null) {
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativePause();
                }
            });
            mNative.onEnterBackground();
            ecRenderer.isAppRunning = false;
        }
    }

    /**
     * The running flag is set before the resume is queued, and landscape is re-requested 750 ms
     * later; nothing happens before the game view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onResume");
        if (mGLView != null) {
            ecRenderer.isAppRunning = true;
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeResume();
                }
            });
            mNative.onEnterForeground();
            SetScreenLandScape(750);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onStop");
    }

    /**
     * Pauses the GL view and then ends the whole process with System.exit(0), so every static
     * field here starts fresh on the next launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onDestroy");
        if (mGLView != null) {
            mGLView.onPause();
        }
        System.exit(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; the activity is not rebuilt or resized here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ecLogUtil.ecLogDebug(TAG, "Screen Orientation: Landscape");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ecLogUtil.ecLogDebug(TAG, "Screen Orientation: Portrait");
        }
    }

    public void showToastTips(String msg) {
        // Identical to showMessage: a long toast on the calling thread.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged and then forwarded to YSDK after the platform handling.
        ecLogUtil.ecLogInfo("ecGame:",  "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public native String stringFromJNI();

    public static void getPermissions() {
        // Asks for storage permissions through the ecPermissions helper on the current activity.
        ecPermissions.requestStoragePermissions(GetActivity());
    }

    /**
     * Offers the local account or the pulled account. switchUser(false) keeps the local login and
     * switchUser(true) takes the pulled one, and a false return logs out. Both buttons act only
     * when MainActivity.LANG equals "java"; the dialog stays cancelable, so dismissing it makes no
     * choice.
     */
    public void showDiffLogin(){
        IronActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(IronActivity.this);
                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");

                builder.setPositiveButton("本地账号",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        showToastTips("选择使用本地账号");
                        if(MainActivity.LANG.equals("java")) {
                            //选择使用本地登录态
                            if(!YSDKApi.switchUser(false)) {
                                letUserLogout();
                            }
                        }
                    }
                });

                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        showToastTips("选择使用拉起账号");
                        if(MainActivity.LANG.equals("java")) {
                            //选择使用拉起登录态
                            if(!YSDKApi.switchUser(true)) {
                                letUserLogout();
                            }
                        }
                    }
                });
                builder.show();
            }
        });
    }

}
