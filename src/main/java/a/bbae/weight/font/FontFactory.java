/*
 * Layout inflater factory that first asks the AppCompat delegate to build each view. If the
 * delegate returns null and the tag has no package, it tries the android.widget class through the
 * activity's inflater. Any resulting TextView or subclass gets the app font. Views it cannot build
 * come back null, so the inflater falls back to its own creation.
 */
package a.bbae.weight.font;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * An inflater factory that lets AppCompat create the views and gives every TextView (buttons and
 * edit texts included) the app font.
 */
public class FontFactory implements LayoutInflater.Factory2 {
    private final Activity activity;
    private final AppCompatDelegate delegate;

    private FontFactory(Activity activity, AppCompatDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public static LayoutInflater.Factory2 create(Activity activity, AppCompatDelegate delegate) {
        return new FontFactory(activity, delegate);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        View view = delegate.createView(parent, name, context, attrs);
        if (view == null) {
            view = createPlatformView(name, context, attrs);
        }
        if (view instanceof TextView) {
            FontInjector.inject((TextView) view);
        }
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // The parentless variant takes the same path with a null parent.
        return onCreateView(null, name, context, attrs);
    }

    /**
     * Creates the framework TextView family AppCompat left alone (e.g. from a plain Activity).
     */
    @Nullable
    private View createPlatformView(String name, Context context, AttributeSet attrs) {
        // Fully qualified class names are left for the inflater to create.
        if (name.indexOf('.') != -1) {
            return null;
        }
        try {
            // A clone bound to the given context, so a themed context from the layout applies; a
            // failed creation is swallowed and gives null.
            return activity.getLayoutInflater().cloneInContext(context).createView(name, "android.widget.", attrs);
        } catch (Exception e) {
            return null;
        }
    }
}
