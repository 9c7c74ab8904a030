/*
 * Provides four tabs for a single match: live score, videos, line-up and stats, each a fragment
 * built with the match passed to its builder. The fragment manager is taken from the context,
 * which must therefore be a FragmentActivity. setMatch must be called before pages are created,
 * since getItem reads the stored match at build time.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.fragment.LineUpFragment_;
import br.com.welrotec.times.ui.fragment.LiveScoreFragment_;
import br.com.welrotec.times.ui.fragment.MatchStatsFragment_;
import br.com.welrotec.times.ui.fragment.MatchVideosFragment_;

import org.androidannotations.annotations.EBean;

@EBean
public class MatchFullPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private Match mMatch;

    public MatchFullPagerAdapter(Context context) {
        // The cast throws ClassCastException if the context is not a FragmentActivity.
        super(((FragmentActivity) context).getSupportFragmentManager());
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Each page gets the match held at the moment it is built; setting a new match later does
        // not update pages that already exist.
        switch (position) {
        case 0:
            fragment = LiveScoreFragment_.builder().match(mMatch).build();
            break;
        case 1:
            fragment = MatchVideosFragment_.builder().match(mMatch).build();
            break;
        case 2:
            fragment = LineUpFragment_.builder().match(mMatch).build();
            break;
        case 3:
            fragment = MatchStatsFragment_.builder().match(mMatch).build();
            break;
        // Any position beyond 3 yields an empty plain Fragment.
        default:
            fragment = new Fragment();
            break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the four cases in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int res = 0;

        switch (position) {
        case 0:
            res = R.string.live_score;
            break;
        case 1:
            res = R.string.videos;
            break;
        case 2:
            res = R.string.line_up;
            break;
        case 3:
            res = R.string.stats;
            break;
        }

        return getContext().getString(res);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public MatchFullPagerAdapter setMatch(Match match) {
        mMatch = match;
        return this;
    }

}
