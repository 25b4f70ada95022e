/*
 * Shows the zodiac signs in a three-column grid and, when one is tapped, saves its string as a
 * setting, marks it selected and opens the Christmas quiz for it. onCreate wires the back button,
 * the recycler, the adapter and the click listener in one pass. The click handler walks the same
 * constellations list that was handed to the adapter. Both the back button and the back key close
 * the screen.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.adapter.ChooseAdapter;
import com.seltatix.astrology.zodiac.signs.free.bean.ConstellationBean;
import app.callback.OnItemClickListener;
import app.util.ZodiacHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final
class ChooseActivity extends BaseActivity {
    public HashMap viewCache;
    public ChooseAdapter adapter;
    public GridLayoutManager layoutManager;
    public ArrayList<ConstellationBean> constellations;

    /**
     * Static accessor that the anonymous click listener uses to reach the activity's list.
     */
    public static final ArrayList getConstellations(ChooseActivity activity) {
        return activity.constellations;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose);
        ((ImageView) this.findCachedViewById(R.id.iv_back)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ChooseActivity.this.finish();
            }
        }));
        RecyclerView recyclerView = findViewById(R.id.rl_choose);
        adapter = new ChooseAdapter(this);
        // A span count of 3 lays the signs out three per row, so twelve signs fill four rows.
        layoutManager = new GridLayoutManager(this, 3);
        constellations = ZodiacHelper.getConstellationList();
        adapter.setData(constellations);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener((OnItemClickListener) (new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String string) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                Intrinsics.checkParameterIsNotNull(string, "string");
                // Passes the tapped item's string and the key "christmas_zodiac" to the shared
                // setting manager before the screen changes.
                AppSettingManager.INSTANCE.putString(string, "christmas_zodiac");
                Iterator iterator = getConstellations(ChooseActivity.this).iterator();

                // mark only the tapped sign as selected
                while (iterator.hasNext()) {
                    ConstellationBean constellationBean = (ConstellationBean) iterator.next();
                    // Selection is decided by name equality with the entry at the tapped position,
                    // so if two entries shared a name both would be marked selected.
                    constellationBean.setSelect(Intrinsics.areEqual(constellationBean.getName(), ((ConstellationBean) getConstellations(ChooseActivity.this).get(position)).getName()));
                }

                startActivity(ChristmasActivity.factory.createIntent(ChooseActivity.this, string));
                // Finishing here means pressing back in the quiz does not return to this picker.
                ChooseActivity.this.finish();
            }
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        // The key event still reaches the superclass, including after finish has been called for
        // the back key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
