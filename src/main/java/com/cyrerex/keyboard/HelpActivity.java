/*
 * Shows the help screen, where the on-screen back button and the system back key both go through
 * onBackPressed, which opens MoreActivity and finishes this screen rather than returning to
 * whatever was below it.
 */
package com.cyrerex.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(HelpActivity.this, MoreActivity.class));
        finish();
    }
}
