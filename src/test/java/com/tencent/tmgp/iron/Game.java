package com.tencent.tmgp.iron;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Starts the game as the host does, and reads what reached the engine stand-in's log. */
final class Game {

    private Game() {
    }

    /** IronActivity created, resumed and agreed to, with the game view up. */
    static ActivityController<IronActivity> start() {
        ActivityController<IronActivity> controller = Robolectric.buildActivity(IronActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String engine(Activity activity) {
        try {
            File log = new File(activity.getApplicationInfo().dataDir, "engine.log");
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the GL thread to hand the line to the engine; returns the whole log. */
    static String awaitEngine(Activity activity, String line) throws InterruptedException {
        for (int i = 0; i < 250 && !engine(activity).contains(line); i++) {
            Thread.sleep(20);
        }
        String log = engine(activity);
        assertTrue("engine did not get \"" + line + "\" in:\n" + log, log.contains(line));
        return log;
    }

    static int count(String log, String line) {
        return log.split(line, -1).length - 1;
    }
}
