package com.telbenex.ustrade.viewmodel.trade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a modifiable list from the given items.
 */
public class SelectOptionLists {

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
