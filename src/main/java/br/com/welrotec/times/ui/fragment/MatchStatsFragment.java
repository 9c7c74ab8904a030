/*
 * Shows a match's statistics as an expandable list comparing the two teams, each stat carrying the
 * players who recorded it. Loading takes two requests on the default event bus. The match stats
 * request goes out in afterViews, and the per-player request follows once that answer holds
 * exactly two team entries. The team answer is kept in mStatsByMatch until the player answer
 * arrives, and parseMatchStats merges the two into rows for the adapter. An error or a short
 * answer hides the spinner, and an error is also handed to addErrorFragment.
 */
package br.com.welrotec.times.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.Constants;
import br.com.welrotec.times.data.api.event.MatchStatsByPlayerEvent;
import br.com.welrotec.times.data.api.event.MatchStatsEvent;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.MatchPlayerStatsValue;
import br.com.welrotec.times.data.api.type.MatchStats;
import br.com.welrotec.times.data.api.type.MatchStatsValue;
import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.ui.adapter.MatchStatsValueAdapter;
import br.com.welrotec.times.ui.view.ExpandingListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@EFragment(R.layout.fragment_match_stats)
public class MatchStatsFragment extends BaseFragment {

    @FragmentArg
    Match match;

    @ViewById(R.id.progress)
    CircularProgressBar circularProgressBar;

    @ViewById ExpandingListView statsExpand;

    /**
     * Team-level answer kept between the two requests; its first result is taken as the home team
     * and its second as away.
     */
    PaginatedResponse<MatchStats> mStatsByMatch;

    @Bean
    GA ga;

    boolean viewCreated;
    boolean fragVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        fragVisible = isVisibleToUser;

