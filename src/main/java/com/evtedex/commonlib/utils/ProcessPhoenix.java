/*
 * Restarts the app. triggerRebirth starts this activity with the next intent, finishes the caller
 * and exits the current process. onCreate then starts the saved intents and exits its own process
 * too.
 */
package com.evtedex.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Restarts the app: a helper screen (run in its own ":phoenix" process) starts the given intent
 * after the app process has been killed.
 */
public class ProcessPhoenix extends Activity {
    private static final String KEY_RESTART_INTENTS = "phoenix_restart_intents";

    public static void triggerRebirth(Context context, Intent nextIntent) {
        ArrayList<Intent> intents = new ArrayList<>();
        // A copy of the caller's intent gets NEW_TASK, because it is started later from this
        // helper activity into a fresh task.
        intents.add(new Intent(nextIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent intent = new Intent(context, ProcessPhoenix.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra(KEY_RESTART_INTENTS, intents);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // The exit comes after startActivity, so the start request has already been handed to the
        // system when the process dies.
        Runtime.getRuntime().exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Intent> intents = getIntent().getParcelableArrayListExtra(KEY_RESTART_INTENTS);
        if (intents != null) {
            // All the saved intents start together, and the last one in the list ends up on top.
            startActivities(intents.toArray(new Intent[0]));
        }
        finish();
        // Exiting right after finish() ends the helper's own process, so nothing of it stays in
        // memory.
        Runtime.getRuntime().exit(0);
    }
}
