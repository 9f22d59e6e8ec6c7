package com.telbenex.useraccount.account.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telbenex.useraccount.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the confirm page does with the scanner's extras before any request. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmAuthActivityTest {

    private static ConfirmAuthActivity launch(Boolean isScan, boolean isSupport) throws Exception {
        Intent intent = new Intent();
        if (isScan != null) {
            intent.putExtra("i1", isScan);
        }
        intent.putExtra("i2", "WEBLOGIN:abc");
        intent.putExtra("i3", isSupport);
        return (ConfirmAuthActivity) StandIn.open(null, SchemeDispatcher.WEB_LOGIN, intent.getExtras()).get();
    }

    @Test
    public void aCodeFromTheAlbumCannotLogIn() throws Exception {
        ConfirmAuthActivity activity = launch(true, false);
        assertEquals(activity.getString(R.string.app_qr_code_album_log_code),
                ((TextView) activity.findViewById(R.id.tv_remind)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void aCodeThatDidNotComeFromTheScannerIsUnrecognized() throws Exception {
        ConfirmAuthActivity activity = launch(null, true);
        assertEquals(activity.getString(R.string.app_qr_code_scan_check_correct_code),
                ((TextView) activity.findViewById(R.id.tv_remind)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_cancel).getVisibility());
    }
}
