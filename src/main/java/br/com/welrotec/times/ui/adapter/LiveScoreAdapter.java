/*
 * Lists live-score entries in a ListView with one row per LiveScore, and the data changes only
 * through clear and addAll, each of which notifies observers so the list redraws. Each row shows
 * the trimmed description and a minute mark, plus at most one extra element chosen by the entry's
 * action: an upper label, a lower label or an icon. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.LiveScore;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The EBean annotation lets AndroidAnnotations create this class through its Context constructor.
 */
@EBean
public class LiveScoreAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Starts empty, so getCount returns 0 until addAll is called.
     */
    private List<LiveScore> scores = new ArrayList<>();

    public LiveScoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public LiveScore getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever entries are cleared or added.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_live_score, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveScore score = scores.get(position);
        // Trims surrounding whitespace from the description before showing it.
        holder.detail.setText(score.getDescription().trim());
        // Keeps the first two characters and adds an apostrophe, so "45" shows as "45'"; the time
        // must have at least two characters, since substring(0, 2) throws otherwise.
        holder.time.setText(score.getTime().substring(0, 2) + "'");

        // All three optional views are hidden first because a recycled row may still show the
        // previous entry's label or icon.
        holder.label.setVisibility(View.GONE);
        holder.lowerLabel.setVisibility(View.GONE);
        holder.icon.setVisibility(View.GONE);

        // A null action, or one without a case below, leaves all three optional views hidden.
        if(score.getAction() != null) {
            switch (score.getAction()) {
                // Full time, half time and second half use the upper label, kick-off uses the
                // lower label, and goals, cards and substitutions use the icon.
                case FULL_TIME:
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setText(R.string.full_time);
                    break;
                case GOAL:
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.drawable.icon_game_goal);
                    break;
                case RED_CARD:
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.drawable.icon_game_card_red);
                    break;
                case YELLOW_CARD:
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.drawable.icon_game_card_yellow);
                    break;
                case KICK_OFF:
                    holder.lowerLabel.setVisibility(View.VISIBLE);
                    holder.lowerLabel.setText(R.string.kick_off);
                    break;
                case SUBSTITUTION:
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.drawable.icon_game_replacement);
                    break;
                case SECOND_HALF_START:
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setText(R.string.second_half);
                    break;
                case HALF_TIME:
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setText(R.string.half_time);
                    break;
            }
        }
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Empties the list and notifies, so the ListView shows no rows afterwards.
     */
    public void clear() {
        scores.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the given entries to the end of the adapter's own list instead of keeping the
     * caller's list, then notifies so the new rows appear.
     */
    public void addAll(List<LiveScore> scores) {
        this.scores.addAll(scores);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views from the item_live_score layout.
     */
    class ViewHolder {

        TextView lowerLabel;
        TextView label;
        TextView detail;
        TextView time;
        ImageView icon;

        public ViewHolder(View view) {
            lowerLabel = (TextView) view.findViewById(R.id.lowerLabel);
            label = (TextView) view.findViewById(R.id.label);
            detail = (TextView) view.findViewById(R.id.detail);
            time = (TextView) view.findViewById(R.id.time);
            icon = (ImageView) view.findViewById(R.id.icon);
        }
    }
}
