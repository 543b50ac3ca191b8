/*
 * Shows the app's home screen and routes the user onward. On creation it asks for storage and
 * camera permissions, turns off the StrictMode check on file URIs, and scales each view against a
 * 1080x1920 design grid. Its buttons open the store page, a policy screen, a text share chooser
 * and the next screen. The permission callback closes the screen if anything is refused, and Back
 * opens the exit screen instead of leaving.
 */
package com.rensarel.camdocscanner.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.rensarel.camdocscanner.R;

import java.lang.reflect.Method;

public class COM_RENSAREL_MainActivity extends AppCompatActivity {
    ImageView logo, title, start, shareapp, rateapp, policyapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_main);
        // The fullscreen flag is set after the layout is inflated and hides the status bar for
        // this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The request is asynchronous, so the rest of onCreate runs at once and the outcome
        // arrives later in onRequestPermissionsResult.
        checkPermissions();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        logo = findViewById(R.id.logo);
        title = findViewById(R.id.title);
        start = findViewById(R.id.start);
        shareapp = findViewById(R.id.shareapp);
        rateapp = findViewById(R.id.rateapp);
        policyapp = findViewById(R.id.policyapp);
        
        // The numbers are in the 1080x1920 design units that SetUILinear converts, so the logo
        // spans the full screen width.
        SetUILinear(this, logo, 1080, 1050, 0);
        SetUILinear(this, title, 540, 110, 100);
        SetUILinear(this, start, 500, 230, 100);
        SetUILinear(this, shareapp, 140, 140, 105);
        SetUILinear(this, rateapp, 140, 140, 105);
        SetUILinear(this, policyapp, 140, 140, 105);

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built from this build's own package id, so it always points at the
                // listing of whatever package is installed.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        policyapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ip = new Intent(COM_RENSAREL_MainActivity.this, COM_RENSAREL_PolicyActivity.class);
                startActivity(ip);
            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = "Hey Check Out this Wonderful CamScanner App\nAvailble On Google Play Store You can Donwload Using Below Link\n"
                        + "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });

        // The start view is looked up again here instead of using the field, but both refer to the
        // same view.
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(COM_RENSAREL_MainActivity.this, COM_RENSAREL_FirstActivity.class));
            }
        });
    }

    /**
     * Design sizes for a 1080x1920 reference are scaled to the real screen. Width is scaled by
     * widthPixels/1080, and height and top margin by heightPixels/1920. On a 720x1280 display,
     * width 540, height 110 and top margin 100 become 360, 73 and 66 pixels, because integer
     * division drops the fractions. These are LinearLayout params, so the view's parent must be a
     * LinearLayout.
     */
    public static void SetUILinear(final Context context, View view, final int width, final int height, int topmargin) {
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * width / 1080, context.getResources().getDisplayMetrics().heightPixels * height / 1920);
        parms.setMargins(0, (context.getResources().getDisplayMetrics().heightPixels * topmargin) / 1920, 0, 0);
        view.setLayoutParams(parms);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen stays on the back stack under the exit screen
        // instead of finishing.
        startActivity(new Intent(this, COM_RENSAREL_ExitActivity.class));

    }

    /**
     * Request code 101 ties this list to the check in onRequestPermissionsResult.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,

    };

    private void checkPermissions() {
        // Runtime permission requests exist only from API 23. Older devices grant these at install
        // and skip the request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(permissions, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            // An empty result means the request was interrupted, and that is treated like a
            // refusal.
            if (grantResults.length > 0) {
                for (int i : grantResults) {
                    // Denying any single permission closes the screen.
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
            } else {
                finish();
            }
        }
    }
}
