// Stand-in for Youbora lib6's YouboraLog (NPAW analytics, not served here): where the stand-in records what it is
// told, in the Android log under the tag "Youbora"; VERBOSE adds the options sent.
package com.npaw.youbora.lib6;

import android.util.Log;

public final class YouboraLog {
    /**
     * Real Level also has SILENT, DEBUG.
     */
    public enum Level { NOTICE, VERBOSE }

    private static Level level = Level.NOTICE;

    public static void setDebugLevel(Level debugLevel) {
        level = debugLevel;
    }

    public static void notice(String message) {
        Log.i("Youbora", message);
    }

    public static void verbose(String message) {
        if (level == Level.VERBOSE) Log.v("Youbora", message);
    }
}
