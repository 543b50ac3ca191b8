package com.rensarel.camdocscanner;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Folders and the bitmaps that the scan screens hand on to each other.
 */
public class COM_RENSAREL_Utils {
    /**
     * The app's folder on external storage. Folder1 holds the saved documents, Folder2 the
     * signatures.
     */
    public static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CamDocScanner";
    public static String Folder1 = path + "/Documents";
    public static String Folder2 = path + "/Signatures";

    /**
     * Kind of the current scan: 1 ID card, 2 single, 3 ID photo.
     */
    public static int DType;

    /**
     * cBitmap is the picture being cropped and filtered; bitmap_1 and bitmap_2 are the front and
     * back of an ID card.
     */
    public static Bitmap cBitmap, bitmap_1, bitmap_2;
}
