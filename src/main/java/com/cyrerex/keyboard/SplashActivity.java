/*
 * Splash screen: shows its layout, asks AdClass to start loading an ad, then after SPLASH_TIMEOUT
 * opens MainActivity and finishes. onDestroy removes the pending callback.
 */
package com.cyrerex.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrerex.keyboard.utils.AdClass;
import com.cyrerex.keyboard.utils.PreferenceUtils;

public class SplashActivity extends AppCompatActivity {

    Handler handler;
    private AdClass adClass;

    private final int SPLASH_TIMEOUT = 2000; // Milliseconds

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // An ad setup error is ignored, so the splash still moves on after the delay.
        try {
            adClass = AdClass.getDefaultInstance(SplashActivity.this);
            adClass.loadNewAd();
        }
        catch (Exception ex){}


        String selectedKeyboard = PreferenceUtils.getInstance(SplashActivity.this).getStringValue("test", null);
        // Created on the main thread, so the delayed Runnable runs on the UI thread.
        handler		= new Handler();
        String enabledKeyboard 	= Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back in MainActivity does
                // not return here.
                finish();
            }
        }, SPLASH_TIMEOUT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the delay ends: MainActivity is not opened.
        handler.removeCallbacksAndMessages(null);
    }
}
