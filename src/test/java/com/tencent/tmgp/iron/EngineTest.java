/*
 * Robolectric tests that drive the game's renderer, touch input, pause and resume, back key, mouse
 * wheel and edit boxes, then check which lines reach the engine log. The renderer and surface view
 * are reached through IronActivity's static mGLView. The test thread calls the renderer's
 * callbacks by hand, with null GL arguments. Lines that arrive later are awaited with
 * Game.awaitEngine, and repeated lines are counted over the whole log with Game.count.
 */
package com.tencent.tmgp.iron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void rendererInitialisesOnceResizesAndRendersPacedFramesWhileRunning() throws Exception {
        ActivityController<IronActivity> controller = Game.start();
        IronActivity game = controller.get();
        ecRenderer renderer = IronActivity.mGLView.mRenderer;
        View main = game.findViewById(R.id.mainLayout);

        // onSurfaceCreated is called twice to show that the engine is set up only once. The single
        // nativeInit line carries the main layout's width and height and ends in 0.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 300, 200);
        long start = System.currentTimeMillis();
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        long took = System.currentTimeMillis() - start;

        String log = Game.engine(game);
        assertEquals(1, Game.count(log, "nativeInit " + main.getWidth() + " " + main.getHeight() + " 0\n"));
        assertTrue(log.contains("nativeResize 300 200"));
        assertEquals(3, Game.count(log, "nativeRender"));
        // The test sets only a lower bound on time: three frames must take at least 28 ms, so the
        // frames are paced rather than rendered back to back.
        assertTrue("three frames took " + took + " ms", took >= 28);

        // After pause the renderer stops handing frames to the engine, so a fourth onDrawFrame
        // leaves the render count at three.
        controller.pause();
        renderer.onDrawFrame(null);
        assertEquals(3, Game.count(Game.engine(game), "nativeRender"));
    }

    @Test
    public void touchesReachTheEngineWithTheirCodes() throws Exception {
        IronActivity game = Game.start().get();
        ecGLSurfaceView view = IronActivity.mGLView;

        // In the expected lines, down and pointer-down give code 0, move gives 2, and up,
        // pointer-up and outside give 1. The last field is 1 only for the first ACTION_DOWN.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // Pointer index 1 is packed into the action's index bits. The pointer-down and pointer-up
        // lines therefore carry only the second finger's point, e.g. (30, 40).
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0));
        // A move gives one engine line per pointer, in pointer order: (11, 21) and then (31, 41).
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 1));
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 11, 21, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 5, 6, 0));

        // Waits for the last touch that was sent; the list comparison then checks every touch line
        // and their order.
        String log = Game.awaitEngine(game, "nativeTouch 1 5.0 6.0 0");
        List<String> touches = new ArrayList<>();
        for (String line : log.split("\n")) {
            if (line.startsWith("nativeTouch")) {
                touches.add(line);
            }
        }
        assertEquals(Arrays.asList(
                "nativeTouch 0 10.0 20.0 1",
                "nativeTouch 0 30.0 40.0 0",
                "nativeTouch 2 11.0 21.0 0",
                "nativeTouch 2 31.0 41.0 0",
                "nativeTouch 1 31.0 41.0 0",
                "nativeTouch 1 11.0 21.0 0",
                "nativeTouch 1 5.0 6.0 0"), touches);
    }

    /** Two fingers, at (10, 20) and (30, 40), each moved by the offset. */
    private static MotionEvent twoFingers(int action, float offset) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer i sits 20 units right of and below pointer 0. Offset 0 gives (10, 20) and
            // (30, 40); offset 1 gives (11, 21) and (31, 41).
            coords[i].x = 10 + 20 * i + offset;
            coords[i].y = 20 + 20 * i + offset;
        }
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pauseResumeBackKeyAndWheelReachTheEngine() throws Exception {
        ActivityController<IronActivity> controller = Game.start();
        IronActivity game = controller.get();

        // Pausing must reach the engine as nativePause and onEnterBackground and clear the
        // renderer's static isAppRunning; resuming reverses all three.
        controller.pause();
        Game.awaitEngine(game, "nativePause");
        assertTrue(Game.engine(game).contains("onEnterBackground"));
        assertTrue(!ecRenderer.isAppRunning);

        // Portrait is requested before resume; 750 ms after resume the activity has asked for
        // sensor landscape again.
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        controller.resume();
        Game.awaitEngine(game, "nativeResume");
        assertTrue(Game.engine(game).contains("onEnterForeground"));
        assertTrue(ecRenderer.isAppRunning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());

        // A back key-up that carries FLAG_LONG_PRESS is consumed but sends nothing. Only the plain
        // key-up gives nativeDeviceBackKey, so the count is one.
        KeyEvent longPress = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS);
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, longPress));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, Game.count(Game.awaitEngine(game, "nativeDeviceBackKey"), "nativeDeviceBackKey"));

        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        // A vertical scroll of 1.5 from a mouse source must be consumed and reach the engine as
        // nativeMouseScrollWheel 1.5.
        coords[0].setAxisValue(MotionEvent.AXIS_VSCROLL, 1.5f);
        MotionEvent wheel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        assertTrue(game.onGenericMotionEvent(wheel));
        Game.awaitEngine(game, "nativeMouseScrollWheel 1.5");
    }

    @Test
    public void eachEditBoxShowsAndHandsItsEditsToTheEngine() throws Exception {
        IronActivity game = Game.start().get();
        // The opener methods are private, so each is invoked by reflection with an empty string;
        // openers and boxes pair by index.
        String[] openers = {"OpenKeyboard", "OpenKeyboardName", "OpenKeyboardId"};
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3};

        for (int i = 0; i < openers.length; i++) {
            Method open = IronActivity.class.getDeclaredMethod(openers[i], String.class);
            open.setAccessible(true);
            open.invoke(game, "");
            Game.idle();
            EditText box = game.findViewById(boxes[i]);
            assertEquals(View.VISIBLE, box.getVisibility());
            // Setting the text of the shown box must reach the engine as nativeEditBoxChanged plus
            // the new text, e.g. typed0 for the first box.
            box.setText("typed" + i);
            Game.awaitEngine(game, "nativeEditBoxChanged typed" + i);
        }
    }
}
