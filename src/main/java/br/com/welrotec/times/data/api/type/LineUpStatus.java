/*
 * Maps EmCampo to PLAYING and NaReserva to SUBSTITUTED for line-up status.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public enum LineUpStatus {
	@SerializedName("EmCampo") PLAYING,
	@SerializedName("NaReserva") SUBSTITUTED;
}
