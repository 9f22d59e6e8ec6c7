package com.evtedex.commonlib.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Compiles each regex once and hands back the cached Pattern afterwards.
 */
public class AppPatterns {
    private static final Map<String, Pattern> CACHE = new ConcurrentHashMap<>();

    public static Pattern findRegex(String regex) {
        Pattern pattern = CACHE.get(regex);
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            CACHE.put(regex, pattern);
        }
        return pattern;
    }
}
