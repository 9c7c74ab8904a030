/*
 * Shows one match: a header with date, championship, round, kickoff time and stadium, both crests,
 * short names, scores and penalty scores when present. How the pager is filled depends on whether
 * the match's home or away team id equals the team id stored in prefs, and on the match status.
 * For an ongoing match involving that team, a repeating three-minute timer posts
 * MatchEvent.Request on EventBus. onEventMainThread receives the MatchEvent.Response and passes
 * the match to setUpData(Match), which refreshes every view and stops the timer once the match is
 * no longer ongoing. onDestroy cancels the timer and unregisters from EventBus.
 */
package br.com.welrotec.times.ui.activity;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.MatchEvent;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.adapter.MatchFullPagerAdapter;
import br.com.welrotec.times.ui.adapter.MatchStatsPagerAdapter;
import br.com.welrotec.times.ui.fragment.AnotherTeamScoreFragment_;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

@EActivity(R.layout.activity_match)
public class MatchActivity extends BaseActionbarActivity {

    /**
     * 3 * 60 * 1000 = 180000 ms, so a refresh every three minutes.
     */
    private static final int UPDATE_INTERVAL = 3 * (60 * 1000);
    @ViewById
    TextView header1;
    @ViewById
    TextView header2;

    @ViewById
    ImageView homeImage;
    @ViewById
    ImageView awayImage;

    @ViewById
    ViewPager pager;

    @ViewById
    TextView homeName;
    @ViewById
    TextView awayName;

    @Extra
    Match match;

    @ViewById
    TextView homeScore;
    @ViewById
    TextView awayScore;

    @ViewById
    PagerSlidingTabStrip tabs;
    @ViewById
    PagerSlidingTabStrip singleTab;


    @ViewById
    ViewGroup container;

