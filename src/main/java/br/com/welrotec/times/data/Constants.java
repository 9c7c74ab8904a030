/*
 * Holds one lazily built Gson shared across the app, configured with custom adapters for
 * MatchStats and for both boxed and primitive booleans and with the API date pattern. It also
 * provides a helper that reads a whole stream into a String.
 */
package br.com.welrotec.times.data;

import br.com.welrotec.times.data.api.json.BooleanSerializer;
import br.com.welrotec.times.data.api.json.MatchStatsSerializer;
import br.com.welrotec.times.data.api.type.MatchStats;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.util.Scanner;

public class Constants {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static Gson gson;

    /**
     * Synchronized so concurrent first callers get one instance; a single BooleanSerializer object
     * serves both Boolean and boolean.
     */
    public static synchronized Gson getGsonInstance() {
        if (gson == null) {
            BooleanSerializer booleanSerializer = new BooleanSerializer();
            gson = new GsonBuilder()
                    .registerTypeAdapter(MatchStats.class, new MatchStatsSerializer())
                    .registerTypeAdapter(Boolean.class, booleanSerializer)
                    .registerTypeAdapter(boolean.class, booleanSerializer)
                    .setDateFormat(DATE_FORMAT)
                    .create();
        }
        return gson;
    }

    public static String convertStreamToString(InputStream is) {
        // The \A delimiter (start of input) makes next() return the whole stream as one token, and
        // an empty stream yields "". The stream is left open for the caller to close.
        Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
