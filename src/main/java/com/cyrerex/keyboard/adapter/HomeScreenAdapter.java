/*
 * Shows the home screen's menu tiles. Each int in the dataset is drawn as an image resource, and
 * the tile's position, not its image, decides which settings screen a tap opens. Positions 0 to 4
 * map to theme selection, sound and vibration, suggestions, keyboard size and the "more" screen,
 * so the dataset must follow that order. Any further tile opens nothing.
 */
package com.cyrerex.keyboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.KeyboardSizeActivity;
import com.cyrerex.keyboard.MoreActivity;
import com.cyrerex.keyboard.R;
import com.cyrerex.keyboard.SoundVibrationActivity;
import com.cyrerex.keyboard.SuggestionActivity;
import com.cyrerex.keyboard.ThemeSelectionActivity;

public class HomeScreenAdapter extends RecyclerView.Adapter<HomeScreenAdapter.MyViewHolder> {
    /**
     * Drawable resource ids, one per tile, in menu order.
     */
    private int[] mDataset;

    Context mContext;

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView mItemView;

        public MyViewHolder(View v) {
            super(v);
            mItemView = v.findViewById(R.id.item_image);

        }
    }


    public HomeScreenAdapter(Context context, int[] myDataset) {
        mDataset = myDataset;
        mContext = context;

    }

    @Override
    public HomeScreenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_layout, parent, false);

        return new MyViewHolder(v); // pass the view to View Holder

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.mItemView.setImageResource(mDataset[position]);

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i;
                // Example: the third tile, position 2, starts SuggestionActivity.
                switch (position) {
                    case 0:
                        i = new Intent(mContext, ThemeSelectionActivity.class);
                        i.putExtra("val", true);
                        // FLAG_ACTIVITY_NEW_TASK lets the launch go through even when mContext is
                        // not an Activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                        break;
                    case 1:
                        i = new Intent(mContext, SoundVibrationActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                        break;
                    case 2:
                        i = new Intent(mContext, SuggestionActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                        break;
                    case 3:
                        i = new Intent(mContext, KeyboardSizeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                        break;
                    case 4:
                        i = new Intent(mContext, MoreActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                }

            }
        });

    }

    // Return the total number of items in the List
    @Override
    public int getItemCount() {
        return mDataset.length;
    }


}
