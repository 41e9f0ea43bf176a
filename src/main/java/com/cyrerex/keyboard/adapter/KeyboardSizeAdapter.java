/*
 * Lists keyboard-size choices as image tiles and turns a tap into a stored size level. The tile's
 * position maps to a level from 1 to 5. That level is written under KEYBOARD_SIZE_KEY and passed
 * to MyApplication.onUpdateKeyboardSize so the running keyboard can resize. A toast then names the
 * choice, and the caller's MyOnClickListener runs first on every tap.
 */
package com.cyrerex.keyboard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.MyApplication;
import com.cyrerex.keyboard.R;
import com.cyrerex.keyboard.listener.MyOnClickListener;
import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;

public class KeyboardSizeAdapter extends RecyclerView.Adapter<KeyboardSizeAdapter.MyViewHolder> {

    private final MyApplication myApplication;
    private final Activity mContext;
    /**
     * Drawable ids for the tiles, smallest size first, since position decides the stored level.
     */
    private ArrayList<Integer> mDataset;
    private MyOnClickListener myOnClickListener;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView mItemView;

        public MyViewHolder(View view) {
            super(view);
            mItemView = view.findViewById(R.id.item_image);
        }
    }


    public KeyboardSizeAdapter(Activity context, ArrayList<Integer> myDataset, MyOnClickListener onClickListener) {
        this.mDataset = myDataset;
        this.mContext = context;
        // Requires the application class to be MyApplication; resolved once for all taps.
        myApplication = (MyApplication) mContext.getApplicationContext();
        this.myOnClickListener = onClickListener;


    }

    @Override
    public KeyboardSizeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_layout, parent, false);

        return new MyViewHolder(v); // pass the view to View Holder

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.mItemView.setImageResource(mDataset.get(position));

        holder.itemView.setOnClickListener(view -> {
            // Runs before the size is saved, on every tap.
            myOnClickListener.onClick();
            // Position plus one gives the level: position 0 stores 1, position 3 stores 4.
            switch (position) {
                case 0:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 1);
                    myApplication.onUpdateKeyboardSize(1);
                    Toast.makeText(mContext, "Smallest Size Selected", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 2);
                    myApplication.onUpdateKeyboardSize(2);
                    Toast.makeText(mContext, "Small Size Selected", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 3);
                    myApplication.onUpdateKeyboardSize(3);
                    Toast.makeText(mContext, "Medium Size Selected", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 4);
                    myApplication.onUpdateKeyboardSize(4);
                    Toast.makeText(mContext, "Large Size Selected", Toast.LENGTH_LONG).show();
                    break;
                // Any position from 4 upward stores the largest level, 5.
                default:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 5);
                    myApplication.onUpdateKeyboardSize(5);
                    Toast.makeText(mContext, "Largest Size Selected", Toast.LENGTH_LONG).show();
                    break;

            }
        });

    }

    // Return the total number of items in the List
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
