/*
 * Resolves resources for a ResourcesAction through the context it exposes. ContextCompat serves
 * drawables, colors and system services, and the context serves plain strings.
 */
package app.resource;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evtedex.base.action.ResourcesAction;

public abstract class ResourcesActions {

    public static Resources getResources(ResourcesAction action) {
        return action.getContext().getResources();
    }

    public static Drawable getDrawable(ResourcesAction action, int id) {
        return ContextCompat.getDrawable(action.getContext(), id);
    }

    public static String getString(ResourcesAction action, int id) {
        return action.getContext().getString(id);
    }

    /**
     * Unlike the plain overload, this goes through action.getResources() instead of the context,
     * then formats with formatArgs.
     */
    public static String getString(ResourcesAction action, int id, Object... formatArgs) {
        return action.getResources().getString(id, formatArgs);
    }

    public static int getColor(ResourcesAction action, int id) {
        return ContextCompat.getColor(action.getContext(), id);
    }

    /**
     * The raw Class gives back a plain Object, so callers must cast it.
     */
    public static Object getSystemService(ResourcesAction action, Class serviceClass) {
        return ContextCompat.getSystemService(action.getContext(), serviceClass);
    }
}
