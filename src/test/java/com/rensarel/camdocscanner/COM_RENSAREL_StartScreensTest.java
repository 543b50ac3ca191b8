/*
 * Checks the launcher screen, the policy screen and the exit screen, each on its own under
 * Robolectric. launch resolves the launch intent through the package manager, asserts that it
 * points at COM_RENSAREL_MainActivity and builds that screen. The tests then feed permission
 * answers in by calling onRequestPermissionsResult directly. Each tap's outcome is read as the
 * class name of the next started screen through next, which consumes that intent.
 */
package com.rensarel.camdocscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.rensarel.camdocscanner.Activity.COM_RENSAREL_ExitActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_FirstActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_MainActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The start screen, the policy screen and the exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class COM_RENSAREL_StartScreensTest {
    /**
     * Used to resolve the launch intent, and expected inside the share text and the store link.
     */
    static final String PACKAGE = "com.rensarel.camdocscanner";

    /**
     * Starts the app from the manifest's launcher entry, as a tap on its icon does.
     */
    static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(COM_RENSAREL_MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(COM_RENSAREL_MainActivity.class, intent).setup().get();
    }

    /**
     * Unlike the home test's next, this returns only the class name, and it throws a
     * NullPointerException when nothing was started.
     */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startScreenAsksForPermissionsAndLeadsToEachScreen() {
        Activity main = launch();
        // The request must ask for write storage, read storage and camera, in that order.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // Each 0 is PackageManager.PERMISSION_GRANTED; with all three granted the start screen
        // stays open.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        assertFalse(main.isFinishing());

        main.findViewById(R.id.start).performClick();
        assertEquals(COM_RENSAREL_FirstActivity.class.getName(), next(main));

        // Share app goes through a chooser whose wrapped SEND intent carries text that includes
        // the package name.
        main.findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(PACKAGE));

        // Rate app opens a VIEW intent on the store page for this package.
        main.findViewById(R.id.rateapp).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, rate.getDataString());

        main.findViewById(R.id.policyapp).performClick();
        assertEquals(COM_RENSAREL_PolicyActivity.class.getName(), next(main));

        // Back on the start screen opens the exit screen instead of closing the start screen.
        main.onBackPressed();
        assertEquals(COM_RENSAREL_ExitActivity.class.getName(), next(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void denyingAnyPermissionOrAnEmptyAnswerClosesTheStartScreen() {
        // -1 is PackageManager.PERMISSION_DENIED, so {0, 0, -1} denies only the camera, and the
        // empty array grants nothing; either answer must finish the start screen.
        for (int[] answer : new int[][]{{0, 0, -1}, {}}) {
            Activity main = launch();
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answer);
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void policyScreenShowsThePolicyAndBackLeavesIt() {
        Activity policy = Robolectric.buildActivity(COM_RENSAREL_PolicyActivity.class).setup().get();
        // innerText collects the text of every view under the content root, so the check passes
        // wherever the policy text sits in the layout.
        String shown = shadowOf((android.view.View) policy.findViewById(android.R.id.content)).innerText();
        assertTrue(shown, shown.contains("Privacy Policy") && shown.contains("camera") && shown.contains("storage"));
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void exitScreenNoReturnsToTheStartScreenAndYesClosesTheApp() {
        Activity exit = Robolectric.buildActivity(COM_RENSAREL_ExitActivity.class).setup().get();
        // No only finishes the exit screen and starts nothing.
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());

        exit = Robolectric.buildActivity(COM_RENSAREL_ExitActivity.class).setup().get();
        // Yes also finishes the exit screen.
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
    }
}
