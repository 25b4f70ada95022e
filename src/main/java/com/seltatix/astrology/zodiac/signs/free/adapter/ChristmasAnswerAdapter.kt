/*
 * Shows the answer strings of the current question bean and remembers the tapped position in
 * selected, which chooses the highlighted background and white text on the next bind. A tap
 * records and redraws the highlight, reports position and answer text through BaseAdapter's
 * listener, then asks the hosting ChristmasActivity to advance; when hosted by any other context
 * the advance is skipped.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.ChristmasActivity
import com.seltatix.astrology.zodiac.signs.free.bean.QuestionBean

/**
 * The answers of one Christmas-quiz question. A tap marks the answer, reports its text to the
 * listener (which saves it) and moves the quiz to the next question.
 */
class ChristmasAnswerAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Starts as a default bean rather than null, so binding needs no null checks before
     * setQuestion runs.
     */
    private var question = QuestionBean()
    /**
     * -1 means nothing picked, since no row position can equal it.
     */
    private var selected = -1

    fun setQuestion(bean: QuestionBean) {
        question = bean
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = question.answer.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AnswerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quiz_answer, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as AnswerViewHolder
        val answer = question.answer[position]
        holder.answerView.text = answer
        if (position == selected) {
            holder.answerView.setBackgroundResource(R.drawable.shape_result_ok_999)
            holder.answerView.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.answerView.setBackgroundResource(R.drawable.shape_quize_answer_bg)
            holder.answerView.setTextColor(ContextCompat.getColor(context, R.color.black_3))
        }
        holder.itemView.setOnClickListener {
            // The highlight is stored and a redraw requested before the listener and the advance
            // run.
            selected = position
            notifyDataSetChanged()
            onItemClickListener?.onItemClick(it, position, answer)
            (context as? ChristmasActivity)?.advanceQuestion()
        }
    }

    class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val answerView: TextView = itemView.findViewById(R.id.text_view_answer)
    }
}
