/*
 * Shows a championship's leaderboard table. After the views bind, it sets the title, records the
 * screen in analytics, shows the rankings entry only when the championship has stats, and posts a
 * leaderboard request on the default EventBus. The reply arrives in onEventMainThread, which hides
 * the loading view and then either fills the table or overlays the error fragment. The two ranking
 * buttons open the player and team ranking screens with the same championship.
 */
package br.com.welrotec.times.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.api.event.LeaderboardEvent;
import br.com.welrotec.times.data.api.type.Championship;
import br.com.welrotec.times.ui.adapter.LeaderboardsAdapter;

import com.inqbarna.tablefixheaders.TableFixHeaders;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_championship)
public class ChampionshipActivity extends BaseActionbarActivity {

    @Extra
    Championship myChampionship;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TableFixHeaders leaderboard;

    @ViewById
    View loading, rankings;

    @Bean
    GA ga;

    @AfterViews
    void afterViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(myChampionship.getName());
        ga.trackScreen(String.format(getString(R.string.ga_championship_leaderboard), myChampionship.getName()));
        rankings.setVisibility(myChampionship.hasStats() ? View.VISIBLE : View.GONE);
        // Registration comes before the post so a quick reply still finds this subscriber.
        // onDestroy unregisters so replies stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new LeaderboardEvent.Request(myChampionship.getId(), myChampionship.getPhaseIdForLeaderboard()));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus runs handlers named onEventMainThread on the main thread, so views can be changed
     * directly here.
     */
    public void onEventMainThread(LeaderboardEvent.Response response) {
        loading.setVisibility(View.GONE);
        if (!response.isError()) {
            leaderboard.setAdapter(new LeaderboardsAdapter(this, response.getResponse().getResults()));
        } else {
            addErrorFragment(response);
        }
    }

    @Click
    void playersRanking() {
        PlayerRankingActivity_.intent(this).myChampionship(myChampionship).start();
    }

    @Click
    void teamRanking() {
        TeamRankingActivity_.intent(this).myChampionship(myChampionship).start();
    }
}
