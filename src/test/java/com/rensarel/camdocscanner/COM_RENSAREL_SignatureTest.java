/*
 * Drives the signature screen opened from the home screen's signature section and checks what it
 * draws and saves. Strokes are made with the scan test's drag on the drawing canvas. strokes reads
 * them back by drawing the signature area onto a fresh canvas and listing the paint colour of each
 * path that Robolectric's shadow canvas recorded. Saved signatures land in
 * COM_RENSAREL_Utils.Folder2, which the home screen's s_grid1 then lists.
 */
package com.rensarel.camdocscanner;

import static com.rensarel.camdocscanner.COM_RENSAREL_HomeTest.click;
import static com.rensarel.camdocscanner.COM_RENSAREL_HomeTest.home;
import static com.rensarel.camdocscanner.COM_RENSAREL_HomeTest.names;
import static com.rensarel.camdocscanner.COM_RENSAREL_HomeTest.next;
import static com.rensarel.camdocscanner.COM_RENSAREL_ScanTest.drag;
import static com.rensarel.camdocscanner.COM_RENSAREL_ScanTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.rensarel.camdocscanner.Activity.COM_RENSAREL_signatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The signature screen draws, recolours, clears and saves.
 */
@RunWith(RobolectricTestRunner.class)
public class COM_RENSAREL_SignatureTest {

    @Before
    public void emptyFolders() {
        // Same starting state as the home tests: both folders gone and folder loads queued.
        new COM_RENSAREL_HomeTest().emptyFoldersAndQueueLoads();
    }

    /**
     * The main button opens the signature screen only after the signature section is chosen, so
     * the order of the two clicks matters.
     */
    static Activity signatureScreen() {
        Activity home = home();
        click(home, R.id.signature);
        click(home, R.id.camara);
        return open(COM_RENSAREL_signatureActivity.class, next(home)).get();
    }

    static void stroke(Activity screen, float x0, float y0, float x1, float y1) {
        drag(screen.findViewById(R.id.signature_canvas), x0, y0, x1, y1);
    }

    /**
     * Draws the signature area as done does, and returns the colour of each stroke drawn.
     */
    static List<Integer> strokes(Activity screen) {
        View area = screen.findViewById(R.id.layou_sign);
        // A fresh canvas records only this draw, and each drawn path adds one entry, so two
        // strokes give two colours.
        Canvas canvas = new Canvas(Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888));
        area.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            colors.add(drawn.getDrawnPathPaint(i).getColor());
        }
        return colors;
    }

    static String save(Activity screen) {
        click(screen, R.id.done);
        assertTrue(screen.isFinishing());
        String[] saved = new File(COM_RENSAREL_Utils.Folder2).list();
        Arrays.sort(saved);
        // The last name in sorted order is taken as the one just saved; the test relies on names
        // sorting by save time.
        String name = saved[saved.length - 1];
        assertTrue(name, name.matches("Sign_\\d{6}_\\d{6}\\.jpg"));
        return name;
    }

    @Test
    public void drawsInTheChosenColourClearsAndSavesWhatTheHomeScreenThenLists() throws InterruptedException {
        Activity screen = signatureScreen();
        stroke(screen, 0.1f, 0.1f, 0.6f, 0.3f);
        assertEquals(Collections.singletonList(Color.BLACK), strokes(screen));

        // The colour button opens a picker whose custom view holds the swatches; tapping the third
        // swatch must pick red and close the picker.
        click(screen, R.id.color);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        swatches.getChildAt(2).performClick();
        assertFalse(picker.isShowing());
        stroke(screen, 0.2f, 0.5f, 0.9f, 0.6f);
        // The earlier stroke keeps its black while the new one is red, so a colour change applies
        // only to later strokes.
        assertEquals(Arrays.asList(Color.BLACK, Color.RED), strokes(screen));

        click(screen, R.id.clear);
        // After clear, drawing the area records no path at all.
        assertEquals(Collections.emptyList(), strokes(screen));
        stroke(screen, 0.3f, 0.2f, 0.7f, 0.25f);
        String first = save(screen);
        View area = screen.findViewById(R.id.layou_sign);
        Bitmap saved = BitmapFactory.decodeFile(COM_RENSAREL_Utils.Folder2 + "/" + first);
        // The saved image has exactly the size of the signature area.
        assertEquals(area.getWidth(), saved.getWidth());
        assertEquals(area.getHeight(), saved.getHeight());

        // The sleep puts the second save in a later second, so both files exist and the home
        // screen lists them in name order.
        Thread.sleep(1100);
        screen = signatureScreen();
        stroke(screen, 0.3f, 0.2f, 0.7f, 0.25f);
        String second = save(screen);
        assertEquals(Arrays.asList(first, second), names(home(), R.id.s_grid1));
    }
}
