/*
 * Robolectric tests for ConfirmAuthActivity. One runs the whole web login: it asks the StandIn
 * server for a new login code over HTTP, opens the main screen's account tab, taps the scan
 * button, feeds the code to the scanner's preview fragment, builds the confirm page the scanner
 * starts, confirms, and waits for the server to mark the code confirmed and the page to finish.
 * The other two open the page directly through launch with different i1 and i3 extras and check
 * the reminder text and which button is removed.
 */
package com.telbenex.useraccount.account.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbenex.useraccount.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.scanner.ui.ScanPreviewFragment;
import com.evtedex.standin.ScreensRoutes;
import com.evtedex.standin.StandInServer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the confirm page does with the scanner's extras before any request. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmAuthActivityTest {

    /**
     * isScan is boxed so null can leave i1 out of the intent, which the last test needs; i2 always
     * carries the same code and i3 carries isSupport.
     */
    private static ConfirmAuthActivity launch(Boolean isScan, boolean isSupport) throws Exception {
        Intent intent = new Intent();
        if (isScan != null) {
            intent.putExtra("i1", isScan);
        }
        intent.putExtra("i2", "WEBLOGIN:abc");
        intent.putExtra("i3", isSupport);
        return (ConfirmAuthActivity) StandIn.open(null, SchemeDispatcher.WEB_LOGIN, intent.getExtras()).get();
    }

    /** The code of a web page's login, seen by the scanner, is confirmed and logs the page in. */
    @Test
    public void aScannedWebLoginCodeIsConfirmed() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.logIn(server, "demo@example.com");
        String code;
        // The code sits under Data.code in the JSON body; try-with-resources closes the response
        // once the code is read.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "standin/web/qrLogin/new").build()).execute()) {
            code = JsonParser.parseString(page.body().string()).getAsJsonObject().getAsJsonObject("Data").get("code").getAsString();
        }
        // the account tab's scan button opens the scanner
        Bundle extra = new Bundle();
        extra.putString(BaseIntentConstant.INTENT_MAIN, BaseIntentConstant.INTENT_MAIN_LEFT);
        Activity main = StandIn.open(null, SchemeDispatcher.APP_MAIN, extra).get();
        StandIn.waitFor(() -> main.findViewById(R.id.account_main_scan_qr_code_iv) != null);
        main.findViewById(R.id.account_main_scan_qr_code_iv).performClick();
        ScanQrCodeActivity scan = Robolectric.buildActivity(ScanQrCodeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((ScanPreviewFragment) scan.getSupportFragmentManager().findFragmentByTag("scan")).scanFrame(code);
        // Moves StandIn's clock 800 ms so whatever the scanner schedules after a frame runs before
        // the confirm intent is read.
        StandIn.advance(Duration.ofMillis(800));
        Intent confirm = shadowOf(scan).getNextStartedActivity();
        ConfirmAuthActivity activity = (ConfirmAuthActivity) Robolectric.buildActivity(ConfirmAuthActivity.class, confirm).setup().get();
        // The confirm button becomes visible only once the page is ready, so it is waited for
        // before the click.
        StandIn.waitFor(() -> activity.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btn_confirm).performClick();
        // ScreensRoutes keeps a status per code, and confirmed shows that the click reached the
        // server.
        StandIn.waitFor(() -> "confirmed".equals(ScreensRoutes.WEB_LOGINS.get(code).status));
        StandIn.waitFor(activity::isFinishing);
    }

    @Test
    public void aCodeFromTheAlbumCannotLogIn() throws Exception {
        // i1 is true and i3 false: the reminder shows the album message and the confirm button is
        // removed.
        ConfirmAuthActivity activity = launch(true, false);
        assertEquals(activity.getString(R.string.app_qr_code_album_log_code),
                ((TextView) activity.findViewById(R.id.tv_remind)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void aCodeThatDidNotComeFromTheScannerIsUnrecognized() throws Exception {
        // i1 is absent and i3 true: the reminder asks for a correct code and the cancel button is
        // removed.
        ConfirmAuthActivity activity = launch(null, true);
        assertEquals(activity.getString(R.string.app_qr_code_scan_check_correct_code),
                ((TextView) activity.findViewById(R.id.tv_remind)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_cancel).getVisibility());
    }
}
