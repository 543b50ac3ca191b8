/*
 * A full-screen confirm screen with two buttons: yes ends the whole stack of the app's screens at
 * once, while no ends only this screen.
 */
package com.rensarel.camdocscanner.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.rensarel.camdocscanner.R;

/**
 * Asks whether to exit. Yes closes every screen of the app's task; no returns to the start
 * screen beneath.
 */
public class COM_RENSAREL_ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_exit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity, so the app closes instead of falling back one screen.
                finishAffinity();
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
