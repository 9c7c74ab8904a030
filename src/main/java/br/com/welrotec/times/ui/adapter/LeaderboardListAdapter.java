/*
 * Fills a ListView with one leaderboard row per Leaderboard entry, reusing inflated rows through a
 * ViewHolder stored in the view's tag. Each newly inflated row's LeaderboardHorizontalScrollView
 * gets the one listener passed at construction, so every row reports its scrolls to the same
 * object. The row whose team id equals the stored teamId preference is drawn in bold with its
 * indicator views shown. Every stat is written as plain text taken from the entry.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.type.Leaderboard;
import br.com.welrotec.times.ui.view.LeaderboardHorizontalScrollView;

import com.bumptech.glide.Glide;

import java.util.List;

public class LeaderboardListAdapter extends BaseAdapter {

    /**
     * Kept for view inflation and for Glide loads into the crest image.
     */
    private final Context context;
    /**
     * Created once here; its teamId is read again on every getView, so a changed preference shows
     * on the next bind.
     */
    private final TimesPref_ prefs;

    private LeaderboardHorizontalScrollView.OnScrollListener listener;
    /**
     * Held as passed, not copied, so getCount and getView always read the list's current contents.
     */
    private List<Leaderboard> leaderboards;

    public LeaderboardListAdapter(Context context, LeaderboardHorizontalScrollView.OnScrollListener listener, List<Leaderboard> leaderboards) {
        this.context = context;
        this.listener = listener;
        this.leaderboards = leaderboards;

        prefs = new TimesPref_(context);
    }

    @Override
    public int getCount() {
        return leaderboards.size();
    }

    @Override
    public Leaderboard getItem(int position) {
        return leaderboards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the team in the
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The scroll listener is attached only when a row is inflated; recycled rows already carry
        // it because all rows share the same listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_leaderboard_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            LeaderboardHorizontalScrollView scroll = (LeaderboardHorizontalScrollView) convertView.findViewById(R.id.scroll);
            scroll.setOnScrollListener(listener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Leaderboard item = leaderboards.get(position);
        // getOr(-1L) supplies -1 when no team is stored, so then only a team whose id is -1 would
        // match.
        if (item.getTeam().getId() == prefs.teamId().getOr(-1L)) {
            // Both branches set the typeface and both indicators, because a recycled row may still
            // show the previous row's highlight.
            holder.name.setTypeface(null, Typeface.BOLD);
            holder.myTeamIndicator.setVisibility(View.VISIBLE);
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTypeface(null, Typeface.NORMAL);
            holder.myTeamIndicator.setVisibility(View.GONE);
            holder.indicator.setVisibility(View.GONE);
        }
        String crest = item.getTeam().getLargestCrestAvailable();
        // Appends the ordinal sign, so position 1 shows as "1º".
        holder.position.setText(item.getPosition() + "º");
        // A null crest loads the placeholder drawable instead; either load replaces whatever image
        // a recycled row held.
        if (crest != null) {
            Glide.with(context).load(crest).into(holder.image);
        } else {
            Glide.with(context).load(R.drawable.icon_not_defined).into(holder.image);
        }
        // Uses a non-empty short name, else the first three letters of the name in upper case, so
        // a team named "Flamengo" shows "FLA". The fallback needs a name of at least three
        // characters, since substring(0, 3) throws otherwise.
        holder.name.setText(item.getTeam().getShortname() != null && !"".equals(item.getTeam().getShortname()) ? item.getTeam().getShortname() : item.getTeam().getName().substring(0, 3).toUpperCase());

        // String.valueOf is needed because passing a bare number to setText would be read as a
        // string resource id.
        holder.points.setText(String.valueOf(item.getPoints()));
        holder.matches.setText(String.valueOf(item.getMatches()));
        holder.wins.setText(String.valueOf(item.getWins()));
        holder.draws.setText(String.valueOf(item.getDraws()));
        holder.loses.setText(String.valueOf(item.getLoses()));
        holder.rate.setText(String.valueOf(item.getRate()));
        holder.goalsScored.setText(String.valueOf(item.getGoalsScored()));
        holder.goalsConceded.setText(String.valueOf(item.getGoalsConceded()));
        holder.goalsDifference.setText(String.valueOf(item.getGoalsDifference()));

        return convertView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById on every bind.
     */
    class ViewHolder {
        TextView position;
        ImageView image;
        TextView name;

        TextView points;
        TextView matches;
        TextView wins;
        TextView draws;
        TextView loses;
        TextView rate;
        TextView goalsScored;
        TextView goalsConceded;
        TextView goalsDifference;
        View myTeamIndicator;
        View indicator;

        public ViewHolder(View view) {
            // The cast requires the inflated row's root to be a ViewGroup.
            ViewGroup holder = ((ViewGroup) view);
            position = (TextView) holder.findViewById(R.id.position);
            image = (ImageView) holder.findViewById(R.id.image);
            name = (TextView) holder.findViewById(R.id.name);
            myTeamIndicator = holder.findViewById(R.id.my_team_indicator);

            points = (TextView) holder.findViewById(R.id.points);
            matches = (TextView) holder.findViewById(R.id.matches);
            wins = (TextView) holder.findViewById(R.id.wins);
            draws = (TextView) holder.findViewById(R.id.draws);
            loses = (TextView) holder.findViewById(R.id.loses);
            rate = (TextView) holder.findViewById(R.id.rate);
            goalsScored = (TextView) holder.findViewById(R.id.goalsScored);
            goalsConceded = (TextView) holder.findViewById(R.id.goalsConceded);
            goalsDifference = (TextView) holder.findViewById(R.id.goalsDifference);
            // This frame view is toggled together with myTeamIndicator in getView.
            indicator = holder.findViewById(R.id.my_team_indicator_frame);
        }
    }
}
