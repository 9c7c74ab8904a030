/*
 * Binds a list of TeamStat entries to StatsByTeamItemView rows in a RecyclerView. Views made in
 * onCreateItemView reach onBindViewHolder inside a ViewWrapper, and the list is read by index and
 * size as it is, without a copy.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.com.welrotec.times.data.api.type.TeamStat;
import br.com.welrotec.times.ui.view.StatsByTeamItemView;
import br.com.welrotec.times.ui.view.StatsByTeamItemView_;
import br.com.welrotec.times.ui.view.ViewWrapper;

import java.util.List;

public class StatsByTeamAdapter extends RecyclerViewAdapterBase<StatsByTeamItemView> {
    Context mContext;
    List<TeamStat> mItems;

    public StatsByTeamAdapter(Context context, List<TeamStat> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    protected StatsByTeamItemView onCreateItemView(ViewGroup parent, int viewType) {
        StatsByTeamItemView view = StatsByTeamItemView_.build(mContext);
        // The view is built without a parent, so layout params are set here: full list width, and
        // height wrapping the content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<StatsByTeamItemView> viewWrapper, int position) {
        StatsByTeamItemView view = viewWrapper.getView();
        // The position goes to the row along with the stat, so the row can use its index in the
        // list.
        view.bind(mItems.get(position), position);
    }
    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
