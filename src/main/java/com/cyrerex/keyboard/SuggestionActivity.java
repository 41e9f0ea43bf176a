/*
 * Settings screen with one switch for showing suggestions. It reads SUGGESTIONS_KEY (default true)
 * into the switch. Each toggle writes the new value and then calls
 * myApplication.onUpdateKeyboardSettings() so the keyboard listener can reload it. Back, from the
 * system or from the on-screen button, opens a new HomeActivity and finishes this screen.
 */
package com.cyrerex.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

public class SuggestionActivity extends AppCompatActivity {

    Switch mSuggesstionSwitch;
    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        myApplication = (MyApplication) getApplicationContext();

        mSuggesstionSwitch = findViewById(R.id.switch_show_suggestions);

        // Defaults to true, so suggestions show until the user turns them off.
        boolean isSuggesstionsVisible = PreferenceUtils.getInstance(getApplicationContext())
                .getBoolanValue(Constants.SUGGESTIONS_KEY, true);

        // Set before the listener is attached, so opening the screen writes no preference and
        // triggers no update.
        mSuggesstionSwitch.setChecked(isSuggesstionsVisible);

        mSuggesstionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store isChecked itself, as true or false.
                if(isChecked)
                    PreferenceUtils.getInstance(SuggestionActivity.this).setValue(Constants.SUGGESTIONS_KEY, true);
                else
                    PreferenceUtils.getInstance(SuggestionActivity.this).setValue(Constants.SUGGESTIONS_KEY, false);
                // Called after the write, so the listener sees the new value.
                myApplication.onUpdateKeyboardSettings();
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh HomeActivity rather than popping the stack, then finishes this screen.
        startActivity(new Intent(SuggestionActivity.this, HomeActivity.class));
        finish();
    }
}
