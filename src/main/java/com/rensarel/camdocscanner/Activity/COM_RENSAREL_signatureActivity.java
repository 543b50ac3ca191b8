/*
 * Combines a drawing view, a color picker and a save step. The clear and color buttons act
 * directly on the canvas view, and the color choice sets the public mPaint field. The done button
 * renders the whole layou_sign container, not just the canvas view, into a bitmap of the
 * container's current size. setView runs first because every listener reads the fields it fills.
 */
package com.rensarel.camdocscanner.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.rensarel.camdocscanner.COM_RENSAREL_CanvasView;
import com.rensarel.camdocscanner.COM_RENSAREL_Utils;
import com.rensarel.camdocscanner.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * Captures a hand-drawn signature and saves the signature area as a JPEG in
 * COM_RENSAREL_Utils.Folder2.
 */
public class COM_RENSAREL_signatureActivity extends AppCompatActivity {
    COM_RENSAREL_CanvasView COMPHOTONICCanvasView;
    ImageView color, clear, done;
    LinearLayout layou_sign;
    /**
     * Kept so the anonymous listeners can hand the activity to ColorPicker.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_signature);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setView();
        setClick();
    }

    public void setView() {
        activity = this;
        COMPHOTONICCanvasView = findViewById(R.id.signature_canvas);
        color = findViewById(R.id.color);
        clear = findViewById(R.id.clear);
        done = findViewById(R.id.done);
        layou_sign = findViewById(R.id.layou_sign);
        // The clear and color buttons both get 120 by 130 reference units of the 1080 by 1920
        // layout, with no top margin.
        COM_RENSAREL_MainActivity.SetUILinear(this, clear, 120, 130, 0);
        COM_RENSAREL_MainActivity.SetUILinear(this, color, 120, 130, 0);

    }

    public void setClick() {
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Erasing is delegated to the drawing view; nothing is saved at this point.
                COMPHOTONICCanvasView.clearCanvas();
            }
        });
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on each tap, so no picker state carries over between taps.
                final ColorPicker colorPicker = new ColorPicker(activity);
                colorPicker.show();
                colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
                    @Override
                    public void onChooseColor(int position, int color) {
                        // The picker passes the chosen color as an int, which is set on the canvas
                        // view's public paint.
                        COMPHOTONICCanvasView.mPaint.setColor(color);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel closes the dialog explicitly and leaves the paint color
                        // unchanged.
                        colorPicker.dismissDialog();
                    }
                });
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The name takes the seconds, so two signatures saved within the same minute
                    // keep two files.
                    String currentDate = new SimpleDateFormat("ddMMyy_HHmmss", Locale.getDefault()).
                            format(new Date());
                    // Folder2 must already exist, because FileOutputStream does not create
                    // directories and throws the IOException caught below.
                    String Path2 = COM_RENSAREL_Utils.Folder2 + "/Sign_" + currentDate + ".jpg";
                    Bitmap bitmap = Bitmap.createBitmap(layou_sign.getWidth(), layou_sign.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // draw paints the container's background and children, including the canvas
                    // view, onto the bitmap.
                    layou_sign.draw(canvas);
                    FileOutputStream outputStream = new FileOutputStream(Path2);
                    // Quality is 95 of 100, and the stream is closed right after so the file is
                    // fully written before the screen finishes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                    outputStream.close();
                    // Reached only when the file could be opened and written. Otherwise the screen
                    // stays open and the error is only logged.
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
