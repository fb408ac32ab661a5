package com.easytech.lib;

/**
 * Tells the native engine when the game goes to the background and comes back.
 */
public class ecNative {

    public native void onEnterBackground();

    public native void onEnterForeground();
}
