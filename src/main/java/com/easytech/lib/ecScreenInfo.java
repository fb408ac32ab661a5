package com.easytech.lib;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Screen facts for the game view: the size that a layout gets and whether the display has a cutout.
 */
public class ecScreenInfo {

    public interface OnScreenInfoReadyListener {
        void OnScreenInfoReady(int width, int height, int cutout, int reserved1, int reserved2);
    }

    private final Activity mActivity;

    public ecScreenInfo(Activity activity) {
        mActivity = activity;
    }

    /**
     * Sets the window's WindowManager.LayoutParams.layoutInDisplayCutoutMode, which exists from API
     * 28 on.
     */
    public void SetDisplayCutoutMode(int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = mode;
            mActivity.getWindow().setAttributes(params);
        }
    }

    /**
     * Calls the listener once, as soon as the layout has been given its size: at once if it has
     * one already, else after the layout pass that gives it.
     */
    public void GetScreenInfo(final View layout, final OnScreenInfoReadyListener listener) {
        if (layout.getWidth() > 0 && layout.getHeight() > 0) {
            report(layout, listener);
            return;
        }
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layout.getWidth() > 0 && layout.getHeight() > 0) {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    report(layout, listener);
                }
            }
        });
    }

    private void report(View layout, OnScreenInfoReadyListener listener) {
        int cutout = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = layout.getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                cutout = 1;
            }
        }
        listener.OnScreenInfoReady(layout.getWidth(), layout.getHeight(), cutout, 0, 0);
    }
}
