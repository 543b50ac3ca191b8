/*
 * Shows two scanned card sides held in static bitmaps of COM_RENSAREL_Utils, lets the user pick
 * one of them for re-cropping, and merges the on-screen layout into one bitmap for filtering.
 * onCreate binds the views before wiring clicks because every listener reads the fields that
 * setView fills. selectedImage is set by tapping either frame and decides which bitmap number the
 * cropper receives. onResume reloads both bitmaps, and the done button hands its capture to the
 * filter screen through COM_RENSAREL_Utils.cBitmap.
 */
package com.rensarel.camdocscanner.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.rensarel.camdocscanner.COM_RENSAREL_Utils;
import com.rensarel.camdocscanner.R;

public class COM_RENSAREL_ID_CardActivity extends AppCompatActivity {
    ImageView image1, image2, edit, done;
    LinearLayout layout1, layout2;
    /**
     * Starts at 1, so pressing edit before tapping a frame crops the first side; only the values 1
     * and 2 are ever assigned.
     */
    int selectedImage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_id__card);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setView();
        setClicks();
    }

    public void setView() {
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        layout1 = findViewById(R.id.layou1);
        layout2 = findViewById(R.id.layou2);
        edit = findViewById(R.id.edit);
        done = findViewById(R.id.done);

        // Sizes the edit button to 350 by 170 units of a 1080 by 1920 reference screen, with no
        // top margin.
        COM_RENSAREL_MainActivity.SetUILinear(this, edit, 350, 170, 0);

        image1.setImageBitmap(COM_RENSAREL_Utils.bitmap_1);
        image2.setImageBitmap(COM_RENSAREL_Utils.bitmap_2);

    }

    public void setClicks() {
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImage = 1;

                // The highlight follows the selection: the chosen layout gets the frame drawable
                // and the other gets the unselected one.
                layout1.setBackgroundResource(R.drawable.frame);
                layout2.setBackgroundResource(R.drawable.unselect_frame);
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImage = 2;

                layout1.setBackgroundResource(R.drawable.unselect_frame);
                layout2.setBackgroundResource(R.drawable.frame);
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two branches differ only in bitmap_no; type 2 is passed in both cases for
                // the cropper to read.
                if (selectedImage == 1) {
                    Intent i = new Intent(COM_RENSAREL_ID_CardActivity.this, COM_RENSAREL_CroperActivity.class);
                    i.putExtra("type", 2);
                    i.putExtra("bitmap_no", 1);
                    startActivity(i);
                } else if (selectedImage == 2) {
                    Intent i = new Intent(COM_RENSAREL_ID_CardActivity.this, COM_RENSAREL_CroperActivity.class);
                    i.putExtra("type", 2);
                    i.putExtra("bitmap_no", 2);
                    startActivity(i);
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both frames are set to the unselected drawable first, so the selection highlight
                // is not captured in the merged image.
                layout1.setBackgroundResource(R.drawable.unselect_frame);
                layout2.setBackgroundResource(R.drawable.unselect_frame);
                findViewById(R.id.layou_bitmap).setDrawingCacheEnabled(true);
                // createBitmap copies the drawing cache into the shared field, which the filter
                // screen started next can read; finish then removes this screen from the back
                // stack.
                COM_RENSAREL_Utils.cBitmap = Bitmap.createBitmap(findViewById(R.id.layou_bitmap).getDrawingCache());
                startActivity(new Intent(COM_RENSAREL_ID_CardActivity.this, COM_RENSAREL_FilterActivity.class));
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so the views show whatever the
        // shared fields hold at that moment, such as after coming back from the cropper.
        image1.setImageBitmap(COM_RENSAREL_Utils.bitmap_1);
        image2.setImageBitmap(COM_RENSAREL_Utils.bitmap_2);
    }
}
