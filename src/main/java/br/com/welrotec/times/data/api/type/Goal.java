/*
 * One goal in a match: the scoring team and player, the period, the minute, and whether it counted
 * as a scored goal or an own goal.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class Goal {
	private long id;
	@SerializedName("equipe")
	private Team team;
	@SerializedName("jogador")
	private Player player;
	/**
	 * Holds the match only as its numeric id, under the plain JSON key match, unlike the nested
	 * team and player objects.
	 */
	private long match;
	@SerializedName("periodo")
	private Period period;
	/**
	 * Kept as text exactly as received; nothing here parses it into a number.
	 */
	@SerializedName("minuto")
	private String minute;
	@SerializedName("tipo")
	private GoalType type;

	public Goal(long id, Team team, Player player, long match, Period period, String minute, GoalType type) {
		this.id = id;
		this.team = team;
		this.player = player;
		this.match = match;
		this.period = period;
		this.minute = minute;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public Team getTeam() {
		return team;
	}

	public Player getPlayer() {
		return player;
	}

	public long getMatch() {
		return match;
	}

	public Period getPeriod() {
		return period;
	}

	public String getMinute() {
		return minute;
	}

	public GoalType getType() {
		return type;
	}
}
