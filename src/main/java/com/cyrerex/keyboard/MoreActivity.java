/*
 * Shows the extra-options screen. Its help button opens HelpActivity and finishes this screen, so
 * returning needs a new MoreActivity; both the back button and the system back go through
 * onBackPressed, which starts HomeActivity.
 */
package com.cyrerex.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, HelpActivity.class));
                finish();
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button is routed through onBackPressed so that both back paths behave
                // the same.
                onBackPressed();
            }
        });
    }

    /**
     * Back always opens HomeActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MoreActivity.this, HomeActivity.class));
        finish();
    }
}
