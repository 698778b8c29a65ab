/*
 * Sends framework messages to Android's log, turning a numeric level into a log priority.
 */
package com.solvavo.android;

import android.util.Log;

/**
 * Writes the framework's messages to Android's log.
 */
public class KonyLogger {
    /**
     * Logs the message under the tag. Level 0 is verbose; each level above it is the next Android
     * priority (debug, info, warn, error, assert), and levels past assert stay at assert.
     */
    public void ь044C044C044C044Cь044Cь(int level, String tag, String message) {
        // Log.VERBOSE is 2 and Log.ASSERT is 7, so level 2 becomes 4 (info), -1 clamps to verbose
        // and 9 clamps to assert.
        Log.println(Math.min(Log.VERBOSE + Math.max(level, 0), Log.ASSERT), tag, message);
    }
}
