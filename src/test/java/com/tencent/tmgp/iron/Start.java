/*
 * Launches the app in Robolectric as a launcher would. It builds MainActivity, lets the main
 * looper run one second, then builds IronActivity from the intent the splash started. Finally it
 * prints the visible text of the latest dialog's view tree.
 */
package com.tencent.tmgp.iron;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start, not a test (surefire's patterns leave it out): `mvn -q test -Dtest=Start` launches the
 * app in Robolectric as a phone's launcher would and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper tasks due within the next second, so a delayed start from the splash
        // has happened before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        IronActivity game = Robolectric.buildActivity(IronActivity.class, intent).setup().get();
        System.out.println("Screen: " + game.getClass().getSimpleName() + ", with a dialog on top:");
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first; an invisible or gone view is skipped together with all its
     * children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is tested before TextView because Button extends TextView.
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
