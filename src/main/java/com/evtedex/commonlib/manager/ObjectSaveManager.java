package com.evtedex.commonlib.manager;

import android.graphics.Bitmap;

import com.evtedex.commonlib.model.CapitalSymbol;

import java.util.ArrayList;

/**
 * Objects handed from one screen to the next, too big or not suitable for intent extras.
 */
public class ObjectSaveManager {

    /**
     * The portfolio passed to the edit-portfolio screen, which takes it and clears it.
     */
    public static ArrayList<CapitalSymbol> capitalSymbols;

    /**
     * Snapshots of the detail screen's price header and chart for the stock share card.
     */
    public static Bitmap sharedTopPriceViewBitmap;
    public static Bitmap sharedBottomChartViewBitmap;

    /**
     * Snapshot shared by the share-shot screen when no picture file is given.
     */
    public static Bitmap shareReportTrend;
}
