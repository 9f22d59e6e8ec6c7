/*
 * Accepts a money input filter result listener and takes no action with it.
 */
package app.filter;

import com.evtedex.commonlib.filters.MoneyInputFilter;

public abstract class MoneyFilterResultHelper {
    public static void reportFilterResult(MoneyInputFilter.OnFilterResultListener listener) {
    }
}
