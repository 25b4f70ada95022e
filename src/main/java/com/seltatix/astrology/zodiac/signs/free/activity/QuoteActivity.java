/*
 * Shows quotes from a Room database one page at a time in a horizontal, snapping RecyclerView, and
 * resumes where the user left off. onCreate reads the saved start index from AppSettingManager,
 * works out the window to load, and queries on an io thread; the results are turned into
 * QuoteBeans and the list is built on the main thread. Positions posted on the "quotePosition"
 * LiveEventBus channel drive slide analytics, loading more quotes at the end of the list, tracking
 * the furthest quote viewed and an ad every sixth slide. onPause saves the next quote and start
 * index, and onDestroy closes the database.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.adapter.QuoteAdapter;
import com.seltatix.astrology.zodiac.signs.free.bean.NativeAdBean;
import com.seltatix.astrology.zodiac.signs.free.bean.QuoteBean;
import com.seltatix.astrology.zodiac.signs.free.database.QuoteDB;
import com.seltatix.astrology.zodiac.signs.free.view.ViewPagerSnapHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.callback.OnItemClickListener;
import com.seltatix.astrology.zodiac.signs.free.dao.Quote;
import com.seltatix.astrology.zodiac.signs.free.dao.QuoteDao;
import app.util.EventTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class QuoteActivity extends BaseActivity {
    public RecyclerView mRv;
    public LinearLayoutManager layoutManager;
    public QuoteAdapter adapter;
    public QuoteDao dataSource;
    public QuoteDB database;
    /**
     * Counts position changes since the last slide ad; showSlideAd resets it to 0 when it reaches
     * 6.
     */
    public int slideCount;
    /**
     * Database index of the first quote in quoteList: startPoint - 60 when startPoint is over 60,
     * else 0.
     */
    public int previousStart;
    public int rangeStart;
    public int rangeEnd;
    public int previousPosition;
    public List<QuoteBean> quoteList = new ArrayList<>();
    public List<QuoteBean> newQuotes = new ArrayList<>();
    public int pageNumber = 1;
    public List<Quote> rawQuotes = new ArrayList<>();
    /**
     * Furthest list index viewed so far; the position observer only ever raises it.
     */
    public int currentIndex;
    public int lastPosition = 100;
    /**
     * Passed as part of the second argument to getQuotesBetween. It is the start index when that
     * is below 60, and 60 from 60 on, which gives (previousStart, 120).
     */
    public int offsetInPage;
    public boolean showInterstitial = true;
    public boolean nativeAdShown;
    public int nativeAdPosition;
    public boolean positionObserved;

    /**
     * Appends one QuoteBean per Quote, in order, stamping each with the current pageNumber, and
     * does not clear beans first.
     */
    public final void toQuoteBeans(List<Quote> quotes, List<QuoteBean> beans) {
        Iterator<Quote> iterator = quotes.iterator();

        while (iterator.hasNext()) {
            Quote item = iterator.next();
            String quote = item.getQuote();
            String author = item.getAuthor();
            int page = this.pageNumber;
            String category = item.getCategory();
            String image = item.getImgId();

            QuoteBean bean = new QuoteBean(quote, author, page, image, item.getFont());
            beans.add(bean);
        }

    }

    /**
     * Called only after quoteList has been filled, so the adapter starts with the loaded quotes.
     */
    public final void setupRecyclerView() {
        mRv = this.findViewById(R.id.recycler_view);
        // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so any
        // existing one is cleared first.
        mRv.setOnFlingListener(null);
        (new ViewPagerSnapHelper()).attachToRecyclerView(mRv);
        this.layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRv.setLayoutManager(this.layoutManager);
        this.adapter = new QuoteAdapter(this, quoteList);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String string) {
                // The hash test is only a pre-check; the activity finishes only when the string
                // equals "back".
                if (string.hashCode() == 3015911) {
                    if (string.equals("back")) {
                        QuoteActivity.this.finish();
                    }

                }
            }
        });
        mRv.setAdapter(this.adapter);
        // at most 60 quotes before the saved one are loaded, so it sits at index 60 or less
        if (rangeStart > 60) {
            mRv.scrollToPosition(60);
        } else {
            mRv.scrollToPosition(rangeStart);
        }

    }

    /**
     * position is the page just shown. The database read runs on an io thread and the insert runs
     * on the main thread.
     */
    public final void loadMoreIfNeeded(final int position) {
        // reached the last item: load the next block of 60 quotes
        if (position + 1 == adapter.getItemCount()) {
            // The offsets move forward before the query, so an empty result still moves them on
            // and the next call asks for the following block.
            rangeStart += 60;
            rangeEnd += 60;
            Observable.create(new ObservableOnSubscribe() {
                @Override
                public final void subscribe(ObservableEmitter emitter) {
                    // This runs on the io thread and replaces the shared rawQuotes field, which
                    // onLoaded then reads on the main thread.
                    rawQuotes = dataSource.getQuotesFrom(rangeStart);
                    emitter.onNext(1);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                public void onLoaded(int integer) {
                    if (!rawQuotes.isEmpty()) {
                        newQuotes.clear();
                        toQuoteBeans(rawQuotes, newQuotes);
                        quoteList.addAll(newQuotes);
                        // The new quotes are appended after the current last item, at position +
                        // 1, which is the old item count.
                        adapter.notifyItemRangeInserted(position + 1, newQuotes.size());
                    }

                }

                @Override
                public void onNext(Object o) {
                    onLoaded(((Number) o).intValue());
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_quote);
        Intent intent = this.getIntent();
        if (intent != null) {
            // The launch event is logged unless the intent carries isNotification set to true.
            if (!intent.getBooleanExtra("isNotification", false)) {
                EventTracker.instance.logEvent("App_opend", "type",
                        "Push_Quote");
            }
        }

        AdBaseActivity.showInterstitialAd(this, "Interstitial_Quote", false, 2, null);
        // For a saved start of 150, rangeStart is 150, rangeEnd 210, currentIndex 60, offsetInPage
        // 60 and previousStart 90. For a saved start of 30, currentIndex and offsetInPage are 30
        // and previousStart is 0.
        int startPoint = AppSettingManager.instance.getInt("quote_range_start", 0);
        rangeStart = startPoint;
        rangeEnd = startPoint + 60;
        currentIndex = startPoint > 60 ? 60 : startPoint;
        offsetInPage = startPoint >= 60 ? 60 : startPoint % 60;
        previousStart = startPoint > 60 ? startPoint - 60 : 0;
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter emitter) {
                // The database is opened and queried inside the io-thread subscription, because
                // Room rejects queries on the main thread by default.
                database = QuoteDB.Companion.getDatabase(QuoteActivity.this);
                dataSource = database.getDao();
                if (rangeStart == 0) {
                    rawQuotes = dataSource.getQuotesFrom(rangeStart);
                } else {
                    rawQuotes = dataSource.getQuotesBetween(previousStart, offsetInPage + 60);
                    // The saved quote lies past the last one in the database: reading starts over at the first quote.
                    if (rawQuotes.size() <= currentIndex) {
                        rangeStart = currentIndex = previousStart = 0;
                        rawQuotes = dataSource.getQuotesFrom(0);
                    }
                }

                emitter.onNext(1);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            public void onLoaded(int integer) {
                // With an empty database no RecyclerView or adapter is set up, and the position
                // observer then ignores every event.
                if (!rawQuotes.isEmpty()) {
                    toQuoteBeans(rawQuotes, quoteList);
                    setupRecyclerView();
                }

            }

            @Override
            public void onNext(Object o) {
                onLoaded(((Number) o).intValue());
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // database is assigned only on the io thread, so it is still null if the activity is
        // destroyed before the load starts.
        RoomDatabase d = database;
        if (d != null) {
            d.close();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The size check keeps currentIndex + 1 inside quoteList.
        if (rawQuotes.size() > 0 && quoteList.size() > currentIndex + 1) {
            // This saves the quote after the furthest one viewed. When the last loaded quote was
            // viewed there is no next entry, and the saved quote stays as it was.
            AppSettingManager.instance.putBean(quoteList.get(currentIndex + 1), "quote_bean");
        }

        // remember where to start next time; past the last block start over from the beginning
        if (rangeStart <= 16700) {
            // Past the first 60 quotes the list starts at previousStart, so the next quote is
            // previousStart + currentIndex + 1. E.g. start 150 (previousStart 90) and currentIndex
            // 63 saves 90 + 63 + 1 = 154.
            if (rangeStart > 60) {
                AppSettingManager.instance.putInt(previousStart + currentIndex + 1, "quote_range_start");
            } else {
                // Up to 60 the list starts at database index 0, so the next quote's index equals
                // currentIndex + 1.
                AppSettingManager.instance.putInt(currentIndex + 1, "quote_range_start");
            }
        } else {
            // Past the limit, a bean with empty fields replaces the saved quote and the start
            // index goes back to 0.
            AppSettingManager settings = AppSettingManager.instance;

            settings.putBean(new QuoteBean("",
                    "", pageNumber, "",
                    ""), "quote_bean");
            settings.putInt(0, "quote_range_start");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Quote_Now is written as 1 on every resume, even when the observer is already
            // registered.
            AppSettingManager.instance.putInt(1, "Quote_Now");
            // One observer for the activity's life: it stays registered until onDestroy, so a
            // later resume adds no second one.
            if (positionObserved) {
                return;
            }
            positionObserved = true;
            // This is a sticky observer, so the last position posted before it is delivered once.
            // Slide counting ignores repeats of lastPosition.
            LiveEventBus.get("quotePosition", Integer.TYPE).observeSticky(this, new Observer() {
                @Override
                public final void onChanged(Object value) {
                    Integer position = (Integer) value;
                    // A position left from an earlier visit can arrive before the quotes are
                    // loaded; there is no adapter yet and it is ignored.
                    if (position != null && adapter != null) {
                        // Moving to a smaller position logs Quote_Slide_Front and moving to a
                        // larger one logs Quote_Slide_Behind. The same position logs nothing, and
                        // previousPosition starts at 0.
                        if (previousPosition > position) {
                            EventTracker.instance.logEvent("Quote_Slide_Front", null, null);
                        } else if (previousPosition < position) {
                            EventTracker.instance.logEvent("Quote_Slide_Behind", null, null);
                        }

                        previousPosition = position.intValue();

                        // loadMoreIfNeeded runs before currentIndex is raised, and it only inserts
                        // items after position.
                        loadMoreIfNeeded(position.intValue());
                        if (position.intValue() >= currentIndex) {

                            currentIndex = position.intValue();

                        }

                        if (lastPosition != position.intValue()) {
                            lastPosition = position.intValue();
                            ++slideCount;
                        }

                        // When isSupplementOn is true, showSlideAd is skipped, so slideCount keeps
                        // rising and is not reset here.
                        if (isSupplementOn()) {
                            AdBaseActivity.showInterstitialAd(QuoteActivity.this, "Supplement", false, 2, null);
                        } else {

                            showSlideAd(position.intValue());
                        }

                        // drop the native ad once the user has moved away from it
                        if (nativeAdShown && position.intValue() != nativeAdPosition) {
                            nativeAdShown = false;
                            adapter.clearAd(nativeAdPosition);
                        }

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // every 6th slide shows an ad, alternating between interstitial and native
    public final void showSlideAd(int position) {
        if (slideCount == 6 && showInterstitial) {
            slideCount = 0;
            showInterstitial = false;
            AdBaseActivity.showInterstitialAd(this, "Interstitial_Quote", false, 2, null);
        } else {
            NativeAdBean bean;
            if (slideCount == 6 && !showInterstitial) {
                slideCount = 0;
                showInterstitial = true;
                bean = getNativeAd("Native_Quote");
                if (bean != null) {
                    // A bean with neither a Facebook nor a Google ad leaves the page as a quote,
                    // and showInterstitial still flips back.
                    if (bean.getFacebookNativeAD() == null && bean.getGoogleNativeAd() == null) {
                        nativeAdShown = false;
                    } else {
                        adapter.markAsAd(position, bean);
                        nativeAdShown = true;
                        // The page is remembered so the observer can clear the ad as soon as a
                        // different position arrives.
                        nativeAdPosition = position;
                    }
                } else {
                    nativeAdShown = false;
                }
            }

        }
    }

    /**
     * Lazily created map from view id to the View found for it.
     */
    public HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        // A null result is stored too, but get also returns null for it, so a missing id is looked
        // up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
