/*
 * Settings screen for key-click sound and vibration. onCreate loads the saved on/off flags and
 * amounts into two switches and two seek bars, and shows each seek bar row only while its switch
 * is on. Each switch change writes its flag at once. A seek bar is written only when the user
 * lifts a finger; the activity then plays a sample click or vibration. Every change ends with
 * myApplication.onUpdateKeyboardSettings(), so a listener registered on MyApplication can reload
 * the values.
 */
package com.cyrerex.keyboard;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

public class SoundVibrationActivity extends AppCompatActivity {

    Switch mSoundSwitch, mVibrationSwitch;
    LinearLayout mSoundSeekbarLayout, mVibrationSeekbarLayout;
    SeekBar mSoundSeekbar, mVibrationSeekbar;
    TextView mSoundSeekValue, mVibrationSeekValue;
    MyApplication myApplication;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_vibration);

        myApplication = (MyApplication) getApplicationContext();

        mSoundSeekbarLayout = findViewById(R.id.layout_sound_seekbar);
        mVibrationSeekbarLayout = findViewById(R.id.layout_vibration_seekbar);

        mSoundSwitch = findViewById(R.id.switch_sound);
        mVibrationSwitch = findViewById(R.id.switch_vibration);

        mSoundSeekbar = findViewById(R.id.sound_seekbar);
        mVibrationSeekbar = findViewById(R.id.vibration_seekbar);
        // Sound volume is stored as a 0..1 fraction and the bar uses 0..100; the default 1f gives
        // 100. The cast truncates, so a stored 0.289 shows as 28.
        float soundAmount = PreferenceUtils.getInstance(SoundVibrationActivity.this).getFloatValue(Constants.SOUND_AMOUNT_KEY, 1f) * 100;
        mSoundSeekbar.setProgress((int) soundAmount);
        // Vibration is stored as the bar's raw progress and later used as milliseconds.
        mVibrationSeekbar.setProgress(PreferenceUtils.getInstance(SoundVibrationActivity.this).getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT));

        mSoundSeekValue = findViewById(R.id.tv_sound_val);
        mVibrationSeekValue = findViewById(R.id.tv_vibration_val);

        // Both switches default to off. These states are set before the listeners are attached, so
        // restoring them writes no preference and notifies nothing.
        if (PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.VIBRATION_KEY, false)) {
            mVibrationSwitch.setChecked(true);
            mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
        } else {
            mVibrationSwitch.setChecked(false);
            // INVISIBLE keeps the row's space in the layout, so the screen does not shift when a
            // switch is toggled.
            mVibrationSeekbarLayout.setVisibility(View.INVISIBLE);
        }
        if (PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SOUND_KEY, false)) {
            mSoundSwitch.setChecked(true);
            mSoundSeekbarLayout.setVisibility(View.VISIBLE);
        } else {
            mSoundSwitch.setChecked(false);
            mSoundSeekbarLayout.setVisibility(View.INVISIBLE);
        }

        // One shared listener serves both bars; onStopTrackingTouch tells them apart by view id.
        mSoundSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mVibrationSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        mSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.getInstance(SoundVibrationActivity.this).setValue(Constants.SOUND_KEY, true);
                    mSoundSeekbarLayout.setVisibility(View.VISIBLE);
                } else {
                    PreferenceUtils.getInstance(SoundVibrationActivity.this).setValue(Constants.SOUND_KEY, false);
                    mSoundSeekbarLayout.setVisibility(View.INVISIBLE);
                }
                // Sent after the preference write, so the listener reads the new value.
                myApplication.onUpdateKeyboardSettings();
            }
        });

        mVibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.getInstance(SoundVibrationActivity.this).setValue(Constants.VIBRATION_KEY, true);
                    mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
                } else {
                    PreferenceUtils.getInstance(SoundVibrationActivity.this).setValue(Constants.VIBRATION_KEY, false);
                    mVibrationSeekbarLayout.setVisibility(View.INVISIBLE);
                }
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


    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Left empty so nothing is saved while the thumb is dragged; only the final position
        // counts.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            switch (seekBar.getId()) {
                case R.id.sound_seekbar:
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    // Maps the bar back to the stored fraction; for example, progress 40 is saved
                    // and played as volume 0.4.
                    float keyClickVolume = (float) seekBar.getProgress() / 100;
                    PreferenceUtils.getInstance(SoundVibrationActivity.this).setValue(Constants.SOUND_AMOUNT_KEY, keyClickVolume);
                    if (audioManager != null) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, keyClickVolume);
                    }
                    myApplication.onUpdateKeyboardSettings();
                    break;
                case R.id.vibration_seekbar:
                    int vibrationAmount = seekBar.getProgress();
                    PreferenceUtils.getInstance(SoundVibrationActivity.this).setValue(Constants.VIBRATION_AMOUNT_KEY, vibrationAmount);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibrator.vibrate(long) takes a duration in milliseconds, so progress 50
                    // gives a 50 ms sample pulse.
                    vibrator.vibrate(vibrationAmount);
                    myApplication.onUpdateKeyboardSettings();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back opens a new HomeActivity and finishes this one instead of returning to the previous
        // screen; the on-screen back button takes the same path.
        startActivity(new Intent(SoundVibrationActivity.this, HomeActivity.class));
        finish();
    }
}
