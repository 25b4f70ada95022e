/*
 * Shows a paged list of quizzes followed by a single footer row that either spins while more load
 * or shows an end-of-list label. Rows come from the quizzes list, which callers grow at either end
 * through prependQuizzes and appendQuizzes, each announcing only the inserted range. When there is
 * data, the footer sits right after the last quiz and its look follows showBottomLabel. Tapping a
 * quiz logs an event and opens the quiz start screen for it.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.activity.QuizStartActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.QuizBean;
import app.util.CommonUtils;
import app.util.EventTracker;
import app.util.ImageLoader;

import java.util.ArrayList;

public final class QuizzesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    /**
     * Owned by the adapter and only grown at its ends; quiz rows use the same indexes as this
     * list.
     */
    public final ArrayList<QuizBean> quizzes;

    /**
     * Starts false, so a newly shown footer spins until setShowBottomLabel(true) is called.
     */
    public boolean showBottomLabel;

    public QuizzesListAdapter(Context mContext) {
        this.quizzes = new ArrayList<>();
        this.context = mContext;
    }

    /**
     * When showBottomLabel is set the footer shows the end label; otherwise it shows the spinner and
     * hides the label.
     */
    public final void bindFooter(FooterViewHolder holder) {
        if (this.showBottomLabel) {
            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            if (holder.getProgressBar().getVisibility() != View.INVISIBLE) {
                holder.getProgressBar().setVisibility(View.INVISIBLE);
            }
            holder.getMoreView().setVisibility(View.VISIBLE);
            holder.getMoreView().setText(this.context.getString(R.string.label_bottom));
            holder.getMoreView().setTextColor(ContextCompat.getColor(this.context, R.color.white_3));
            return;
        }
        if (holder.getProgressBar().getVisibility() != View.VISIBLE) {
            holder.getProgressBar().setVisibility(View.VISIBLE);
        }
        holder.getMoreView().setVisibility(View.GONE);
    }

    /**
     * New items go at the front and are announced as inserted, so the rows after them shift down.
     */
    public final void prependQuizzes(ArrayList<QuizBean> list) {
        this.quizzes.addAll(0, list);
        notifyItemRangeInserted(0, list.size());
    }

    public final void setShowBottomLabel(boolean show) {
        // notifyDataSetChanged rebinds every row, the footer included, so bindFooter picks up the
        // new flag.
        this.showBottomLabel = show;
        notifyDataSetChanged();
        notifyItemChanged(getItemCount());
    }

    public final void appendQuizzes(ArrayList<QuizBean> list) {
        this.quizzes.addAll(list);
        // The new rows sit after the earlier quizzes, just ahead of the footer.
        notifyItemRangeInserted(this.quizzes.size() - list.size(), list.size());
    }

    public final void setTitle(String title) {
    }

    /**
     * Holds the footer's spinner and label; bindFooter toggles between them.
     */
    public final static class FooterViewHolder extends RecyclerView.ViewHolder {

        public final ProgressBar progressBar;

        public final TextView moreView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.progressBar = itemView.findViewById(R.id.list_view_foot_progress);
            this.moreView = itemView.findViewById(R.id.list_view_foot_more);
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public final TextView getMoreView() {
            return this.moreView;
        }
    }

    public static final class QuizzesViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public final ImageView imageView;

        public final TextView playsView;

        public QuizzesViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.imageView = itemView.findViewById(R.id.image_view_quiz_bg);
            this.playsView = itemView.findViewById(R.id.tv_plays);
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getPlaysView() {
            return this.playsView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    // one extra row for the footer when there is data
    @Override
    public int getItemCount() {
        // E.g. 10 quizzes give 11 rows with the footer at position 10; an empty list gives no rows
        // at all, so no footer shows.
        return this.quizzes.isEmpty() ? 0 : this.quizzes.size() + 1;
    }

    // 19: footer, 20: quiz item
    @Override
    public int getItemViewType(int position) {
        // Matches the footer position counted in getItemCount; every earlier position is a quiz.
        return position == this.quizzes.size() ? 19 : 20;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        } else if (holder instanceof QuizzesViewHolder) {
            // Footer positions never reach this branch, so position always indexes a quiz.
            final QuizBean quiz = this.quizzes.get(position);
            ImageLoader.instance.loadUrl(((QuizzesViewHolder) holder).getImageView(), quiz.getImage());
            ((QuizzesViewHolder) holder).getTitleView().setText(quiz.getTitle());
            ((QuizzesViewHolder) holder).getPlaysView().setText(new StringBuilder(quiz.getPlayers() + "k plays"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Taps that CommonUtils.isRapidClick flags are ignored, so neither the event
                    // nor the activity start happens for them.
                    if (CommonUtils.isRapidClick()) {
                        return;
                    }
                    EventTracker.instance.logEvent("Quiz_Click", null, null);
                    // The quiz captured at bind time is passed into the intent built by
                    // QuizStartActivity.Companion.newIntent.
                    context.startActivity(QuizStartActivity.Companion.newIntent(context, quiz));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any type other than 19 is a quiz row; quiz rows inflate with the parent's context and
        // the footer with the adapter's.
        if (viewType != 19) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quizzes_newest, parent, false);
            holder = new QuizzesViewHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_view_footer_comment, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }
}
