/*
 * Feeds the keyboard's suggestion strip. Each row shows one string from listSuggestion in the
 * theme's suggestion text colour, and a tap hands the caller's object at the same index to
 * OnCustomSuggestionListener. The two lists are replaced together through
 * setSuggestionsList(ArrayList<String>, List<Object>), which redraws the strip. The colour is
 * looked up from the current theme at construction and again in updateSuggestionColor, so a theme
 * change shows only after that call.
 */
package com.cyrerex.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.R;
import com.cyrerex.keyboard.listener.OnCustomSuggestionListener;
import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomSuggestionAdapter extends RecyclerView.Adapter<CustomSuggestionAdapter.CustomViewHolder> {


    private int textColor = Color.WHITE;

    //List to store all recent suggestions data
    private ArrayList<String> listSuggestion;
    /**
     * Objects reported on click, looked up by the index of the matching string; it starts empty,
     * so taps before the two-list setSuggestionsList report nothing.
     */
    private List<Object> listObject;

    //listener
    private final OnCustomSuggestionListener suggestionListener;

    private final Context mContext;

    // Constructor of the class
    public CustomSuggestionAdapter(Context context, ArrayList<String> listSuggestion, OnCustomSuggestionListener suggestionListener) {
        this.listSuggestion = listSuggestion;
        this.listObject = new ArrayList<>();
        this.suggestionListener = suggestionListener;
        this.mContext = context;
        // Resolved once; later theme changes need updateSuggestionColor.
        textColor = (int) Constants.GetThemeDataNew(mContext, PreferenceUtils.getInstance(mContext).getCurrentTheme(Constants.SELECTED_THEME), Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, null);
        return new CustomViewHolder(v); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        try {
            String text = listSuggestion.get(position);

            holder.textSuggestion.setText(text);
            holder.textSuggestion.setTextColor(textColor);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A missing object at this index throws and is ignored, so the tap does
                        // nothing instead of crashing the keyboard.
                        suggestionListener.onSelectSuggestion(listObject.get(position));
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }


    }

    public void setSuggestionsList(ArrayList<Object> listSuggestion) {
    }


    public void updateSuggestionColor() {
        String currentTheme = PreferenceUtils.getInstance(mContext).getCurrentTheme(Constants.SELECTED_THEME);
        textColor = (int) Constants.GetThemeDataNew(mContext, currentTheme, Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears in place, which also empties the list the caller passed to setSuggestionsList,
        // since that same reference is kept.
        listSuggestion.clear();
        notifyDataSetChanged();
    }

    public void setSuggestionsList(ArrayList<String> listSuggestion, List<Object> listObject) {
        this.listSuggestion = listSuggestion;
        this.listObject = listObject;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return listSuggestion == null ? 0 : listSuggestion.size();
    }


    // Class to find the id of the views in item Layout and pass them to the Holder Class Object
    class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView textSuggestion;

        public CustomViewHolder(View parent) {
            super(parent);
            try {
                textSuggestion = parent.findViewById(R.id.text_suggestion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
