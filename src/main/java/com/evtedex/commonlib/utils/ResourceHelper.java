package com.evtedex.commonlib.utils;

import android.app.Activity;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

/**
 * Puts a Resources object in place of an activity's own by reflection.
 */
public class ResourceHelper {

    /**
     * Returns false, leaving the activity untouched, when the field cannot be set.
     */
    public static boolean injectActivityResources(Activity activity, Resources resources) {
        try {
            if (activity instanceof AppCompatActivity) {
                Field field = AppCompatActivity.class.getDeclaredField("mResources");
                field.setAccessible(true);
                field.set(activity, resources);
                return true;
            }
            Field field = android.view.ContextThemeWrapper.class.getDeclaredField("mResources");
            field.setAccessible(true);
            field.set(activity, resources);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
