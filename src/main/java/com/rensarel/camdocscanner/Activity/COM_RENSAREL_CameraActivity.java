package com.rensarel.camdocscanner.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensarel.camdocscanner.COM_RENSAREL_Utils;
import com.rensarel.camdocscanner.R;

import java.io.File;

/**
 * Lets the user pick the kind of scan and takes the picture through the device's camera app. An
 * ID card takes two pictures, front and back, for the ID card screen; the other kinds take one for
 * the crop screen.
 */
public class COM_RENSAREL_CameraActivity extends AppCompatActivity {
    ImageView idcard, single, idphoto;
    /**
     * The file the camera app writes each picture to.
     */
    File photo;
    /**
     * The front of an ID card, kept until the back is taken too.
     */
    Bitmap front;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_camera);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setView();
        setClick();
    }

    public void setView() {
        photo = new File(COM_RENSAREL_Utils.path, "capture.jpg");
        idcard = findViewById(R.id.idcard);
        single = findViewById(R.id.single);
        idphoto = findViewById(R.id.idphoto);
    }

    public void setClick() {
        // The DType values match the order of the home screen's spinner and the prefixes of the
        // filter screen: 1 ID card, 2 single, 3 ID photo.
        idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                COM_RENSAREL_Utils.DType = 1;
                front = null;
                takePicture();
            }
        });
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                COM_RENSAREL_Utils.DType = 2;
                takePicture();
            }
        });
        idphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                COM_RENSAREL_Utils.DType = 3;
                takePicture();
            }
        });
    }

    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, 102);
    }

    /**
     * A cancelled capture changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 102 || resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
        if (COM_RENSAREL_Utils.DType != 1) {
            COM_RENSAREL_Utils.cBitmap = bitmap;
            Intent i = new Intent(this, COM_RENSAREL_CroperActivity.class);
            i.putExtra("type", 1);
            startActivity(i);
        } else if (front == null) {
            front = bitmap;
            takePicture();
        } else {
            COM_RENSAREL_Utils.bitmap_1 = front;
            COM_RENSAREL_Utils.bitmap_2 = bitmap;
            front = null;
            startActivity(new Intent(this, COM_RENSAREL_ID_CardActivity.class));
        }
    }
}
