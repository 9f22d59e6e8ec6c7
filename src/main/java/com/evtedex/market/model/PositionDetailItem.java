package com.evtedex.market.model;

import android.text.SpannableString;

/**
 * One cell of a position's detail rows: the value (up) over its label (down), and its place.
 */
public class PositionDetailItem {

    public SpannableString up;
    public SpannableString down;
    public Integer index;
}
