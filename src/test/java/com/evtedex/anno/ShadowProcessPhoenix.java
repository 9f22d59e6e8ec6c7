package com.evtedex.anno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evtedex.commonlib.utils.ProcessPhoenix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app restart kills the process, which here is the test JVM: the restart screen is started
 * and the caller finished as the app does, without the exit. Registered in robolectric.properties.
 */
@Implements(ProcessPhoenix.class)
public class ShadowProcessPhoenix {

    @Implementation
    protected static void triggerRebirth(Context context, Intent nextIntent) {
        Intent intent = new Intent(context, ProcessPhoenix.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_INTENT, nextIntent);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
