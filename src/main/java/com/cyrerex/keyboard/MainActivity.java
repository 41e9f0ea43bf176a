/*
 * Onboarding screen that guides the user to enable this app's keyboard and make it the current
 * input method. onCreate wires the buttons, registers a receiver for input method changes and
 * starts a Handler loop that rotates three intro slides. checkEnable chooses which of the enable,
 * select and settings buttons are shown, based on the secure default input method and the list of
 * enabled methods. It runs again from onResume and when the settings screen opened with request
 * code 100 returns. The receiver sets isSuccessfully once this package becomes the default, and
 * that flag then decides where the buttons lead.
 */
package com.cyrerex.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrerex.keyboard.utils.AdClass;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    private View btnPrivacyPolicy;
    ImageView mImageView, dot_1, dot_2, dot_3;
    TextView mTextView;
    Button mSelectBtn, mEnableBtn, mSettingBtn;
    /**
     * Index of the next slide, 0, 1 or 2. The runnable sets it to -1 after slide 2 so that the
     * following increment wraps it back to 0.
     */
    int count = 0;
    Runnable runnable;
    Handler handler;
    /**
     * Replaced on every slide tick by animation() and then started on both the image and the text.
     */
    Animation animation;
    AdClass adClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adClass = AdClass.getDefaultInstance(this);
        mImageView = findViewById(R.id.anim_imageview);
        btnPrivacyPolicy = findViewById(R.id.btn_privacy);
        mTextView = findViewById(R.id.mTextView);
        dot_1 = findViewById(R.id.indicator_1);
        dot_2 = findViewById(R.id.indicator_2);
        dot_3 = findViewById(R.id.indicator_3);
        mSelectBtn = findViewById(R.id.btn_select);
        mEnableBtn = findViewById(R.id.btn_enable);
        mSettingBtn = findViewById(R.id.btn_setting);

        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any failure to start the viewer, such as no app handling ACTION_VIEW, is
                // swallowed, so the click then does nothing.
                try {


                    Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://app-privacy.example/privacy-policy.html"));
                    startActivity(viewIntent);


                } catch (Exception e) {

                }

            }
        });

        IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        // The system sends this broadcast when the current input method changes. Registered once
        // here, as onDestroy unregisters it once.
        registerReceiver(myReceiver, filter);

        // onResume runs right after onCreate and calls checkEnable again while isSuccessfully is
        // false. So whenever this keyboard is not the default, the listeners checkEnable installs
        // replace the ones set below on mSelectBtn and mEnableBtn.
        checkEnable();

        handler = new Handler();

        // Cycles through the intro slides every 3 seconds
        runnable = new Runnable() {
            @Override
            public void run() {
                // A new fade is built before the slide content changes, so the started animation
                // is always the one from this tick.
                animation();
                // An OutOfMemoryError while setting a slide image is caught, and the loop still
                // advances count and reposts itself.
                try {

                    // Each branch shows one slide and marks its dot by setting that dot's padding
                    // to 0, while the other two dots get 5 px padding.
                    if (count == 0) {

                        mImageView.setImageResource(R.drawable.theme_screen);
                        mTextView.setText(R.string.keyboard_theme_text);
                        dot_1.setPadding(0, 0, 0, 0);
                        dot_2.setPadding(5, 5, 5, 5);
                        dot_3.setPadding(5, 5, 5, 5);

                    } else if (count == 1) {

                        mImageView.setImageResource(R.drawable.emoji_sreeb);
                        mTextView.setText(R.string.keyboard_emoji_text);
                        dot_2.setPadding(0, 0, 0, 0);
                        dot_1.setPadding(5, 5, 5, 5);
                        dot_3.setPadding(5, 5, 5, 5);

                    } else if (count == 2) {

                        mImageView.setImageResource(R.drawable.font_screen);
                        mTextView.setText(R.string.keyboard_font_text);
                        dot_3.setPadding(0, 0, 0, 0);
                        dot_1.setPadding(5, 5, 5, 5);
                        dot_2.setPadding(5, 5, 5, 5);
                        count = -1;
                    }

                } catch (OutOfMemoryError oom) {
                }
                // Trace: with count at 2, slide 3 is shown and count becomes -1, and this
                // increment makes it 0, so the next tick shows slide 1 again.
                count++;
                // Reposts itself, so the slides cycle every 3000 ms until onDestroy removes it. The
                // first tick comes after 100 ms.
                handler.postDelayed(runnable, 3000);
                // animation was just replaced by animation(), so both views run the new 4000 ms
                // fade.
                mImageView.startAnimation(animation);
                mTextView.startAnimation(animation);
            }
        };
        handler.postDelayed(runnable, 100);

        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSuccessfully becomes true only in the receiver, so until a matching broadcast
                // arrives this opens the input method settings instead of HomeActivity.
                if (isSuccessfully) {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    finish();
                } else {
                    try {
                        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mEnableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInputEnabled()) {
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    // Request code 100 is the one onActivityResult answers by rerunning
                    // checkEnable, while request code 0 used elsewhere gets no handling there.
                    startActivityForResult(intent, 100);
                } else {
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                }
            }
        });

        mSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                adClass.setmAdview();
                finish();
            }
        });
    }

    public void animation() {
        // Fades from fully transparent to opaque over 4000 ms, which is longer than the 3000 ms
        // repost interval, so a new fade is started before the previous one has run its full
        // length.
        animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(4000);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // When a fade ends while isSuccessfully is false, the slide image is set to GONE,
                // and no code in this class makes it visible again.
                if (!isSuccessfully) {
                    mImageView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

    }

    // Shows the enable, select or settings button depending on whether this keyboard is enabled or selected
    private void checkEnable() {

        // DEFAULT_INPUT_METHOD holds the current input method's component id, which starts with
        // its package name, so a substring match on the package means this keyboard is the current
        // one.
        if (Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)
                .contains(getPackageName())) {

            mEnableBtn.setVisibility(View.GONE);
            mEnableBtn.setEnabled(false);
            mSelectBtn.setVisibility(View.GONE);
            mSelectBtn.setEnabled(false);
            mSettingBtn.setVisibility(View.VISIBLE);
            mSettingBtn.setEnabled(true);

        } else {
            // Not the default: the enabled list is scanned for an exact package match, and if one
            // is found the select button replaces the enable button. If the service is missing,
            // the enable button is shown instead. If the service exists but the package is not
            // enabled, visibility is left as it was.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                List<InputMethodInfo> mInputMethodProperties = inputMethodManager.getEnabledInputMethodList();
                String pkgName = getPackageName();
                boolean isEnable = false;
                for (InputMethodInfo info : mInputMethodProperties) {
                    if (info.getPackageName().equals(pkgName)) {
                        isEnable = true;
                    }
                }
                if (isEnable) {
                    mEnableBtn.setVisibility(View.GONE);
                    mEnableBtn.setEnabled(false);
                    mSelectBtn.setVisibility(View.VISIBLE);
                    mSelectBtn.setEnabled(true);
                }
            } else {
                mEnableBtn.setVisibility(View.VISIBLE);
                mEnableBtn.setEnabled(true);
                mSelectBtn.setVisibility(View.GONE);
                mSelectBtn.setEnabled(false);
            }

            // Installed each time this branch runs, replacing the listeners set in onCreate. Here,
            // unlike there, the enable button goes to HomeActivity once isSuccessfully is true.
            mEnableBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSuccessfully) {
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        finish();
                        mSettingBtn.setVisibility(View.VISIBLE);
                        mSettingBtn.setEnabled(true);
                    }
                    else {

                        try {
                            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInputEnabled()) {
                        // Uses the manager captured from the enclosing call. The picker opens only
                        // after isInputEnabled finds this package among the enabled methods, and
                        // otherwise a toast asks the user to enable the keyboard first.
                        inputMethodManager.showInputMethodPicker();
                    } else {
                        Toast.makeText(MainActivity.this, "Please enable keyboard first", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Matches a substring of each enabled method's id rather than comparing package names exactly,
     * as checkEnable's loop does, and returns false for an empty list.
     */
    public boolean isInputEnabled() {
        List<InputMethodInfo> inputMethodInfos = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        int size = inputMethodInfos.size();
        for (int i = 0; i < size; i++) {
            if (inputMethodInfos.get(i).getId().contains(getPackageName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable button's request code 100 triggers a recheck here. onResume also
        // rechecks on return while isSuccessfully is false.
        if (requestCode == 100) {
            checkEnable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once the receiver has seen this keyboard become the default, the buttons are no longer
        // recomputed on resume.
        if (!isSuccessfully) {
            checkEnable();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting slide runnable, which would otherwise keep touching this
        // activity's views after destruction.
        unregisterReceiver(myReceiver);
        handler.removeCallbacks(runnable);
    }

    /**
     * Starts false in every new instance and is set only by the receiver. The button listeners,
     * the fade end handler and onResume all read it.
     */
    private Boolean isSuccessfully = false;

    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // If the new default is this package, the select button gives way to the settings
            // button. Any other default starts a fresh MainActivity and finishes this one, so the
            // screen is rebuilt with isSuccessfully back at false.
            if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {

                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    String mId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                    if (mId.contains(getPackageName())) {

                        isSuccessfully = true;

                        mSelectBtn.setVisibility(View.GONE);
                        mSettingBtn.setVisibility(View.VISIBLE);
                        mSettingBtn.setEnabled(true);
                    } else {
                        startActivity(new Intent(MainActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }
        }
    };
}
