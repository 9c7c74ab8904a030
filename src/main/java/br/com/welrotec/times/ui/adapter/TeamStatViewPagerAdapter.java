/*
 * Pages through stat types, one TeamRankingStatFragment per type. Each fragment gets the
 * championship id and that stat type's id as arguments, and the page count follows the size of the
 * stat type list.
 */
package br.com.welrotec.times.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.welrotec.times.data.api.type.StatType;
import br.com.welrotec.times.ui.fragment.TeamRankingStatFragment_;

import java.util.List;

public class TeamStatViewPagerAdapter extends FragmentPagerAdapter {
    FragmentManager mFm;
    List<StatType> mStatTypes;
    Long mChampionshipId;

    public TeamStatViewPagerAdapter(FragmentManager fm, List<StatType> statTypes, long championshipId) {
        super(fm);
        mFm = fm;
        mStatTypes = statTypes;
        mChampionshipId = championshipId;
    }


    @Override
    public Fragment getItem(int position) {
        StatType statType = mStatTypes.get(position);
        long statTypeId = statType.getId();

        // The generated builder stores both ids as fragment arguments, so they survive when the
        // system recreates the fragment.
        return TeamRankingStatFragment_.builder()
                .myChampionshipId(mChampionshipId)
                .myStatTypeId(statTypeId)
                .build();
    }

    @Override
    public int getCount() {
        return mStatTypes.size();
    }
}
