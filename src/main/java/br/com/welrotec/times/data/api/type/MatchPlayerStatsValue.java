/*
 * Pairs a player label with that player's value for one stat, both kept as text.
 */
package br.com.welrotec.times.data.api.type;

public class MatchPlayerStatsValue {

    private final String mPlayer;
    private final String mValue;

    public MatchPlayerStatsValue(String player, String value) {
        mPlayer = player;
        mValue = value;
    }

    public String getPlayer() {
        return mPlayer;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Parses the text as an int and returns -1 when it is null or not an integer, e.g. "12" gives
     * 12 and "12.5" gives -1.
     */
    public int getIntValue() {
        int value = -1;

        try {
            value = Integer.parseInt(mValue);
        } catch (NumberFormatException e) {
        }

        return value;
    }
}