    @Bean
    MatchFullPagerAdapter fullAdapter;
    @Bean
    MatchStatsPagerAdapter statsAdapter;

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.penaltyContainer)
    View penaltyContainer;

    @ViewById(R.id.penalty_home_team_score)
    TextView penaltyHome;

    @ViewById(R.id.penalty_away_team_score)
    TextView penaltyAway;

    @Pref
    TimesPref_ prefs;

    /**
     * Set only when the match is ongoing for the user's team; it stays null otherwise, hence the
     * null checks.
     */
    CountDownTimer updater;

    @AfterViews
    void afterViews() {


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registration must happen before any request is posted, or the response event would not
        // reach onEventMainThread.
        EventBus.getDefault().register(this);

        // Both adapters get the match up front because the status switch decides which of them is
        // attached.
        statsAdapter.setMatch(match);
        fullAdapter.setMatch(match);
        /**
         Se o time do usuario for um dos times da partida, mostra as abas conforme o status;
         caso contrario mostra apenas o placar
         **/
        long teamId = prefs.teamId().get();
        if (match.getHomeTeam().getId() == teamId
                || match.getAwayTeam().getId() == teamId) {
            switch (match.getStatus()) {
                case NOT_STARTED:
                    pager.setAdapter(statsAdapter);
                    tabs.setVisibility(View.GONE);
                    singleTab.setVisibility(View.VISIBLE);
                    singleTab.setViewPager(pager);
                    break;
                case FINISHED:
                    pager.setAdapter(fullAdapter);
                    tabs.setVisibility(View.VISIBLE);
                    tabs.setViewPager(pager);
                    singleTab.setVisibility(View.GONE);
                    break;
                // A cancelled match gets no adapter and keeps the tab visibility from the layout;
                // only the header data is filled.
                case CANCELLED:
                    break;
                default:
                    pager.setAdapter(fullAdapter);
                    tabs.setVisibility(View.VISIBLE);
                    tabs.setViewPager(pager);
                    singleTab.setVisibility(View.GONE);
                    // Other statuses share the full adapter, but only a match reporting isOngoing
                    // starts the polling timer.
                    if (match.isOngoing()) {
                        setUpTimer();
                    }
                    break;
            }
        } else {
            switch (match.getStatus()) {
                case NOT_STARTED:
                    pager.setAdapter(statsAdapter);
                    tabs.setVisibility(View.GONE);
                    singleTab.setVisibility(View.VISIBLE);
                    singleTab.setViewPager(pager);
                    break;
                // Any status other than NOT_STARTED hides the pager and both tab strips and shows
                // AnotherTeamScoreFragment_ in the container instead.
                default:
                    tabs.setVisibility(View.GONE);
                    singleTab.setVisibility(View.GONE);
                    pager.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, new AnotherTeamScoreFragment_())
                            .commit();
                    break;


            }

        }

        // Header data is filled on every branch, including the cancelled one.
        setUpData();
    }

    private void setUpTimer() {
        // The tick interval is 180000 / 18 = 10000 ms, but onTick does nothing, so only onFinish
        // matters.
        updater = new CountDownTimer(UPDATE_INTERVAL, UPDATE_INTERVAL / 18) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Clearing the pager's views and setting the adapter again rebuilds the pages with
                // the current match data.
                pager.removeAllViews();
                pager.setAdapter(fullAdapter);
                // Restarting from onFinish makes the countdown repeat until it is cancelled.
                updater.start();
                EventBus.getDefault().post(new MatchEvent.Request(match.getId()));
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        if (updater != null)
            updater.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setUpData(Match match) {
        this.match = match;
        // Polling stops as soon as a refreshed match is no longer ongoing; updater is null when no
        // timer was ever started.
        if (!match.isOngoing() && updater != null) updater.cancel();
        setUpData();
    }

    private void setUpData() {
        DateTime dt = new DateTime(match.getDate());
        // Weekday abbreviation, day and month abbreviation in the default locale, then uppercased.
        String date = DateTimeFormat.forPattern("EEE - dd/MMM").print(dt).toUpperCase();

        SpannableStringBuilder header = new SpannableStringBuilder();

        // Resulting header reads "DATE - CHAMPIONSHIP - 5ª RODADA" for round 5.
        header.append(date).append(" - ")
                .append(match.getChampionship().getName().toUpperCase()).append(" - ")
                .append(match.getRound() + "ª RODADA");


        // Only the date part, from index 0 to its length, is bold.
        header.setSpan(new StyleSpan(Typeface.BOLD), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        header1.setText(header);

        // 24-hour time, zero padded: 9:05 becomes "09:05"; the bold span again covers just this
        // part.
        date = String.format("%02d:%02d", dt.getHourOfDay(), dt.getMinuteOfHour());
        SpannableStringBuilder header22 = new SpannableStringBuilder();
        header22.append(date).append(" - ")
                .append(match.getStadium().getName().toUpperCase()).append(" - ")
                .append(match.getStadium().getState().toUpperCase());
        header22.setSpan(new StyleSpan(Typeface.BOLD), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        header2.setText(header22);

        // A null score leaves the view's text untouched rather than blanking it.
        if (match.getHomeTeamScore() != null)
            homeScore.setText(String.valueOf(match.getHomeTeamScore()));
        if (match.getAwayTeamScore() != null)
            awayScore.setText(String.valueOf(match.getAwayTeamScore()));

        // A null or empty crest URL falls back to the icon_not_defined drawable.
        if (match.getHomeTeam().getLargestCrestAvailable() != null
                && !match.getHomeTeam().getLargestCrestAvailable().equals(""))
            Glide
                    .with(this)
                    .load(match.getHomeTeam().getLargestCrestAvailable())
                    .into(homeImage);
        else
            Glide
                    .with(this)
                    .load(R.drawable.icon_not_defined)
                    .into(homeImage);

        if (match.getAwayTeam().getLargestCrestAvailable() != null
                && !match.getAwayTeam().getLargestCrestAvailable().equals(""))
            Glide
                    .with(this)
                    .load(match.getAwayTeam().getLargestCrestAvailable())
                    .into(awayImage);
        else
            Glide
                    .with(this)
                    .load(R.drawable.icon_not_defined)
                    .into(awayImage);

        if (match.getHomeTeam().getShortname() != null
                && !match.getHomeTeam().getShortname().equals(""))
            homeName.setText(match.getHomeTeam().getShortname());
        else
            homeName.setText(match.getHomeTeam().getName().substring(0, 3).toUpperCase());

        if (match.getAwayTeam().getShortname() != null
                && !match.getAwayTeam().getShortname().equals(""))
            awayName.setText(match.getAwayTeam().getShortname());
        else
            awayName.setText(match.getAwayTeam().getName().substring(0, 3).toUpperCase());

        // The penalty row appears only when both penalty scores are present and is hidden on every
        // other refresh.
        if (match.getHomePenaltyScore() != null && match.getAwayPenaltyScore() != null) {
            penaltyContainer.setVisibility(View.VISIBLE);
            penaltyHome.setText(String.valueOf(match.getHomePenaltyScore()));
            penaltyAway.setText(String.valueOf(match.getAwayPenaltyScore()));
        } else {
            penaltyContainer.setVisibility(View.GONE);
        }

        StringBuffer title = new StringBuffer();
        // Action bar title is "Home x Away" using the full team names.
        title.append(match.getHomeTeam().getName()).append(" x ").append(match.getAwayTeam().getName());
        getSupportActionBar().setTitle(title);
    }

    @OptionsItem(android.R.id.home)
    void back() {
        finish();
    }

    public Match getMatch() {
        return match;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MatchEvent.Response response) {
        // Error responses are ignored, so the screen keeps the last data shown.
        if (!response.isError()) {
            setUpData(response.getMatch());
        }
    }
}
