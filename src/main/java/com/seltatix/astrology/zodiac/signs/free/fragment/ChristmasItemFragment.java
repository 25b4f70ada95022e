/*
 * Shows one quiz question and its answers. The factory stores the question at a given position in
 * the fragment's arguments under "bean". onViewCreated reads it back, puts its text in
 * tv_question, hands it to ChristmasAnswerAdapter and attaches AnswerClickListener to record the
 * chosen answer. View lookups are cached in viewCache, and onDestroyView clears the cache so a
 * recreated view is not served views from the old one.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.adapter.ChristmasAnswerAdapter;
import com.seltatix.astrology.zodiac.signs.free.bean.QuestionBean;
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean;
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ChristmasItemFragment extends BaseFragment {
    public RecyclerView mRecyclerView;
    public ChristmasAnswerAdapter mAdapter;
    public HashMap viewCache;

    public static final ChristmasItemFragment.ItemFragmentFactory factory = new ChristmasItemFragment.ItemFragmentFactory((DefaultConstructorMarker) null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_christmas_item, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.mRecyclerView = view.findViewById(R.id.recycler_view_question);
        Intrinsics.checkExpressionValueIsNotNull(this.mRecyclerView, "view.findViewById(R.id.recycler_view_question)");
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        RecyclerView questionRecycler = this.mRecyclerView;
        Activity activity = this.getHostActivity();
        // A LinearLayoutManager with default settings lists the answers vertically.
        questionRecycler.setLayoutManager(new LinearLayoutManager(activity));
        Context context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        mAdapter = new ChristmasAnswerAdapter(context);
        Bundle arguments = this.getArguments();
        QuestionBean question;
        // Without arguments the question stays null: the text is not set, the adapter gets no
        // question and the listener below ignores clicks.
        if (arguments != null) {
            question = (QuestionBean) arguments.getParcelable("bean");
        } else {
            question = null;
        }

        if (question != null) {
            // getView already returns the inflated root here because onViewCreated runs after
            // onCreateView returns, so the cached lookup finds tv_question.
            TextView questionText = (TypeFaceTextView) this.findCachedViewById(R.id.tv_question);
            Intrinsics.checkExpressionValueIsNotNull(questionText, "tv_question");
            questionText.setText(question.getText());
            ChristmasAnswerAdapter adapter = this.mAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            adapter.setQuestion(question);
        }

        questionRecycler = this.mRecyclerView;
        ChristmasAnswerAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        questionRecycler.setAdapter(adapter);
        // The listener is attached even when the question is null; AnswerClickListener then stores
        // nothing.
        this.mAdapter.setOnItemClickListener(new AnswerClickListener(question));
    }

    public void clearFindViewByIdCache() {
        // Only empties an existing map; one that was never created stays null.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }


    /**
     * Returns null while the fragment has no view, and stores nothing in that case, so a later
     * call searches again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class ItemFragmentFactory {
        public ItemFragmentFactory() {
        }

        /**
         * get(position) throws IndexOutOfBoundsException for a position outside the list; with 10
         * questions, positions 0 to 9 are valid.
         */
        public final ChristmasItemFragment newInstance(int position, QuizBean bean) {
            Intrinsics.checkParameterIsNotNull(bean, "bean");
            ChristmasItemFragment fragment = new ChristmasItemFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", bean.getQuestions().get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        public ItemFragmentFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
