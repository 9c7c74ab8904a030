/*
 * Maps the JSON type values Favor and Contra to a scored goal and an own goal.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public enum GoalType {
	@SerializedName("Favor") SCORED_GOAL,
	@SerializedName("Contra") OWN_GOAL;
}
