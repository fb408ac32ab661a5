/*
 * Checks the splash activity. It starts IronActivity once a full second has passed, with the
 * fadein and fadeout transitions, and turns on immersive sticky mode with hidden navigation when
 * its window gets focus.
 */
package com.tencent.tmgp.iron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashStartsTheGameAfterASecondWithFadesAndGoesImmersive() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).create().get();
        ShadowActivity shadow = shadowOf(splash);

        // Nothing has started at 999 ms, and one more millisecond starts the game, which pins the
        // delay at exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadow.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(IronActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.anim.fadein, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fadeout, shadow.getPendingTransitionExitAnimationResourceId());

        // The flags are read right after focus is gained, without idling the looper, so focus
        // handling must set them at once.
        splash.onWindowFocusChanged(true);
        int flags = splash.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }
}
