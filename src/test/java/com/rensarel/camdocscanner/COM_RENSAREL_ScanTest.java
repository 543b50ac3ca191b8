/*
 * Walks a scan from the home screen's main button through the camera, crop, ID card, filter and
 * preview screens, building each next screen from the intent the previous one started. No camera
 * app runs under Robolectric, so capture answers the capture request itself: it writes a JPEG at
 * the requested output path and delivers the result. The screens pass images along through static
 * fields of COM_RENSAREL_Utils (DType, cBitmap, bitmap_1, bitmap_2), and the tests read these
 * directly between steps. Before each test the folders are emptied through the home test's setup.
 */
package com.rensarel.camdocscanner;

import static android.os.Looper.getMainLooper;
import static com.rensarel.camdocscanner.COM_RENSAREL_HomeTest.click;
import static com.rensarel.camdocscanner.COM_RENSAREL_HomeTest.home;
import static com.rensarel.camdocscanner.COM_RENSAREL_HomeTest.jpeg;
import static com.rensarel.camdocscanner.COM_RENSAREL_HomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rensarel.camdocscanner.Activity.COM_RENSAREL_CameraActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_CroperActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_FilterActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_ID_CardActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Camera, crop, ID card, filters, save and preview, with a test playing the camera app.
 */
@RunWith(RobolectricTestRunner.class)
public class COM_RENSAREL_ScanTest {

    @Before
    public void emptyFolders() {
        // Each test here starts with both folders gone and AsyncTask work queued rather than run.
        new COM_RENSAREL_HomeTest().emptyFoldersAndQueueLoads();
    }

    /**
     * Checks that the intent targets screen before building it, so a wrong next step fails here
     * with both class names. The idle lets work posted during setup finish.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Opens the camera screen from the home screen's main button and picks a kind.
     */
    static Activity camera(int kind) {
        Activity home = home();
        click(home, R.id.camara);
        Activity camera = open(COM_RENSAREL_CameraActivity.class, next(home)).get();
        // kind is the view id of a document-kind button on the camera screen. The tests check
        // DType after it: 2 after single, 3 after idphoto and 1 after idcard.
        click(camera, kind);
        return camera;
    }

