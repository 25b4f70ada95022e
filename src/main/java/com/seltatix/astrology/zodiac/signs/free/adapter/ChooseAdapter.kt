/*
 * Binds a list of sign beans to rows showing name, date range and an icon found by name, colors
 * each row from the bean's select flag, and passes taps to the listener held in BaseAdapter. The
 * highlight follows the beans themselves, so a new selection appears only after the beans change
 * and setData or a notify runs.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.bean.ConstellationBean
import java.util.Locale

/**
 * The twelve signs to pick from before the Christmas quiz; a tap reports the sign's name, and the
 * selected sign is highlighted.
 */
class ChooseAdapter(private val context: Context) : BaseAdapter() {
    private var data: List<ConstellationBean> = ArrayList()

    fun setData(list: List<ConstellationBean>) {
        // The list is kept by reference, not copied, so changes made to it by the caller show on
        // the next redraw.
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SignViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        holder as SignViewHolder
        holder.nameView.text = bean.name
        holder.timeView.text = bean.time
        // The icon is looked up by name, e.g. "Aries" gives "icon_aries" in mipmap; Locale.ROOT
        // keeps the lowercasing the same in every locale, and a name with no matching icon yields
        // id 0.
        holder.iconView.setImageResource(
            context.resources.getIdentifier("icon_${bean.name.lowercase(Locale.ROOT)}", "mipmap", context.packageName)
        )
        holder.itemView.setBackgroundColor(
            ContextCompat.getColor(context, if (bean.select) R.color.purple_7 else R.color.white)
        )
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position, bean.name)
        }
    }

    class SignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
    }
}
