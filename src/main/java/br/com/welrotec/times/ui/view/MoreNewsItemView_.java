package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welrotec.times.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreNewsItemView_
    extends MoreNewsItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MoreNewsItemView_(Context context) {
        super(context);
        init_();
    }

    public static MoreNewsItemView build(Context context) {
        MoreNewsItemView_ instance = new MoreNewsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_more_news, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        mNewsImage = ((ImageView) hasViews.internalFindViewById(R.id.news_image));
        mNewsDateTxt = ((TextView) hasViews.internalFindViewById(R.id.news_date));
        mNewsTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.news_title));
        mNewsTitleTxt2 = ((TextView) hasViews.internalFindViewById(R.id.news_title2));
        mNewsDateTxt2 = ((TextView) hasViews.internalFindViewById(R.id.news_date2));
        mNewsDescriptionTxt = ((TextView) hasViews.internalFindViewById(R.id.news_description));
        mNewsWithImgContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.news_with_img));
        mNewsWithoutImgContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.news_without_img));
    }

}
