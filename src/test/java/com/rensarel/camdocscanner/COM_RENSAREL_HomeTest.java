/*
 * Drives the home screen under Robolectric against real image files in the two folders named by
 * COM_RENSAREL_Utils.Folder1 and Folder2. Setup empties both folders and routes AsyncTask work
 * into the shared loads list, so folder loads run only when loaded drains it, and loaded then
 * idles the main looper to deliver their results. The static helpers here (jpeg, home, loaded,
 * names, click, next, tileAction) are also imported by the scan and signature tests. Those tests
 * keep the same order: empty the folders, write files, build the activity, then drain the loads.
 */
package com.rensarel.camdocscanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensarel.camdocscanner.Activity.COM_RENSAREL_CameraActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_FirstActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_PreviewActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_signatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The home screen's lists, toggles and main button, and a tile's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class COM_RENSAREL_HomeTest {
    /**
     * The folder loads, queued as on the device's serial background thread.
     */
    static final List<Runnable> loads = new ArrayList<>();

    /**
     * Runs before every test here and is also called from the other test classes' setup, so files
     * written by an earlier test do not show in the next one's grids.
     */
    @Before
    public void emptyFoldersAndQueueLoads() {
        // With the executor overridden, a started AsyncTask only adds its work to loads instead of
        // running, and nothing loads until loaded drains the list.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        for (String folder : new String[]{COM_RENSAREL_Utils.Folder1, COM_RENSAREL_Utils.Folder2}) {
            // listFiles returns null when the folder does not exist, as before the first test, and
            // the loop then runs over an empty array.
            File[] files = new File(folder).listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
            // A directory can be deleted only once it is empty, so the folder goes after its
            // files; the toggle test then checks that the home screen creates both folders again.
            new File(folder).delete();
        }
    }

    /**
     * Writes a solid-colour JPEG of the given pixel size, creating the folder first, and returns
     * the file. For example, a 60 by 40 blue image later shows up as /Width 60 in the exported
     * PDF.
     */
    static File jpeg(String folder, String name, int width, int height, int color) throws IOException {
        new File(folder).mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, which is why pixel checks in the scan tests compare colours with a
            // tolerance rather than exactly.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Builds the home screen through create, start and resume, then drains the queued folder loads
     * so its grids hold the files already on disk.
     */
    static Activity home() {
        return loaded(Robolectric.buildActivity(COM_RENSAREL_FirstActivity.class).setup());
    }

    /**
     * Runs the queued folder loads, then what they post to the main thread.
     */
    static Activity loaded(ActivityController<?> controller) {
        // Each queued load runs on the test thread in the order it was queued, one at a time, and
        // the loop also picks up any load added while an earlier one runs.
        while (!loads.isEmpty()) {
            loads.remove(0).run();
        }
        // The loads post their results to the main thread, so the grids change only once the
        // looper is idled here.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Returns the sorted file names a grid's adapter shows, read from each item's name1 text.
     * Building every item view through the adapter, rather than reading the grid's children,
     * counts items even in a grid that is hidden or not laid out. Sorting makes the result
     * independent of the order in which the folder lists its files.
     */
    static List<String> names(Activity home, int grid) {
        GridView view = home.findViewById(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.name1)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Idling after the click makes sure anything the click posts has run before the test asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Pops the next intent the activity started, so each call consumes one; it returns null when
     * none is left, and the scan tests use that to prove nothing was started.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Writes three kind-prefixed documents and one unprefixed file in Folder1 and two signatures
     * in Folder2 before the screen exists, so the first load sees all six.
     */
    @Test
    public void listsEachDocumentOnceByKindAndTheSignatures() throws IOException {
        String[] kinds = {"IDCard_1.jpg", "Single_1.jpg", "IDPhoto_1.jpg"};
        for (String name : kinds) {
            jpeg(COM_RENSAREL_Utils.Folder1, name, 40, 30, Color.GRAY);
        }
        jpeg(COM_RENSAREL_Utils.Folder1, "other.jpg", 40, 30, Color.GRAY);
        jpeg(COM_RENSAREL_Utils.Folder2, "Sign_1.jpg", 40, 30, Color.WHITE);
        jpeg(COM_RENSAREL_Utils.Folder2, "Sign_2.jpg", 40, 30, Color.WHITE);

        ActivityController<COM_RENSAREL_FirstActivity> controller = Robolectric.buildActivity(COM_RENSAREL_FirstActivity.class).setup();
        Activity home = loaded(controller);
        // With the spinner on its first position every document is listed, including other.jpg,
        // which has no kind prefix.
        assertEquals(Arrays.asList("IDCard_1.jpg", "IDPhoto_1.jpg", "Single_1.jpg", "other.jpg"), names(home, R.id.d_grid1));
        assertEquals(Arrays.asList("Sign_1.jpg", "Sign_2.jpg"), names(home, R.id.s_grid1));

        Spinner kind = home.findViewById(R.id.sp_doc);
        // Spinner positions 1 to 3 line up with kinds, so position i must narrow both document
        // grids to kinds[i - 1]: 1 to IDCard_1.jpg, 2 to Single_1.jpg and 3 to IDPhoto_1.jpg.
        for (int i = 1; i <= 3; i++) {
            kind.setSelection(i);
            shadowOf(getMainLooper()).idle();
            assertEquals(Collections.singletonList(kinds[i - 1]), names(home, R.id.d_grid1));
            assertEquals(Collections.singletonList(kinds[i - 1]), names(home, R.id.d_grid2));
        }
        // Leaving and coming back reloads the folders and keeps the chosen kind.
        loaded(controller.pause().stop().restart().start().resume());
        // The loop left the spinner on position 3, so after the reload the grid must still hold
        // only IDPhoto_1.jpg.
        assertEquals(Collections.singletonList(kinds[2]), names(home, R.id.d_grid1));
    }

    @Test
    public void togglesSwitchTheirOwnSectionOnEveryTapAndTheMainButtonFollowsTheSection() {
        Activity home = home();
        assertTrue(new File(COM_RENSAREL_Utils.Folder1).isDirectory() && new File(COM_RENSAREL_Utils.Folder2).isDirectory());
        // Each row pairs a tap with the grid that must be visible after it. The first menu1 tap
        // switches the documents to d_grid2, two menu2 taps switch the signatures there and back,
        // and a second menu1 tap returns the documents to d_grid1.
        int[][] taps = {{R.id.menu1, R.id.d_grid2}, {R.id.menu2, R.id.s_grid2}, {R.id.menu2, R.id.s_grid1}, {R.id.menu1, R.id.d_grid1}};
        for (int[] tap : taps) {
            click(home, tap[0]);
            assertEquals(View.VISIBLE, home.findViewById(tap[1]).getVisibility());
        }
        // The menu2 taps in between must not touch the document section, so after two taps on each
        // toggle both second grids are hidden again.
        assertEquals(View.GONE, home.findViewById(R.id.d_grid2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.s_grid2).getVisibility());

        // The main button's target follows the chosen section: documents lead to the camera screen
        // and signature to the signature screen, and choosing doc again restores the camera
        // target.
        click(home, R.id.camara);
        assertEquals(COM_RENSAREL_CameraActivity.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.signature);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layou2).getVisibility());
        click(home, R.id.camara);
        assertEquals(COM_RENSAREL_signatureActivity.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.doc);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layou1).getVisibility());
        click(home, R.id.camara);
        assertEquals(COM_RENSAREL_CameraActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /**
     * Taps the first tile of a grid, then a button of the dialog it opens.
     */
    static void tileAction(Activity home, int grid, int button) {
        ((GridView) home.findViewById(grid)).getChildAt(0).performClick();
        // The latest dialog is the one the tile tap just opened, and every action button must
        // close it, as the final assert checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTilesDialogSharesViewsSharesAsPdfAndDeletes() throws IOException {
        // One document and one signature give each first grid exactly one tile, the child at index
        // 0 that tileAction taps.
        File doc = jpeg(COM_RENSAREL_Utils.Folder1, "Single_1.jpg", 60, 40, Color.BLUE);
        File sign = jpeg(COM_RENSAREL_Utils.Folder2, "Sign_1.jpg", 60, 40, Color.WHITE);
        Activity home = home();

        tileAction(home, R.id.d_grid1, R.id.share);
        Intent share = next(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared stream points at the file itself, so its path must equal the document's
        // absolute path.
        assertEquals(doc.getAbsolutePath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        tileAction(home, R.id.s_grid1, R.id.share);
        assertEquals(sign.getAbsolutePath(), ((Uri) next(home).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        tileAction(home, R.id.d_grid1, R.id.View);
        Intent view = next(home);
        assertEquals(COM_RENSAREL_PreviewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(doc.getAbsolutePath(), view.getStringExtra("imagePath"));

        // The pdf action writes sharePDf.pdf under COM_RENSAREL_Utils.path and then shares it.
        // Reading it as ISO-8859-1 maps each byte to one char, so the text checks can find the PDF
        // header, a JPEG-encoded image stream and the 60-pixel width of the source image.
        tileAction(home, R.id.d_grid1, R.id.pdf);
        File pdf = new File(COM_RENSAREL_Utils.path, "sharePDf.pdf");
        String content = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(content.startsWith("%PDF") && content.contains("/DCTDecode") && content.contains("/Width 60"));
        Intent sharePdf = next(home);
        assertEquals(Intent.ACTION_SEND, sharePdf.getAction());
        assertEquals("application/pdf", sharePdf.getType());
        assertEquals(pdf.getAbsolutePath(), ((Uri) sharePdf.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // The first delete is cancelled with the negative button and must leave the file; only the
        // positive answer deletes it.
        tileAction(home, R.id.d_grid1, R.id.delete);
        COM_RENSAREL_ScanTest.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(doc.exists());
        tileAction(home, R.id.d_grid1, R.id.delete);
        COM_RENSAREL_ScanTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(doc.exists());
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        // Both the adapter count and the grid's child views must drop to zero, so the deleted tile
        // is gone from the data and from the screen.
        assertEquals(0, ((GridView) home.findViewById(R.id.d_grid1)).getAdapter().getCount());
        assertEquals(0, ((GridView) home.findViewById(R.id.d_grid1)).getChildCount());
    }
}
