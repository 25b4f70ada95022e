/*
 * Shows profile headings beside their current values as a list and reports which row was tapped.
 * Names and values are parallel arrays matched by index, the row count follows headNames, and
 * setValueAt changes one value and then redraws the list.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;
import app.util.CommonUtils;

public class ProfileAdapter extends RecyclerView.Adapter {

    /**
     * Null gives an empty list; otherwise headValues must be at least as long, since each row
     * reads both arrays at the same index.
     */
    public String[] headNames;

    public String[] headValues;

    public OnItemClickListener listener = null;


    //这是一个监听回调器接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ProfileAdapter(String[] headNames, String[] headValues) {
        this.headNames = headNames;
        this.headValues = headValues;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Writes into the array passed to the constructor, so the caller's array sees the change too;
     * position must lie within it.
     */
    public void setValueAt(int position, String value) {
        this.headValues[position] = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headNames == null ? 0 : headNames.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        mViewHolder.headName.setText(headNames[position]);
        mViewHolder.headVal.setText(headValues[position]);
        //这个position是每个item的位置
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils.isRapidClick flags are dropped before reaching the
                // listener.
                if (CommonUtils.isRapidClick()) return;
                if (listener != null) {
                    // Reports the position captured when the row was bound.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, as the adapter keeps none of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recy_profile, parent, false);
        return new ViewHolder(view);
    }

    //获得组件
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView headName;
        public TextView headVal;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headName = itemView.findViewById(R.id.recy_profile_headName);
            headVal = itemView.findViewById(R.id.recy_profile_headVal);
        }
    }
}
