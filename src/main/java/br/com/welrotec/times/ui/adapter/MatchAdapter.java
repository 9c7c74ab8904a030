/*
 * Backs a list view of matches kept sorted by date, oldest first, or newest first when inverse
 * order is set. Row views are built only when there is none to recycle, given bottom padding, and
 * rebound to the match at each position. setInverseOrder only affects the next setMatches or
 * addMatches call, so it must be called before loading data.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.view.MatchContentItemView;
import br.com.welrotec.times.ui.view.MatchContentItemView_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class MatchAdapter extends BaseAdapter {

    /**
     * Orders by each match's date through its compareTo; Collections.sort is stable, so matches
     * with equal dates keep their previous relative order.
     */
    private static final Comparator<Match> dateComparator = new Comparator<Match>() {
        @Override
        public int compare(Match lhs, Match rhs) {
            return lhs.getDate().compareTo(rhs.getDate());
        }
    };

    Context context;

    /**
     * Bottom padding in pixels from the internal_padding dimension, read once in the constructor.
     */
    int padding;

    private List<Match> matches = new ArrayList<>();
    private boolean inverse;

    public MatchAdapter(Context context) {
        this.context = context;
        padding = context.getResources().getDimensionPixelOffset(R.dimen.internal_padding);
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public Match getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift whenever the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Match match = matches.get(position);

        // Padding is only set on newly built views; recycled views already carry it.
        if (convertView == null) {
            convertView = MatchContentItemView_.build(context);
            convertView.setPadding(0, 0, 0, padding);
        }

        ((MatchContentItemView) convertView).bind(match);
        return convertView;
    }

    public void setInverseOrder(boolean inverse) {
        this.inverse = inverse;
    }

    /**
     * Holds the given list itself and sorts it in place, so the caller's list is reordered too.
     * Example: dates 3, 1, 2 sort to 1, 2, 3, and with inverse set become 3, 2, 1.
     */
    public void setMatches(List<Match> matches) {
        this.matches = matches;
        Collections.sort(this.matches, dateComparator);
        if (inverse) Collections.reverse(this.matches);
        // Invalidated rather than changed, so the list treats the data as wholly replaced.
        notifyDataSetInvalidated();
    }

    public void clear() {
        this.matches.clear();
        notifyDataSetInvalidated();
    }

    /**
     * Appends to the current list and re-sorts everything, so new matches interleave by date with
     * the existing ones.
     */
    public void addMatches(List<Match> matches) {
        this.matches.addAll(matches);
        Collections.sort(this.matches, dateComparator);
        if (inverse) Collections.reverse(this.matches);
        notifyDataSetChanged();
    }
}
