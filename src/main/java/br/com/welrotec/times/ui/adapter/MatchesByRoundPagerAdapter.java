/*
 * One page per round of a championship, each page a fragment built for the championship id and the
 * round number stored at that index of the rounds array.
 */
package br.com.welrotec.times.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.welrotec.times.ui.fragment.RoundMatchesFragment_;

public class MatchesByRoundPagerAdapter extends FragmentStatePagerAdapter {
    int[] mRounds;
    long mChampionshipId;

    public MatchesByRoundPagerAdapter(FragmentManager fragmentManager, int[] rounds, long championshipId) {
        super(fragmentManager);
        mChampionshipId = championshipId;
        mRounds = rounds;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes the rounds array, so page order follows the array; for rounds {5,
        // 6, 7}, position 1 shows round 6.
        return RoundMatchesFragment_.builder().myChampionshipId(mChampionshipId).myCurrentRound(mRounds[position]).build();
    }

    @Override
    public int getCount() {
        return mRounds.length;
    }
}
