/*
 * Holds one statistic row for display: a name, home and away values as text, optional per-player
 * lists for each side, and the expand state of its view. As an OnSizeChangedListener, it records
 * each reported height as the expanded height. That height starts at -1 until a size arrives. The
 * collapsed height comes from the first constructor or from setCollapsedHeight.
 */
package br.com.welrotec.times.data.api.type;

import br.com.welrotec.times.ui.view.OnSizeChangedListener;

import java.util.ArrayList;
import java.util.List;

public class MatchStatsValue implements OnSizeChangedListener {

    private final String mName;
    private String mHomeValue;
    private String mAwayValue;
    /**
     * Start empty and have no setters; callers fill them through the live lists the getters
     * return.
     */
    private List<MatchPlayerStatsValue> mHomePlayersValues = new ArrayList<>();
    private List<MatchPlayerStatsValue> mAwayPlayersValues = new ArrayList<>();
    private boolean mIsExpanded = false;
    private int mCollapsedHeight;
    /**
     * -1 marks an expanded height that has not been reported yet.
     */
    private int mExpandedHeight = -1;
    private long homeTeamId;

    public MatchStatsValue (String name, String homeValue, int collapsedHeight, String awayValue) {
        mName = name;
        mHomeValue = homeValue;
        mAwayValue = awayValue;
        mCollapsedHeight = collapsedHeight;
    }

    /**
     * Leaves the collapsed height at 0, and homeTeamId must not be null since it is unboxed into a
     * long.
     */
    public MatchStatsValue(String name, String homeValue, String awayValue, Long homeTeamId) {
        mName = name;
        mHomeValue = homeValue;
        mAwayValue = awayValue;
        this.homeTeamId = homeTeamId;
    }

    public String getName() {
        return mName;
    }

    public String getHomeValue() {
        return mHomeValue;
    }

    public String getAwayValue() {
        return mAwayValue;
    }

    public List<MatchPlayerStatsValue> getHomePlayersValues() {
        return mHomePlayersValues;
    }

    public List<MatchPlayerStatsValue> getAwayPlayersValues() {
        return mAwayPlayersValues;
    }

    /**
     * True only when both sides have player values; one empty side is enough to return false.
     */
    public boolean hasPlayersStats() {
        return !getHomePlayersValues().isEmpty() && !getAwayPlayersValues().isEmpty();
    }

    public long getHomeTeamId() {
        return homeTeamId;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
    }

    public int getCollapsedHeight() {
        return mCollapsedHeight;
    }

    public void setCollapsedHeight(int collapsedHeight) {
        mCollapsedHeight = collapsedHeight;
    }

    public int getExpandedHeight() {
        return mExpandedHeight;
    }

    public void setExpandedHeight(int expandedHeight) {
        mExpandedHeight = expandedHeight;
    }

    @Override
    public void onSizeChanged(int newHeight) {
        setExpandedHeight(newHeight);
    }

    public void setHomeValue(String value) {
        mHomeValue = value;
    }
}
