/*
 * One line-up entry: a team's player, their order, their on-field or bench status, a substitute,
 * and position text.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class LineUp {
	private long id;
	@SerializedName("jogador")
	private Player player;
	@SerializedName("equipe")
	private Team team;
	/**
	 * A primitive int, so a missing key leaves zero rather than null.
	 */
	@SerializedName("ordem")
	private int order;
	/**
	 * Has no SerializedName, so Gson reads the JSON key status as it is.
	 */
	private LineUpStatus status;
	@SerializedName("substituto")
	private Player substitute;
	/**
	 * Position is free text rather than an enum, so any value the JSON sends is kept.
	 */
	@SerializedName("posicao")
	private String position;

	public LineUp(long id, Player player, Team team, int order, LineUpStatus status, Player substitute, String position) {
		this.id = id;
		this.player = player;
		this.team = team;
		this.order = order;
		this.status = status;
		this.substitute = substitute;
		this.position = position;
	}

	public long getId() {
		return id;
	}

	public Player getPlayer() {
		return player;
	}

	public Team getTeam() {
		return team;
	}

	public int getOrder() {
		return order;
	}

	public LineUpStatus getStatus() {
		return status;
	}

	public Player getSubstitute() {
		return substitute;
	}

	public String getPosition() {
		return position;
	}
}
