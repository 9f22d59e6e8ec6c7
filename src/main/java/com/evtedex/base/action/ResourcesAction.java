package com.evtedex.base.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Declares the resource and system-service accessors a UI component exposes. Most of them share
 * the signatures of Android's Context methods, so a Context subclass can supply them directly,
 * while getContext returns the backing context.
 */
public interface ResourcesAction {
    Resources getResources();

    <S> S getSystemService(@NonNull Class<S> serviceClass);

    String getString(@StringRes int resId);

    String getString(@StringRes int resId, Object... formatArgs);

    @ColorInt
    int getColor(@ColorRes int id);

    Drawable getDrawable(@DrawableRes int resId);

    Context getContext();
}
