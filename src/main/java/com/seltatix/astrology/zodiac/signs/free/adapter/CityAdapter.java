/*
 * Shows a list of cities, one text row each, and reports a tapped city to a registered
 * OnCitySelectedListener. Callers replace the whole list through setCities, which refreshes every
 * row. Each bound row captures its own CityInfo, so the click hands back that exact entry.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.CityInfo;

import java.util.ArrayList;

public final class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    /**
     * Owned by the adapter: setCities copies entries into it rather than keeping the caller's
     * list.
     */
    public final ArrayList<CityInfo> cityList;

    /**
     * May stay null, in which case taps are ignored; it is read at tap time, so setting it later
     * also covers rows already bound.
     */
    public OnCitySelectedListener listener;

    public final class CityHolder extends RecyclerView.ViewHolder {

        public final TextView cityView;

        public CityHolder(View item) {
            super(item);

            this.cityView = item.findViewById(R.id.text_view_city);
        }

        public final TextView getCityView() {
            return this.cityView;
        }
    }


    public interface OnCitySelectedListener {

        void onCitySelected(CityInfo info);
    }

    public CityAdapter(Context mContext) {
        this.cityList = new ArrayList<>();
        this.context = mContext;
    }

    public final void setListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing before adding means the previous cities never mix with the new ones;
     * notifyDataSetChanged then rebinds every visible row.
     */
    public final void setCities(ArrayList<CityInfo> list) {
        this.cityList.clear();
        this.cityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.cityList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityHolder) {
            final CityInfo cityInfo = this.cityList.get(position);
            CityHolder cityHolder = (CityHolder) holder;
            TextView city = cityHolder.getCityView();
            // Joins three parts with commas, e.g. name Lyon, region Auvergne-Rhône-Alpes and
            // country France give "Lyon, Auvergne-Rhône-Alpes, France".
            city.setText(cityInfo.getName() + ", " + cityInfo.getAdminName1() + ", " + cityInfo.getCountryName());
            // Only the city text view takes the tap, not the whole row.
            cityHolder.getCityView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onCitySelected(cityInfo);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_select_city, parent, false);
        return new CityHolder(view);
    }
}
