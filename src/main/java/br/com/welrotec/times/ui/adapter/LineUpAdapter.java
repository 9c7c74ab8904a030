/*
 * Shows a match's two line-ups side by side in a RecyclerView, where each row holds the home
 * player at that index on the left and the away player on the right. The constructor splits the
 * match's line-up by comparing team ids with the home team, then reorders each side so substitutes
 * follow the players they replaced. Binding first clears a recycled row, then fills each side with
 * the player's name, a substitution icon, card icons and goal icons taken from the match's event
 * and goal queries. The row count is the length of the longer side.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Goal;
import br.com.welrotec.times.data.api.type.GoalType;
import br.com.welrotec.times.data.api.type.LineUp;
import br.com.welrotec.times.data.api.type.LineUpStatus;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.MatchEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LineUpAdapter extends RecyclerView.Adapter<LineUpAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept because card and goal icons are looked up from the match on every bind.
     */
    private final Match match;

    /**
     * Built once in the constructor, then reordered by setUpSubstitutes; binding only reads these
     * lists.
     */
    private List<LineUp> home = new ArrayList<>();
    private List<LineUp> away = new ArrayList<>();

    public LineUpAdapter(Context context, Match match) {
        this.context = context;
        this.match = match;
        // Any entry whose team id differs from the home team's goes to away.
        for (LineUp lineUp : match.getLineUp()) {
            if (lineUp.getTeam().getId() == match.getHomeTeam().getId()) {
                home.add(lineUp);
            } else {
                away.add(lineUp);
            }
        }
        // Each side is reordered on its own, so a substitute is only matched against players of
        // its own team.
        setUpSubstitutes(home);
        setUpSubstitutes(away);
    }

    // Moves each substitute right after the player they replaced.
    private void setUpSubstitutes(List<LineUp> players){
        // Collects the entries with SUBSTITUTED status; onBindViewHolder gives these the
        // replacement-in icon.
        Set<LineUp> substitutes = new HashSet<>();
        for (LineUp player : players) {
            if (player.getStatus().equals(LineUpStatus.SUBSTITUTED)) {
                substitutes.add(player);
            }


        }
        // They are taken out first so that the loop below can put each one back directly after its
        // player.
        players.removeAll(substitutes);
        // The size is read on each pass, so inserted substitutes are visited too and can pull in
        // their own replacements. Example: with [A, B] and A's substitute X, X goes to index 1,
        // giving [A, X, B], and the loop then checks X and B.
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getSubstitute() != null) {
                for (LineUp substitute : substitutes) {
                    // Matches by player id between the candidate and the current player's
                    // substitute.
                    if(substitute.getPlayer().getId() == players.get(i).getSubstitute().getId()){
                        players.add(i+1, substitute);
                        // Stops after the first match, so one player gets at most one substitute
                        // inserted. Set entries that no player names as its substitute are not put
                        // back into the list.
                        break;
                    }

                }

            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_line_up, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Clears text, icons and event views on both sides first, because a recycled holder may
        // still show another row, and a side with no player at this position must stay blank.
        holder.homePlayerName.setText(null);
        holder.awayPlayerName.setText(null);
        holder.homePlayerName.setCompoundDrawables(null, null, null, null);
        holder.awayPlayerName.setCompoundDrawables(null, null, null, null);
        holder.homeEvents.removeAllViews();
        holder.awayEvents.removeAllViews();
        // With fewer home players than rows, the home side of the extra rows stays empty.
        if (position < home.size()) {
            LineUp lineUp = home.get(position);
            holder.homePlayerName.setText(lineUp.getPlayer().getName());
            // SUBSTITUTED is checked first, so a player who came on and was later replaced shows
            // only the replacement-in icon.
            if (lineUp.getStatus().equals(LineUpStatus.SUBSTITUTED)) {
                holder.homePlayerName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_game_replacement_in, 0, 0, 0);
            } else if (lineUp.getSubstitute() != null) {
                holder.homePlayerName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_game_replacement_out, 0, 0, 0);
            }

            // Only yellow and red cards add icons; other event types add nothing here.
            for (MatchEvent event : match.getPlayerEvents(lineUp.getPlayer())) {
                switch (event.getType()) {
                    case YELLOW_CARD:
                        ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.event_image, holder.homeEvents, false);
                        image.setImageResource(R.drawable.icon_game_card_yellow);
                        holder.homeEvents.addView(image);
                        break;
                    case RED_CARD:
                        image = (ImageView) LayoutInflater.from(context).inflate(R.layout.event_image, holder.awayEvents, false);
                        image.setImageResource(R.drawable.icon_game_card_red);
                        holder.homeEvents.addView(image);
                        break;
                }
            }
            // Goal counts come from the match for this player and decide between grouped and
            // single icons below.
            int goals = match.getScoredGoals(lineUp.getPlayer());
            int ownGoals = match.getOwnGoals(lineUp.getPlayer());
            // Groups when either count is above one. For example, goals 3 and own goals 0 give one
            // goal icon with counter "3", while goals 1 and own goals 1 take the else branch with
            // one icon per goal.
            if (goals > 1 || ownGoals > 1) {
                if (goals >= 1) {
                    View layout = LayoutInflater.from(context).inflate(R.layout.grouped_goal, holder.homeEvents, false);
                    ImageView image = (ImageView) layout.findViewById(R.id.icon);
                    image.setImageResource(R.drawable.icon_game_goal);
                    // The counter is set only for counts above one; otherwise it keeps the
                    // visibility given by the grouped_goal layout, which is inflated fresh each
                    // time.
                    if (goals > 1) {
                        TextView indicator = (TextView) layout.findViewById(R.id.counter);
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setText(String.valueOf(goals));
                    }
                    holder.homeEvents.addView(layout);
                }
                if (ownGoals >= 1) {
                    View layout = LayoutInflater.from(context).inflate(R.layout.grouped_goal, holder.homeEvents, false);
                    ImageView image = (ImageView) layout.findViewById(R.id.icon);
                    image.setImageResource(R.drawable.icon_game_own_goal);
                    if (ownGoals > 1) {
                        TextView indicator = (TextView) layout.findViewById(R.id.counter);
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setText(String.valueOf(ownGoals));
                    }
                    holder.homeEvents.addView(layout);
                }
            } else {
                // Both counts are at most one here, so each Goal gets its own icon, using the goal
                // icon for SCORED_GOAL and the own-goal icon for every other type.
                for (Goal goal : match.getPlayerGoals(lineUp.getPlayer())) {
                    ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.event_image, holder.awayEvents, false);
                    image.setImageResource(goal.getType().equals(GoalType.SCORED_GOAL) ? R.drawable.icon_game_goal : R.drawable.icon_game_own_goal);
                    holder.homeEvents.addView(image);
                }
            }
        }
        // The away side repeats the home logic into the right-hand views, and is left blank at
        // positions past the away list.
        if (position < away.size()) {
            LineUp lineUp = away.get(position);
            holder.awayPlayerName.setText(lineUp.getPlayer().getName());
            if (lineUp.getStatus().equals(LineUpStatus.SUBSTITUTED)) {
                holder.awayPlayerName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_game_replacement_in, 0, 0, 0);
            } else if (lineUp.getSubstitute() != null) {
                holder.awayPlayerName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_game_replacement_out, 0, 0, 0);
            }
            // As on the home side, only yellow and red cards add icons.
            for (MatchEvent event : match.getPlayerEvents(lineUp.getPlayer())) {
                switch (event.getType()) {
                    case YELLOW_CARD:
                        ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.event_image, holder.awayEvents, false);
                        image.setImageResource(R.drawable.icon_game_card_yellow);
                        holder.awayEvents.addView(image);
                        break;
                    case RED_CARD:
                        image = (ImageView) LayoutInflater.from(context).inflate(R.layout.event_image, holder.awayEvents, false);
                        image.setImageResource(R.drawable.icon_game_card_red);
                        holder.awayEvents.addView(image);
                        break;
                }
            }

            int goals = match.getScoredGoals(lineUp.getPlayer());
            int ownGoals = match.getOwnGoals(lineUp.getPlayer());
            // Same grouping rule as the home side: any count above one switches both counts to
            // grouped layouts.
            if (goals > 1 || ownGoals > 1) {
                if (goals >= 1) {
                    View layout = LayoutInflater.from(context).inflate(R.layout.grouped_goal, holder.awayEvents, false);
                    ImageView image = (ImageView) layout.findViewById(R.id.icon);
                    image.setImageResource(R.drawable.icon_game_goal);
                    if (goals > 1) {
                        TextView indicator = (TextView) layout.findViewById(R.id.counter);
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setText(String.valueOf(goals));
                    }
                    holder.awayEvents.addView(layout);
                }
                if (ownGoals >= 1) {
                    View layout = LayoutInflater.from(context).inflate(R.layout.grouped_goal, holder.awayEvents, false);
                    ImageView image = (ImageView) layout.findViewById(R.id.icon);
                    image.setImageResource(R.drawable.icon_game_own_goal);
                    if (ownGoals > 1) {
                        TextView indicator = (TextView) layout.findViewById(R.id.counter);
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setText(String.valueOf(ownGoals));
                    }
                    holder.awayEvents.addView(layout);
                }
            } else {
                // Single-icon path for the away side when neither count exceeds one.
                for (Goal goal : match.getPlayerGoals(lineUp.getPlayer())) {
                    ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.event_image, holder.awayEvents, false);
                    image.setImageResource(goal.getType().equals(GoalType.SCORED_GOAL) ? R.drawable.icon_game_goal : R.drawable.icon_game_own_goal);
                    holder.awayEvents.addView(image);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 14 home and 16 away entries there are 16 rows, and rows 14 and 15 have an empty
        // home side.
        return home.size() > away.size() ? home.size() : away.size();
    }

    /**
     * Holds the two name labels and the two containers that event icons are added to.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView homePlayerName;
        public TextView awayPlayerName;
        public ViewGroup homeEvents;
        public ViewGroup awayEvents;

        public ViewHolder(View itemView) {
            super(itemView);
            homePlayerName = (TextView) itemView.findViewById(R.id.homePlayerName);
            awayPlayerName = (TextView) itemView.findViewById(R.id.awayPlayerName);
            homeEvents = (ViewGroup) itemView.findViewById(R.id.homeEvents);
            awayEvents = (ViewGroup) itemView.findViewById(R.id.awayEvents);
        }
    }

}
