/*
 * Shows one quiz question as a vertical list in the text layout, built the same way as the image
 * variant. newInstance stores the selected question in the arguments. onViewCreated restores it,
 * gives it to a QuizTextAdapter, and then attaches the adapter and a QuizAnswerDecoration with its
 * own spacing values.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.quize.QuizTextAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.QuestionBean
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean
import com.seltatix.astrology.zodiac.signs.free.fragment.BaseFragment
import com.seltatix.astrology.zodiac.signs.free.utils.QuizAnswerDecoration

class QuizTextFragment : BaseFragment() {

    companion object {
        /**
         * position must be a valid index into the quiz's questions. Only the selected question is
         * serialized, under the key "bean", which onViewCreated reads back.
         */
        fun newInstance(position: Int, bean: QuizBean): QuizTextFragment {
            val fragment = QuizTextFragment()
            val args = Bundle()
            args.putSerializable("bean", bean.questions.get(position))
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: QuizTextAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.recycler_view_question)
        val mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter = QuizTextAdapter(activity)
        // This reads back what newInstance stored. With no such argument the non-null cast throws,
        // so this fragment cannot be created without newInstance.
        val bean = arguments?.getSerializable("bean") as QuestionBean
        mAdapter.setQuestion(bean)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(QuizAnswerDecoration(16f, 20f))
    }
}
