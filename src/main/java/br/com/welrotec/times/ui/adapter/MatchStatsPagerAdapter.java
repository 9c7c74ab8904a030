/*
 * Shows a single stats page for one match, built from the stored match, with its tab title taken
 * from the stats string. Like the other match pagers it takes its fragment manager from a
 * FragmentActivity context, and setMatch should be called before the pager asks for its page.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.fragment.ChampionshipStatsFragment_;

import org.androidannotations.annotations.EBean;

@EBean
public class MatchStatsPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private Match mMatch;

    public MatchStatsPagerAdapter(Context context) {
        super(((FragmentActivity) context).getSupportFragmentManager());
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The match is handed over through setMatch on the built fragment rather than through the
        // builder.
        return ChampionshipStatsFragment_.builder().build().setMatch(mMatch);
    }

    @Override
    public int getCount() {
        // Only one page, so position is ignored here and in getPageTitle.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getContext().getString(R.string.stats);
    }

    public Context getContext() {
        return context;
    }

    public void setMatch(Match match) {
        mMatch = match;
    }
}
