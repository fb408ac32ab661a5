/*
 * Acts as a brief launch screen: it keeps itself in a static context, waits one second on a
 * main-thread Handler, then starts IronActivity with a fade-in/fade-out transition. Each time its
 * window gains focus it reapplies immersive full-screen flags so the status and navigation bars
 * stay hidden.
 */
package com.tencent.tmgp.iron;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class MainActivity extends Activity {

    /**
     * Set in onCreate before the delayed switch runs, and switchActivity starts IronActivity
     * through it.
     */
    public static Context mContext;
    /** The language of this shell; IronActivity lets the SDK switch users only for "java". */
    public static final String LANG = "java";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        Handler mHandler = new Handler();
        // The Runnable runs on the thread that created the Handler, here the main thread, after a
        // delay of 1000 ms.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                switchActivity();
            }
        }, 1000);
    }

    private void switchActivity() {
        Intent it = new Intent(this, IronActivity.class);
        mContext.startActivity(it);
        // Called right after startActivity so the fade animations apply to this transition instead
        // of the default one.
        overridePendingTransition( R.anim.fadein, R.anim.fadeout);
    }

    public void onWindowFocusChanged(boolean hasFocused) {
        super.onWindowFocusChanged(hasFocused);
        // Reapplied on every focus gain because immersive flags can be cleared while the window is
        // unfocused.
        if (hasFocused) {
            hideSystemUI();
        }
    }

    public void hideSystemUI() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19 (KitKat), so older devices keep
        // their system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
