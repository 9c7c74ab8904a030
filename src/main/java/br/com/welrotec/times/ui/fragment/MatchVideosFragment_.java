package br.com.welrotec.times.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import br.com.welrotec.times.analytics.GA_;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.adapter.VideoGridAdapter_;
import br.com.welrotec.times.util.ViewId_;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchVideosFragment_
    extends MatchVideosFragment
    implements HasViews, OnViewChangedListener
{

    public final static String MATCH_ARG = "match";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(br.com.welrotec.times.R.layout.fragment_match_videos, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        videosList = null;
        progress = null;
        newItems = null;
        emptyMessage = null;
        root = null;
        circularProgressBar = null;
        refresh = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new TimesPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fadeOut = AnimationUtils.loadAnimation(getActivity(), br.com.welrotec.times.R.anim.fade_out);
        injectFragmentArguments_();
        ga = GA_.getInstance_(getActivity());
        mViewIdGenerator = ViewId_.getInstance_(getActivity());
        adapter = VideoGridAdapter_.getInstance_(getActivity());
        ga = GA_.getInstance_(getActivity());
        ga = GA_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MatchVideosFragment_.FragmentBuilder_ builder() {
        return new MatchVideosFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        videosList = ((GridViewWithHeaderAndFooter) hasViews.internalFindViewById(br.com.welrotec.times.R.id.videosList));
        progress = ((CircularProgressBar) hasViews.internalFindViewById(br.com.welrotec.times.R.id.progress));
        newItems = ((TextView) hasViews.internalFindViewById(br.com.welrotec.times.R.id.newItems));
        emptyMessage = ((TextView) hasViews.internalFindViewById(br.com.welrotec.times.R.id.emptyMessage));
        root = hasViews.internalFindViewById(br.com.welrotec.times.R.id.root);
        refresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(br.com.welrotec.times.R.id.refresh));
        circularProgressBar = progress;
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(MATCH_ARG)) {
                match = ((Match) args_.getSerializable(MATCH_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MatchVideosFragment_.FragmentBuilder_, MatchVideosFragment>
    {


        @Override
        public MatchVideosFragment build() {
            MatchVideosFragment_ fragment_ = new MatchVideosFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MatchVideosFragment_.FragmentBuilder_ match(Match match) {
            args.putSerializable(MATCH_ARG, match);
            return this;
        }

    }

}
