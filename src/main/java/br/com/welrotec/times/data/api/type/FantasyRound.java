/*
 * A serializable pair of a round number and its display name, read from the numero and
 * nome_fantasia JSON keys.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FantasyRound implements Serializable {
	@SerializedName("numero")
	private int number;

	@SerializedName("nome_fantasia")
	private String fantasyName;

	public int getNumber() {
		return number;
	}

	public String getFantasyName() {
		return fantasyName;
	}
}
