/*
 * Shows one quiz question as a list: a head image at position 0, the question text at 1, then one
 * row per answer. setQuestion replaces the answers and resets the selection flags to one false
 * entry per answer. Tapping an answer marks only that answer as selected and redraws the list. It
 * then reports the answer's index as a string to the hosting QuizActivity and asks it to move on,
 * so the adapter's context must be a QuizActivity.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter.quize

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.QuizActivity
import com.seltatix.astrology.zodiac.signs.free.bean.QuestionBean

class QuizTextAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used to inflate rows and resolve colours, and cast to QuizActivity when an answer is tapped.
     */
    private val appContext = mContext
    private val answers = arrayListOf<String>()
    private var question = QuestionBean()
    /**
     * One entry per answer, at most one true: the chosen answer.
     */
    private var selections = arrayOf(false, false, false, false)

    fun setQuestion(mQuestion: QuestionBean) {
        question = mQuestion
        // The answers and selections of any earlier question are replaced.
        answers.clear()
        // The list was just cleared, so inserting at 0 keeps the answers in their given order.
        answers.addAll(0, mQuestion.answer)
        // Sized to the answers, for example 3 answers give [false, false, false], so the index
        // check in onBindViewHolder passes for every answer row.
        selections = Array(answers.size) { false }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With no answers, even the head and question rows are hidden; 3 answers give 5 rows.
        return if (answers.isEmpty()) {
            0
        } else {
            answers.size + 2 // For head and question views
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            holder.imageView.let { ImageLoader.loadUrlResized(it, question.imageUrl, 360, 240) }
        } else if (holder is QuestionViewHolder) {
            holder.questionView.text = question.text
        } else if (holder is AnswerViewHolder) {
            // Answer rows start at position 2, so position - 2 is the answer index; a row whose
            // index falls outside selections is left unbound.
            if (position - 2 in 0 until selections.size) {

                // Both branches set the background and text colour, because a recycled holder
                // keeps the styling from its last bind.
                if (selections[position - 2]) {
                    holder.answerView.setBackgroundResource(R.drawable.shape_result_ok_999)
                    holder.answerView.setTextColor(ContextCompat.getColor(appContext, R.color.white))
                } else {
                    holder.answerView.setBackgroundResource(R.drawable.shape_quize_answer_bg)
                    holder.answerView.setTextColor(ContextCompat.getColor(appContext, R.color.black_3))
                }

                holder.answerView.text = answers[position - 2]

                // Tapping position 3 marks index 1 and clears every other flag, so at most one
                // answer stays selected.
                holder.itemView.setOnClickListener {
                    selections[position - 2] = true
                    for (i in selections.indices) {
                        if (i != position - 2) {
                            selections[i] = false
                        }
                    }

                    // Redraws first so the earlier choice loses its highlight, then passes the
                    // index (for example "1") to countAnswer before calling goToNextPage.
                    notifyDataSetChanged()

                    (appContext as QuizActivity).countAnswer((position - 2).toString())
                    (appContext as QuizActivity).goToNextPage()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Types 20, 21 and 22 match getItemViewType; any other value also gets an answer row.
            20 -> {
                val view = LayoutInflater
                    .from(appContext)
                    .inflate(R.layout.item_quiz_head, parent, false)
                HeadViewHolder(view)
            }
            21 -> {
                val view = LayoutInflater
                    .from(appContext)
                    .inflate(R.layout.item_quiz_question, parent, false)
                QuestionViewHolder(view)
            }
            22 -> {
                val view = LayoutInflater
                    .from(appContext)
                    .inflate(R.layout.item_quiz_answer, parent, false)
                AnswerViewHolder(view)
            }
            else -> {
                val view = LayoutInflater
                    .from(appContext)
                    .inflate(R.layout.item_quiz_answer, parent, false)
                AnswerViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {

        return when (position) {
            // Position 0 is the head and 1 is the question; every later position is an answer.
            0 -> 20
            1 -> 21
            else -> 22
        }
    }

    class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image_view_head)
    }

    class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val questionView: TextView = itemView.findViewById(R.id.text_view_question)
    }

    class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val answerView: TextView = itemView.findViewById(R.id.text_view_answer)
    }
}
