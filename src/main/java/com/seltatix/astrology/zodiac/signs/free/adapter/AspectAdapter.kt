package com.seltatix.astrology.zodiac.signs.free.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R

/**
 * Lists the aspects of a birth chart (e.g. "Sun trine Moon"), one text row each, in the order the
 * server sent them.
 */
class AspectAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only to inflate rows; LayoutInflater needs it in onCreateViewHolder.
     */
    private val context: Context = mContext
    private val aspects = ArrayList<String>()

    /**
     * Replaces the rows with a copy of the given list, so a reload shows only the new chart's
     * aspects.
     */
    fun setAspects(list: ArrayList<String>) {
        aspects.clear()
        aspects.addAll(list)
        // Whole-list refresh: rows are not diffed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return aspects.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only AspectViewHolder is ever created here, so any other holder is left as it is.
        if (holder is AspectViewHolder) {
            holder.aspect.text = aspects[position]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AspectViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_aspect, parent, false)
        )
    }

    internal class AspectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aspect: TextView = itemView.findViewById(R.id.text_view_aspect)
    }
}
