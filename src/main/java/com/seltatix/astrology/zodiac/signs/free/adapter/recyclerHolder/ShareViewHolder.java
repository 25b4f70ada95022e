/*
 * Caches the five child views of a share row in a RecyclerView holder, so binding a row never has
 * to search the layout again. The getters return the same objects as the public fields.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;

public final class ShareViewHolder extends RecyclerView.ViewHolder {
    public final TextView textViewShare;
    public final TextView tvFacebook;
    public final ImageView imageViewMoreShare;
    /**
     * Assigned through the generic findViewById, so the view with id line_left must be a TextView
     * or construction throws ClassCastException.
     */
    public final TextView lineLeft;
    public final View lineRight;

    public ShareViewHolder(View itemView) {
        super(itemView);
        textViewShare = itemView.findViewById(R.id.text_view_share);
        tvFacebook = itemView.findViewById(R.id.tv_facebook);
        imageViewMoreShare = itemView.findViewById(R.id.image_view_more_share);
        lineLeft = itemView.findViewById(R.id.line_left);
        lineRight = itemView.findViewById(R.id.line_right);
    }

    public final TextView getTvFacebook() {
        return tvFacebook;
    }

    public final View getLineRight() {
        return lineRight;
    }

    public final TextView getTextViewShare() {
        return textViewShare;
    }

    public final ImageView getImageViewMoreShare() {
        return imageViewMoreShare;
    }

    public final TextView getLineLeft() {
        return lineLeft;
    }
}
