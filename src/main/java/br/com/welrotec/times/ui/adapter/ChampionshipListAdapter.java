/*
 * Shows championships as ChampionshipItemView rows and reports taps to a listener. Each bind
 * stores the row's Championship as the view tag. The one click listener set when a view is created
 * therefore reports whichever championship that recycled view shows at the time of the tap.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.data.api.type.Championship;
import br.com.welrotec.times.ui.view.ChampionshipItemView;
import br.com.welrotec.times.ui.view.ChampionshipItemView_;
import br.com.welrotec.times.ui.view.ViewWrapper;

import java.util.List;

public class ChampionshipListAdapter extends RecyclerViewAdapterBase<ChampionshipItemView> {

    Context mContext;
    /**
     * The list is kept by reference, not copied, so clearData also empties the list the caller
     * passed in.
     */
    List<Championship> mChampionships;
    OnItemClickedListener mOnItemClickedListener;

    public ChampionshipListAdapter(Context context, List<Championship> championships, OnItemClickedListener listener) {
        mContext = context;
        mChampionships = championships;
        mOnItemClickedListener = listener;
    }

    @Override
    protected ChampionshipItemView onCreateItemView(ViewGroup parent, int viewType) {
        ChampionshipItemView championshipItemView = ChampionshipItemView_.build(mContext);
        championshipItemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        championshipItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on onBindViewHolder having set the tag before the row can be
                // tapped.
                mOnItemClickedListener.onItemClicked((Championship) v.getTag());
            }
        });
        return championshipItemView;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ChampionshipItemView> holder, int position) {
        Championship championship = mChampionships.get(position);
        ChampionshipItemView championshipItemView = holder.getView();
        championshipItemView.setTag(championship);
        championshipItemView.bind(championship);
    }

    @Override
    public int getItemCount() {
        return mChampionships.size();
    }

    public void clearData() {
        mChampionships.clear();
        // After the clear, getItemCount returns 0, and the full redraw removes every row.
        notifyDataSetChanged();
    }

    public interface OnItemClickedListener {

        void onItemClicked(Championship championship);
    }
}
