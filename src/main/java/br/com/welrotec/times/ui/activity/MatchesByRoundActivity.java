/*
 * Lists a championship's matches one fantasy round per page. Round names and numbers are read from
 * myChampionship, inherited from BaseRankingActivity, into a spinner adapter and into a pager
 * adapter. The spinner and pager stay in step both ways, and GA records a screen for the initial
 * round and for each spinner selection. The screen opens on the round given by the myCurrentRound
 * extra.
 */
package br.com.welrotec.times.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.api.type.FantasyRound;
import br.com.welrotec.times.ui.adapter.MatchesByRoundPagerAdapter;
import br.com.welrotec.times.ui.adapter.StringArrayAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_ranking)
public class MatchesByRoundActivity extends BaseRankingActivity {

    /**
     * Round number passed by the caller; afterViews turns it into a page index.
     */
    @Extra
    int myCurrentRound;
    @Bean
    GA ga;

    @Override
    void afterViews() {
        super.afterViews();

        mActionBar.setTitle(R.string.matches);

        final FantasyRound[] rounds = myChampionship.getFantasyRounds();


        // Converts the round into a zero-based index: round 3 becomes index 2, used both for
        // rounds[] and for the initial page, so the extra must lie between 1 and rounds.length.
        myCurrentRound--;
        final String[] roundTitles = new String[rounds.length];
        final int[] roundsNumbers = new int[rounds.length];
        int i = 0;
        // Builds parallel arrays: index i holds round i's display name and its number, which the
        // pager adapter uses to build each page.
        for (FantasyRound fantasyRound : rounds) {
            roundTitles[i] = fantasyRound.getFantasyName();
            roundsNumbers[i] = fantasyRound.getNumber();
            i++;
        }
        StringArrayAdapter spinnerAdapter = new StringArrayAdapter(this, roundTitles);
        MatchesByRoundPagerAdapter viewPagerAdapter
                = new MatchesByRoundPagerAdapter(getSupportFragmentManager(), roundsNumbers, myChampionship.getId());

        setupSpinnerAndViewPager(spinnerAdapter, viewPagerAdapter);

        loading.setVisibility(View.GONE);

        final String championshipName = myChampionship.getName();
        final String currentRound = rounds[myCurrentRound].getFantasyName();

        // The screen name is formatted from the championship name and the starting round's name.
        ga.trackScreen(String.format(getString(R.string.ga_championship_matches), championshipName, currentRound));


        typeSelector.setAdapter(spinnerAdapter);
        typeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a round in the spinner scrolls the pager to the same index and tracks
                // that round's screen.
                viewPager.setCurrentItem(position, true);
                String round = rounds[position].getFantasyName();
                ga.trackScreen(String.format(getString(R.string.ga_championship_matches), championshipName, round));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the spinner to the matching round, closing the loop with
                // the spinner listener.
                typeSelector.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the caller's current round, animated.
        viewPager.setCurrentItem(myCurrentRound, true);

    }
}
