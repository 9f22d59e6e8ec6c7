package com.evtedex.commonlib.constant;

import com.evtedex.commonlib.R;

/**
 * Values passed between the market screens: the ranking screens are told which list to show by
 * its title resource ("STOCK_SYMBOL_TITLE"), the chart fragments their period by "day_type".
 */
public class ActivityConstant {

    public static final int RMB_LEADING_PLATE = R.string.led_up_list;
    public static final int RMB_HOT_PLATE = R.string.RMB_HOT_PLATE;

    /**
     * Chart tab position to "day_type": the time charts count days (1 day, 5 days), the candle
     * charts name their period (1 day, 2 week, 3 month).
     */
    public static int getDayType(int position) {
        switch (position) {
            case 1:
                return 5;
            case 3:
                return 2;
            case 4:
                return 3;
            case 0:
            case 2:
            default:
                return 1;
        }
    }
}
