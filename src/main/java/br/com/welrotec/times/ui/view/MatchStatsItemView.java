/*
 * Shows one match statistic: the home and away values, a bar with the home share, and an
 * expandable list of per-player rows for each side. bind resets the texts and player rows, turns
 * decimal values into rounded percentages and fills the bar. It then restores the expanded or
 * collapsed state from the MatchStatsValue, which also receives size changes from the expanding
 * layout. The views and prefs are injected by the AndroidAnnotations-generated subclass.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.type.MatchPlayerStatsValue;
import br.com.welrotec.times.data.api.type.MatchStatsValue;
import br.com.welrotec.times.ui.widget.ExpandingLayout;
import br.com.welrotec.times.util.DrawableUtils;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import timber.log.Timber;

@EViewGroup(R.layout.match_stats_item)
public class MatchStatsItemView extends LinearLayout {

    @ViewById
    TextView name;
    @ViewById
    TextView homeValue;
    @ViewById
    TextView awayValue;
    @ViewById
    ImageView arrow;
    @ViewById
    ProgressBar statsBar;
    @ViewById
    LinearLayout homePlayerStatsContainer;
    @ViewById
    LinearLayout awayPlayerStatsContainer;
    @ViewById
    ExpandingLayout playersStatsContainer;

    @Pref
    TimesPref_ prefs;

    /**
     * Context used to build the player row views.
     */
    private final Context mContext;

    MatchStatsValue matchStatsValue;

    public MatchStatsItemView(Context context) {
        super(context);
        mContext = context;
    }

    public MatchStatsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Adds one row per player to the given container, skipping values written exactly "0" or
     * "0.0"; other zero spellings such as "0.00" still get a row.
     */
    void addPlayers(List<MatchPlayerStatsValue> matchPlayerStatsValues, ViewGroup parent) {
        for (MatchPlayerStatsValue matchPlayerStatsValue : matchPlayerStatsValues) {
            if (matchPlayerStatsValue.getValue().equals("0") || matchPlayerStatsValue.getValue().equals("0.0")) {
                continue;
            }
            MatchPlayerStatsItemView view = MatchPlayerStatsItemView_.build(mContext);
            view.bind(matchPlayerStatsValue.getPlayer(), matchPlayerStatsValue.getValue());
            parent.addView(view);
        }
    }

    public void bind(MatchStatsValue matchStatsValue) {
        // Clears both values and player lists first, so nothing from an earlier bind remains when
        // this stat has fewer rows or a value fails to format.
        homeValue.setText("");
        awayValue.setText("");
        homePlayerStatsContainer.removeAllViews();
        awayPlayerStatsContainer.removeAllViews();
        this.matchStatsValue = matchStatsValue;
        this.name.setText(matchStatsValue.getName());

        String homeValue = matchStatsValue.getHomeValue();
        String awayValue = matchStatsValue.getAwayValue();

        try {
            // A value with a decimal point is shown as a rounded percentage, e.g. "54.6" gives
            // "55%"; if the home value fails to parse, the away value keeps its raw text because
            // the exception skips that step.
            if (homeValue.contains(".")) {
                homeValue = Math.round(Float.valueOf(homeValue)) + "%";
            }

            if (awayValue.contains(".")) {
                awayValue = Math.round(Float.valueOf(awayValue)) + "%";
            }
        } catch (NumberFormatException e) {
            Timber.e("Failed to format value for " + matchStatsValue.getName());
        }

        this.homeValue.setText(homeValue);
        this.awayValue.setText(awayValue);

        addPlayers(matchStatsValue.getHomePlayersValues(), homePlayerStatsContainer);
        addPlayers(matchStatsValue.getAwayPlayersValues(), awayPlayerStatsContainer);

        if (matchStatsValue.hasPlayersStats()) {
            arrow.setVisibility(VISIBLE);
            arrow.setImageDrawable(DrawableUtils.getTintedDrawable(getResources(), R.drawable.icon_arrow_down, R.color.black_40));

        } else {
            arrow.setVisibility(GONE);
        }

        // Chooses the bar drawable by whether the home team id equals the team id stored in prefs,
        // which reads as -1 when none is stored.
        if (matchStatsValue.getHomeTeamId() == prefs.teamId().getOr(-1L)) {
            statsBar.setProgressDrawable(getResources().getDrawable(R.drawable.match_stats_bar));
        } else {
            statsBar.setProgressDrawable(getResources().getDrawable(R.drawable.match_stats_bar_away));
        }
        try {
            // Progress is the home share of the raw values in percent, e.g. 60 and 40 give 60;
            // when both are 0 the division yields NaN, which Math.round turns into 0.
            float homeProgress = Float.valueOf(matchStatsValue.getHomeValue());
            float awayProgress = Float.valueOf(matchStatsValue.getAwayValue());
            float totalProgress = homeProgress + awayProgress;
            float finalProgress = (100 * homeProgress / totalProgress);
            statsBar.setProgress(Math.round(finalProgress));
        } catch (NumberFormatException e) {
            Log.d("Error", "Failed to convert" + matchStatsValue.getHomeValue() + " and/or " + matchStatsValue.getAwayValue() + " to float");
        }

        // The expanding layout takes its target height from the value object and reports size
        // changes back to it, so the height and expanded flag are stored on the MatchStatsValue
        // and not on this view.
        playersStatsContainer.setExpandedHeight(matchStatsValue.getExpandedHeight());
        playersStatsContainer.setSizeChangedListener(matchStatsValue);
        if (!matchStatsValue.isExpanded()) {
            playersStatsContainer.setVisibility(GONE);
        } else {
            playersStatsContainer.setVisibility(VISIBLE);
        }
    }

}
