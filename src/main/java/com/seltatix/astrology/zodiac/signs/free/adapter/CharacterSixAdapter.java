/*
 * Shows six labelled facts about a sign as rows, each pairing a fixed English heading in the upper
 * text view with the string at the same index of items in the lower one. The order of items
 * therefore carries meaning: index 0 is shown as the symbol, 1 the color, 2 the element, 3 the
 * duality, 4 the quality and 5 the best match. The row count is simply the list's size.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;

import java.util.ArrayList;

public final class CharacterSixAdapter extends RecyclerView.Adapter<CharacterSixAdapter.ViewHolder> {

    public final Context context;

    /**
     * Read by position only; the adapter keeps the caller's list by reference and binds values
     * straight from it.
     */
    public final ArrayList<String> items;

    public CharacterSixAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvUp;

        public final TextView tvDown;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tvUp = itemView.findViewById(R.id.tv_up);
            this.tvDown = itemView.findViewById(R.id.tv_down);
        }

        public final TextView getTvDown() {
            return this.tvDown;
        }

        public final TextView getTvUp() {
            return this.tvUp;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A heading is chosen for positions 0 to 5; positions past 5 leave both text views
        // unchanged, so only the first six strings are ever shown.
        if (this.items.size() > 0) {
            if (position == 0) {
                holder.getTvUp().setText("Symbol");
                holder.getTvDown().setText(this.items.get(0));
            } else if (position == 1) {
                holder.getTvUp().setText("Color");
                holder.getTvDown().setText(this.items.get(1));
            } else if (position == 2) {
                holder.getTvUp().setText("Element");
                holder.getTvDown().setText(this.items.get(2));
            } else if (position == 3) {
                holder.getTvUp().setText("Duality");
                holder.getTvDown().setText(this.items.get(3));
            } else if (position == 4) {
                holder.getTvUp().setText("Quality");
                holder.getTvDown().setText(this.items.get(4));
            } else if (position == 5) {
                holder.getTvUp().setText("Most Compatible With");
                holder.getTvDown().setText(this.items.get(5));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_character_six, whose tv_up and tv_down views the holder looks up
        // once when it is created.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_character_six, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
