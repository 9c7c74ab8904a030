/*
 * Fills one match card with the weekday, day and month, a championship and round title, team
 * symbols, scores, kickoff time with stadium, crests and an optional penalty score row. The views
 * are injected by the AndroidAnnotations-generated subclass, so bind runs only after inflation.
 * Each branch in bind sets both outcomes of every text, visibility and margin, so a card bound
 * earlier to another match is fully overwritten. Tapping the card opens the match screen for the
 * match it shows.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.Stadium;
import br.com.welrotec.times.data.api.type.Team;
import br.com.welrotec.times.ui.activity.MatchActivity_;
import br.com.welrotec.times.util.MetricUtils;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EViewGroup(R.layout.match_content_item_view)
public class MatchContentItemView extends LinearLayout {

    @ViewById(R.id.match_content)
    ViewGroup root;
    @ViewById(R.id.match_day)
    TextView mGameDayTxt;
    @ViewById(R.id.match_date)
    TextView mGameDateTxt;
    @ViewById(R.id.match_month)
    TextView mGameMonth;
    @ViewById(R.id.match_match_title)
    TextView mMatchTitleTxt;
    @ViewById(R.id.match_home_team_symbol)
    TextView mHomeTeamSymbolTxt;
    @ViewById(R.id.match_away_team_symbol)
    TextView mAwayTeamSymbolTxt;
    @ViewById(R.id.match_home_team_score)
    TextView mHomeTeamScoreTxt;
    @ViewById(R.id.match_away_team_score)
    TextView mAwayTeamScoreTxt;
    @ViewById(R.id.match_match_time_stadium)
    TextView mMatchTimeAndStadium;

    @ViewById(R.id.match_home_team_img)
    ImageView mHomeTeamImg;
    @ViewById(R.id.match_away_team_img)
    ImageView mAwayTeamImg;

    @ViewById(R.id.penaltyContainer)
    View penaltyContainer;
    @ViewById(R.id.penalty_home_team_score)
    TextView penaltyHome;
    @ViewById(R.id.penalty_away_team_score)
    TextView penaltyAway;
    @ViewById
    View scoreContainer;

    public MatchContentItemView(Context context) {
        super(context);
    }

    public MatchContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The match is final so that the click listener at the end can capture it.
     */
    public void bind(final Match match) {
        DateTime dt = new DateTime(match.getDate());
        mGameDayTxt.setText(dt.dayOfWeek().getAsShortText());

        // Two-digit day of month and short month name in the default locale, e.g. the 7th gives
        // "07".
        mGameDateTxt.setText(dt.toString("dd"));
        mGameMonth.setText(dt.toString("MMM"));

        String matchTitle = match.getChampionship().getName();
        // The title is the championship name, a dash, then the round with an ordinal suffix, e.g.
        // round 5 gives "<name> - 5ª rodada".
        matchTitle += " - " + match.getRound() + "ª rodada";
        mMatchTitleTxt.setText(matchTitle);

        Team homeTeam = match.getHomeTeam();

        // Uses the shortname when it is non-null and non-empty; otherwise the first three letters
        // of the full name, upper-cased, e.g. "Example" gives "EXA".
        if (homeTeam.getShortname() != null && !homeTeam.getShortname().equals("")) {
            mHomeTeamSymbolTxt.setText(homeTeam.getShortname());
        } else {
            mHomeTeamSymbolTxt.setText(homeTeam.getName().substring(0, 3).toUpperCase());
        }

        Team awayTeam = match.getAwayTeam();
        if (awayTeam.getShortname() != null && !awayTeam.getShortname().equals("")) {
            mAwayTeamSymbolTxt.setText(awayTeam.getShortname());
        } else {
            mAwayTeamSymbolTxt.setText(awayTeam.getName().substring(0, 3).toUpperCase());
        }

        // An unknown score shows a single space instead of keeping the number from an earlier
        // bind.
        if (match.getHomeTeamScore() == null) {
            mHomeTeamScoreTxt.setText(" ");
        } else {
            mHomeTeamScoreTxt.setText(match.getHomeTeamScore().toString());
        }

        if (match.getAwayTeamScore() == null) {
            mAwayTeamScoreTxt.setText(" ");
        } else {
            mAwayTeamScoreTxt.setText(match.getAwayTeamScore().toString());
        }

        Stadium stadium = match.getStadium();

        String minutes;
        // Minutes are padded to two digits but the hour is not, so 9:05 stays "9:05" and 21:30
        // gives "21:30".
        if (dt.getMinuteOfHour() > 9) {
            minutes = "" + dt.getMinuteOfHour();
        } else {
            minutes = "0" + dt.getMinuteOfHour();
        }

        // Only the time is bold; Html.fromHtml turns the strong tag into a bold span, giving e.g.
        // "21:30 | stadium - state".
        String timeAndStadium = "<strong>" + dt.getHourOfDay() + ":" + minutes + "</strong>";
        timeAndStadium += " | " + stadium.getName();
        timeAndStadium += " - " + stadium.getState();
        mMatchTimeAndStadium.setText(Html.fromHtml(timeAndStadium));

        // The penalty row appears only when both penalty scores exist; the score row then loses
        // its margins and the title and time margins shrink to 5dp.
        if (match.getHomePenaltyScore() != null && match.getAwayPenaltyScore() != null) {
            ((LinearLayout.LayoutParams) scoreContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
            penaltyContainer.setVisibility(VISIBLE);
            penaltyHome.setText(String.valueOf(match.getHomePenaltyScore()));
            penaltyAway.setText(String.valueOf(match.getAwayPenaltyScore()));
            LinearLayout.LayoutParams params = (LayoutParams) mMatchTimeAndStadium.getLayoutParams();
            params.setMargins(0, 0, 0, (int) MetricUtils.dpToPx(getContext(), 5));
            LinearLayout.LayoutParams params1 = (LayoutParams) mMatchTitleTxt.getLayoutParams();
            params1.setMargins(0, (int) MetricUtils.dpToPx(getContext(), 5), 0, 0);
        } else {
            // Without penalties the score row gets 11dp above and below and the title and time get
            // 9dp, replacing the tighter margins left by an earlier penalty match.
            LinearLayout.LayoutParams params = (LayoutParams) scoreContainer.getLayoutParams();
            params.setMargins(0, (int) MetricUtils.dpToPx(getContext(), 11), 0, (int) MetricUtils.dpToPx(getContext(), 11));
            penaltyContainer.setVisibility(GONE);
            LinearLayout.LayoutParams params1 = (LayoutParams) mMatchTimeAndStadium.getLayoutParams();
            params1.setMargins(0, 0, 0, (int) MetricUtils.dpToPx(getContext(), 9));
            LinearLayout.LayoutParams params2 = (LayoutParams) mMatchTitleTxt.getLayoutParams();
            params2.setMargins(0, (int) MetricUtils.dpToPx(getContext(), 9), 0, 0);
        }

        // A null or empty crest URL loads the placeholder drawable, so a previous crest is never
        // left in place.
        if (homeTeam.getLargestCrestAvailable() != null && !homeTeam.getLargestCrestAvailable().equals("")) {
            Glide.with(getContext()).load(homeTeam.getLargestCrestAvailable()).into(mHomeTeamImg);
        } else {
            Glide.with(getContext()).load(R.drawable.icon_not_defined).into(mHomeTeamImg);
        }

        if (awayTeam.getLargestCrestAvailable() != null && !awayTeam.getLargestCrestAvailable().equals("")) {
            Glide.with(getContext()).load(awayTeam.getLargestCrestAvailable()).into(mAwayTeamImg);
        } else {
            Glide.with(getContext()).load(R.drawable.icon_not_defined).into(mAwayTeamImg);
        }

        // The listener is replaced on every bind, so the card always opens the match it currently
        // shows.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchActivity_.intent(getContext()).match(match).start();
            }
        });

    }


}
