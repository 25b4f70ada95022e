/*
 * Shows an article as a RecyclerView list of image and paragraph items with ad placeholders mixed
 * in. After initViews, loadArticle takes one of two paths. With an article_url extra it fetches
 * the article and passes the first result to displayArticle. With an article list extra it uses
 * that list directly. Both paths walk the list, call insertAdItem for each image and for each long
 * paragraph, and then call updateView. The push extra makes leaving the screen reopen MainActivity
 * on page 2.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.adapter.ArticleDetailAdapter;
import com.seltatix.astrology.zodiac.signs.free.bean.ArticleBean;
import com.seltatix.astrology.zodiac.signs.free.bean.ArticleResultDataBean;
import com.seltatix.astrology.zodiac.signs.free.bean.PushNewBean;
import com.seltatix.astrology.zodiac.signs.free.utils.ArticleDetailDecoration;

import app.network.ApiCallback;
import app.network.ApiRepository;
import app.util.EventTracker;
import app.util.ToastHelper;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ArticleDetailActivity extends BaseActivity {

    /**
     * Log tag shared with ArticleTitleCallback through getLogTag.
     */
    public static final String TAG = ArticleDetailActivity.class.getSimpleName();

    /**
     * Replaced by the title extra or by the fetched article's title before updateView passes it to
     * the adapter.
     */
    public String title = "";

    public RecyclerView recyclerView;
    public ArticleDetailAdapter adapter;
    /**
     * Created by initViews and filled in place by both load paths; updateView hands it to the
     * adapter.
     */
    public ArrayList<com.seltatix.astrology.zodiac.signs.free.bean.ArticleBean> articleList;


    public static final ArticleIntentFactory intentFactory = new ArticleIntentFactory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        if (isSupplementOn()) {
            AdBaseActivity.showInterstitial$default(this, "Supplement", false, 2, null);
        }
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, "");
        showLoading();
        // initViews must run before loadArticle, because loading writes into articleList and the
        // adapter that initViews creates.
        initViews();
        loadArticle();
    }

    public final void loadArticle() {
        // An article_url extra wins over an article list extra; with neither, nothing is loaded
        // and the loading view stays visible.
        String articleUrl = getIntent().getStringExtra("article_url");
        if (articleUrl != null) {
            EventTracker.instance.logEvent("App_opend", "type", "Push_Article");
            AdBaseActivity.showInterstitial$default(this, "Interstitial_Splash", false, 2, null);
            // Kotlin split keeps trailing empty pieces, so for ".../article/123/" the pieces end
            // with "article", "123", "" and index size - 2 picks "123". A URL with no slash gives
            // a single piece and index -1.
            List<String> urlSpliter = StringsKt.split(articleUrl, new String[]{"/"}, false, 0);
            String articleId = urlSpliter.get(urlSpliter.size() - 2);
            ApiRepository.instance.fetchArticle("article", articleId + "/", new ApiCallback<PushNewBean>() {
                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);
                    hideLoading();
                    ToastHelper.INSTANCE.showRewardFailedToast(ArticleDetailActivity.this);
                }

                @Override
                public void onSuccess(PushNewBean t) {
                    // Only the first entry of the response data is displayed; an empty result just
                    // hides the loading view.
                    if (t.getData().size() > 0) {
                        showArticleData(ArticleDetailActivity.this, (ArticleResultDataBean) t.getData().get(0));
                    } else {
                        hideLoading();
                    }
                }

                @Override
                public void onResult(PushNewBean t) {
                    super.onResult(t);
                    if (t.getData().size() > 0) {
                        showArticleData(ArticleDetailActivity.this, (ArticleResultDataBean) t.getData().get(0));
                    } else {
                        hideLoading();
                    }
                }
            });
        } else if (getIntent().getSerializableExtra("article") != null) {
            articleList = getIntent().getParcelableArrayListExtra("article");
            String t = getIntent().getStringExtra("title");
            if (t == null) {
                t = "";
            }
            title = t;
            // Counts qualifying items from 1, and insertAdItem decides from this count whether an
            // ad follows the item.
            int adCountIndex = 1;
            int i = 0;
            // The end is read from the list on each pass, so items pushed back by an inserted ad
            // are still visited; the ad item itself matches neither type.
            int length = articleList.size() - 1;
            if (0 <= length) {
                while (true) {
                    if ("image".equals(articleList.get(i).getType())) {
                        insertAdItem(adCountIndex++, i);
                    }
                    if ("paragraph".equals(articleList.get(i).getType())) {
                        List<String> paraSpliter = StringsKt.split(articleList.get(i).getContent(), new String[]{" "}, false, 0);
                        // A paragraph qualifies when splitting on single spaces gives at least 19
                        // pieces; consecutive spaces add empty pieces, and these count too.
                        if (paraSpliter.size() >= 19) {
                            insertAdItem(adCountIndex++, i);
                        }
                    }
                    if (i >= articleList.size() - 1) {
                        break;
                    }
                    i++;
                }
            }
            updateView();
        }
    }

    /**
     * Static entry that the fetch callback uses to reach displayArticle on the activity.
     */
    public static final void showArticleData(ArticleDetailActivity activity, ArticleResultDataBean data) {
        activity.displayArticle(data);
    }

    /**
     * Rebuilds articleList from a fetched article: every image URL becomes an image item, all
     * paragraphs follow, then the same ad pass as the list path runs before updateView.
     */
    public final void displayArticle(ArticleResultDataBean data) {
        int i;
        String u;
        if (articleList.size() > 0) {
            articleList.clear();
        }

        int adCountIndex = 1;
        Iterator<String> it = data.getImages().iterator();
        while(true) {
            if (!it.hasNext()) {
                break;
            }
            u = it.next();
            ArticleBean article = new ArticleBean();
            article.setUrl(u);
            article.setType("image");
            this.articleList.add(article);
        }

        articleList.addAll(data.getParagraphs());
        i = 0;
        // Example: images A and B, then a short paragraph P. A gets count 1 and no ad. B gets
        // count 2, so an ad goes right after B. The loop then visits that ad, which matches no
        // type, and then P, which has fewer than 19 pieces.
        int length = articleList.size() - 1;
        if (0 <= length) {
            while (true) {
                if ("image".equals(articleList.get(i).getType())) {
                    insertAdItem(adCountIndex++, i);
                }
                if ("paragraph".equals(articleList.get(i).getType())) {
                    List<String> paraSpliter = StringsKt.split(articleList.get(i).getContent(), new String[]{" "}, false, 0);
                    if (paraSpliter.size() >= 19) {
                        insertAdItem(adCountIndex++, i);
                    }
                }
                if (i >= articleList.size() - 1) {
                    break;
                }
                i++;
            }
        }

        title = data.getTitle();
        updateView();
    }

    /**
     * Call only after articleList and title are final; the title is reported to the server even
     * when it is empty.
     */
    public final void updateView() {
        adapter.addArticles(articleList);
        adapter.setTitle(title);
        reportReading(title);
        hideLoading();
    }

    // Inserts an ad placeholder after the item at index for the 2nd, 6th, 10th, ... qualifying item.
    public final void insertAdItem(final int adCountIndex, final int index) {
        // 2 % 4 - 2 is already 0, so the explicit test for 2 does not change the outcome. Counts
        // 3, 4 and 5 give remainders 3, 0 and 1 and get no ad.
        if ((adCountIndex == 2) || ((adCountIndex > 2) && ((adCountIndex % 4 - 2) == 0))) {
            // Placing the ad at index + 1 shifts later items by one, and the caller's loop visits
            // the ad next.
            articleList.add(index + 1, new ArticleBean(true));
        }
    }

    public final void initViews() {
        articleList = new ArrayList<>();
        articleList.clear();
        this.recyclerView = findViewById(R.id.recycler_view_article_detail);
        adapter = new ArticleDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ArticleDetailDecoration(0.0F, 20.0F));
        ((ImageView) findCachedView(R.id.btn_back_edit_name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A screen opened from a push starts MainActivity on page 2 before finishing;
                // otherwise it just finishes.
                if (getIntent().getBooleanExtra("push", false)) {
                    Intent intent = new Intent(ArticleDetailActivity.this, MainActivity.class);
                    intent.putExtra("page", 2);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    public final void reportReading(String articleTitle) {
        // The callback only logs the outcome, and the screen never waits for it.
        ApiRepository.instance.postReading(articleTitle, new ArticleTitleCallback(articleTitle));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same push handling as the title-bar back button.
        if (getIntent().getBooleanExtra("push", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("page", 2);
            startActivity(intent);
        }
        finish();
    }

    public static final String getLogTag() {
        return TAG;
    }

    public static final class ArticleIntentFactory {
        /**
         * The boxed push value is stored as a Serializable extra; getBooleanExtra reads it back
         * and yields false when it is null or absent.
         */
        public final Intent newIntent(Context activity, String title, ArrayList<ArticleBean> list, Boolean push) {
            Intent intent = new Intent(activity, ArticleDetailActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("article", list);
            intent.putExtra("push", push);
            return intent;
        }

        // Bit 8 of the mask marks "push" as omitted, which then defaults to false.
        public static Intent newIntentWithDefaults(ArticleIntentFactory factory, Context activity, String title, ArrayList list, Boolean push, int mask, Object marker) {
            // Other mask bits are ignored, and marker is never read.
            return factory.newIntent(activity, title, list, (mask & 8) != 0 ? Boolean.FALSE : push);
        }
    }

    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }

        return view;
    }

    public HashMap viewCache;
}
