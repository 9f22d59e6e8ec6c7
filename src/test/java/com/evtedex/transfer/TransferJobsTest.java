/*
 * Drives the funding screens end to end under Robolectric against a StandInServer. Each test logs
 * a user in through TransferSession, usually links a bank, and opens a screen by its
 * SchemeDispatcher scheme through StandIn.open. It then types and taps as a user would, and checks
 * both the data TransferRoutes holds for that user and the next activity each screen starts.
 * Activities the app launches itself are rebuilt from the intent the previous screen recorded, so
 * each step feeds the next. Checks that depend on server replies first poll with StandIn.waitFor.
 */
package com.evtedex.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.weight.RoundInputTile;
import com.evtedex.market.WatchlistSession;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.TransferRoutes;
import com.evtedex.transfer.activity.StatementListActivity;
import com.evtedex.transfer.activity.amount.NewTransferAchAmountActivity;
import com.evtedex.transfer.activity.amount.TransferRtpDepositActivity;
import com.evtedex.transfer.activity.begin.TransferActivity;
import com.evtedex.transfer.activity.preview.NewTransferAchPreviewActivity;
import com.evtedex.transfer.activity.preview.TransferRtpDepositPreviewActivity;
import com.evtedex.transfer.activity.result.TransferAchResultActivity;
import com.evtedex.transfer.activity.unbind.UnBindAchCheckActivity;
import com.evtedex.transfer.activity.unbind.UnBindAchResultActivity;
import com.evtedex.transfer.model.AchRelationship;
import com.evtedex.transfer.model.BankInfo;
import com.google.gson.JsonObject;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The funding jobs run through their screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    /**
     * Wraps one bank in an ArrayList so it goes into the extras as a Serializable list under i1,
     * as the ACH amount screen receives it.
     */
    private static ArrayList<BankInfo> banks(BankInfo bank) {
        ArrayList<BankInfo> list = new ArrayList<>();
        list.add(bank);
        return list;
    }

    /** A deposit lists ACH, RTP, wire and broker transfer, with the user's ACH status. */
    @Test
    public void theFundingMethodsShowTheAchStatus() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        TransferSession.linkBank(server);
        // The Intent is used only to build the extras Bundle handed to StandIn.open; the i3 flag
        // is set the same way in each funding test here.
        Intent intent = new Intent().putExtra("i3", true);
        TransferActivity activity = (TransferActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_SELECT_TYPE, intent.getExtras()).get();

        LinearLayout methods = activity.findViewById(R.id.ll_transfer);
        // Four rows, one per method named above, with the ACH row first, so child 0 is where the
        // status text is read.
        assertEquals(4, methods.getChildCount());
        TextView status = methods.getChildAt(0).findViewById(R.id.txt_method_status);
        // The status is filled in after the screen opens, so the test polls until the view is
        // visible before reading its text.
        StandIn.waitFor(() -> status.getVisibility() == View.VISIBLE);

        // The expected text wraps the resource string in full-width parentheses, so it stays right
        // whatever the resource holds.
        assertEquals("（" + activity.getString(R.string.ach_status_linked) + "）", status.getText().toString());
    }

    /** An amount of 0 never reaches the preview. */
    @Test
    public void anAchAmountOfZeroIsRefused() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        BankInfo bank = TransferSession.linkBank(server);
        Intent intent = new Intent().putExtra("i1", banks(bank)).putExtra("i3", true);
        NewTransferAchAmountActivity activity = (NewTransferAchAmountActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_ACH_TRANSFER, intent.getExtras()).get();

        ((EditText) activity.findViewById(R.id.ach_amount_input)).setText("0");
        // With 0 typed, next must show the inline error and start nothing; both are checked below.
        activity.findViewById(R.id.ach_amount_next).performClick();

        TextView error = activity.findViewById(R.id.ach_amount_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.ACH_check_in_wrong), error.getText().toString());
        // A null next intent proves the preview was never launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Confirming a deposit of 100 adds it to the cash and the records, then shows the result. */
    @Test
    public void anAchDepositOf100ReachesTheAccount() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        BankInfo bank = TransferSession.linkBank(server);
        // Cash and record count are taken before the flow so the checks compare against them
        // instead of fixed totals.
        BigDecimal cashBefore = TransferRoutes.cash(TransferSession.USER);
        int recordsBefore = TransferRoutes.transfers(TransferSession.USER).size();
        Intent intent = new Intent().putExtra("i1", banks(bank)).putExtra("i3", true);
        NewTransferAchAmountActivity amount = (NewTransferAchAmountActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_ACH_TRANSFER, intent.getExtras()).get();
        // Next is tapped only after BbEnv reports a smart config, so the tap does not run before
        // that config has loaded.
        StandIn.waitFor(() -> BbEnv.getIns().getSmartConfig() != null);
        ((EditText) amount.findViewById(R.id.ach_amount_input)).setText("100");
        amount.findViewById(R.id.ach_amount_next).performClick();
        // A valid amount first opens a dialog fragment tagged BBAEDialog; the test waits for it,
        // then taps the button whose text is the confirm_commit string.
        StandIn.waitFor(() -> amount.getSupportFragmentManager().findFragmentByTag("BBAEDialog") != null);
        Dialog notice = ((DialogFragment) amount.getSupportFragmentManager().findFragmentByTag("BBAEDialog")).getDialog();
        WatchlistSession.find(notice.getWindow().getDecorView(), amount.getString(R.string.confirm_commit)).performClick();
        // The preview is built from the intent the amount screen recorded, so it gets the same
        // extras the app would pass.
        NewTransferAchPreviewActivity activity = Robolectric.buildActivity(NewTransferAchPreviewActivity.class,
                shadowOf(amount).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.preview_commit).performClick();
        // Waiting for exactly one new record confirms the commit reached TransferRoutes before the
        // cash is compared.
        StandIn.waitFor(() -> TransferRoutes.transfers(TransferSession.USER).size() == recordsBefore + 1);

        // compareTo is used because BigDecimal.equals also compares scale: 100 and 100.00 are
        // equal by compareTo but not by equals.
        assertEquals(0, cashBefore.add(new BigDecimal(100)).compareTo(TransferRoutes.cash(TransferSession.USER)));
        JsonObject record = TransferRoutes.transfers(TransferSession.USER).get(0);
        assertEquals("ACH", record.get("type").getAsString());
        assertEquals("IN", record.get("direction").getAsString());
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TransferAchResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The RTP deposit is pulled from the bank the user chose. */
    @Test
    public void anRtpDepositUsesTheChosenBank() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        TransferSession.linkBank(server);
        // The RTP screen takes AchRelationship objects under i1 rather than BankInfo, so one is
        // built by hand with the linked bank's id and account.
        AchRelationship relationship = new AchRelationship();
        relationship.relationshipId = TransferSession.ACH_INFO_ID;
        relationship.bankName = "JPMorgan Chase Bank";
        relationship.bankAccount = TransferSession.BANK_ACCOUNT;
        int recordsBefore = TransferRoutes.transfers(TransferSession.USER).size();
        Bundle extra = new Bundle();
        // Copies the single relationship into an ArrayList so it is stored as a Serializable list.
        extra.putSerializable("i1", new ArrayList<>(Collections.singletonList(relationship)));
        TransferRtpDepositActivity amount = (TransferRtpDepositActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_RTP_ACH_TRANSFER, extra).get();
        ((EditText) amount.findViewById(R.id.rtp_amount_input)).setText("50");
        amount.findViewById(R.id.rtp_next).performClick();
        // No confirm dialog is handled on this path; the test only waits for the preview activity
        // to be started.
        StandIn.waitFor(() -> shadowOf(amount).peekNextStartedActivity() != null);
        TransferRtpDepositPreviewActivity activity = Robolectric.buildActivity(TransferRtpDepositPreviewActivity.class,
                shadowOf(amount).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.preview_commit).performClick();
        StandIn.waitFor(() -> TransferRoutes.transfers(TransferSession.USER).size() == recordsBefore + 1);

        JsonObject record = TransferRoutes.transfers(TransferSession.USER).get(0);
        assertEquals("RTP", record.get("type").getAsString());
        // The relationshipId must equal the one set on the chosen relationship, which is how the
        // test ties the deposit to that bank.
        assertEquals(TransferSession.ACH_INFO_ID, record.get("relationshipId").getAsInt());
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // After an RTP commit the next screen is TrojanActivity, not the ACH result screen.
        assertEquals(TrojanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The ACH page's unlink action refuses another account number, then the retyped one unlinks the bank. */
    @Test
    public void unlinkingFromTheAchPageRemovesTheBank() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        TransferSession.linkBank(server);
        // Opened through TRANSFER_ACH_REQUEST and held as a plain Activity; tapping its first
        // ll_transfer row starts the ACH amount screen.
        Activity transfer = StandIn.open(null, SchemeDispatcher.TRANSFER_ACH_REQUEST, new Intent().putExtra("i3", true).getExtras()).get();
        ((LinearLayout) transfer.findViewById(R.id.ll_transfer)).getChildAt(0).performClick();
        StandIn.waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        NewTransferAchAmountActivity amount = Robolectric.buildActivity(NewTransferAchAmountActivity.class,
                shadowOf(transfer).getNextStartedActivity()).setup().get();
        // The title bar's right text is the unlink entry and starts UnBindAchCheckActivity.
        amount.mTitleBar.getRightText().performClick();
        Activity activity = Robolectric.buildActivity(UnBindAchCheckActivity.class, shadowOf(amount).getNextStartedActivity()).setup().get();
        // The check screen shows the linked account number, which the user must then retype.
        assertEquals(TransferSession.BANK_ACCOUNT, ((TextView) activity.findViewById(R.id.txt_account_number_value)).getText().toString());
        RoundInputTile input = activity.findViewById(R.id.input_account_number);

        // A number other than BANK_ACCOUNT must raise a TwoTextDialog with the mismatch message
        // and leave the bank linked.
        input.getEditText().setText("999999999");
        activity.findViewById(R.id.btn_submit).performClick();
        // Both conditions are polled together, since an earlier dialog could still be the latest
        // one before the reply arrives.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TwoTextDialog && WatchlistSession.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The account number does not match the linked bank") != null);
        assertTrue(TransferRoutes.BANKS.containsKey(TransferSession.USER));
        assertNull(shadowOf(activity).getNextStartedActivity());
        Thread.sleep(1100); // the button takes one tap a second
        // The correct number is typed into the same input field on the same screen, so this second
        // submit goes through.
        input.getEditText().setText(TransferSession.BANK_ACCOUNT);
        activity.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> !TransferRoutes.BANKS.containsKey(TransferSession.USER));

        // After unlinking, achStatus is 6, the code for which TransferViewModel.achStatusText
        // returns null.
        assertEquals(6, server.state.user(TransferSession.USER).info.get("achStatus").getAsInt());
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(UnBindAchResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A statement kind lists the user's documents of that kind. */
    @Test
    public void statementsOfOneKindAreListed() throws Exception {
        // No bank is linked here, because documents do not need one.
        TransferSession.loggedIn();
        // the account tab sends the documents scheme from the main screen
        Activity main = StandIn.open(null, SchemeDispatcher.APP_MAIN, null).get();
        // Passing main as the first argument opens the documents screen from that activity.
        Activity documents = StandIn.open(main, SchemeDispatcher.TRANSFER_DOCUMENT, null).get();
        // This row picks one statement kind and starts StatementListActivity for it.
        documents.findViewById(R.id.statement_assetcomplete).performClick();
        StatementListActivity activity = Robolectric.buildActivity(StatementListActivity.class,
                shadowOf(documents).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.statement_list);

        // The adapter fills only after the request returns, so the count is polled before being
        // asserted to be exactly one.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
    }
}
