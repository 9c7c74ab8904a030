/*
 * Shows news items followed by one extra "more news" row built from a different view class.
 * Position mNews.size() is always that extra row, so an empty list still yields one row. Each bind
 * stores an id in the view tag, and the click listener created with the view passes that tag on.
 * Clicks therefore follow the item the recycled view currently shows.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.ui.view.HomeNewsItemView;
import br.com.welrotec.times.ui.view.HomeNewsItemView_;
import br.com.welrotec.times.ui.view.MoreNewsItemView_;
import br.com.welrotec.times.ui.view.ViewWrapper;

import java.util.List;

public class HomeNewsAdapter extends RecyclerViewAdapterBase<HomeNewsItemView> {

    List<News> mNews;

    Context mContext;

    OnItemClickedListener mOnItemClickedListener;

    public HomeNewsAdapter(List<News> news, Context context, OnItemClickedListener onItemClickedListener) {
        mNews = news;
        mContext = context;

        mOnItemClickedListener = onItemClickedListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLastItem(position)) {
            // View type 1 marks the more row, and onCreateItemView checks the same number to build
            // MoreNewsItemView.
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<HomeNewsItemView> viewHolder, int position) {
        HomeNewsItemView homeNewsItemView = viewHolder.getView();

        if (isLastItem(position)) {
            // -1 tells the listener that the more row was tapped; this row is bound to no news
            // item.
            homeNewsItemView.setTag(-1L);
        } else {
            News news = mNews.get(position);
            homeNewsItemView.setTag(Long.valueOf(news.getId()));
            homeNewsItemView.bind(news);
        }
    }

    @Override
    protected HomeNewsItemView onCreateItemView(ViewGroup parent, int viewType) {

        HomeNewsItemView homeNewsItemView;

        if (viewType == 1) {
            homeNewsItemView = MoreNewsItemView_.build(mContext);
        } else {
            homeNewsItemView = HomeNewsItemView_.build(mContext);
        }

        homeNewsItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Long tag is unboxed into the long parameter.
                mOnItemClickedListener.onNewsClicked((Long) v.getTag());
            }
        });

        return homeNewsItemView;
    }

    @Override
    public int getItemCount() {
        // Example: 3 news items give 4 rows, with news at positions 0 to 2 and the more row at 3.
        return mNews.size() + 1;
    }

    boolean isLastItem(int position) {
        return position == mNews.size();
    }

    public interface OnItemClickedListener {

        public void onNewsClicked(long newsId);
    }
}
