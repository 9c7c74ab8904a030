/*
 * Feeds a recycler list of player ranking rows, building each row view at full parent width and
 * binding it to the player stat at its position. View holders come from the shared recycler base
 * class, which wraps the item view this adapter creates.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.com.welrotec.times.data.api.type.PlayerStat;
import br.com.welrotec.times.ui.view.PlayerRankingItemView;
import br.com.welrotec.times.ui.view.PlayerRankingItemView_;
import br.com.welrotec.times.ui.view.ViewWrapper;

import java.util.List;

public class PlayerStatsAdapter extends RecyclerViewAdapterBase<PlayerRankingItemView> {


    Context mContext;

    List<PlayerStat> mItems;

    public PlayerStatsAdapter(Context context, List<PlayerStat> playerStats) {
        mContext = context;
        mItems = playerStats;
    }

    @Override
    protected PlayerRankingItemView onCreateItemView(ViewGroup parent, int viewType) {
        PlayerRankingItemView view = PlayerRankingItemView_.build(mContext);
        // Recycler layout params make the row stretch to the list width, while its height wraps
        // the row content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<PlayerRankingItemView> holder, int position) {
        final PlayerRankingItemView itemView = holder.getView();
        // Passes the position along with the stat so the row can use its index in the list.
        itemView.bind(mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Reads the held list directly, so changes to it appear once the adapter is notified.
        return mItems.size();
    }
}
