/*
 * Binds a list of TeamStat entries to TeamRankingItemView rows in a RecyclerView. Views made in
 * onCreateItemView come back wrapped in a ViewWrapper when they are bound.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.com.welrotec.times.data.api.type.TeamStat;
import br.com.welrotec.times.ui.view.TeamRankingItemView;
import br.com.welrotec.times.ui.view.TeamRankingItemView_;
import br.com.welrotec.times.ui.view.ViewWrapper;

import java.util.List;

@SuppressWarnings("deprecation")
public class TeamStatsAdapter extends RecyclerViewAdapterBase<TeamRankingItemView> {
    Context mContext;
    List<TeamStat> mItems;

    public TeamStatsAdapter(Context context, List<TeamStat> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    protected TeamRankingItemView onCreateItemView(ViewGroup parent, int viewType) {
        TeamRankingItemView view = TeamRankingItemView_.build(mContext);
        // The view has no parent when it is built, so explicit params make it fill the list width
        // with a height that wraps its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<TeamRankingItemView> viewWrapper, int position) {
        TeamRankingItemView view = viewWrapper.getView();
        // The position is passed with the stat, so the row can show or use its index in the
        // ranking list.
        view.bind(mItems.get(position), position);
    }
    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
