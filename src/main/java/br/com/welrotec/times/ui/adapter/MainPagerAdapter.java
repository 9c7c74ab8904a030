/*
 * Supplies the five top-level pages of a pager, mapping each position constant to a freshly built
 * fragment and a localized tab title looked up through the stored context. The position constants
 * drive both getItem and getPageTitle, so the two switches and getCount must stay in step when a
 * page is added or moved.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.welrotec.times.R;
import br.com.welrotec.times.ui.fragment.ChampionshipListFragment_;
import br.com.welrotec.times.ui.fragment.HomeFragment_;
import br.com.welrotec.times.ui.fragment.NewsFragment_;
import br.com.welrotec.times.ui.fragment.ScheduleFragment_;
import br.com.welrotec.times.ui.fragment.VideosFragment_;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page positions 0 to 4; getCount returns 5, so every constant is a reachable page.
     */
    public static final int HOME = 0, CALENDAR = 1, VIDEOS = 2, NEWS = 3, CHAMPIONSHIP = 4;

    private final Context context;

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new instance is built on each call; the state pager adapter saves and restores
        // fragment state itself.
        Fragment fragment = null;

        switch (position) {
            case HOME:
                fragment = new HomeFragment_();
                break;
            case CALENDAR:
                fragment = new ScheduleFragment_();
                break;
            case VIDEOS:
                fragment = new VideosFragment_();
                break;
            case NEWS:
                fragment = new NewsFragment_();
                break;
            case CHAMPIONSHIP:
                fragment = new ChampionshipListFragment_();
                break;
            // Positions outside 0 to 4 get an empty plain Fragment rather than null.
            default:
                fragment = new Fragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at five, matching HOME through CHAMPIONSHIP; adding a page means raising this and
        // extending both switches.
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Stays null for any position without a case, so that tab shows no title.
        String title = null;

        switch (position) {
            case HOME: title = context.getString(R.string.home); break;
            case CALENDAR: title = context.getString(R.string.schedule); break;
            case VIDEOS: title = context.getString(R.string.videos); break;
            case NEWS: title = context.getString(R.string.news); break;
            case CHAMPIONSHIP: title = context.getString(R.string.championships); break;
        }

        return title;
    }

}
