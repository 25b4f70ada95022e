/*
 * Shows the zodiac signs as selectable cards, each with an icon, name and date range, and draws
 * selected ones with a highlight background. The list is replaced through setItems, and the
 * selection flag lives in each ConstellationBean. A tap forwards the position to the click
 * listener held by the BaseAdapter parent, then rebinds every row so whatever selection the
 * listener changed is redrawn.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.ConstellationBean;
import app.callback.OnItemClickListener;
import app.util.ZodiacHelper;
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView;

import java.util.ArrayList;
import java.util.Objects;

public final class CompatibilityAdapter extends BaseAdapter {

    public final Context context;

    /**
     * Owned by the adapter; setItems swaps its contents in place and refreshes all rows.
     */
    public final ArrayList<ConstellationBean> items;

    public CompatibilityAdapter(Context mContext) {
        this.items = new ArrayList<>();
        this.context = mContext;
    }

    public final class SignViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;

        public final TypeFaceTextView nameView;

        public final TypeFaceTextView timeView;

        public final LinearLayout selectBgView;

        public SignViewHolder(View itemView) {
            super(itemView);

            this.iconView = itemView.findViewById(R.id.iv_item_title_icon);

            this.nameView = itemView.findViewById(R.id.text_view_name);

            this.timeView = itemView.findViewById(R.id.text_view_time);

            this.selectBgView = itemView.findViewById(R.id.linear_select_bg);
        }

        public final TypeFaceTextView getNameView() {
            return this.nameView;
        }

        public final LinearLayout getSelectBgView() {
            return this.selectBgView;
        }

        public final TypeFaceTextView getTimeView() {
            return this.timeView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }
    }

    public final void setItems(ArrayList<ConstellationBean> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SignViewHolder) {
            final ConstellationBean constellationBean = this.items.get(position);
            SignViewHolder signHolder = (SignViewHolder) holder;
            // The icon is looked up from the sign's name, so the name doubles as the key for its
            // artwork.
            signHolder.getIconView().setImageResource(ZodiacHelper.instance.getTitleIconRes(constellationBean.getName()));
            signHolder.getNameView().setText(constellationBean.getName());
            signHolder.getTimeView().setText(constellationBean.getTime());
            // Both branches set a background, which a recycled card needs so an earlier highlight
            // does not linger.
            if (constellationBean.getSelect()) {
                signHolder.getSelectBgView().setBackgroundResource(R.mipmap.item_compatibility_bg);
            } else {
                signHolder.getSelectBgView().setBackgroundResource(R.drawable.shape_compatiblity_bg_false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OnItemClickListener listener = getOnItemClickListener();
                    // A tap before a listener is registered throws NullPointerException here.
                    Objects.requireNonNull(listener);
                    // The listener gets the tapped view, the position captured at bind time and an
                    // empty string as its third argument.
                    listener.onItemClick(view, position, "");
                    // Runs after the listener so that a changed select flag on any bean, not just
                    // this one, shows up on every card.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_compatibility, parent, false);
        return new SignViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so one card layout serves all rows.
        return 18;
    }
}