    /**
     * Plays the camera app: writes a picture where the capture asks for it and answers with the
     * given result. Returns the screen the camera screen opens then, if any.
     */
    static Intent capture(Activity camera, int width, int height, int color, int result) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        // Clearing the application's record of started screens after taking the request means next
        // below returns only what the camera screen starts on receiving the result.
        shadowOf(camera.getApplication()).clearNextStartedActivities();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The picture goes to the path of the EXTRA_OUTPUT Uri, as a camera app would write it, so
        // the screen finds a real file of the given size and colour when the result arrives.
        File out = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        jpeg(out.getParent(), out.getName(), width, height, color);
        // A RESULT_CANCELED answer still leaves the file on disk; the ID card test checks that
        // such an answer starts no screen.
        shadowOf(camera).receiveResult(request.intent, result, null);
        return next(camera);
    }

    /**
     * Drags a finger over a view, in fractions of its width and height.
     */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Fractions are scaled by the view's laid-out size, so 0.25 of a 400-pixel-wide view is x
        // 100; values outside 0 to 1, as in the ID card test, land outside the view.
        int w = view.getWidth(), h = view.getHeight();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        // A single move at the midpoint, such as (0.5, 0.75) for a drag from (0.25, 0.5) to (0.75,
        // 1), sits between the down and up events.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (x0 + x1) * w / 2, (y0 + y1) * h / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
    }

    /**
     * The cast fails if the view holds anything other than a BitmapDrawable, which is why the
     * filter test's await checks the drawable type first.
     */
    static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Saves on the filter screen, checks the saved name against the kind's prefix and returns the
     * preview screen's intent.
     */
    static Intent save(Activity filter, String prefix) {
        click(filter, R.id.done);
        Intent preview = next(filter);
        String path = preview.getStringExtra("imagePath");
        // The saved path must be Folder1, the kind prefix, then two groups of six digits, as in
        // Single_123456_654321.jpg; on failure the message shows the actual path.
        assertTrue(path, path.matches(COM_RENSAREL_Utils.Folder1 + "/" + prefix + "_\\d{6}_\\d{6}\\.jpg"));
        assertTrue(new File(path).exists() && filter.isFinishing());
        return preview;
    }

    /**
     * Runs the main looper until Glide, which loads on its own threads, has delivered.
     */
    static void await(BooleanSupplier delivered) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, idling the looper each time
        // so Glide's main-thread delivery can run; the final assert fails if the condition never
        // came true.
        for (int i = 0; i < 500 && !delivered.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(delivered.getAsBoolean());
    }

    /**
     * Presses one button of the latest AlertDialog, such as DialogInterface.BUTTON_POSITIVE, then
     * idles so the button's handler has run; the home test uses it too.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Each channel may differ by up to 7 from the expected value to absorb JPEG changes, and the
     * failure message is the pixel in hex.
     */
    static void assertColor(int r, int g, int b, int pixel) {
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - r) < 8
                && Math.abs(Color.green(pixel) - g) < 8 && Math.abs(Color.blue(pixel) - b) < 8);
    }

    @Test
    public void singleScanIsCroppedFilteredSavedAndPreviewed() throws Exception {
        Activity camera = camera(R.id.single);
        assertEquals(2, COM_RENSAREL_Utils.DType);
        // After a 200 by 100 capture the camera screen starts the crop screen with type extra 1.
        Intent crop = capture(camera, 200, 100, Color.rgb(200, 60, 40), Activity.RESULT_OK);
        assertEquals(1, crop.getIntExtra("type", 0));

        Activity croper = open(COM_RENSAREL_CroperActivity.class, crop).get();
        // Dragging from (0.25, 0.5) to (0.75, 1) is expected to keep half the width and half the
        // height: the 200 by 100 capture becomes the 100 by 50 cBitmap checked below.
        drag(croper.findViewById(R.id.imageView), 0.25f, 0.5f, 0.75f, 1f);
        click(croper, R.id.done);
        assertEquals(100, COM_RENSAREL_Utils.cBitmap.getWidth());
        assertEquals(50, COM_RENSAREL_Utils.cBitmap.getHeight());
        assertTrue(croper.isFinishing());

        Activity filter = open(COM_RENSAREL_FilterActivity.class, next(croper)).get();
        RecyclerView thumbnails = filter.findViewById(R.id.recyclerview);
        // The filter screen offers 17 thumbnails, and the one at position 3 is tapped.
        assertEquals(17, thumbnails.getAdapter().getItemCount());
        thumbnails.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView).performClick();
        ImageView shown = filter.findViewById(R.id.imageview);
        // The filtered image arrives through Glide, so this waits until the large image view holds
        // a bitmap other than the unfiltered cBitmap itself.
        await(() -> shown.getDrawable() instanceof BitmapDrawable && shown(filter, R.id.imageview) != COM_RENSAREL_Utils.cBitmap);
        Intent saved = save(filter, "Single");
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getStringExtra("imagePath"));
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        // The saved image keeps the cropped size, and its centre pixel must be near rgb(55, 195,
        // 215), each channel 255 minus the source's rgb(200, 60, 40).
        assertColor(55, 195, 215, bitmap.getPixel(50, 25));

        Activity preview = open(COM_RENSAREL_PreviewActivity.class, saved).get();
        // The preview also loads through Glide, so the test waits only for some drawable to
        // appear.
        await(() -> ((ImageView) preview.findViewById(R.id.imageView)).getDrawable() != null);
    }

    @Test
    public void idPhotoSavesUnderItsKindAndTwoSavesASecondApartKeepTwoFiles() throws Exception {
        Activity camera = camera(R.id.idphoto);
        assertEquals(3, COM_RENSAREL_Utils.DType);
        Activity croper = open(COM_RENSAREL_CroperActivity.class, capture(camera, 80, 60, Color.GREEN, Activity.RESULT_OK)).get();
        click(croper, R.id.done);
        // Without a drag the crop keeps the full 80-pixel width.
        assertEquals(80, COM_RENSAREL_Utils.cBitmap.getWidth());
        Intent filter = next(croper);

        // The same filter intent is opened twice. The sleep of over a second puts the two saves in
        // different seconds, so their names differ and the folder ends with two files.
        save(open(COM_RENSAREL_FilterActivity.class, filter).get(), "IDPhoto");
        Thread.sleep(1100);
        save(open(COM_RENSAREL_FilterActivity.class, filter).get(), "IDPhoto");
        assertEquals(2, new File(COM_RENSAREL_Utils.Folder1).list().length);
    }

    @Test
    public void idCardTakesBothSidesCropsTheSelectedOneAndJoinsThem() throws Exception {
        Activity camera = camera(R.id.idcard);
        assertEquals(1, COM_RENSAREL_Utils.DType);
        // bitmap_1 as it was before this scan; after the front is taken and the back cancelled it
        // must still be this same object.
        Bitmap before = COM_RENSAREL_Utils.bitmap_1;
        String takeTheBack = MediaStore.ACTION_IMAGE_CAPTURE;
        // After the front, the camera screen asks straight away for a second capture, the back,
        // instead of opening another screen.
        assertEquals(takeTheBack, capture(camera, 120, 80, Color.RED, Activity.RESULT_OK).getAction());
        assertNull(capture(camera, 120, 80, Color.BLUE, Activity.RESULT_CANCELED));
        assertSame(before, COM_RENSAREL_Utils.bitmap_1);
        // Tapping idcard again starts the two-side capture over from the front.
        click(camera, R.id.idcard);
        assertEquals(takeTheBack, capture(camera, 120, 80, Color.RED, Activity.RESULT_OK).getAction());
        // The back is 100 wide against the front's 120, which tells the two image views apart
        // below.
        Intent card = capture(camera, 100, 70, Color.BLUE, Activity.RESULT_OK);

        ActivityController<COM_RENSAREL_ID_CardActivity> controller = open(COM_RENSAREL_ID_CardActivity.class, card);
        Activity idCard = controller.get();
        assertEquals(120, shown(idCard, R.id.image1).getWidth());
        assertEquals(100, shown(idCard, R.id.image2).getWidth());

        // Selecting the second side swaps the frame drawables: layou2 gets frame and layou1 gets
        // unselect_frame.
        click(idCard, R.id.layou2);
        assertEquals(R.drawable.frame, shadowOf(idCard.findViewById(R.id.layou2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.unselect_frame, shadowOf(idCard.findViewById(R.id.layou1).getBackground()).getCreatedFromResId());
        click(idCard, R.id.edit);
        Intent edit = next(idCard);
        // Editing sends type 2 and bitmap_no 2, naming the second side for the crop screen.
        assertEquals(2, edit.getIntExtra("type", 0));
        assertEquals(2, edit.getIntExtra("bitmap_no", 0));
        Activity croper = open(COM_RENSAREL_CroperActivity.class, edit).get();
        // This drag runs from (0.5, 1) to outside the view at (-0.2, -0.1). The expected result is
        // a 50-pixel-wide bitmap_2, half the 100-pixel back, while bitmap_1 keeps its 120. Unlike
        // a single scan, the crop screen finishes without starting another screen.
        drag(croper.findViewById(R.id.imageView), 0.5f, 1f, -0.2f, -0.1f);
        click(croper, R.id.done);
        assertTrue(croper.isFinishing());
        assertNull(next(croper));
        assertEquals(50, COM_RENSAREL_Utils.bitmap_2.getWidth());
        assertEquals(120, COM_RENSAREL_Utils.bitmap_1.getWidth());

        // After pause and resume, image2 must show the new bitmap_2 object itself.
        controller.pause().resume();
        assertSame(COM_RENSAREL_Utils.bitmap_2, shown(idCard, R.id.image2));
        click(idCard, R.id.done);
        View sides = idCard.findViewById(R.id.layou_bitmap);
        // Done joins the two sides into cBitmap at the size of the layou_bitmap view that holds
        // them.
        assertEquals(sides.getWidth(), COM_RENSAREL_Utils.cBitmap.getWidth());
        assertEquals(sides.getHeight(), COM_RENSAREL_Utils.cBitmap.getHeight());
        save(open(COM_RENSAREL_FilterActivity.class, next(idCard)).get(), "IDCard");
    }

    @Test
    public void previewSharesAndDeletesAfterAsking() throws IOException {
        File image = jpeg(COM_RENSAREL_Utils.Folder1, "Single_1.jpg", 40, 30, Color.GRAY);
        // The preview is opened directly with an imagePath extra, without going through a scan.
        Intent intent = new Intent().setClassName("com.rensarel.camdocscanner", COM_RENSAREL_PreviewActivity.class.getName())
                .putExtra("imagePath", image.getPath());
        Activity preview = open(COM_RENSAREL_PreviewActivity.class, intent).get();

        click(preview, R.id.share);
        Intent share = next(preview);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(image.getAbsolutePath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // The negative answer keeps the file; the positive answer deletes it, shows a toast and
        // closes the preview.
        click(preview, R.id.delete);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(image.exists());
        click(preview, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(image.exists());
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());

        // Reopening the same path after deletion: confirming delete now only reports the missing
        // file and leaves the screen open, and back then closes it.
        preview = open(COM_RENSAREL_PreviewActivity.class, intent).get();
        click(preview, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Sorry,Image not Exist", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
        click(preview, R.id.back);
        assertTrue(preview.isFinishing());
    }
}
