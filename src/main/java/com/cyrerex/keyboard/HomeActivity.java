/*
 * Home screen that shows five feature images in a two-column grid through HomeScreenAdapter, plus
 * a button that opens the system input method picker. In onCreate a banner is requested from the
 * AdClass default instance, and it is requested again on every onResume. The banner's container is
 * hidden when Constants reports no network. A stored preference flag, read once in onCreate,
 * decides whether setmAdview is called before the first banner request. Back simply finishes the
 * activity.
 */
package com.cyrerex.keyboard;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.adapter.HomeScreenAdapter;
import com.cyrerex.keyboard.utils.AdClass;
import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

public class HomeActivity extends AppCompatActivity {

    HomeScreenAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    private View mSelectKeyboard;
    AdClass mAdClass;
    private FrameLayout adContainerView;
    ConstraintLayout banner_container;
    boolean isFromKeyboard = false;

    /**
     * Drawables handed to HomeScreenAdapter as the grid's images, in this order.
     */
    int[] homeImages =
            {R.drawable.ic_theme_activity_button, R.drawable.ic_sound_activity_button,
                    R.drawable.ic_suggestions_activity_button, R.drawable.ic_layout_activity_button,
                    R.drawable.ic_more_activity_button};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mAdClass = AdClass.getDefaultInstance(this);

        // Defaults to false when the preference was never written, so setmAdview runs only when
        // the flag was stored as true.
        isFromKeyboard = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.IS_FROM_KEYBOARD, false);
        if (isFromKeyboard) {
            mAdClass.setmAdview();
        }


        banner_container = findViewById(R.id.banner_container);
        adContainerView = findViewById(R.id.banner_container_frame);
        mAdClass.showBanner(adContainerView);

        // Only the outer container is hidden here, and showBanner has already been called on the
        // inner frame whatever the connectivity.
        if (!Constants.IsNetworkAvailable(getApplicationContext())) {
            if (banner_container != null) {
                banner_container.setVisibility(View.GONE);
            }
        }

        mRecyclerView = findViewById(R.id.home_recycler);
        mSelectKeyboard = findViewById(R.id.btn_switch_keyboard);

        mAdapter = new HomeScreenAdapter(getApplicationContext(), homeImages);
        // With two columns, the five images fill rows of 2, 2 and 1.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


        mSelectKeyboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A failure to open the picker is only logged, so the click then does nothing
                // visible.
                try {
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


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
        // onResume also runs right after onCreate, so showBanner is called twice when the screen
        // first opens.
        mAdClass.showBanner(adContainerView);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so back closes this screen with no other handling.
        finish();
    }
}
