/*
 * Checks that the shared Gson instance from Constants reads Match's boolean flags from JSON
 * numbers (1 and 0) as well as from literal booleans, and that a parsed MatchStats keeps the JSON
 * object it came from beside the typed match id and nested player it exposes.
 */
package br.com.welrotec.times.data.api.json;

import br.com.welrotec.times.data.Constants;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.MatchStats;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GsonRulesTest {

    private final Gson gson = Constants.getGsonInstance();

    @Test
    public void booleansAcceptNumbersAndBooleans() {
        Match match = gson.fromJson("{\"tem_narracao\": 1, \"tem_estatistica\": 0, \"tem_disputa_penaltis\": true}", Match.class);
        assertTrue(match.isHasNarration());
        assertFalse(match.isHasStats());
        assertTrue(match.isHasPenaltyDispute());
    }

    @Test
    public void matchStatsKeepTheirJson() {
        MatchStats stats = gson.fromJson("{\"partida\": 7, \"escanteio\": 5, \"jogador\": {\"id\": 3, \"nome\": \"Yuri\"}}", MatchStats.class);
        assertEquals(7, stats.getMatchId());
        // The corner count is read through getJson() rather than a typed getter, so this passes
        // only if the key is still in the kept object.
        assertEquals(5, stats.getJson().get("escanteio").getAsInt());
        assertEquals("Yuri", stats.getPlayer().getName());
    }
}
