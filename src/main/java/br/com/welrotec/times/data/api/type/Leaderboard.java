/*
 * One team's standings row in a championship and group: points, position, match counts, goal
 * totals, a rate and a maximum point value, all stored exactly as received.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class Leaderboard {
	private long id;
	@SerializedName("pontos_ganhos")
	private int points;
	@SerializedName("posicao")
	private int position;
	@SerializedName("jogos")
	private int matches;
	/**
	 * Wins, draws and losses are separate fields; nothing here checks that they sum to matches.
	 */
	@SerializedName("vitorias")
	private int wins;
	@SerializedName("empates")
	private int draws;
	@SerializedName("derrotas")
	private int loses;
	@SerializedName("gols_pro")
	private int goalsScored;
	@SerializedName("gols_contra")
	private int goalsConceded;
	/**
	 * Stored as received, not computed from goalsScored minus goalsConceded, so nothing here
	 * checks that they agree. For example, 30 scored and 18 conceded would give 12.
	 */
	@SerializedName("saldo_gols")
	private int goalsDifference;
	/**
	 * The only double among these counts; nothing here fixes its scale.
	 */
	@SerializedName("aproveitamento")
	private double rate;
	@SerializedName("ponto_maximo")
	private int maxPoint;
	@SerializedName("equipe")
	private Team team;
	@SerializedName("grupo")
	private Group group;
	/**
	 * Each row holds its own championship object rather than an id.
	 */
	@SerializedName("campeonato")
	private Championship championship;

	/**
	 * Parameters follow field order, and each value is stored unchecked.
	 */
	public Leaderboard(long id, int points, int position, int matches, int wins, int draws, int loses, int goalsScored, int goalsConceded, int goalsDifference, double rate, int maxPoint, Team team, Group group, Championship championship) {
		this.id = id;
		this.points = points;
		this.position = position;
		this.matches = matches;
		this.wins = wins;
		this.draws = draws;
		this.loses = loses;
		this.goalsScored = goalsScored;
		this.goalsConceded = goalsConceded;
		this.goalsDifference = goalsDifference;
		this.rate = rate;
		this.maxPoint = maxPoint;
		this.team = team;
		this.group = group;
		this.championship = championship;
	}

	public long getId() {
		return id;
	}

	public int getPoints() {
		return points;
	}

	public int getPosition() {
		return position;
	}

	public int getMatches() {
		return matches;
	}

	public int getWins() {
		return wins;
	}

	public int getDraws() {
		return draws;
	}

	public int getLoses() {
		return loses;
	}

	public int getGoalsScored() {
		return goalsScored;
	}

	public int getGoalsConceded() {
		return goalsConceded;
	}

	public int getGoalsDifference() {
		return goalsDifference;
	}

	public double getRate() {
		return rate;
	}

	public int getMaxPoint() {
		return maxPoint;
	}

	public Team getTeam() {
		return team;
	}

	public Group getGroup() {
		return group;
	}

	public Championship getChampionship() {
		return championship;
	}
}
