/*
 * Keyboard size picker that builds a list of four size images, plus a fifth on large enough
 * screens, and shows them in a two-column grid through KeyboardSizeAdapter. Clicks come back
 * through a MyOnClickListener that paces interstitial requests on AdClass according to the
 * IS_FROM_KEYBOARD preference, using the count field as the counter. A banner is placed in the
 * frame, and its container is hidden when the network check fails. Back, from either the on-screen
 * button or the system key, first asks for confirmation in a dialog.
 */
package com.cyrerex.keyboard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.adapter.KeyboardSizeAdapter;
import com.cyrerex.keyboard.listener.MyOnClickListener;
import com.cyrerex.keyboard.utils.AdClass;
import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;

public class KeyboardSizeActivity extends AppCompatActivity  {

    /**
     * Filled once in onCreate and handed to the adapter, so the order of the add calls below is
     * the order of the sizes.
     */
    ArrayList<Integer> homeImages=new ArrayList<Integer>();

    KeyboardSizeAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    AdClass adClass;
    ConstraintLayout banner_container;
    private FrameLayout adContainerView;
    boolean isFromKeyboard;
    /**
     * Clicks since the last interstitial on the path where the screen was not opened from the
     * keyboard. It goes 0, 1, 2 and is reset to 0 when the ad is shown.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_size);

        adClass = AdClass.getDefaultInstance(this);

        // Read once here and cached, so later clicks use this value even if the preference changes
        // while the screen is open.
        isFromKeyboard = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.IS_FROM_KEYBOARD,false);
        // When not opened from the keyboard, an interstitial is requested as soon as the screen is
        // created, on top of the per-click pacing below.
        if (!isFromKeyboard) {
            adClass.showInterstitialAd();
        }

        banner_container = findViewById(R.id.banner_container);

        if (!Constants.IsNetworkAvailable(getApplicationContext())) {
            if (banner_container != null) {
                banner_container.setVisibility(View.GONE);
            }
        }
        adClass = AdClass.getDefaultInstance(this);
        adContainerView = findViewById(R.id.banner_container_frame);
        adClass.showBanner(adContainerView);

        mRecyclerView = findViewById(R.id.keyboard_size_recycler);

        homeImages.add(R.drawable.ic_smallest_layout_button);
        homeImages.add(R.drawable.ic_small_layout_button);
        homeImages.add(R.drawable.ic_medium_layout_button);
        homeImages.add(R.drawable.ic_large_layout_button);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // The largest size is only offered on screens bigger than 500px both ways
        if(metrics.widthPixels > 500 && metrics.heightPixels > 500) {

            homeImages.add(R.drawable.ic_largest_layout_button);
        }

        mAdapter = new KeyboardSizeAdapter(KeyboardSizeActivity.this, homeImages, new MyOnClickListener() {
            @Override
            public void onClick() {
                try {

                    // From the keyboard, a new ad is loaded only if none is loaded yet, and then
                    // every click requests an interstitial with no counting.
                    if (isFromKeyboard) {
                        if (!adClass.isAdLoaded()) {
                            adClass.loadNewAd();
                        }
                    }
                    if (!isFromKeyboard) {

                        // Show an interstitial on every third click
                        if (count < 2) {
                            // Trace: clicks 1 and 2 raise count to 1 and 2, and click 3 finds
                            // count at 2, requests the ad and resets it to 0.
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
        // Two columns, so four sizes fill two full rows and a fifth starts a third row.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a Yes/No dialog. Yes runs the inherited back handling and finishes the activity,
     * while No only dismisses the dialog and leaves the screen open.
     */
    public void exitDialogBox(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("Do you really want to exit?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                //Call onBackPressed function for super()
                KeyboardSizeActivity.super.onBackPressed();
                // finish is called explicitly as well as the inherited back handling, so the
                // activity closes even if the super call does not end it.
                KeyboardSizeActivity.this.finish();
                //Dismiss alert dialog
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Overridden so that both the system back key and back_btn lead to the confirmation dialog
        // instead of leaving at once.
        exitDialogBox(KeyboardSizeActivity.this);
    }

}
