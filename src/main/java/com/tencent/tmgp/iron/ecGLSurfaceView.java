/*
 * A GLSurfaceView that asks for an OpenGL ES 3 context when the device reports support and ES 2
 * otherwise, and forces an RGBA 8888 config with a 16-bit depth buffer on emulator builds. The
 * owner calls SetActivity and then SetRenderer, which hands the stored IronActivity to a new
 * ecRenderer. Touch events are copied into final locals and replayed on the GL thread through
 * queueEvent as ecRenderer.onTouch calls. Those calls use state 0 for press, 1 for release and 2
 * for move.
 */
package com.tencent.tmgp.iron;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ecGLSurfaceView extends GLSurfaceView {
    /**
     * Created in SetRenderer, and every queued touch Runnable calls through it on the GL thread.
     */
    ecRenderer mRenderer;
    
    /**
     * Compile-time switch: when false, init always requests an ES 2 context.
     */
    static final boolean USE_OPEN_GL_ES_3 = true;
    
    private IronActivity mIronActivity;
    
    public ecGLSurfaceView(Context context) {
        this(context, null);
    }

    public ecGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private boolean isSupportES3(Context context)
    {
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor version in the
        // lower 16 bits, so 0x30000 is 3.0. For example, 0x30002 (3.2) passes and 0x20000 (2.0)
        // fails; a null ActivityManager also gives false.
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        return (activityManager != null) &&
               (activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000);
    }

    private void init(Context context)
    {
        // Runs from the constructor, so it comes before setRenderer, which GLSurfaceView requires
        // for both the config chooser and the client version.
        if (isAndroidEmulator()) {
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        
        if (USE_OPEN_GL_ES_3 && isSupportES3(context))
        {
            // The context version must match what the renderer's shaders expect: 3 here, 2 in the
            // fallback branch.
            setEGLContextClientVersion(3);
        }
        else
        {
            setEGLContextClientVersion(2);
        }
    }
    
    public void SetActivity(IronActivity Iron){
        mIronActivity = Iron;
    }
    
    /**
     * Call after SetActivity, because the activity reference is copied into the renderer here.
     * GLSurfaceView allows setRenderer only once per view.
     */
    public void SetRenderer()
    {
        mRenderer = new ecRenderer();
        mRenderer.SetActivity(mIronActivity);
        setRenderer(mRenderer);
    }
    
    public static class ConfigChooser implements EGLConfigChooser {
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // Requests RGB 565 colour, an ES 2-renderable surface, a 16-bit depth buffer and no
            // stencil. The list of key-value pairs ends with EGL_NONE.
            int attr[] = {
                    EGL10.EGL_RED_SIZE, 5,
                    EGL10.EGL_GREEN_SIZE, 6,
                    EGL10.EGL_BLUE_SIZE, 5,
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 
                    EGL10.EGL_DEPTH_SIZE, 16, 
                    EGL10.EGL_STENCIL_SIZE, 0, 
                    EGL10.EGL_NONE 
            };
            
            int[] configCounts = new int[1];
            // The first call passes a null array only to learn how many configs match. The second
            // call fills an array of exactly that size. If nothing matches, count is 0 and
            // configs[0] throws ArrayIndexOutOfBoundsException.
            egl.eglChooseConfig(display, attr, null, 0, configCounts);
            int count = configCounts[0];
            EGLConfig[] configs = new EGLConfig[count];
            egl.eglChooseConfig(display, attr, configs, count, configCounts);

            return configs[0];
        }
    }
    
    private static class ContextFactory implements EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display,
                EGLConfig config) {

            int[] ContextSpec = new int[] 
            {
              EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, 
              EGL14.EGL_NONE
            };

            // Builds an ES 3 context that shares no objects with any other context
            // (EGL_NO_CONTEXT).
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, ContextSpec);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display,
                EGLContext context) {
            egl.eglDestroyContext(display, context);            
        }
    }
    
    private static boolean isAndroidEmulator() {   
        String product = Build.PRODUCT;
        // Matches emulator product names such as "sdk", "google_sdk" (contains "_sdk") or names
        // starting with "sdk_".
        return product != null
                && (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_"));
    }   
    
    @Override 
    public boolean performClick() { 
        // Each handled touch action calls this, so click listeners and accessibility click events
        // still fire for the view.
        return super.performClick();
    }

    @Override 
    public boolean onTouchEvent(final MotionEvent event) { 

        final int pointerNumber = event.getPointerCount();
        // For ACTION_POINTER_DOWN/UP the upper bits of the action give the index of the pointer
        // that changed. For example, action 0x0105 yields index 1 and masked state 5
        // (ACTION_POINTER_DOWN).
        final int pid = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT; 
          
        final int state = event.getAction() & MotionEvent.ACTION_MASK;
        // A second or later finger going down is sent as a press with z = 0, while the first
        // finger (ACTION_DOWN) sends z = 1. This lets the renderer tell the primary touch apart.
        if(state == MotionEvent.ACTION_POINTER_DOWN)
        {
            performClick(); 
            // Coordinates are read now into finals because the Runnable runs later on the GL
            // thread, after this MotionEvent has been handed back.
            final float x = event.getX(pid);  
            final float y = event.getY(pid);
            queueEvent(new Runnable() {
                @Override 
                public void run() {
                    mRenderer.onTouch(0, x, y, 0); 
                } 
            });
        }
        else if(state == MotionEvent.ACTION_POINTER_UP)
        {
            // A non-last finger lifting is sent as a release at that pointer's coordinates.
            performClick();
            final float x = event.getX(pid);
            final float y = event.getY(pid);
            queueEvent(new Runnable() {
                @Override 
                public void run() {
                    mRenderer.onTouch(1, x, y, 0);
                } 
            });
        }
        else {
            
            switch (state) {  
                case MotionEvent.ACTION_DOWN:
                    performClick();
                    final float x = event.getX(0);
                    final float y = event.getY(0);
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            mRenderer.onTouch(0, x, y, 1);
                        }
                    });
                    break;  
          
                case MotionEvent.ACTION_MOVE: 
                    performClick(); 
                    // One move event is queued per active pointer, in index order. None carries a
                    // pointer id, so the renderer sees only positions.
                    for (int i = 0; i < pointerNumber; i++) {
                        final float xMove = event.getX(i);
                        final float yMove = event.getY(i);
                        queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                mRenderer.onTouch(2, xMove, yMove, 0);
                            }
                        });
                    }
                    break;
                    
                // The last finger lifting is read from index 0, the only pointer left.
                case MotionEvent.ACTION_UP:
                    performClick();
                    final float xUp = event.getX(0);
                    final float yUp = event.getY(0);
                    queueEvent(new Runnable() {
                        @Override 
                        public void run() {
                            mRenderer.onTouch(1, xUp, yUp, 0); 
                        } 
                    });
                    break;  
                    
                // A touch outside the view is also sent as a release (state 1).
                case MotionEvent.ACTION_OUTSIDE:
                    performClick();
                    final float ox = event.getX(pid);
                    final float oy = event.getY(pid);
                    queueEvent(new Runnable() {
                        @Override 
                        public void run() {
                            mRenderer.onTouch(1, ox, oy, 0); 
                        } 
                    });
                    break;
          
                // Other actions, including ACTION_CANCEL, queue nothing, so no release reaches the
                // renderer for them.
                default: 
                    break;
            }
        }
        // Returning true claims the whole gesture, so later move and up events keep coming to this
        // view.
        return true;
    }
}
