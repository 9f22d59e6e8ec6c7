/*
 * Returns the extras Bundle of the given Intent, which is null when the intent carries no extras.
 */
package app.callback;

import android.content.Intent;
import android.os.Bundle;

import com.evtedex.commonlib.interfaces.IPush;

public abstract class PushIntentHelper {
    public static Bundle getIntentExtras(IPush iPush, Intent intent) {
        return intent.getExtras();
    }
}
