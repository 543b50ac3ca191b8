/*
 * Shows one saved image full screen and lets the user share or delete it. setView reads the file
 * path from the launching intent's "imagePath" extra, binds the views and loads the image with
 * Glide. setClicks must run after it because its listeners use the fields setView assigns.
 * Deleting goes through a confirmation dialog, and the screen closes only when the file is
 * actually removed.
 */
package com.rensarel.camdocscanner.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.rensarel.camdocscanner.R;

import java.io.File;

public class COM_RENSAREL_PreviewActivity extends AppCompatActivity {
    ImageView imageView, delete, share;
    String imagePath;
    /**
     * Assigned in setView, and used by the share call and the toasts in the delete dialog.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setView();
        setClicks();
    }

    public void setView() {
        context = this;
        // The path is kept in a field so the share and delete handlers act on the same file that
        // is displayed.
        imagePath = getIntent().getStringExtra("imagePath");

        imageView = findViewById(R.id.imageView);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        // Glide loads the file off the main thread and fills the view once decoding finishes.
        Glide.with(this).load(imagePath).into(imageView);
    }

    public void setClicks() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow behaves exactly like the system Back key.
                onBackPressed();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(imagePath);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(imagePath).getAbsolutePath()));
                sharingIntent.setType("image/*");
                try {
                    // No chooser is used, so the system's default handling decides the target. If
                    // no app accepts image sends, the exception is swallowed and the tap does
                    // nothing.
                    context.startActivity(sharingIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }

    private void delete(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure,You want to Delete?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                File f = new File(path);
                // A missing file, a failed delete and a successful delete each show their own
                // toast, but only success leaves the screen.
                if (f.exists()) {
                    if (f.delete()) {
                        Toast.makeText(context, "Image Deleted", Toast.LENGTH_LONG).show();
                        // After a successful delete, this returns to the previous screen so the
                        // removed image is no longer shown.
                        onBackPressed();
                    } else {
                        Toast.makeText(context, "Error while deleting Image", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Sorry,Image not Exist", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing No only closes the dialog and leaves the file untouched.
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
