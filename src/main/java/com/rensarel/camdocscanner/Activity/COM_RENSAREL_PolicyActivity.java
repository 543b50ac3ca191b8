/*
 * A full-screen screen that only shows the policy layout and a back button; it keeps no state.
 */
package com.rensarel.camdocscanner.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.rensarel.camdocscanner.R;

/**
 * Shows the app's privacy policy, from the string resource policy_text.
 */
public class COM_RENSAREL_PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_policy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button goes through onBackPressed, so it acts as the system back key does,
                // which by default finishes this screen.
                onBackPressed();
            }
        });
    }
}
