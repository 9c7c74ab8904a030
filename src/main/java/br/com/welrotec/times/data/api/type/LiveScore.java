/*
 * An immutable live-score entry: one play-by-play event with its period, minute text, action kind,
 * description, and the team and player involved.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class LiveScore {
	private final long id;
	@SerializedName("id_footstats")
	private final long footstatsId;
	@SerializedName("periodo")
	private final Period period;
	/**
	 * The JSON minuto value is stored as the time string, unparsed.
	 */
	@SerializedName("minuto")
	private final String time;
	/**
	 * Gson yields null for an acao value not listed in LiveScoreAction, so callers should expect a
	 * null action.
	 */
	@SerializedName("acao")
	private final LiveScoreAction action;
	/**
	 * Free text describing the event, kept apart from the typed action.
	 */
	@SerializedName("descricao")
	private final String description;
	@SerializedName("equipe")
	private final Team team;
	@SerializedName("jogador")
	private final Player player;

	public LiveScore(long id, long footstatsId, Period period, String time, LiveScoreAction action, String description, Team team, Player player) {
		this.id = id;
		this.footstatsId = footstatsId;
		this.period = period;
		this.time = time;
		this.action = action;
		this.description = description;
		this.team = team;
		this.player = player;
	}

	public long getId() {
		return id;
	}

	public long getFootstatsId() {
		return footstatsId;
	}

	public Period getPeriod() {
		return period;
	}

	public String getTime() {
		return time;
	}

	public LiveScoreAction getAction() {
		return action;
	}

	public String getDescription() {
		return description;
	}

	public Team getTeam() {
		return team;
	}

	public Player getPlayer() {
		return player;
	}
}
