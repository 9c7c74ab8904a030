package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.ui.widget.ExpandingLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchStatsItemView_
    extends MatchStatsItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MatchStatsItemView_(Context context) {
        super(context);
        init_();
    }

    public MatchStatsItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MatchStatsItemView build(Context context) {
        MatchStatsItemView_ instance = new MatchStatsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.match_stats_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new TimesPref_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static MatchStatsItemView build(Context context, AttributeSet attrs) {
        MatchStatsItemView_ instance = new MatchStatsItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        homeValue = ((TextView) hasViews.internalFindViewById(R.id.homeValue));
        awayValue = ((TextView) hasViews.internalFindViewById(R.id.awayValue));
        homePlayerStatsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.homePlayerStatsContainer));
        awayPlayerStatsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.awayPlayerStatsContainer));
        statsBar = ((ProgressBar) hasViews.internalFindViewById(R.id.statsBar));
        playersStatsContainer = ((ExpandingLayout) hasViews.internalFindViewById(R.id.playersStatsContainer));
        arrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
    }

}
