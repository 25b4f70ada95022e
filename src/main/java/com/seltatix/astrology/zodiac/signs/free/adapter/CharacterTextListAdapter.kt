/*
 * Shows a list of title and content text rows, followed by one share row, inside a RecyclerView.
 * getItemViewType picks the row kind from the position alone, and onCreateViewHolder inflates the
 * layout for that kind. onBindViewHolder then fills either the two text views or the share row's
 * colours and click handlers. The last index of the data list is always given the share kind: with
 * five entries, positions 0 to 3 become text rows and position 4 becomes the share row.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.recyclerHolder.ShareViewHolder
import com.seltatix.astrology.zodiac.signs.free.bean.CharacterTextListBean
import app.util.ShareManager

class CharacterTextListAdapter(
    val context: Context,
    private val data: ArrayList<CharacterTextListBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Counts every entry, including the last one, which is drawn as the share row rather than as
     * text.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Only the final position gets TYPE_SHARE. With a single entry, position 0 is that final
     * position, so the list shows only the share row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == data.size - 1) {
            TYPE_SHARE
        } else {
            TYPE_MAIN_LIST
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TextListViewHolder) {
            // This branch runs only for text rows, which exist only when the list has entries, so
            // the size check holds whenever it is reached.
            if (data.size > 0) {
                holder.title.text = data[position].title
                holder.content.text = data[position].content
            }
        } else if (holder is ShareViewHolder) {

            holder.lineLeft.setTextColor(ContextCompat.getColor(context, R.color.white))
            // Both click handlers cast the row's own context to Activity, so the RecyclerView must
            // be inflated from an Activity context or a click throws ClassCastException.
            holder.textViewShare.setOnClickListener {
                ShareManager.shareToFacebook(
                    holder.itemView.context as Activity,
                    "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free"
                )
            }
            holder.imageViewMoreShare.setOnClickListener {
                ShareManager.shareViaChooser(
                    holder.itemView.context as Activity,
                    "http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free"
                )
            }

            holder.tvFacebook.setBackgroundColor(ContextCompat.getColor(context, R.color.def_gray))
            holder.lineRight.setBackgroundColor(ContextCompat.getColor(context, R.color.def_gray))
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_MAIN_LIST inflates the share layout. TYPE_SHARE is the
        // only other value getItemViewType returns.
        return if (viewType != TYPE_MAIN_LIST) {
            ShareViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_share, parent, false)
            )
        } else TextListViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_character_text_list, parent, false)
        )
    }

    inner open class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class TextListViewHolder(itemView: View) : MyViewHolder(itemView) {
        /**
         * The views are looked up once when the holder is created, so each bind only sets text.
         */
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val content: TextView = itemView.findViewById(R.id.tv_content)

    }

    companion object {
        /**
         * The two constants only need to differ from each other; this adapter gives their values
         * no other meaning.
         */
        private const val TYPE_MAIN_LIST = 18
        private const val TYPE_SHARE = 17
    }

}
