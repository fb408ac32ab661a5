/*
 * GL renderer that forwards the surface lifecycle to native methods on IronActivity. The first
 * surface creation calls nativeInit with the size and cutout flag read in the constructor, and
 * size changes go to nativeResize. Each frame calls nativeRender only while the static
 * isAppRunning is true, after sleeping so frames start at least 16 ms apart. SetActivity must be
 * called before the GL thread's first callback.
 */
package com.tencent.tmgp.iron;

import android.opengl.GLSurfaceView;

import com.easytech.lib.ecLogUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ecRenderer implements GLSurfaceView.Renderer {

    private final static String TAG = "ecRenderer";
    private boolean isAppCreate = false;
    /**
     * Static flag with no setter in this class; while it is false, onDrawFrame renders nothing.
     */
    static boolean isAppRunning = false;
    long startTime = System.currentTimeMillis();
    long endTime;
    long delta;
    /**
     * Minimum milliseconds between frame starts, which caps rendering at about 62 frames per
     * second.
     */
    long limit = 16;
    private int mGameViewWidth;
    private int mGameViewHeight;
    private boolean mScreenCutout;
    private IronActivity mIronActivity;
    
    /**
     * Reads the game view size and cutout flag once, so later changes reach native code only
     * through onSurfaceChanged.
     */
    ecRenderer(){
        mGameViewWidth = IronActivity.GetGameViewWidth();
        mGameViewHeight = IronActivity.GetGameViewHeight();
        mScreenCutout = (IronActivity.GetScreenCutout() == 1);
        ecLogUtil.ecLogInfo(TAG, "ecRender: GameViewWidth:"+mGameViewWidth+", GameViewHeight:"+mGameViewHeight);
    }
    
    public void SetActivity(IronActivity Iron)
    {
        mIronActivity = Iron;
    }
    
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        
        // onSurfaceCreated runs again whenever the EGL context is recreated, but nativeInit runs
        // only once per renderer instance.
        if (isAppCreate) {return;}
        
        isAppCreate = true;

        mIronActivity.nativeInit(mGameViewWidth, mGameViewHeight, mScreenCutout);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mIronActivity.nativeResize(width, height);
    }

    void ThreadSleep(long interval){
        try {
            Thread.sleep(interval);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void onDrawFrame(GL10 gl) {
        // Caps the frame rate by sleeping out the rest of each frame interval
        if(isAppRunning)
        {
            endTime = System.currentTimeMillis();
            // For example, if 10 ms have passed since the last frame started, it sleeps 6 ms; if
            // 20 ms have passed, it does not sleep.
            delta = endTime - startTime;
            if(delta < limit){
                ThreadSleep(limit - delta);
            }
            // Reset after the sleep, so the next interval is measured from the start of this
            // render.
            startTime = System.currentTimeMillis();
            mIronActivity.nativeRender();
        }
    }
    
    void onTouch(int state, float x, float y, final int z){
        // State and z pass through unchanged from ecGLSurfaceView: state 0 press, 1 release, 2
        // move; z is 1 only for the first finger down.
        mIronActivity.nativeTouch(state, x, y, z);
    }
}
