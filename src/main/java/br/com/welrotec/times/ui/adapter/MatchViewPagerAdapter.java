/*
 * Pages through match cards followed by one final calendar card and, as the pager's scroll
 * listener, scales cards vertically so the centered card is full height and its neighbours
 * slightly shorter. Cards are found by looking up views whose tag equals their page position, so
 * the effect only reaches pages whose root views carry that Integer tag. The adapter keeps the
 * list it was given and reads it on each getItem and getCount call.
 */
package br.com.welrotec.times.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.fragment.CardCalendarFragment_;
import br.com.welrotec.times.ui.fragment.MatchFragment_;

import java.util.List;

public class MatchViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    FragmentManager mFm;
    ViewPager mViewPager;
    List<Match> mMatches;
    /**
     * Measured size of the first card, captured once during scrolling; -1 means not yet recorded.
     */
    private int mMatchCardOriginalWidth = -1;
    private int mMatchCardOriginalHeight = -1;

    /**
     * Scales for the centered card and its neighbours; their difference, about 0.08, is what
     * scrolling interpolates across.
     */
    static final float MATCH_CARD_BIG_SCALE = 1.0f;
    static final float MATCH_CARD_SMALL_SCALE = 0.92f;
    static final float MATCH_CARD_DIFF_SCALE = MATCH_CARD_BIG_SCALE - MATCH_CARD_SMALL_SCALE;

    public MatchViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Match> matches) {
        super(fm);
        mFm = fm;
        mViewPager = viewPager;
        mMatches = matches;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // The last position holds the calendar card; with three matches the count is 4, positions
        // 0 to 2 are matches and 3 is the calendar.
        if (position == getCount() - 1) {
            CardCalendarFragment_.FragmentBuilder_ fragmentBuilder = CardCalendarFragment_.builder();
            fragmentBuilder.myPosition(position);
            fragment = fragmentBuilder.build();
        } else {
            MatchFragment_.FragmentBuilder_ fragmentBuilder = MatchFragment_.builder();
            fragmentBuilder.myMatch(mMatches.get(position));
            fragmentBuilder.myPosition(position);
            fragment = fragmentBuilder.build();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // One extra page at the end for the calendar card
        return mMatches != null ? mMatches.size() + 1 : 0;
    }

    private ViewGroup getRootView(int position) {
        // Returns null when no view with that position tag is found, which setViewScale tolerates.
        return (ViewGroup) mViewPager.findViewWithTag(position);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Shrink the current card and grow its neighbours as the page scrolls
        if (positionOffset >= 0f && positionOffset <= 1f) {
            // Interpolates linearly with the offset: at 0 the current card is 1.0 and neighbours
            // 0.92; at 0.5 both are about 0.96, so the two cards meet halfway.
            float curScale = MATCH_CARD_BIG_SCALE - MATCH_CARD_DIFF_SCALE * positionOffset;
            float nextScale = MATCH_CARD_SMALL_SCALE + MATCH_CARD_DIFF_SCALE * positionOffset;

            View matchView = getRootView(0);
            // The -1 checks keep only the first size read once page 0's view exists.
            if (mMatchCardOriginalHeight == -1 && matchView != null) mMatchCardOriginalHeight = matchView.getMeasuredHeight();
            if (mMatchCardOriginalWidth == -1 && matchView != null) mMatchCardOriginalWidth = matchView.getMeasuredWidth();

            // Previous and next get the same growing scale; position - 1 may be -1, whose lookup
            // simply finds nothing.
            ViewGroup previous = getRootView(position - 1);
            ViewGroup current = getRootView(position);
            ViewGroup next = getRootView(position + 1);

            setViewScale(current, curScale);
            setViewScale(previous, nextScale);
            setViewScale(next, nextScale);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only the Y scale is changed, so card width stays as laid out.
     */
    void setViewScale(ViewGroup view, float scale) {
        if (view != null) {
            view.setScaleY(scale);
        }
    }
}
