package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welrotec.times.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchContentItemView_
    extends MatchContentItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MatchContentItemView_(Context context) {
        super(context);
        init_();
    }

    public MatchContentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MatchContentItemView build(Context context) {
        MatchContentItemView_ instance = new MatchContentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.match_content_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static MatchContentItemView build(Context context, AttributeSet attrs) {
        MatchContentItemView_ instance = new MatchContentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        root = ((ViewGroup) hasViews.internalFindViewById(R.id.match_content));
        mGameDayTxt = ((TextView) hasViews.internalFindViewById(R.id.match_day));
        mGameDateTxt = ((TextView) hasViews.internalFindViewById(R.id.match_date));
        mGameMonth = ((TextView) hasViews.internalFindViewById(R.id.match_month));
        mMatchTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.match_match_title));
        mHomeTeamSymbolTxt = ((TextView) hasViews.internalFindViewById(R.id.match_home_team_symbol));
        mAwayTeamTxt = ((TextView) hasViews.internalFindViewById(R.id.match_away_team_symbol));
        mHomeTeamScoreTxt = ((TextView) hasViews.internalFindViewById(R.id.match_home_team_score));
        mAwayTeamScoreTxt = ((TextView) hasViews.internalFindViewById(R.id.match_away_team_score));
        mMatchTimeAndStadium = ((TextView) hasViews.internalFindViewById(R.id.match_match_time_stadium));
        mHomeTeamImg = ((ImageView) hasViews.internalFindViewById(R.id.match_home_team_img));
        mAwayTeamImg = ((ImageView) hasViews.internalFindViewById(R.id.match_away_team_img));
        penaltyContainer = ((View) hasViews.internalFindViewById(R.id.penaltyContainer));
        penaltyHome = ((TextView) hasViews.internalFindViewById(R.id.penalty_home_team_score));
        penaltyAway = ((TextView) hasViews.internalFindViewById(R.id.penalty_away_team_score));
        scoreContainer = ((View) hasViews.internalFindViewById(R.id.scoreContainer));
    }

}
