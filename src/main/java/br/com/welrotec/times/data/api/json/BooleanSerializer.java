/*
 * A Gson adapter that reads a JSON boolean either as a real boolean or as a number, with nonzero
 * meaning true. It writes Booleans back as plain JSON booleans.
 */
package br.com.welrotec.times.data.api.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import timber.log.Timber;

public class BooleanSerializer
	implements
		JsonDeserializer<Boolean>,
		JsonSerializer<Boolean> {

	@Override
	public Boolean deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
		throws JsonParseException {

		Boolean result;

		if (json == null) {
			result = null;
		}
		else {
			try {
				// A non-primitive element makes getAsJsonPrimitive throw, and a number or string
				// fails this check; both cases land in the catch.
				if (!json.getAsJsonPrimitive().isBoolean()) {
					throw new IllegalStateException("Not a boolean: " + json);
				}
				result = json.getAsBoolean();
			}
			catch (final Exception ex) {
				Timber.w(ex, "It's not boolean...");
				// Numeric fallback: 1 or 5 gives true, and 0 gives false. Text that is not a
				// number makes getAsInt throw out of the method.
				result = (json.getAsInt() != 0) ? true : false;
			}
		}

		return result;
	}

	@Override
	public JsonElement serialize(final Boolean src, final Type typeOfSrc, final JsonSerializationContext context) {
		// A fresh Gson writes the Boolean as a JSON true or false, never as a number.
		return new Gson().toJsonTree(src);
	}
}
