/*
 * Pages through teams, one StatsByTeamFragment per team. Each page's fragment gets the
 * championship id and that team's id as arguments, and the page count follows the size of the team
 * list.
 */
package br.com.welrotec.times.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.welrotec.times.data.api.type.Team;
import br.com.welrotec.times.ui.fragment.StatsByTeamFragment_;

import java.util.List;

public class StatsByTeamViewPagerAdapter extends FragmentPagerAdapter {
    FragmentManager mFm;
    List<Team> mTeams;
    Long mChampionshipId;

    public StatsByTeamViewPagerAdapter(FragmentManager fm, List<Team> teams, long championshipId) {
        super(fm);
        mFm = fm;
        mTeams = teams;
        mChampionshipId = championshipId;
    }


    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
        // fragment that already exists keeps its old arguments.
        Team team = mTeams.get(position);
        long teamId = team.getId();
        return StatsByTeamFragment_.builder()
                .myChampionshipId(mChampionshipId)
                .myTeamId(teamId)
                .build();
    }

    @Override
    public int getCount() {
        return mTeams.size();
    }
}
