/*
 * Live-score event kinds, each bound through SerializedName to the exact JSON text, with accents
 * and spaces included.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public enum LiveScoreAction {
	/**
	 * Matching is exact, so text that differs only in case or accents falls outside these
	 * constants.
	 */
	@SerializedName("Fim de jogo") FULL_TIME,
	@SerializedName("Cartão amarelo") YELLOW_CARD,
	@SerializedName("Substituição") SUBSTITUTION,
	@SerializedName("Impedimento") OFFSIDE,
	@SerializedName("Defesa do goleiro") GOAL_SAVE,
	@SerializedName("Atendimento médico") INJURY,
	@SerializedName("Pênalti") PENALTY,
	@SerializedName("Cartão vermelho") RED_CARD,
	@SerializedName("Começo do segundo tempo") SECOND_HALF_START,
	@SerializedName("Intervalo") HALF_TIME,
	@SerializedName("Gol") GOAL,
	@SerializedName("Começo de jogo") KICK_OFF;
}
