package com.seltatix.astrology.zodiac.signs.free.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnItemClickListener;

/**
 * Common base of the app's list adapters: holds the row-click listener the screens set and the
 * rows report their clicks to.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until a screen sets one; subclasses must null-check it before reporting a click, as the
     * Kotlin adapters do with ?.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
