/*
 * Lists a sign's character traits with a distinct first row. Position 0 gets view type 19 and is
 * bound as a title-only row, while every later position gets a row showing both the title and the
 * content of its CharacterTextListBean. getItemViewType decides the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder branches on the holder's class to fill it, so
 * entry 0 of data contributes only its title.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.CharacterTextListBean;

import java.util.ArrayList;

public final class CharacterTraitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    /**
     * One entry per row, including the heading entry at index 0; the list is held by reference,
     * not copied.
     */
    public final ArrayList<CharacterTextListBean> data;

    public CharacterTraitsAdapter(Context context, ArrayList<CharacterTextListBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Shared base of the two row holders; it adds no behaviour beyond what RecyclerView.ViewHolder
     * gives.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class TraitsViewHolder extends MyViewHolder {

        public final TextView contentView;

        public final TextView titleView;

        public TraitsViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.tv_title);
            this.contentView = itemView.findViewById(R.id.tv_content);
        }

        public final TextView getContentView() {
            return this.contentView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    public final class TraitsTitleViewHolder extends MyViewHolder {

        public final TextView titleView;

        public TraitsTitleViewHolder(View itemView) {
            super(itemView);
            // The title row's text goes into the btn_traits view, not a tv_title view like the
            // trait rows.
            this.titleView = itemView.findViewById(R.id.btn_traits);
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TraitsTitleViewHolder) {
            // Binding reads data.get(position) directly, so the entry bound here is always the one
            // at index 0.
            if (this.data.size() > 0) {
                ((TraitsTitleViewHolder) holder).getTitleView().setText(this.data.get(position).getTitle());
            }
            return;
        }
        if (holder instanceof TraitsViewHolder) {
            if (this.data.size() > 0) {
                TraitsViewHolder traitsViewHolder = (TraitsViewHolder) holder;
                traitsViewHolder.getTitleView().setText(this.data.get(position).getTitle());
                traitsViewHolder.getContentView().setText(this.data.get(position).getContent());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 19 falls through to the trait layout, so only the first position
        // gets the title layout; with three entries, positions 1 and 2 both become trait rows.
        if (viewType != 19) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_character_traits, parent, false);
            return new TraitsViewHolder(view);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_character_title, parent, false);
        return new TraitsTitleViewHolder(view);
    }

    // 19: title row at the top, 18: trait rows
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 19 : 18;
    }
}
