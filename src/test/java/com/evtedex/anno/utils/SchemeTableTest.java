/*
 * Opens every scheme in SchemeInterceptImp's intercept map, one after another, from a plain host
 * activity while a user is logged in on the StandIn server. It checks that each scheme lands on
 * exactly the activity class the map names. extrasFor supplies the serialized objects that four
 * schemes' screens read from their extras, and every other scheme gets an empty Bundle. Failures
 * are collected rather than thrown, so one run reports every broken scheme.
 */
package com.evtedex.anno.utils;

import android.app.Activity;
import android.os.Bundle;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.share.model.ShareReportContent;
import com.evtedex.transfer.model.BankInfo;
import com.evtedex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SchemeTableTest {

    /** The extras the app sends with the schemes whose screens need them. */
    private static Bundle extrasFor(String scheme) {
        // A fresh Bundle on each call keeps extras from one scheme out of the next; a scheme not
        // matched below gets it back empty.
        Bundle extra = new Bundle();
        if (scheme.equals(SchemeDispatcher.MARTKET_STOCKDETAIL)) {
            CapitalSymbol stock = new CapitalSymbol("AAPL", "Apple Inc.", "1");
            stock.Type = 2;
            extra.putSerializable("i1", stock);
        } else if (scheme.equals(SchemeDispatcher.MARKET_OPTION_DETAIL)) {
            CapitalSymbol option = new CapitalSymbol("AAPL 270115C00190000", "AAPL 2027-01-15 190.00 C", "1");
            option.Type = 5;
            extra.putSerializable("i1", option);
        } else if (scheme.equals(SchemeDispatcher.TRANSFER_ACH_TRANSFER)) {
            BankInfo bank = new BankInfo();
            bank.bankName = "JPMorgan Chase Bank";
            bank.dailyInAmount = new BigDecimal(50000);
            // putSerializable takes a Serializable, which ArrayList is and the List type that
            // singletonList declares is not, so the single bank is copied into an ArrayList.
            extra.putSerializable("i1", new ArrayList<>(Collections.singletonList(bank)));
            extra.putBoolean("i3", true);
        } else if (scheme.equals(SchemeDispatcher.APP_SHARE_REPORT_PIC)) {
            ShareReportContent report = new ShareReportContent();
            report.title = "Monthly report";
            extra.putSerializable("i3", report);
        }
        return extra;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyRegisteredSchemeOpensItsScreen() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.logIn(server, "demo@example.com");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Copying into a TreeMap walks the schemes in sorted order, so the failure list comes out
        // in the same order on every run.
        Map<String, Class<?>> table = new TreeMap<>(new SchemeInterceptImp().getInterceptMap());
        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, Class<?>> entry : table.entrySet()) {
            try {
                ActivityController<? extends Activity> screen = StandIn.open(host, entry.getKey(), extrasFor(entry.getKey()));
                // Classes are compared exactly, so a subclass of the mapped activity is reported
                // as a failure too.
                if (screen.get().getClass() != entry.getValue()) {
                    failures.add(entry.getKey() + " opened " + screen.get().getClass().getName());
                }
                // Drives the screen through the rest of its lifecycle so it is destroyed before
                // the next scheme opens.
                screen.pause().stop().destroy();
            } catch (Throwable t) {
                // Catching Throwable keeps an assertion error or a crash in one scheme from ending
                // the loop.
                failures.add(entry.getKey() + ": " + t);
            }
        }
        // Comparing against an empty list puts every collected failure into the assertion message.
        assertEquals(new ArrayList<String>(), failures);
    }
}
