/*
 * A serializable championship record mapped from JSON keys. Besides its getters, it picks which
 * phase id to use for standings: it prefers the current phase and falls back to the last listed
 * phase that has standings.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Championship implements Serializable {
	private final long id;
	@SerializedName("id_footstats")
	private final long footstatsId;
	@SerializedName("id_ge")
	private final Long geId;
	@SerializedName("nome")
	private final String name;
	@SerializedName("tem_classificacao")
	private final boolean hasStandings;
	@SerializedName("fase_atual")
	private final Phase currentPhase;
	@SerializedName("rodada_atual")
	private final int currentRound;
	@SerializedName("rodadas")
	private final int rounds;
	@SerializedName("fases")
	private final List<Phase> phases;
	@SerializedName("tem_estatistica")
	private final boolean hasStats;

	/**
	 * Not final and not set by the constructor, so it is null unless deserialization fills it.
	 */
	@SerializedName(value = "rodadas_fantasias")
	FantasyRound[] fantasyRounds;

	public Championship(long id, long footstatsId, Long geId, String name, boolean hasStandings, Phase currentPhase, int currentRound, int rounds, List<Phase> phases, boolean hasStats) {
		this.id = id;
		this.footstatsId = footstatsId;
		this.geId = geId;
		this.name = name;
		this.hasStandings = hasStandings;
		this.currentPhase = currentPhase;
		this.currentRound = currentRound;
		this.rounds = rounds;
		this.phases = phases;
		this.hasStats = hasStats;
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

	public String getName() {
		return name;
	}

	public boolean hasStandings() {
		return hasStandings;
	}

	public Phase getCurrentPhase() {
		return currentPhase;
	}

	public int getCurrentRound() {
		return currentRound;
	}

	public int getRounds() {
		return rounds;
	}

	public List<Phase> getPhases() {
		return phases;
	}

	/**
	 * Returns null when the current phase lacks standings and phases is null or no phase has
	 * standings. Example: with the current phase lacking standings and phases [A no, B yes, C no],
	 * the loop checks C, then B, and returns B's id.
	 */
	public Long getPhaseIdForLeaderboard() {
		Long phaseId = null;
		// The current phase wins whenever it has standings, even if a later listed phase also has
		// them.
		if (currentPhase != null && currentPhase.isHasStandings()) {
			phaseId = currentPhase.getId();
		}
		else if (phases != null) {
			// fall back to the latest phase that has standings
			for (int i = phases.size() - 1; i >= 0; i--) {
				if (phases.get(i).isHasStandings()) {
					phaseId = phases.get(i).getId();
					break;
				}
			}
		}
		return phaseId;
	}

	public boolean hasStats() {
		return hasStats;
	}

	public FantasyRound[] getFantasyRounds() {
		return fantasyRounds;
	}
}
