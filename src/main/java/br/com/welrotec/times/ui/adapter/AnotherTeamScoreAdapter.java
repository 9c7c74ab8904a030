/*
 * Builds a match timeline for a RecyclerView from three sources: the match's events and goals,
 * plus substitutions taken from live-score entries. The constructor merges these into one list of
 * mixed objects and sorts it once by match minute. Each row is then bound by type, with the player
 * name placed on the home or away side next to an icon. All rows share one layout, so every bind
 * first hides the optional text views and then shows only the ones the item needs. A label marks
 * the first row and the start of the second half.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Goal;
import br.com.welrotec.times.data.api.type.GoalType;
import br.com.welrotec.times.data.api.type.LineUp;
import br.com.welrotec.times.data.api.type.LiveScore;
import br.com.welrotec.times.data.api.type.LiveScoreAction;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.MatchEvent;
import br.com.welrotec.times.data.api.type.MatchEventType;
import br.com.welrotec.times.data.api.type.Period;
import br.com.welrotec.times.data.api.type.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnotherTeamScoreAdapter extends RecyclerView.Adapter<AnotherTeamScoreAdapter.ViewHolder> {

    // Second-half events are offset by 45 minutes so they sort after the first half.
    private static final Comparator<Object> COMPARATOR = new Comparator<Object>() {
        @Override
        public int compare(Object lhs, Object rhs) {
            int t1 = 0, t2 = 0;

            // Anything that is neither a Goal nor a MatchEvent is cast to Substitution, so events
            // may hold only these three types; any other type throws ClassCastException while
            // sorting.
            if (lhs instanceof Goal) {
                t1 = Integer.valueOf(((Goal) lhs).getMinute());
                // Example: a goal at minute 10 of the second half gets key 55, so it sorts after a
                // first-half card at minute 44 (key 44).
                if (Period.SECOND_HALF.equals(((Goal) lhs).getPeriod())) t1 += 45;
            } else if (lhs instanceof MatchEvent) {
                t1 = ((MatchEvent) lhs).getMinute();
                if (Period.SECOND_HALF.equals(((MatchEvent) lhs).getPeriod())) t1 += 45;
            } else {
                t1 = ((Substitution) lhs).minute;
                if (Period.SECOND_HALF.equals(((Substitution) lhs).period)) t1 += 45;
            }

            if (rhs instanceof Goal) {
                t2 = Integer.valueOf(((Goal) rhs).getMinute());
                if (Period.SECOND_HALF.equals(((Goal) rhs).getPeriod())) t2 += 45;
            } else if (rhs instanceof MatchEvent) {
                t2 = ((MatchEvent) rhs).getMinute();
                if (Period.SECOND_HALF.equals(((MatchEvent) rhs).getPeriod())) t2 += 45;
            } else {
                t2 = ((Substitution) rhs).minute;
                if (Period.SECOND_HALF.equals(((Substitution) rhs).period)) t2 += 45;
            }

            // Collections.sort is stable, so items with equal keys keep their insertion order from
            // the constructor: match events first, then goals, then substitutions.
            return t1 < t2 ? -1 : t1 == t2 ? 0 : 1;
        }
    };

    /**
     * Timeline entry built from a live-score substitution. extractSubstitutions overwrites the
     * FIRST_HALF default with the live score's period.
     */
    private class Substitution {
        int minute;
        String in, out;
        Team team;
        Period period = Period.FIRST_HALF;
    }

    /**
     * Mixed Goal, MatchEvent and Substitution objects in display order; position n here is row n.
     */
    List<Object> events = new ArrayList<>();
    private final Context context;
    /**
     * Supplies the home and away team ids that decide each row's side, and the line-up used to
     * pair substitutions.
     */
    private final Match match;

    public AnotherTeamScoreAdapter(Context context, Match match, List<LiveScore> liveScores) {
        this.context = context;
        this.match = match;

        events.addAll(match.getEvents());
        events.addAll(match.getGoals());
        events.addAll(extractSubstitutions(liveScores));

        Collections.sort(events, COMPARATOR);
    }

    /**
     * Only entries whose action is SUBSTITUTION produce an entry; an empty input gives an empty
     * list.
     */
    private List<Substitution> extractSubstitutions(List<LiveScore> liveScores) {
        List<Substitution> result = new ArrayList<>();
        for (LiveScore score : liveScores) {
            if (LiveScoreAction.SUBSTITUTION.equals(score.getAction())) {
                Substitution substitution = new Substitution();
                // The minute is parsed from the first two characters of the time string, so a time
                // starting with "37" gives 37; a shorter string or a non-numeric prefix throws and
                // aborts construction.
                substitution.minute = Integer.valueOf(score.getTime().substring(0, 2));
                substitution.period = score.getPeriod();
                substitution.team = score.getTeam();
                substitution.in = score.getPlayer().getName();
                // out comes from the first line-up entry that has a substitute and whose player id
                // equals the live-score player's id; if none matches, out stays null and the out
                // line shows no name.
                for (LineUp lineUp : match.getLineUp()) {
                    if (lineUp.getSubstitute() != null && lineUp.getPlayer().getId() == score.getPlayer().getId()) {
                        substitution.out = lineUp.getSubstitute().getName();
                        break;
                    }
                }
                result.add(substitution);
            }
        }
        return result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_another_score_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so lines and a label left visible by the previous item must be hidden
        // first.
        hideAll(holder);

        Object item = events.get(position);

        // Must run after hideAll, because it only ever shows the label and relies on that reset to
        // hide it.
        checkHeader(holder, position);

        if (item instanceof Goal) {
            fillGoal(holder, (Goal) item);

        } else if (item instanceof Substitution) {
            fillSubstitution(holder, (Substitution) item);

        } else if (item instanceof MatchEvent) {
            fillCard(holder, (MatchEvent) item);

        }

    }

    /**
     * The first row always gets a label: kick-off, or second half if its item is already in the
     * second half. Later rows get the second-half label only when the previous item was not in the
     * second half, so the label appears once, at the boundary.
     */
    private void checkHeader(ViewHolder holder, int position) {
        Object item = events.get(position);

        if (position == 0) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(isSecondHalf(item) ? R.string.second_half : R.string.kick_off);
            return;
        }

        Object previousItem = events.get(position - 1);
        if (isSecondHalf(item) && !isSecondHalf(previousItem)) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(R.string.second_half);
        }
    }

    /**
     * A null period counts as not second half, because equals is called on the constant.
     */
    private boolean isSecondHalf(Object item) {
        return item instanceof Goal ?
                Period.SECOND_HALF.equals(((Goal) item).getPeriod()) :
                item instanceof MatchEvent ?
                        Period.SECOND_HALF.equals(((MatchEvent) item).getPeriod()) :
                        Period.SECOND_HALF.equals(((Substitution) item).period);
    }

    private void hideAll(ViewHolder holder) {
        holder.homeLine1.setVisibility(View.GONE);
        holder.homeLine2.setVisibility(View.GONE);
        holder.awayLine1.setVisibility(View.GONE);
        holder.awayLine2.setVisibility(View.GONE);
        holder.label.setVisibility(View.GONE);
    }

    private void fillCard(ViewHolder holder, MatchEvent matchEvent) {
        // Home-team items use homeLine1 with the icon on the left. All other items use awayLine1,
        // and get the icon on the right only when the id matches the away team.
        TextView display = matchEvent.getTeam().getId() == match.getHomeTeam().getId() ? holder.homeLine1 : holder.awayLine1;
        // Every type other than YELLOW_CARD gets the red card icon.
        int icon = matchEvent.getType().equals(MatchEventType.YELLOW_CARD) ?
                R.drawable.icon_game_card_yellow : R.drawable.icon_game_card_red;
        int left = matchEvent.getTeam().getId() == match.getHomeTeam().getId() ? icon : 0;
        int right = matchEvent.getTeam().getId() == match.getAwayTeam().getId() ? icon : 0;

        display.setVisibility(View.VISIBLE);
        display.setText(matchEvent.getPlayer().getName());
        display.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
        // The raw minute is shown, without the 45-minute sort offset.
        holder.time.setText(matchEvent.getMinute() + "'");
    }

    private void fillSubstitution(ViewHolder holder, Substitution substitution) {
        // The incoming name goes on the second line and the outgoing name on the first, each with
        // its icon on the team's side.
        TextView display1 = substitution.team.getId() == match.getHomeTeam().getId() ? holder.homeLine2 : holder.awayLine2;
        TextView display2 = substitution.team.getId() == match.getHomeTeam().getId() ? holder.homeLine1 : holder.awayLine1;

        int iconOut = R.drawable.icon_game_replacement_out;
        int leftOut = substitution.team.getId() == match.getHomeTeam().getId() ? iconOut : 0;
        int rightOut = substitution.team.getId() == match.getAwayTeam().getId() ? iconOut : 0;

        int iconIn = R.drawable.icon_game_replacement_in;
        int leftIn = substitution.team.getId() == match.getHomeTeam().getId() ? iconIn : 0;
        int rightIn = substitution.team.getId() == match.getAwayTeam().getId() ? iconIn : 0;

        display1.setVisibility(View.VISIBLE);
        display1.setText(substitution.in);
        display1.setCompoundDrawablesWithIntrinsicBounds(leftIn, 0, rightIn, 0);
        display2.setVisibility(View.VISIBLE);
        display2.setText(substitution.out);
        display2.setCompoundDrawablesWithIntrinsicBounds(leftOut, 0, rightOut, 0);
        holder.time.setText(substitution.minute + "'");
    }

    private void fillGoal(ViewHolder holder, Goal goal) {
        TextView display = goal.getTeam().getId() == match.getHomeTeam().getId() ? holder.homeLine1 : holder.awayLine1;
        // Any goal type other than SCORED_GOAL gets the own-goal icon, still on the side of the
        // goal's team.
        int icon = goal.getType().equals(GoalType.SCORED_GOAL) ?
                R.drawable.icon_game_goal : R.drawable.icon_game_own_goal;
        int left = goal.getTeam().getId() == match.getHomeTeam().getId() ? icon : 0;
        int right = goal.getTeam().getId() == match.getAwayTeam().getId() ? icon : 0;

        display.setVisibility(View.VISIBLE);
        display.setText(goal.getPlayer().getName());
        display.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
        holder.time.setText(goal.getMinute() + "'");
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Looks up the six text views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView time, label, homeLine1, homeLine2, awayLine1, awayLine2;

        public ViewHolder(View itemView) {
            super(itemView);

            time = (TextView) itemView.findViewById(R.id.time);
            label = (TextView) itemView.findViewById(R.id.label);
            homeLine1 = (TextView) itemView.findViewById(R.id.homeLine1);
            homeLine2 = (TextView) itemView.findViewById(R.id.homeLine2);
            awayLine1 = (TextView) itemView.findViewById(R.id.awayLine1);
            awayLine2 = (TextView) itemView.findViewById(R.id.awayLine2);
        }
    }
}
