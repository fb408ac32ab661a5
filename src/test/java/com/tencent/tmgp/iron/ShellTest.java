/*
 * Tests the shell around the engine: the privacy agreement that gates startup, the engine's toast,
 * dialog and privacy-hint callbacks, and the storage permission request. The agreement is
 * remembered, so a second activity in the same test starts without the dialog. View id 100 is the
 * game view, and its absence shows the game has not started.
 */
package com.tencent.tmgp.iron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void agreeingStartsTheGameAndALaterStartSkipsTheAgreement() throws Exception {
        IronActivity first = Robolectric.buildActivity(IronActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // Before agreement there is no game view and the engine log is empty.
        assertNull(first.findViewById(100));
        assertEquals("", Game.engine(first));

        agreement.findViewById(R.id.agree).performClick();
        Game.idle();

        assertFalse(agreement.isShowing());
        String dataDir = first.getApplicationInfo().dataDir;
        // Agreeing hands the engine its paths, including the data dir and CN.
        assertTrue(Game.engine(first).contains("nativeSetPaths context assets " + dataDir + " CN"));
        View main = first.findViewById(R.id.mainLayout);
        View game = first.findViewById(100);
        assertSame(IronActivity.mGLView, game);
        // The game view gets the main layout's measured width and height as its layout size.
        assertEquals(main.getWidth(), game.getLayoutParams().width);
        assertEquals(main.getHeight(), game.getLayoutParams().height);
        assertNotNull(first.lbm);

        // A second launch shows no new dialog (one shown in all), yet it adds the game view and a
        // second nativeSetPaths line to the same log file.
        IronActivity second = Robolectric.buildActivity(IronActivity.class).setup().get();
        Game.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNotNull(second.findViewById(100));
        assertEquals(2, Game.count(Game.engine(second), "nativeSetPaths"));
    }

    @Test
    public void disagreeingFinishes() {
        IronActivity game = Robolectric.buildActivity(IronActivity.class).setup().get();
        // Declining finishes the activity before any game view is added.
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();

        assertTrue(game.isFinishing());
        assertNull(game.findViewById(100));
    }

    @Test
    public void engineMessagesShowAToastADialogThatEndsTheGameAndThePrivacyHintOnce() throws Exception {
        IronActivity game = Game.start().get();

        game.showMessage("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // ShowPrivacyInfo is private and is called twice here, yet only one more toast must
        // appear.
        int toasts = ShadowToast.shownToastCount();
        Method privacy = IronActivity.class.getDeclaredMethod("ShowPrivacyInfo");
        privacy.setAccessible(true);
        privacy.invoke(game);
        privacy.invoke(game);
        Game.idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // The dialog from execute shows the info text and finishes the game only after its
        // positive button is pressed.
        game.execute("title", "info");
        Game.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("info", shadowOf(dialog).getMessage().toString());
        assertFalse(game.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void engineAsksForTheStoragePermissions() {
        IronActivity game = Game.start().get();

        // The static getPermissions call must reach the started activity and request both storage
        // permissions.
        IronActivity.getPermissions();

        List<String> asked = Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
