/*
 * A Gson adapter that builds a MatchStats by plain field mapping and then hands the raw JSON
 * object it came from to that instance through setJson.
 */
package br.com.welrotec.times.data.api.json;

import br.com.welrotec.times.data.api.type.MatchStats;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class MatchStatsSerializer
	implements
		JsonDeserializer<MatchStats>,
		JsonSerializer<MatchStats> {

	@Override
	public MatchStats deserialize(
		final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
			throws JsonParseException {
		// A fresh Gson has no adapter registered for MatchStats, so fromJson maps fields directly
		// instead of calling back into this method.
		final Gson gson = new Gson();
		final MatchStats matchStats = gson.fromJson(json, MatchStats.class);
		// getAsJsonObject throws when the element is not a JSON object.
		matchStats.setJson(json.getAsJsonObject());
		return matchStats;
	}

	@Override
	public JsonElement serialize(final MatchStats src, final Type typeOfSrc, final JsonSerializationContext context) {
		return new Gson().toJsonTree(src);
	}
}
