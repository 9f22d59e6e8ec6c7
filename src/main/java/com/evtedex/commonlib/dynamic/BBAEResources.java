package com.evtedex.commonlib.dynamic;

import android.content.res.Resources;

import androidx.annotation.NonNull;

/**
 * Resources proxy placed on activities: strings and string arrays go through
 * DynamicStringManager, which may swap in patched text for the current language. Everything else
 * is read from the same assets as the wrapped Resources.
 */
public class BBAEResources extends Resources {
    private final Resources delegate;

    @SuppressWarnings("deprecation")
    public BBAEResources(Resources delegate) {
        super(delegate.getAssets(), delegate.getDisplayMetrics(), delegate.getConfiguration());
        this.delegate = delegate;
    }

    public Resources getDelegate() {
        return delegate;
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        return DynamicStringManager.getInstance().getProxyText(this, id);
    }

    @NonNull
    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        return DynamicStringManager.getInstance().getProxyStringArray(this, id);
    }

    /**
     * The text straight from the resources, without patches.
     */
    public CharSequence SuperGetText(int id) {
        return super.getText(id);
    }

    /**
     * The array straight from the resources, without patches.
     */
    public String[] superGetStringArray(int id) {
        return super.getStringArray(id);
    }
}
