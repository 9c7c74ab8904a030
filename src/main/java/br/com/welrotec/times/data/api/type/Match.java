/*
 * Holds one football match as Gson decodes it from the API's JSON. @SerializedName maps the
 * Portuguese keys, and the unannotated fields (id, status, videos) match keys of their own name.
 * Beyond plain getters, it derives state from the status enum. It also filters the optional events
 * and goals lists for a single player, matching by player id. Those lists may be absent, so each
 * filter returns an empty list or zero on null. clearNonSerializableFields nulls the four
 * per-match lists, after which the player filters see no data.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Match implements Serializable {

    private long id;
    @SerializedName("id_footstats") private long footstatsId;
    /**
     * Boxed so a missing id_ge key stays null; footstatsId is a primitive and reads 0 instead.
     */
    @SerializedName("id_ge") private Long geId;
    @SerializedName("grupo") private Group group;
    /**
     * Scores are boxed, so Gson leaves them null when the keys are missing, while the constructor
     * takes int and always stores a number.
     */
    @SerializedName("placar_mandante") private Integer homeTeamScore;
    @SerializedName("placar_visitante") private Integer awayTeamScore;
    @SerializedName("rodada") private int round;
    @SerializedName("tem_narracao") private boolean hasNarration;
    @SerializedName("tem_estatistica") private boolean hasStats;
    @SerializedName("tem_disputa_penaltis") private boolean hasPenaltyDispute;
    /**
     * Read together with hasPenaltyDispute; null when the JSON omits them.
     */
    @SerializedName("placar_penaltis_mandante") private Integer homePenaltyScore;
    @SerializedName("placar_penaltis_visitante") private Integer awayPenaltyScore;
    @SerializedName("data") private Date date;
    private MatchStatus status;
    @SerializedName("estadio") private Stadium stadium;
    @SerializedName("campeonato") private Championship championship;
    @SerializedName("equipe_visitante") private Team awayTeam;
    @SerializedName("equipe_mandante") private Team homeTeam;
    @SerializedName("fase") private Phase phase;
    @SerializedName("transmissoes") List<Transmission> transmissions;
    @SerializedName("aovivo") private boolean live;
    @SerializedName("em_andamento") private boolean playing;
    @SerializedName("escalacao") private List<LineUp> lineUp;
    /**
     * Card events of the match are read from the "cart" key.
     */
    @SerializedName("cart") private List<MatchEvent> events;
    private List<Video> videos;
    @SerializedName("gols") private List<Goal> goals;

    /**
     * Stores each argument as given, keeping the caller's list references without copying; the int
     * scores are boxed, so this path cannot produce the null scores Gson can.
     */
    public Match(long id, long footstatsId, Long geId, Group group, int homeTeamScore, int awayTeamScore,
                 int round, boolean hasNarration, boolean hasStats, boolean hasPenaltyDispute, int homePenaltyScore,
                 int awayPenaltyScore, Date date, MatchStatus status, Stadium stadium, Championship championship,
                 Team awayTeam, Team homeTeam, Phase phase, List<Transmission> transmissions, boolean live, boolean playing,
                 List<LineUp> lineUp, List<MatchEvent> events, List<Video> videos, List<Goal> goals) {
        this.id = id;
        this.footstatsId = footstatsId;
        this.geId = geId;
        this.group = group;
        this.homeTeamScore = homeTeamScore;
        this.awayTeamScore = awayTeamScore;
        this.round = round;
        this.hasNarration = hasNarration;
        this.hasStats = hasStats;
        this.hasPenaltyDispute = hasPenaltyDispute;
        this.homePenaltyScore = homePenaltyScore;
        this.awayPenaltyScore = awayPenaltyScore;
        this.date = date;
        this.status = status;
        this.stadium = stadium;
        this.championship = championship;
        this.awayTeam = awayTeam;
        this.homeTeam = homeTeam;
        this.phase = phase;
        this.transmissions = transmissions;
        this.live = live;
        this.playing = playing;
        this.lineUp = lineUp;
        this.events = events;
        this.videos = videos;
        this.goals = goals;
    }

    public long getId() {
        return id;
    }

    public long getFootstatsId() {
        return footstatsId;
    }

    public Long getGeId() {
        return geId;
    }

    public Group getGroup() {
        return group;
    }

    public Integer getHomeTeamScore() {
        return homeTeamScore;
    }

    public Integer getAwayTeamScore() {
        return awayTeamScore;
    }

    public int getRound() {
        return round;
    }

    public boolean isHasNarration() {
        return hasNarration;
    }

    public boolean isHasStats() {
        return hasStats;
    }

    public boolean isHasPenaltyDispute() {
        return hasPenaltyDispute;
    }

    public Integer getHomePenaltyScore() {
        return homePenaltyScore;
    }

    public Integer getAwayPenaltyScore() {
        return awayPenaltyScore;
    }

    public Date getDate() {
        return date;
    }

    public MatchStatus getStatus() {
        return status;
    }

    public Stadium getStadium() {
        return stadium;
    }

    public Championship getChampionship() {
        return championship;
    }

    public Team getAwayTeam() {
        return awayTeam;
    }

    public Team getHomeTeam() {
        return homeTeam;
    }

    public Phase getPhase() {
        return phase;
    }

    public List<Transmission> getTransmissions() {
        return transmissions;
    }

    /**
     * Requires a non-null status, since equals is called on it.
     */
    public boolean isFinished() {
        return status.equals(MatchStatus.FINISHED);
    }

    /**
     * Treats every status other than cancelled, finished or not started as ongoing, so FIRST_HALF,
     * HALF_TIME, SECOND_HALF and PENALTY_DISPUTE all return true.
     */
    public boolean isOngoing() {
        return !Arrays.asList(MatchStatus.CANCELLED, MatchStatus.FINISHED, MatchStatus.NOT_STARTED).contains(status);
    }

    /**
     * False both when the list is null and when it is empty.
     */
    public boolean hasTransmission() {
        return getTransmissions() != null && getTransmissions().size() > 0;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isPlaying() {
        return playing;
    }

    public List<LineUp> getLineUp() {
        return lineUp;
    }

    public List<MatchEvent> getEvents() {
        return events;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Goal> getGoals() {
        return goals;
    }

    /**
     * Returns the events whose player id equals the given player's, in list order; a null events
     * list gives an immutable empty list.
     */
    public List<MatchEvent> getPlayerEvents(Player player) {
        if(events == null) {
            return Collections.emptyList();
        }

        List<MatchEvent> playerEvents = new ArrayList<>();
        for(MatchEvent e : events) {
            if(e.getPlayer().getId() == player.getId()) {
                // makes player red carded if he has 2 yellow cards during the match
                if(e.getType().equals(MatchEventType.YELLOW_CARD) && !playerEvents.isEmpty()) {
                    // Relies on list order, not minute: if any event already collected is a
                    // yellow, setType rewrites this event in place, so the stored event itself
                    // stays RED_CARD for getEvents and later calls. Example: yellows at 20' and
                    // 70' come back as [YELLOW_CARD, RED_CARD], and a third yellow also turns red
                    // because the first yellow is still in the list.
                    for(MatchEvent addedEvent : playerEvents) {
                        if(addedEvent.getType().equals(MatchEventType.YELLOW_CARD)) {
                            e.setType(MatchEventType.RED_CARD);
                        }
                    }
                }

                playerEvents.add(e);
            }
        }
        return playerEvents;
    }

    /**
     * Returns every goal by the player whatever its GoalType; a null goals list gives an immutable
     * empty list.
     */
    public List<Goal> getPlayerGoals(Player player) {
        if(goals == null) {
            return Collections.emptyList();
        }

        List<Goal> playerGoals = new ArrayList<>();
        for(Goal g : goals) {
            if(g.getPlayer().getId() == player.getId()) {
                playerGoals.add(g);
            }
        }
        return playerGoals;
    }

    /**
     * Counts only SCORED_GOAL entries for the player, so own goals are left out; 0 when goals is
     * null.
     */
    public int getScoredGoals(Player player) {
        if (goals == null) {
            return 0;
        }

        int counter = 0;
        for (Goal g : goals) {
            if (g.getPlayer().getId() == player.getId() && g.getType().equals(GoalType.SCORED_GOAL)) {
                counter += 1;
            }
        }
        return counter;
    }

    /**
     * Counts the player's OWN_GOAL entries the same way, e.g. goals [SCORED, OWN, SCORED] by one
     * player give 1 here and 2 from getScoredGoals.
     */
    public int getOwnGoals(Player player) {
        if (goals == null) {
            return 0;
        }

        int counter = 0;
        for (Goal g : goals) {
            if (g.getPlayer().getId() == player.getId() && g.getType().equals(GoalType.OWN_GOAL)) {
                counter += 1;
            }
        }
        return counter;
    }

    public void setEvents(List<MatchEvent> events) {
        this.events = events;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public void setGoals(List<Goal> goals) {
        this.goals = goals;
    }

    public void setLineUp(List<LineUp> lineUp) {
        this.lineUp = lineUp;
    }

    /**
     * Nulls events, videos, goals and line-up while transmissions and all other fields stay;
     * afterwards getPlayerEvents and getPlayerGoals return empty lists and both goal counters
     * return 0.
     */
    public void clearNonSerializableFields() {
        setEvents(null);
        setVideos(null);
        setGoals(null);
        setLineUp(null);
    }
}
