/*
 * Shows player statistic rankings for the current championship as a spinner tied to a view pager.
 * After the base setup it registers on the bus and requests the championship's stat types. On
 * success only player types are kept, and both adapters are built from that same filtered list, so
 * a spinner position and a pager page refer to the same type. An error response shows the base
 * class's error fragment instead.
 */
package br.com.welrotec.times.ui.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.api.event.StatTypeEvent;
import br.com.welrotec.times.data.api.type.StatType;
import br.com.welrotec.times.ui.adapter.PlayerStatViewPagerAdapter;
import br.com.welrotec.times.ui.adapter.StatsTypeSpinnerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_ranking)
public class PlayerRankingActivity extends BaseRankingActivity {

    @Bean
    GA ga;

    @Override
    void afterViews() {
        // The base setup runs before mActionBar and myChampionship are used below.
        super.afterViews();
        mActionBar.setTitle(R.string.players_ranking);
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new StatTypeEvent.Request(myChampionship.getId()));
    }

    public void onEventMainThread(StatTypeEvent.Response response) {
        if (!response.isError()) {
            loading.setVisibility(View.GONE);
            List<StatType> statTypes = response.getStatTypes().getResults();
            List<StatType> playerStatTypes = new ArrayList<>();
            // Keeps the response's order and drops every type that is not a player type.
            for(StatType t: statTypes){
                if(t.isPlayerType()) playerStatTypes.add(t);
            }
            FragmentManager fm = getSupportFragmentManager();
            PlayerStatViewPagerAdapter viewPagerAdapter = new PlayerStatViewPagerAdapter(fm, playerStatTypes, myChampionship.getId());
            StatsTypeSpinnerAdapter spinnerAdapter = new StatsTypeSpinnerAdapter(this, playerStatTypes);
            setupSpinnerAndViewPager(spinnerAdapter, viewPagerAdapter);

            typeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Tracks a screen named by the championship and the chosen stat type, then
                    // smoothly scrolls the pager to the same index.
                    String statTypeName = ((StatType) parent.getAdapter().getItem(position)).getName();
                    ga.trackScreen(String.format(getString(R.string.ga_championship_players_ranking), myChampionship.getName(), statTypeName));
                    viewPager.setCurrentItem(position, true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } else {
            addErrorFragment(response);
        }
    }

}
