// Stand-in for the PhotoFilter library (com.uvstudio.him.photofilterlibrary), which no registry
// reachable here serves. Written from the app's calls: one .. sixteen(Context, Bitmap), each a real
// per-pixel colour filter that returns a new bitmap and leaves the input as it was.
package com.uvstudio.him.photofilterlibrary;

import android.content.Context;
import android.graphics.Bitmap;

public class PhotoFilter {

    public Bitmap one(Context context, Bitmap src) { return filter(src, 1); }        // grey
    public Bitmap two(Context context, Bitmap src) { return filter(src, 2); }        // sepia
    public Bitmap three(Context context, Bitmap src) { return filter(src, 3); }      // invert
    public Bitmap four(Context context, Bitmap src) { return filter(src, 4); }       // brighter
    public Bitmap five(Context context, Bitmap src) { return filter(src, 5); }       // darker
    public Bitmap six(Context context, Bitmap src) { return filter(src, 6); }        // more contrast
    public Bitmap seven(Context context, Bitmap src) { return filter(src, 7); }      // less contrast
    public Bitmap eight(Context context, Bitmap src) { return filter(src, 8); }      // black and white
    public Bitmap nine(Context context, Bitmap src) { return filter(src, 9); }       // warm
    public Bitmap ten(Context context, Bitmap src) { return filter(src, 10); }       // cool
    public Bitmap eleven(Context context, Bitmap src) { return filter(src, 11); }    // red and blue swapped
    public Bitmap twelve(Context context, Bitmap src) { return filter(src, 12); }    // posterize
    public Bitmap thirteen(Context context, Bitmap src) { return filter(src, 13); }  // more saturation
    public Bitmap fourteen(Context context, Bitmap src) { return filter(src, 14); }  // less saturation
    public Bitmap fifteen(Context context, Bitmap src) { return filter(src, 15); }   // solarize
    public Bitmap sixteen(Context context, Bitmap src) { return filter(src, 16); }   // faded

    private static Bitmap filter(Bitmap src, int kind) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] o = new int[3];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            int grey = (r * 299 + g * 587 + b * 114) / 1000;
            switch (kind) {
                case 1: rgb(o, grey, grey, grey); break;
                case 2: rgb(o, (r * 393 + g * 769 + b * 189) / 1000, (r * 349 + g * 686 + b * 168) / 1000, (r * 272 + g * 534 + b * 131) / 1000); break;
                case 3: rgb(o, 255 - r, 255 - g, 255 - b); break;
                case 4: rgb(o, r + 40, g + 40, b + 40); break;
                case 5: rgb(o, r - 40, g - 40, b - 40); break;
                case 6: rgb(o, (r - 128) * 3 / 2 + 128, (g - 128) * 3 / 2 + 128, (b - 128) * 3 / 2 + 128); break;
                case 7: rgb(o, (r - 128) * 3 / 5 + 128, (g - 128) * 3 / 5 + 128, (b - 128) * 3 / 5 + 128); break;
                case 8: rgb(o, grey > 127 ? 255 : 0, grey > 127 ? 255 : 0, grey > 127 ? 255 : 0); break;
                case 9: rgb(o, r + 30, g + 10, b - 30); break;
                case 10: rgb(o, r - 30, g, b + 30); break;
                case 11: rgb(o, b, g, r); break;
                case 12: rgb(o, r / 64 * 85, g / 64 * 85, b / 64 * 85); break;
                case 13: rgb(o, grey + (r - grey) * 8 / 5, grey + (g - grey) * 8 / 5, grey + (b - grey) * 8 / 5); break;
                case 14: rgb(o, grey + (r - grey) / 2, grey + (g - grey) / 2, grey + (b - grey) / 2); break;
                case 15: rgb(o, r > 128 ? 255 - r : r, g > 128 ? 255 - g : g, b > 128 ? 255 - b : b); break;
                default: rgb(o, r * 4 / 5 + 40, g * 4 / 5 + 40, b * 4 / 5 + 30); break;
            }
            pixels[i] = (c & 0xff000000) | clamp(o[0]) << 16 | clamp(o[1]) << 8 | clamp(o[2]);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void rgb(int[] o, int r, int g, int b) {
        o[0] = r;
        o[1] = g;
        o[2] = b;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
