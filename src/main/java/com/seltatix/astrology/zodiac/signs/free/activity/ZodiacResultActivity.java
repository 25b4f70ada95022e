/*
 * Shows the zodiac compatibility result for two names passed as the you and partner extras, which
 * Launcher.newIntent sets. onCreate builds the title bar and the result list, starts loadResult
 * and then requests an interstitial ad. loadResult shows the loading view and sends the request
 * with resultCallback. Success fills the adapter and hides the error view, while the other two
 * callbacks hide loading and show it. The error view's retry button hides that view and calls
 * loadResult again.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.adapter.ZodiacResultAdapter;
import com.seltatix.astrology.zodiac.signs.free.bean.ZodiacResultBean;
import app.network.ApiCallback;
import app.network.ApiRepository;
import com.seltatix.astrology.zodiac.signs.free.utils.CommentDecoration;

import java.util.HashMap;

public final class ZodiacResultActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ZodiacResultAdapter adapter;
    public static final Launcher launcher = new Launcher();
    public HashMap<Integer, View> viewCache;

    /**
     * Shared by onResult and onFailure, so both non-success paths end with loading hidden and the
     * error view showing.
     */
    public final void showErrorState() {
        hideLoading();
        // 展示错误布局，隐藏我们自定义的Loading
        View view = findCachedView(R.id.include_error);
        view.setVisibility(View.VISIBLE);
    }

    public final void setupViews() {
        // 设置TitleBar
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, "");
        // 设置RecyclerView
        recyclerView = findViewById(R.id.recycler_view_zodiac_result);
        adapter = new ZodiacResultAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CommentDecoration(15.0F, 20.0F));
        // 重新加载
        TextView view2 = (TextView) findCachedView(R.id.tv_network_ok);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                View view1 = findCachedView(R.id.include_error);
                // Hides the error view before reloading, so only the loading view shows while the
                // retry runs.
                view1.setVisibility(View.GONE);
                loadResult();
            }
        });
    }

    public final void loadResult() {
        String you = getIntent() != null ? getIntent().getStringExtra("you") : null;
        String partner = getIntent() != null ? getIntent().getStringExtra("partner") : null;
        // If either extra is missing, no request is made and the error view appears without any
        // loading view; retry repeats the same check.
        if (you != null && partner != null) {
            showLoading();
            ApiRepository.instance.fetchZodiacCompatibility(you, partner, resultCallback);
        } else {
            View view = findCachedView(R.id.include_error);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zodiac_result);
        setupViews();
        loadResult();
        // The ad request runs after loadResult has already started the network call.
        AdBaseActivity.showInterstitialAd(this, "Interstitial_Zodiac", false, 2, null);
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Assigned during construction, before onCreate runs, so it is set when loadResult passes it
     * on the first call.
     */
    public final ApiCallback<ZodiacResultBean> resultCallback = new ApiCallback<ZodiacResultBean>() {
        @Override
        public void onSuccess(ZodiacResultBean zodiacResultBean) {
            // The adapter receives the whole data object first and then its content list, both
            // read from the same response.
            if (adapter != null) {
                adapter.setResultData(zodiacResultBean.getData());
            }
            if (adapter != null) {
                adapter.setContentList(zodiacResultBean.getData().getContent());
            }

            hideLoading();
            // Clears an error view left from an earlier failed attempt.
            View view = findCachedView(R.id.include_error);
            view.setVisibility(View.GONE);
        }

        @Override
        public void onResult(ZodiacResultBean zodiacResultBean) {
            super.onResult(zodiacResultBean);
            showErrorState();
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            showErrorState();
        }
    };

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Puts the two names under the keys that loadResult reads; null for either one makes the
         * screen show the error view.
         */
        public final Intent newIntent(Context context, String youName, String partner) {
            Intent intent = new Intent(context, ZodiacResultActivity.class);
            intent.putExtra("you", youName);
            intent.putExtra("partner", partner);
            return intent;
        }
    }
}
