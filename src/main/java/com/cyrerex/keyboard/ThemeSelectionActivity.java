/*
 * Presents the built-in keyboard themes in a two-column grid and lets the user build a custom
 * theme from a gallery image. ThemeAdapter handles picking a built-in theme, and this activity
 * only adds interstitial ads to those taps. A custom theme runs cameraImageClick, the
 * storage-permission callback, the image picker and the cropper. It ends in onActivityResult
 * storing the cropped image's URI under SELECTED_THEME and asking MyApplication to refresh the
 * theme. The IS_FROM_KEYBOARD preference, read once in onCreate, sets the ad behaviour for the
 * whole session, and back navigation always goes through a confirmation dialog.
 */
package com.cyrerex.keyboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.adapter.ThemeAdapter;
import com.cyrerex.keyboard.listener.MyOnClickListener;
import com.cyrerex.keyboard.utils.AdClass;
import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.Arrays;

public class ThemeSelectionActivity extends AppCompatActivity {

    RecyclerView mRcyclerView;
    GridLayoutManager mGridLayout;
    ThemeAdapter mAdapter;
    boolean val = false;

    /**
     * Request code sent with the picker intent and matched in onActivityResult.
     */
    private static final int SELECTED_IMAGE = 1;
    private static final int IMAGE_PICK = 1;

    /**
     * ADMOB VARIABLES
     **/
    // The ad view is the view that displays the ad.
    private AdView adView;
    // This is an ad container frame layout to attach the ad view to.
    private FrameLayout adContainerView;

    ConstraintLayout banner_container;

    AdClass adClass;
    boolean isFromKeyboard = false;
    /**
     * Theme taps since the last interstitial, used only when not opened from the keyboard; it
     * cycles through 0, 1 and 2.
     */
    private int count = 0;
    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private int STORAGE_PERMISSION_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_selection);

        adClass = AdClass.getDefaultInstance(this);


        // Read once here, so changing the preference while this screen is open has no effect until
        // it is recreated.
        isFromKeyboard = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.IS_FROM_KEYBOARD, false);

        // Outside the keyboard entry the interstitial is shown at once; from the keyboard
        // setmAdview is called instead and ads wait for theme taps.
        if (!isFromKeyboard) {
            adClass.showInterstitialAd();
        } else {
            adClass.setmAdview();
        }

        /**
         * Banner container
         *
         * **/

        banner_container = findViewById(R.id.banner_container);
        adContainerView = findViewById(R.id.banner_container_frame);
        // The banner is requested before the network check, so with no connection the container is
        // hidden rather than the request skipped.
        adClass.showBanner(adContainerView);

        if (!Constants.IsNetworkAvailable(getApplicationContext())) {
            if (banner_container != null) {
                banner_container.setVisibility(View.GONE);
            }
        }

        mRcyclerView = findViewById(R.id.rvTheme);
        // Routed through onBackPressed so the on-screen back button also gets the exit
        // confirmation.
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            onBackPressed();
        });
        setRecyclerView();
    }

    private void setRecyclerView() {

        mRcyclerView = findViewById(R.id.rvTheme);

        mGridLayout = new GridLayoutManager(this, 2);

        mRcyclerView.setLayoutManager(mGridLayout);

        mAdapter = new ThemeAdapter(this, Constants.GetThemeArray(), new MyOnClickListener() {
            @Override
            public void onClick() {

                // Any exception from the ad calls is swallowed, so ThemeAdapter's selection work
                // after this callback still runs.
                try {
                    // From the keyboard, an ad is loaded on demand if none is ready, and one is
                    // shown on every tap.
                    if (isFromKeyboard) {
                        if (!adClass.isAdLoaded())
                            adClass.loadNewAd();
                    }

                    if (!isFromKeyboard) {
                        // Example: taps one and two raise count to 1 and 2; the third tap finds 2,
                        // shows the interstitial and resets to 0, so an ad appears on every third
                        // tap.
                        if (count < 2) {
                            count++;
                        } else {
                            adClass.showInterstitialAd();
                            count = 0;
                        }
                    } else {
                        adClass.showInterstitialAd();
                    }
                } catch (Exception e) {

                }
            }
        });
        mRcyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void cameraImageClick(View v) {

        // Without write-storage permission the picker stays closed; onRequestPermissionsResult
        // opens it once permission is granted.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this.getApplicationContext(), "For custom themes, Required Permissions", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

        } else {

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECTED_IMAGE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Only the first entry is checked because only one permission is requested; the length
            // test covers a cancelled request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("sh", "Permission: " + permissions[0] + "was " + grantResults[0]);
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECTED_IMAGE);

            } else {
                // A cancelled request delivers empty arrays.
                Log.e("sh", "Permission: " + Arrays.toString(permissions) + "was " + Arrays.toString(grantResults));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Step one: the picked image goes to the cropper with a fixed 70:70, that is square,
        // ratio, and its result returns to this method under CropImage's request code.
        if (requestCode == SELECTED_IMAGE && resultCode == RESULT_OK) {
            CropImage.activity(data.getData())
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(70, 70)
                    .setAutoZoomEnabled(true)
                    .setFixAspectRatio(true)
                    .start(this);
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                // The URI string overwrites whatever built-in theme value ThemeAdapter stored
                // under the same key.
                PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.SELECTED_THEME, resultUri.toString());
                Toast.makeText(this, "Theme has been updated successfully", Toast.LENGTH_SHORT).show();
                MyApplication myApplication = (MyApplication) getApplicationContext();

                // The interstitial is shown before the keyboard is told to redraw with the new
                // theme.
                adClass.showInterstitialAd();
                myApplication.onUpdateTheme();
            }
        }

    }

    @SuppressWarnings("ConstantConditions")
    public void exitDialogBox(final Context activity) {
        AlertDialog.Builder teminatebox;
        teminatebox = new AlertDialog.Builder(activity);
        teminatebox.setMessage("Do you really want to exit?");

        teminatebox.setPositiveButton("Yes",
                (dialog, id) -> {
                    // Calls the superclass directly because this class's onBackPressed would only
                    // open this dialog again.
                    ThemeSelectionActivity.super.onBackPressed();
                    ThemeSelectionActivity.this.finish();
                    dialog.dismiss();
                });

        teminatebox.setNegativeButton("No", new ThemeSelectionDismissListener(ThemeSelectionActivity.this));
        teminatebox.show();
    }

    /**
     * Every back press, hardware or on-screen, shows the confirmation instead of leaving.
     */
    @Override
    public void onBackPressed() {
        exitDialogBox(ThemeSelectionActivity.this);
    }
}
