/*
 * Lays out a championship's matches in up to three parts: a header row holding the user's own
 * matches when there are any, one row per other match, and a trailing loading row while isLoading
 * is set. getItemCount and getItemViewType derive this layout from the two lists and the flag.
 * onBindViewHolder maps positions back to list indexes by allowing for the header. addMatches
 * appends data and setLoading toggles the loading row, and each redraws the whole list.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.view.MatchContentItemView;
import br.com.welrotec.times.ui.view.MatchContentItemView_;
import br.com.welrotec.times.ui.view.MyMatchesItemView;
import br.com.welrotec.times.ui.view.MyMatchesItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class ChampionshipMatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Pref
    TimesPref_ prefs;

    private final List<Match> myMatches = new ArrayList<Match>();
    private final List<Match> mOtherMatches = new ArrayList<Match>();
    /**
     * While true, one extra row is counted at the end of the list.
     */
    private boolean isLoading = false;

    /**
     * The ordinals are the view-type ints passed between getItemViewType and onCreateViewHolder,
     * so reordering the constants changes those values.
     */
    private enum ViewType {
        HEADER,
        ITEM,
        LOADING
    }

    Context mContext;
    /**
     * Bottom padding in pixels, read once from internal_padding and applied to header and match
     * rows but not to the loading row.
     */
    int padding;

    public ChampionshipMatchesAdapter(Context context) {
        mContext = context;
        this.padding = context.getResources().getDimensionPixelOffset(R.dimen.internal_padding);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == ViewType.HEADER.ordinal()) {
            MyMatchesItemView myMatchesItemView = MyMatchesItemView_.build(mContext);
            myMatchesItemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            myMatchesItemView.setPadding(0, 0, 0, this.padding);
            viewHolder = new ChampionshipMatchesAdapter.HeaderViewHolder(myMatchesItemView);
        } else if (viewType == ViewType.ITEM.ordinal()) {

            MatchContentItemView matchContentItemView = MatchContentItemView_.build(mContext);

            matchContentItemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            matchContentItemView.setPadding(0, 0, 0, this.padding);
            viewHolder = new ChampionshipMatchesAdapter.ItemViewHolder(matchContentItemView);
        } else if (viewType == ViewType.LOADING.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_loading, parent, false);
            viewHolder = new ChampionshipMatchesAdapter.LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header shows the whole myMatches list in one view; its other-matches title is hidden
        // when no other matches follow.
        if (holder instanceof ChampionshipMatchesAdapter.HeaderViewHolder) {
            ((MyMatchesItemView) holder.itemView).bind(myMatches);
            if (mOtherMatches.size() == 0) {
                ((MyMatchesItemView) holder.itemView).getOtherMatchesTitle().setVisibility(View.GONE);
            } else {
                ((MyMatchesItemView) holder.itemView).getOtherMatchesTitle().setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ChampionshipMatchesAdapter.ItemViewHolder) {
            // The loading row is always last, so it does not shift item positions.
            if(myMatches.size() > 0) {
                ((MatchContentItemView) holder.itemView).bind(mOtherMatches.get(position - 1));
            } else {
                ((MatchContentItemView) holder.itemView).bind(mOtherMatches.get(position));
            }

            // Every match row gets the other-team background colour on each bind.
            View content = holder.itemView.findViewById(R.id.match_content);
            content.setBackgroundColor(mContext.getResources().getColor(R.color.other_team_match_bg));
        }
    }

    @Override
    public int getItemCount() {

        int loadingItem = 0;

        if (isLoading) {
            loadingItem = 1;
        }

        // Example: 2 own matches, 5 other matches and loading give 5 + 1 + 1 = 7 rows. The header
        // is at 0, other matches at 1 to 5 (indexes 0 to 4) and loading at 6.
        if (myMatches.size() > 0) {
            return mOtherMatches.size() + 1 + loadingItem;
        }

        return mOtherMatches.size() + loadingItem;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so position 0 is the header whenever own matches exist. The
        // loading test compares with getItemCount, which already counts the loading row.
        if (position == 0 && myMatches.size() > 0)
            return ViewType.HEADER.ordinal();
        else if (isLoading && position == getItemCount() - 1)
            return ViewType.LOADING.ordinal();
        else
            return ViewType.ITEM.ordinal();
    }

    /**
     * Both lists are appended to, not replaced, so repeated calls add up.
     */
    public void addMatches(List<Match> myMatches, List<Match> otherMatches) {

        mOtherMatches.addAll(otherMatches);

        this.myMatches.addAll(myMatches);

        notifyDataSetChanged();
    }

    /**
     * The AndroidAnnotations UiThread annotation runs the call on the main thread, so background
     * loading code may call it before the RecyclerView is notified.
     */
    @UiThread
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }

    /**
     * These three holders only mark the row kind; the bound views are reached through itemView.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
