/*
 * Renders one picture-quiz question in a RecyclerView. Position 0 is the question text, and every
 * later position is one answer image loaded from a URL. setQuestion swaps in a question and resets
 * the per-answer selection flags, and binding paints each answer as selected or not from those
 * flags. A tap records the choice in the flags and then hands the chosen answer index to the
 * hosting QuizActivity, which counts it and advances the quiz, so the context passed in must be
 * that activity.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter.quize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.activity.QuizActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.QuestionBean;

import app.util.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class QuizImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the image URLs of the current question's answers in display order; answer k shows at
     * position k + 1.
     */
    public final ArrayList<String> answers;
    public final Context context;

    public QuestionBean question;
    /**
     * One slot per answer of the current question; setQuestion sizes it anew.
     */
    public Boolean[] selected;

    public QuizImageAdapter(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        this.answers = new ArrayList<>();
        this.question = new QuestionBean();
        // Before any question is set there are no answers, so the list shows nothing and these
        // four flags are not read.
        this.selected = new Boolean[]{false, false, false, false};
    }

    /**
     * Replaces the answers and selections of any earlier question with those of this one.
     */
    public final void setQuestion(QuestionBean bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        this.question = bean;
        this.answers.clear();
        // After the clear, inserting at index 0 is the same as appending the bean's answers in
        // their order.
        this.answers.addAll(0, bean.getAnswer());
        this.selected = new Boolean[this.answers.size()];
        // A fresh Boolean array holds nulls, and binding unboxes these flags, so each slot must be
        // set to false first.
        java.util.Arrays.fill(this.selected, false);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one extra row for the question text ahead of the answers, so 4 answers give 5 rows.
        // With no answers, the question row is not shown either.
        return this.answers.isEmpty() ? 0 : this.answers.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        // Position 0 maps to the question row type 21, and every other position maps to the answer
        // type 22.
        return i == 0 ? 21 : 22;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof HeadViewHolder) {
            // A head row shows the current question's image, loaded from its URL.
            ImageLoader.INSTANCE.loadUrl(((HeadViewHolder) holder).getImage(), this.question.getImageUrl());
            return;
        }
        if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).getQuestionText().setText(this.question.getText());
            return;
        }
        if (holder instanceof AnswerViewHolder) {
            // Answer rows are shifted by the question row, so position 3 binds answer index 2. The
            // range checks skip any position that has no matching answer.
            int i = position - 1;
            if (i < this.answers.size()) {
                if (i >= 0) {
                    AnswerViewHolder answerHolder = (AnswerViewHolder) holder;
                    ImageLoader.INSTANCE.loadUrl(answerHolder.getAnswerImage(), this.answers.get(i));
                    if (this.selected[i]) {
                        // Selected answers get the purple overlay and the visible check icon, and
                        // others get a transparent overlay and an invisible icon. Both states are
                        // set because holders are reused.
                        answerHolder.getForeground().setBackgroundColor(ContextCompat.getColor(this.context, R.color.purple_7));
                        ImageView view = answerHolder.getSelectIcon();
                        Intrinsics.checkNotNullExpressionValue(view, "holder.icon");
                        view.setVisibility(View.VISIBLE);
                    } else {
                        answerHolder.getForeground().setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent));
                        ImageView view = answerHolder.getSelectIcon();
                        Intrinsics.checkNotNullExpressionValue(view, "holder.icon");
                        view.setVisibility(View.INVISIBLE);
                    }
                    // Selecting an answer marks only that slot and clears the others, so at most
                    // one answer is selected.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Uses the position captured at bind time. A tap on position 2 selects
                            // slot 1, clears every other slot, and sends "1" to the activity as
                            // the answer index.
                            QuizImageAdapter.this.selected[position - 1] = true;
                            int length = QuizImageAdapter.this.selected.length;
                            for (int i = 0; i < length; i++) {
                                if (i != position - 1) {
                                    QuizImageAdapter.this.selected[i] = false;
                                }
                            }
                            // Rebinds every row so that the overlay of the previously selected
                            // answer is cleared as well.
                            QuizImageAdapter.this.notifyDataSetChanged();
                            // As in the text quiz: the answer is counted, then the quiz moves on.
                            ((QuizActivity) context).countAnswer(String.valueOf(position - 1));
                            ((QuizActivity) context).goToNextPage();
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Type 20 makes the head image row, 21 the question text row and 22 the answer image row;
        // any other type falls back to an answer row.
        switch (i) {
            case 20:
                View headView = LayoutInflater.from(this.context).inflate(R.layout.item_quiz_head, parent, false);
                Intrinsics.checkNotNullExpressionValue(headView, "view");
                return new HeadViewHolder(headView);
            case 21:
                View questionView = LayoutInflater.from(this.context).inflate(R.layout.item_quiz_question2, parent, false);
                Intrinsics.checkNotNullExpressionValue(questionView, "view");
                return new QuestionViewHolder(questionView);
            case 22:
                View answerView = LayoutInflater.from(this.context).inflate(R.layout.item_quiz_answer_image, parent, false);
                Intrinsics.checkNotNullExpressionValue(answerView, "view");
                return new AnswerViewHolder(answerView);
            default:
                View defaultView = LayoutInflater.from(this.context).inflate(R.layout.item_quiz_answer_image, parent, false);
                Intrinsics.checkNotNullExpressionValue(defaultView, "view");
                return new AnswerViewHolder(defaultView);
        }
    }

    /**
     * Base class for the head and question holders; answer holders extend RecyclerView.ViewHolder
     * directly, and binding tells them apart with instanceof checks.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public final class HeadViewHolder extends MyViewHolder {
        public final ImageView image;

        public HeadViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.image_view_head);
            Intrinsics.checkNotNull(view);
            this.image = (ImageView) view;
        }

        public final ImageView getImage() {
            return this.image;
        }
    }

    public final class QuestionViewHolder extends MyViewHolder {
        public final TextView questionText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.text_view_question);
            Intrinsics.checkNotNull(view);
            this.questionText = (TextView) view;
        }

        public final TextView getQuestionText() {
            return this.questionText;
        }
    }

    public final class AnswerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView answerImage;
        public final View foreground;
        public final ImageView selectIcon;

        /**
         * Only the answer image lookup is checked for null; the overlay and icon views are taken
         * as found.
         */
        public AnswerViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.image_view_quiz_answer);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.image_view_quiz_answer)");
            this.answerImage = (ImageView) view;
            this.foreground = itemView.findViewById(R.id.view_foreground);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.image_view_select);
        }

        public final ImageView getAnswerImage() {
            return this.answerImage;
        }

        public final View getForeground() {
            return this.foreground;
        }

        public final ImageView getSelectIcon() {
            return this.selectIcon;
        }
    }
}
