package com.rensarel.camdocscanner.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensarel.camdocscanner.COM_RENSAREL_Utils;
import com.rensarel.camdocscanner.R;

/**
 * Crops a bitmap to the rectangle the user drags over it. "type" 1 crops cBitmap and goes on to
 * the filter screen; "type" 2 crops bitmap_1 or bitmap_2, by "bitmap_no", and returns to the ID
 * card screen.
 */
public class COM_RENSAREL_CroperActivity extends AppCompatActivity {
    ImageView imageView, done;
    Bitmap bitmap;
    int type, bitmapNo;
    /**
     * The marked part, in bitmap pixels. It stays empty when nothing is marked, and done then
     * keeps the whole bitmap.
     */
    Rect rect = new Rect();
    int startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_croper);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setView();
        setClick();
    }

    public void setView() {
        type = getIntent().getIntExtra("type", 1);
        bitmapNo = getIntent().getIntExtra("bitmap_no", 1);
        imageView = findViewById(R.id.imageView);
        done = findViewById(R.id.done);

        if (type == 1) {
            bitmap = COM_RENSAREL_Utils.cBitmap;
        } else if (bitmapNo == 1) {
            bitmap = COM_RENSAREL_Utils.bitmap_1;
        } else {
            bitmap = COM_RENSAREL_Utils.bitmap_2;
        }
        imageView.setImageBitmap(bitmap);
    }

    public void setClick() {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The image is stretched over the whole view (fitXY), so view coordinates scale
                // straight to bitmap pixels.
                int x = Math.max(0, Math.min(bitmap.getWidth(), (int) (event.getX() * bitmap.getWidth() / v.getWidth())));
                int y = Math.max(0, Math.min(bitmap.getHeight(), (int) (event.getY() * bitmap.getHeight() / v.getHeight())));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                }
                rect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));

                // The marked part is outlined once the finger lifts, on a copy of the bitmap, so
                // the moves do not copy the whole picture each time.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(Math.max(2, bitmap.getWidth() / 150));
                    new Canvas(marked).drawRect(rect, paint);
                    imageView.setImageBitmap(marked);
                }
                return true;
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap cropped = rect.isEmpty() ? bitmap
                        : Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                if (type == 1) {
                    COM_RENSAREL_Utils.cBitmap = cropped;
                    startActivity(new Intent(COM_RENSAREL_CroperActivity.this, COM_RENSAREL_FilterActivity.class));
                } else if (bitmapNo == 1) {
                    COM_RENSAREL_Utils.bitmap_1 = cropped;
                } else {
                    COM_RENSAREL_Utils.bitmap_2 = cropped;
                }
                finish();
            }
        });
    }
}
