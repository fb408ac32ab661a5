/*
 * Reads the app's own version code and version name from the package manager, asking for a fresh
 * PackageInfo on every call.
 */
package com.easytech.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed package's version, as the package manager gives it.
 */
public class ecApk {

    private final Context mContext;

    public ecApk(Context context) {
        mContext = context;
    }

    private PackageInfo getPackageInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is rethrown unchecked, so neither getter declares a checked
            // exception or returns a fallback value.
            throw new IllegalStateException(e);
        }
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }
}
