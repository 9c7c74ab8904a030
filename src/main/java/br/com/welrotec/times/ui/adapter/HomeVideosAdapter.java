/*
 * Shows videos followed by one extra "more videos" row built from MoreVideosItemView. The last
 * position, equal to mVideos.size(), is always that row, so even an empty list yields one row.
 * Each bind puts the Video itself in the view tag, and the click listener created with the view
 * hands that tag to the listener. Taps therefore follow whatever item the recycled view currently
 * shows.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.data.api.type.Video;
import br.com.welrotec.times.ui.view.HomeVideoItemView;
import br.com.welrotec.times.ui.view.HomeVideoItemView_;
import br.com.welrotec.times.ui.view.MoreVideosItemView_;
import br.com.welrotec.times.ui.view.ViewWrapper;

import java.util.List;

public class HomeVideosAdapter extends RecyclerViewAdapterBase<HomeVideoItemView> {

    List<Video> mVideos;

    Context mContext;

    OnItemClickedListener mOnItemClickedListener;

    public HomeVideosAdapter(List<Video> videos, Context context, OnItemClickedListener onItemClickedListener) {
        mVideos = videos;
        mContext = context;

        mOnItemClickedListener = onItemClickedListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLastItem(position)) {
            // View type 1 must match the check in onCreateItemView that builds the more row.
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<HomeVideoItemView> viewHolder, int position) {
        HomeVideoItemView homeVideoItemView = viewHolder.getView();

        if (isLastItem(position)) {
            // With a null tag, the click handler passes null to onVideoClicked.
            homeVideoItemView.setTag(null);
        } else {
            Video video = mVideos.get(position);
            homeVideoItemView.setTag(video);
            homeVideoItemView.bind(video);
        }
    }

    @Override
    protected HomeVideoItemView onCreateItemView(ViewGroup parent, int viewType) {

        HomeVideoItemView homeVideoItemView;

        if (viewType == 1) {
            homeVideoItemView = MoreVideosItemView_.build(mContext);
        } else {
            homeVideoItemView = HomeVideoItemView_.build(mContext);
        }

        homeVideoItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the "more videos" item holds no video
                Object tag = v.getTag();
                mOnItemClickedListener.onVideoClicked(tag instanceof Video ? (Video) tag : null);
            }
        });

        return homeVideoItemView;
    }

    @Override
    public int getItemCount() {
        // Example: 2 videos give 3 rows, and position 2 is the more row.
        return mVideos.size() + 1;
    }

    boolean isLastItem(int position) {
        return position == mVideos.size();
    }

    public interface OnItemClickedListener {

        /**
         * video is null when the more row was tapped.
         */
        public void onVideoClicked(Video video);
    }
}
