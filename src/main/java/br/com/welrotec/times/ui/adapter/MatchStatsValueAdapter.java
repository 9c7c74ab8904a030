/*
 * Renders match statistic values as list rows, building a stats item view when there is none to
 * recycle and binding the value at each position. A helper adds one row view per player value to a
 * given container, skipping zero values.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.welrotec.times.data.api.type.MatchPlayerStatsValue;
import br.com.welrotec.times.data.api.type.MatchStatsValue;
import br.com.welrotec.times.ui.view.MatchPlayerStatsItemView;
import br.com.welrotec.times.ui.view.MatchPlayerStatsItemView_;
import br.com.welrotec.times.ui.view.MatchStatsItemView;
import br.com.welrotec.times.ui.view.MatchStatsItemView_;

import java.util.List;

public class MatchStatsValueAdapter extends ArrayAdapter<MatchStatsValue> {


    /**
     * The layout resource id goes only to the array adapter; getView builds its own item views
     * instead.
     */
    public MatchStatsValueAdapter(Context context, int layoutViewResourceId, List<MatchStatsValue> matchStatsValues) {
        super(context, layoutViewResourceId, matchStatsValues);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchStatsValue object = getItem(position);
        MatchStatsItemView matchStatsItemView;

        // A recycled view is treated as a MatchStatsItemView, since this adapter only produces
        // that type.
        if (convertView == null) {
            matchStatsItemView = MatchStatsItemView_.build(getContext());
        }
        else {
            matchStatsItemView = (MatchStatsItemView) convertView;
        }

        matchStatsItemView.bind(object);
        return matchStatsItemView;

    }

    /**
     * Appends to parent without removing its existing children, so calling it twice on the same
     * container duplicates rows.
     */
    void addPlayers(List<MatchPlayerStatsValue> matchPlayerStatsValues, ViewGroup parent) {
        for (MatchPlayerStatsValue matchPlayerStatsValue : matchPlayerStatsValues) {
            // Compares the value text, so only the exact strings "0" and "0.0" are skipped; for
            // example "2" or "1.5" adds a row.
            if (!matchPlayerStatsValue.getValue().equals("0") && !matchPlayerStatsValue.getValue().equals("0.0")) {
                MatchPlayerStatsItemView view = MatchPlayerStatsItemView_.build(getContext());
                view.bind(matchPlayerStatsValue.getPlayer(), matchPlayerStatsValue.getValue());
                parent.addView(view);
            }
        }
    }

}
