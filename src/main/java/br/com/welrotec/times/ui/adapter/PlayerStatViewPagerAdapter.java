/*
 * One page per stat type, each a player ranking fragment for the stored championship and that stat
 * type's id. The list is held as given, so the page count follows its size whenever the pager
 * asks.
 */
package br.com.welrotec.times.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.welrotec.times.data.api.type.StatType;
import br.com.welrotec.times.ui.fragment.PlayerRankingStatFragment_;

import java.util.List;

public class PlayerStatViewPagerAdapter extends FragmentPagerAdapter {
    FragmentManager mFm;
    List<StatType> mStatTypes;
    /**
     * Boxed from the constructor's long argument, so it is never null here.
     */
    Long mChampionshipId;

    public PlayerStatViewPagerAdapter(FragmentManager fm, List<StatType> statTypes, long championshipId) {
        super(fm);
        mFm = fm;
        mStatTypes = statTypes;
        mChampionshipId = championshipId;
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes the stat type list directly, so page order follows list order.
        long statTypeId = mStatTypes.get(position).getId();
        return PlayerRankingStatFragment_.builder().myChampionshipId(mChampionshipId).myStatTypeId(statTypeId).build();
    }

    @Override
    public int getCount() {
        return mStatTypes.size();
    }

}