        if(fragVisible) {
            sendScreen();
        }
    }

    public void sendScreen() {
        // Sends the screen name only once both the visibility hint and the bound views are
        // present, whichever comes last.
        if(fragVisible && viewCreated) {
            String name = match.getChampionship().getName();
            String versus = match.getHomeTeam().getName() + "_" + match.getAwayTeam().getName();

            String str;

            if(match.isOngoing()) {
                str = String.format(getString(R.string.ga_livematch_stats), name, versus);
            }
            else {
                str = String.format(getString(R.string.ga_pastmatch_stats), name, versus);
            }

            ga.trackScreen(str);
        }
    }

    @AfterViews
    @Override
    void afterViews() {
        super.afterViews();

        viewCreated = true;

        sendScreen();

        circularProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_primary), PorterDuff.Mode.SRC_IN);

        // EventBus throws on a second registration, and this can run again while the fragment is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Posted after registering, so the response finds a subscriber.
        EventBus.getDefault().post(new MatchStatsEvent.Request(match.getId()));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Collects, for one stat key, each player whose value for it is non-zero, as name and value
     * pairs. Values are read as strings, so "0" and "0.0" are the zero forms dropped: values "3",
     * "0" and "1.5" add two entries. A player entry missing the key or the nested player name is
     * logged and skipped while the rest continue.
     */
    void addPlayerStatsToMatchStats(String locKey, JSONArray source, List<MatchPlayerStatsValue> destination){
        String value;
        JSONObject currentObj;
        int numberOfEntries = source.length();
        for (int i = 0; i < numberOfEntries; i++) {
            try {
                currentObj = source.getJSONObject(i);
                value = currentObj.getString(locKey);
                if (!value.equals("0") && !value.equals("0.0"))
                    destination.add(new MatchPlayerStatsValue(currentObj.getJSONObject("jogador").getString("nome"), value));
            } catch (JSONException ex) {
                Timber.e(ex, "Failed to get %s for player.", locKey);
            }
        }
    }

    void parseMatchStats(List<MatchStats> result){
        // Both team entries from the first answer are needed to pair the player stats with;
        // without them it returns before touching any view.
        if(mStatsByMatch == null || mStatsByMatch.getResults() == null || mStatsByMatch.getResults().size() < 2) return;

        MatchStats homeTeamStats = mStatsByMatch.getResults().get(0);
        MatchStats awayTeamStats = mStatsByMatch.getResults().get(1);

        Context ctx = getActivity();
        Resources res = ctx.getResources();
        String pkg = ctx.getPackageName();

        List<MatchStats> homeTeamPlayers = new ArrayList<>();
        List<MatchStats> awayTeamPlayers = new ArrayList<>();

        // Player stats are split by team id, and anything not matching the home team id goes to
        // the away list.
        long homeTeamId = homeTeamStats.getTeam().getId();
        for(MatchStats stat : result){
            if(stat.getTeam().getId() == homeTeamId)
                homeTeamPlayers.add(stat);
            else
                awayTeamPlayers.add(stat);
        }

        List<MatchStatsValue> statsValues = new ArrayList<>();
        try {
            JsonObject home = homeTeamStats.getJson();
            JsonObject away = awayTeamStats.getJson();
            // The Gson-typed player lists are serialized and parsed again with org.json so
            // addPlayerStatsToMatchStats can read each stat by its key name.
            JSONArray homePlayers = new JSONArray(Constants.getGsonInstance().toJson(homeTeamPlayers));
            JSONArray awayPlayers = new JSONArray(Constants.getGsonInstance().toJson(awayTeamPlayers));
            //both team objects are walked in parallel, assuming they list their stats in the same order
            Iterator<Map.Entry<String, JsonElement>> homeIt = home.entrySet().iterator();
            Iterator<Map.Entry<String, JsonElement>> awayIt = away.entrySet().iterator();

            Map.Entry<String, JsonElement> homeEntry;
            Map.Entry<String, JsonElement> awayEntry;

            while (homeIt.hasNext()) {
                homeEntry = homeIt.next();
                awayEntry = awayIt.next();
                try {
                    //assuming the res has a localized str key with the equivalent stat name
                    String statName = res.getString(res.getIdentifier(homeEntry.getKey(), "string", pkg));
                    String homeTeamValue = homeEntry.getValue().getAsString();
                    String awayTeamValue = awayEntry.getValue().getAsString();
                    // Both teams' values go into one row along with the home team id.
                    MatchStatsValue statsValue = new MatchStatsValue(statName, homeTeamValue, awayTeamValue, homeTeamId);
                    statsValues.add(statsValue);

                    // Each side is looked up with its own key and fills the player list owned by
                    // this row.
                    addPlayerStatsToMatchStats(awayEntry.getKey(), awayPlayers, statsValue.getAwayPlayersValues());
                    addPlayerStatsToMatchStats(homeEntry.getKey(), homePlayers, statsValue.getHomePlayersValues());
                } catch (Resources.NotFoundException nfe) {
                    Timber.e(nfe, "Failed to get string resource for key %s", homeEntry.getKey());
                }
            }
        }catch (JSONException exception){
            Timber.e(exception, "Failed to convert serialized object back to JSON");
        }

        // Orders each row's player lists by integer value, highest first.
        for(MatchStatsValue value : statsValues){
            Collections.sort(value.getAwayPlayersValues(), new Comparator<MatchPlayerStatsValue>() {
                @Override
                public int compare(MatchPlayerStatsValue lhs, MatchPlayerStatsValue rhs) {
                    // Returns -1 when lhs is larger: lhs 5 and rhs 2 give -1, so 5 comes before 2;
                    // equal values give 0.
                    return rhs.getIntValue() < lhs.getIntValue() ? -1 : (rhs.getIntValue() == lhs.getIntValue() ? 0 : 1);
                }
            });
            Collections.sort(value.getHomePlayersValues(), new Comparator<MatchPlayerStatsValue>() {
                @Override
                public int compare(MatchPlayerStatsValue lhs, MatchPlayerStatsValue rhs) {
                    return rhs.getIntValue() < lhs.getIntValue() ? -1 : (rhs.getIntValue() == lhs.getIntValue() ? 0 : 1);
                }
            });
        }

        // A new adapter is built from the rows each time player stats arrive.
        circularProgressBar.setVisibility(View.GONE);
        MatchStatsValueAdapter adapter = new MatchStatsValueAdapter(getActivity(),
                R.layout.match_stats_item,
                statsValues);
        statsExpand.setAdapter(adapter);
    }

    public void onEventMainThread(MatchStatsEvent.Response response) {
        if(!response.isError()) {
            mStatsByMatch = response.getMatchStats();
            // Only an answer with exactly two team entries leads to the player request; otherwise
            // the spinner is hidden and the list stays empty.
            if(mStatsByMatch != null && mStatsByMatch.getResults() != null && mStatsByMatch.getResults().size() == 2){
                EventBus.getDefault().post(new MatchStatsByPlayerEvent.Request(match.getId()));
            } else {
                circularProgressBar.setVisibility(View.GONE);
            }
        } else {
            circularProgressBar.setVisibility(View.GONE);
            addErrorFragment(response, EventBus.getDefault());
        }
    }

    public void onEventMainThread(MatchStatsByPlayerEvent.Response response) {
        if(!response.isError()) {
            // On success the spinner is hidden inside parseMatchStats.
            parseMatchStats(response.getMatchStats().getResults());
        } else {
            circularProgressBar.setVisibility(View.GONE);
        }
    }
}
