package com.easytech.lib;

import android.content.Context;

/**
 * Bitmap helpers for the game; keeps the context that they load with.
 */
public class ecBitmap {

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }
}
