package com.easytech.lib;

import android.content.Context;

/**
 * Device information for the game; keeps the context it is created with.
 */
public class ecDevice {

    private final Context mContext;

    public ecDevice(Context context) {
        mContext = context;
    }
}
