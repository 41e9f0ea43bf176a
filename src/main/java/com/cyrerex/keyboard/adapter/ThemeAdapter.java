/*
 * Binds the theme list to grid cards, each with a Glide-loaded thumbnail, a name and a radio
 * button, and turns a tap into the active theme. The checked row comes from the stored THEME_KEY
 * index on every bind. A tap writes that index, plus the theme's background under SELECTED_THEME,
 * then calls MyApplication.onUpdateTheme. The caller's MyOnClickListener runs at the start of each
 * tap.
 */
package com.cyrerex.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrerex.keyboard.MyApplication;
import com.cyrerex.keyboard.R;
import com.cyrerex.keyboard.listener.MyOnClickListener;
import com.cyrerex.keyboard.model.Theme;
import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    ArrayList<Theme> themeList;
    MyOnClickListener myOnClickListener;
    /**
     * Index of the checked row; it is reloaded from preferences on each bind, defaulting to 0, so
     * the first theme shows as selected when nothing is stored.
     */
    private int lastSelectedPosition = -1;
    private Context mContext;

    public ThemeAdapter(Context context, ArrayList<Theme> dataList, MyOnClickListener onClickListener) {
        mContext = context;
        themeList = dataList;
        this.myOnClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);

        return new ViewHolder(v); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        try {
            // The thumb value goes through Integer.valueOf before loading; an OutOfMemoryError
            // while loading is caught and leaves the image empty.
            Glide.with(mContext)
                    .load(Integer.valueOf(themeList.get(position).getThumb()))
                    .into(viewHolder.mImageView);
        } catch (OutOfMemoryError e) {
        }
        viewHolder.themeName.setText(themeList.get(position).getThemeName());
        // Reading the stored index on every bind makes a recycled holder show the saved selection
        // rather than a leftover checked state.
        lastSelectedPosition = PreferenceUtils.getInstance(mContext).getIntValue(Constants.THEME_KEY, 0);
        viewHolder.radioButton.setChecked(lastSelectedPosition == position);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClickListener.onClick();
                // This toggle changes only the tapped row's button; the selection below is saved
                // either way.
                if (viewHolder.radioButton.isChecked()) {
                    viewHolder.radioButton.setChecked(false);
                } else {
                    viewHolder.radioButton.setChecked(true);
                }

                // Redraws the previously checked row so its button is reset when it rebinds.
                if (lastSelectedPosition >= 0) notifyItemChanged(lastSelectedPosition);
                lastSelectedPosition = position;


                Toast.makeText(mContext, viewHolder.themeName.getText() + " Theme Selected!", Toast.LENGTH_LONG).show();
                PreferenceUtils.getInstance(mContext).setValue(Constants.THEME_KEY, position);
                // ThemeSelectionActivity also writes SELECTED_THEME for custom images, so
                // whichever write is latest decides the theme.
                PreferenceUtils.getInstance(mContext).setValue(Constants.SELECTED_THEME, themeList.get(position).getBackground());
                MyApplication myApplication = (MyApplication) mContext.getApplicationContext();

                myApplication.onUpdateTheme();
            }
        });

    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    /// View Holder class which extends RecyclerView.ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {


        public CardView themeCardView;
        public ImageView mImageView;
        public TextView themeName;
        public RadioButton radioButton;


        ViewHolder(View parent) {
            super(parent);

            themeCardView = parent.findViewById(R.id.themeCardView);
            mImageView = parent.findViewById(R.id.thumbnailImageView);
            themeName = parent.findViewById(R.id.themeName);
            radioButton = parent.findViewById(R.id.radioBtn);
        }
    }

}
