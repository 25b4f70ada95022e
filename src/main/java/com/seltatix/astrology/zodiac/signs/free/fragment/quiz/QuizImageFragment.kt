/*
 * Shows one quiz question as a vertical list in the image layout. newInstance copies the chosen
 * question out of the quiz into the fragment's arguments. onViewCreated reads it back, hands it to
 * a QuizImageAdapter, and attaches the adapter and an answer decoration to the RecyclerView. The
 * fragment must be built through newInstance, because the view setup depends on that argument.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.quize.QuizImageAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.QuestionBean
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean
import com.seltatix.astrology.zodiac.signs.free.fragment.BaseFragment
import com.seltatix.astrology.zodiac.signs.free.utils.QuizAnswerDecoration

class QuizImageFragment : BaseFragment() {

    companion object {
        /**
         * position must index an existing question in the quiz. Only that one question is
         * serialized under "bean", so the rest of the quiz is not kept in the arguments.
         */
        fun newInstance(position: Int, bean: QuizBean): QuizImageFragment {
            val quizImageFragment = QuizImageFragment()
            val bundle = Bundle()
            bundle.putSerializable("bean", bean.questions.get(position))
            quizImageFragment.arguments = bundle
            return quizImageFragment
        }
    }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: QuizImageAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.recycler_view_question_image)
        val mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter = QuizImageAdapter(activity)
        // The cast is non-null, so a fragment without a "bean" argument throws here instead of
        // showing an empty list.
        val extra = arguments?.getSerializable("bean") as QuestionBean
        mAdapter.setQuestion(extra)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(QuizAnswerDecoration(13f, 20f))
    }


}
