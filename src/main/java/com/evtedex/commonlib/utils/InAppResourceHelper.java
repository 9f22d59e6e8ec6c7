package com.evtedex.commonlib.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.evtedex.commonlib.manager.LanguageManager;

import java.util.Locale;

/**
 * Gives activities a base context in the language picked inside the app.
 */
public class InAppResourceHelper {

    public static Context attach(Context base) {
        if (base == null) {
            return null;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(appLocale());
        return base.createConfigurationContext(config);
    }

    /**
     * The locale for the app language code: 1 zh-CN, 2 en, 3 zh-TW, 4 es, 5 ru.
     */
    static Locale appLocale() {
        switch (LanguageManager.getIns().getCodeFromSp()) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 3:
                return Locale.TRADITIONAL_CHINESE;
            case 4:
                return new Locale("es");
            case 5:
                return new Locale("ru");
            default:
                return Locale.US;
        }
    }
}
