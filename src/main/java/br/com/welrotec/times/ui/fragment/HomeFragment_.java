/*
 * Extends HomeFragment by wiring its views, its pref and ga fields and the banner click, and by
 * moving several of its methods onto the UI thread. onCreate sets up the fields and registers for
 * view-change notices. onCreateView inflates fragment_home unless the parent returned a view.
 * onViewCreated then triggers onViewChanged, which looks up each bound view, attaches the banner
 * click and finally calls afterViews. onDestroyView clears the content view and every bound view
 * field.
 */
package br.com.welrotec.times.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA_;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.data.api.type.Video;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
  extends HomeFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * The inflated root. It is null before onCreateView and after onDestroyView, and at those times
   * internalFindViewById returns null for any id.
   */
  private View contentView_;

  /**
   * Per-instance notifier that collects the listeners registered while init_ runs.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Puts this fragment's notifier in the static slot so the registration inside init_ goes to
    // it. The previous notifier is put back after super.onCreate, leaving the slot as it was
    // found.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent takes priority; fragment_home is inflated only when the parent
    // returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    mMatchesViewPager = null;
    mMatchesViewPagerIndicator = null;
    mMatchesLoadingView = null;
    mBannerPremiere = null;
    mNewsRecycler = null;
    mNewsLoading = null;
    mVideosRecycler = null;
    mVideosLoading = null;
  }

  /**
   * Runs before super.onCreate, so pref and ga are already set when the parent's onCreate runs.
   */
  private void init_(Bundle savedInstanceState) {
    pref = new TimesPref_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    ga = GA_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged, which binds the views and runs afterViews; this happens only after
    // super.onViewCreated has returned.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static HomeFragment_.FragmentBuilder_ builder() {
    return new HomeFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup returns null when the id is absent from the layout, and casting null does not
    // fail, so a missing view leaves its field null.
    mMatchesViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.matches_viewpager));
    mMatchesViewPagerIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.matches_viewpager_indicator));
    mMatchesLoadingView = ((ViewGroup) hasViews.internalFindViewById(R.id.matches_loading));
    mBannerPremiere = ((ViewGroup) hasViews.internalFindViewById(R.id.banner_premiere));
    mNewsRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.home_news));
    mNewsLoading = ((ViewGroup) hasViews.internalFindViewById(R.id.news_loading));
    mVideosRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.home_videos));
    mVideosLoading = ((ViewGroup) hasViews.internalFindViewById(R.id.videos_loading));
    {
      // The click handler is attached only when the banner view exists, and it calls
      // openPremiereBanner.
      View view = hasViews.internalFindViewById(R.id.banner_premiere);
      if (view!= null) {
        if (view != null) {
          view.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
              HomeFragment_.this.openPremiereBanner();
            }

          }
          );
        }
      }
    }
    // Called last, so every bound field is already set when afterViews runs.
    afterViews();
  }

  @Override
  void reloadMatches() {
    // Runs the parent method on the UI thread through UiThreadExecutor with zero delay, so callers
    // on any thread can use it. setupMatchesViewPager, updateMatches, setupNewsAdapter and
    // setupVideosAdapter below follow the same pattern.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HomeFragment_.super.reloadMatches();
      }

    }
    , 0L);
  }

  @Override
  void setupMatchesViewPager() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HomeFragment_.super.setupMatchesViewPager();
      }

    }
    , 0L);
  }

  @Override
  void updateMatches() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HomeFragment_.super.updateMatches();
      }

    }
    , 0L);
  }

  @Override
  void setupNewsAdapter(final List<News> news) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HomeFragment_.super.setupNewsAdapter(news);
      }

    }
    , 0L);
  }

  @Override
  void setupVideosAdapter(final List<Video> videos) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HomeFragment_.super.setupVideosAdapter(videos);
      }

    }
    , 0L);
  }

  /**
   * Builder whose build creates a HomeFragment_ and hands it the argument bundle collected so far.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment>
  {


    @Override
    public HomeFragment build() {
      // Returns the subclass, typed as HomeFragment, so the view wiring and UI-thread dispatch
      // above are in place.
      HomeFragment_ fragment_ = new HomeFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
