/*
 * Robolectric tests of transfer flows against a StandInServer that TransferSession logs into.
 * TransferRoutes exposes what the server keeps per user, such as bank records, transfer records
 * and cash. The manual bank link flow shows one navigation step at a time; current() and step()
 * read the step on screen, and type() and tap() drive it. Other activities are built by hand from
 * the intents that Robolectric records. logged() scans the captured log for SDK events, and
 * withText() finds a view by its exact text when no id is known.
 */
package com.evtedex.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.activitys.CommonResultActivity;
import com.evtedex.commonlib.dialog.BottomDragSheetDialogFragment;
import com.evtedex.commonlib.flow.verify.withdrawal.WithdrawalVerifyActivity;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.openaccount.SelectView;
import com.evtedex.commonlib.view.weight.RoundInputTile;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.TransferRoutes;
import com.evtedex.transfer.activity.TransferGuideActivity;
import com.evtedex.transfer.activity.amount.NewTransferAchAmountActivity;
import com.evtedex.transfer.activity.amount.NewTransferWireOutAmountActivity;
import com.evtedex.transfer.activity.begin.AchRequestInfoActivity;
import com.evtedex.transfer.activity.begin.TransferActivity;
import com.evtedex.transfer.activity.bind.ManuallyBindAchActivity;
import com.evtedex.transfer.activity.preview.NewTransferAchPreviewActivity;
import com.evtedex.transfer.activity.wire.WithdrawSelectCityActivity;
import com.evtedex.transfer.activity.wire.WithdrawSelectCountryActivity;
import com.evtedex.transfer.fragment.TransferGuideHistoryFragment;
import com.evtedex.lib.hybrid.webview.HyWebView;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.transfer.view.WithdrawCitySelectPopWindows;
import com.evtedex.transfer.viewmodel.ManuallyMircoDepositViewModel;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Linking a bank by hand, the onboarding deposit, the wire-in guide and the wire-out bank city. */
@RunWith(RobolectricTestRunner.class)
public class TransferFlowsTest {

    /** The view of the step the manual link flow shows now, or null while it has none. */
    private static View current(ManuallyBindAchActivity activity) {
        // The flow's steps live in this NavHostFragment; its primary navigation fragment is the
        // destination on screen.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Null both before any destination is set and while the shown fragment has no view yet.
        return shown == null ? null : shown.getView();
    }

    /** The view of the step the manual link flow shows now, once it has one. */
    private static View step(ManuallyBindAchActivity activity) throws InterruptedException {
        // Navigation commits its fragment change asynchronously, so the step is read only once one
        // with a view exists.
        StandIn.waitFor(() -> current(activity) != null);
        return current(activity);
    }

    /**
     * Sets the text on the EditText inside the tile, so the text watchers fire as they do for
     * typed input.
     */
    private static void type(View step, int inputId, String text) {
        ((RoundInputTile) step.findViewById(inputId)).getEditText().setText(text);
    }

    private static void tap(View step, int id) {
        step.findViewById(id).performClick();
        // Advancing the clock 100 ms after the click lets work the click posted with a short delay
        // run before the next step is read.
        StandIn.advance(java.time.Duration.ofMillis(100));
    }

    /** True once a log line of a tag starting with tag contains the text. */
    private static boolean logged(String tag, String text) {
        // Tags are matched by prefix, so "AppsFlyer" also matches longer tags that start with it.
        // Every line captured so far in the test is searched.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The view under root that shows the text, or null. */
    private static View withText(View root, String text) {
        // Matches the whole text exactly, after toString, so styling spans do not affect the
        // comparison.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth-first search in child order that returns the first match, so the first of two
        // views with the same text wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A checking account typed in by hand goes through every step, shows its bank and is sent to the bank. */
    @Test
    public void aBankLinkedByHandIsRequested() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        ManuallyBindAchActivity activity = (ManuallyBindAchActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_MANUALLY_BINA_ACH, null).get();

        // The first step is read directly, because step() would also return it and the sheet below
        // is looked up in its own child fragment manager.
        Fragment start = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        tap(start.requireView(), R.id.btn_continue);
        // Continue on the first step opens the account type sheet under this tag, as a child of
        // that step.
        BottomDragSheetDialogFragment sheet = (BottomDragSheetDialogFragment) start.getChildFragmentManager().findFragmentByTag("tag-account-type-select");
        RecyclerView types = sheet.getBinding().recyclerSheetList;
        // The sheet's list fills after it shows, so the first row's holder is waited for before
        // the click.
        StandIn.waitFor(() -> types.findViewHolderForAdapterPosition(0) != null);
        // The first type in the list is the one the bank record later stores as accountType 1.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandIn.advance(java.time.Duration.ofMillis(100));
        type(step(activity), R.id.input_full_name, "Alex Demo");
        tap(step(activity), R.id.btn_continue);
        View routing = step(activity);
        EditText routingInput = ((RoundInputTile) routing.findViewById(R.id.input_routing_number)).getEditText();
        // The routing number is entered as a user enters it, gaining focus, receiving the text and
        // then losing focus, before the bank name is expected.
        routingInput.requestFocus();
        routingInput.setText("021000021");
        routingInput.clearFocus();
        TextView bankName = routing.findViewById(R.id.txt_bank_name_value);
        // The name must be visible and equal the bank the server returns for 021000021.
        StandIn.waitFor(() -> bankName.isShown() && bankName.getText().toString().equals("JPMorgan Chase Bank"));
        tap(routing, R.id.btn_continue);
        // a pasted number past the 17-digit cap keeps its first 17 digits
        type(step(activity), R.id.input_account_number, "123456789012345678901");
        // The 21 digits typed are cut to their first 17, 12345678901234567.
        assertEquals("12345678901234567", ((RoundInputTile) step(activity).findViewById(R.id.input_account_number)).getEditText().getText().toString());
        // The field is then replaced with a valid 9-digit number, which the preview must show
        // unmasked.
        type(step(activity), R.id.input_account_number, "123456789");
        tap(step(activity), R.id.btn_continue);
        View preview = step(activity);
        assertEquals("123456789", ((TextView) preview.findViewById(R.id.txt_account_number_value)).getText().toString());
        tap(preview, R.id.btn_submit);
        // The submit result is the step holding txt_request_received; the wait also covers the
        // time before any step exists.
        StandIn.waitFor(() -> current(activity) != null && current(activity).findViewById(R.id.txt_request_received) != null);

        // After the request the user's achStatus on the server is 2, and the bank record holds the
        // bank looked up from the routing number.
        assertEquals(2, server.state.user(TransferSession.USER).info.get("achStatus").getAsInt());
        JsonObject bank = TransferRoutes.BANKS.get(TransferSession.USER);
        assertEquals("JPMorgan Chase Bank", bank.get("bankName").getAsString());
        assertEquals(1, bank.get("accountType").getAsInt());
    }

    /** Wrong micro-deposit amounts are refused with the tries left; the right ones link the bank. */
    @Test
    public void theMicroDepositAmountsVerifyTheBank() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        // Gives the user a bank record; the next lines add the micro-deposit amounts 0.12 and 0.34
        // and a try count of 0 to it.
        TransferSession.linkBank(server);
        JsonObject bank = TransferRoutes.BANKS.get(TransferSession.USER);
        JsonArray sent = new JsonArray();
        sent.add(new BigDecimal("0.12"));
        sent.add(new BigDecimal("0.34"));
        bank.add("microAmounts", sent);
        bank.addProperty("tries", 0);
        server.state.user(TransferSession.USER).info.addProperty("achStatus", 2);
        // Pushes the server's user info through Gson into the app's account, so the app sees
        // achStatus 2 without logging in again.
        AccountManager.getUpdater().setUserInfo(new Gson().fromJson(server.state.user(TransferSession.USER).info, UserInfo.class));
        ManuallyBindAchActivity activity = (ManuallyBindAchActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_MANUALLY_BINA_ACH, null).get();
        // The ViewModel is taken from the activity's provider, so the loaded bank info can be
        // waited on.
        ManuallyMircoDepositViewModel check = new ViewModelProvider(activity).get(ManuallyMircoDepositViewModel.class);
        StandIn.waitFor(() -> check.argBankInfo.getValue() != null);

        tap(step(activity), R.id.btn_continue);
        View verify = step(activity);
        // Wrong amounts: 0.21 and 0.43 are the stored amounts with their digits reversed.
        type(verify, R.id.input_first_amount, "0.21");
        type(verify, R.id.input_second_amount, "0.43");
        tap(verify, R.id.btn_ok);
        // The refusal is a dialog fragment under the BBAEDialog tag, and it appears once the
        // server answers.
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BBAEDialog") != null);

        Dialog refused = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BBAEDialog")).getDialog();
        // With 0 tries used before, one wrong pair gives "2 tries left" inside the
        // js_achVerifyAmountFail text.
        assertNotNull(withText(refused.getWindow().getDecorView(), activity.getString(R.string.js_achVerifyAmountFail, "2 tries left")));
        // A refused pair leaves achStatus at 2.
        assertEquals(2, server.state.user(TransferSession.USER).info.get("achStatus").getAsInt());

        // The right amounts typed in the opposite order to how they are stored, 0.34 then 0.12,
        // are still accepted.
        type(verify, R.id.input_first_amount, "0.34");
        type(verify, R.id.input_second_amount, "0.12");
        tap(verify, R.id.btn_ok);
        StandIn.waitFor(activity::isFinishing);

        // A verified bank moves achStatus to 4, and the flow finishes by starting the ACH amount
        // screen.
        assertEquals(4, server.state.user(TransferSession.USER).info.get("achStatus").getAsInt());
        assertEquals(NewTransferAchAmountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a failed link the ACH method shows the bank on record again and sends it again. */
    @Test
    public void aFailedLinkIsSentAgain() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        TransferSession.linkBank(server);
        // achStatus 3 is set on the server; the log-in below is what brings it into the app.
        server.state.user(TransferSession.USER).info.addProperty("achStatus", 3);
        // the app knows the failed link from the user's info, as after a log-in
        StandIn.logIn(server, TransferSession.USER);
        TransferActivity transfer = (TransferActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_SELECT_TYPE,
                new Intent().putExtra("i3", true).getExtras()).get();
        ((LinearLayout) transfer.findViewById(R.id.ll_transfer)).getChildAt(0).performClick();
        // The flow starts after a server answer, so the test peeks until the intent is recorded.
        StandIn.waitFor(() -> shadowOf(transfer).peekNextStartedActivityForResult() != null);
        ManuallyBindAchActivity activity = Robolectric.buildActivity(ManuallyBindAchActivity.class,
                shadowOf(transfer).getNextStartedActivityForResult().intent).setup().get();

        // opened without the bank on record, the flow loads it before the preview shows it
        ManuallyMircoDepositViewModel flow = new ViewModelProvider(activity).get(ManuallyMircoDepositViewModel.class);
        // Opened without the bank record, the flow has to load it before the preview can show its
        // account number.
        StandIn.waitFor(() -> flow.argBankInfo.getValue() != null);
        // The first step here is a result page, whose confirm leads to the preview.
        tap(step(activity), R.id.btn_result_confirm);
        View preview = step(activity);
        assertEquals(TransferSession.BANK_ACCOUNT, ((TextView) preview.findViewById(R.id.txt_account_number_value)).getText().toString());
        tap(preview, R.id.btn_submit);
        StandIn.waitFor(() -> current(activity) != null && current(activity).findViewById(R.id.txt_request_received) != null);

        // The resend puts achStatus back to 2, and the bank record gets micro-deposit amounts
        // again.
        assertEquals(2, server.state.user(TransferSession.USER).info.get("achStatus").getAsInt());
        assertTrue(TransferRoutes.BANKS.get(TransferSession.USER).has("microAmounts"));
    }

    /**
     * An ACH withdrawal of 100 chosen on the withdraw screen shows the bank's daily limit,
     * passes its verify step, is sent to the bank and returns to the ACH page.
     */
    @Test
    public void anAchWithdrawalPassesItsVerifyStep() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        TransferSession.linkBank(server);
        // Cash before the withdrawal; it must not change until the verify step passes.
        BigDecimal cashBefore = TransferRoutes.cash(TransferSession.USER);
        TransferActivity transfer = (TransferActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_SELECT_TYPE,
                new Intent().putExtra("i3", false).getExtras()).get();
        ((LinearLayout) transfer.findViewById(R.id.ll_transfer)).getChildAt(0).performClick();
        StandIn.waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        NewTransferAchAmountActivity amount = Robolectric.buildActivity(NewTransferAchAmountActivity.class,
                shadowOf(transfer).getNextStartedActivity()).setup().get();
        TextView limit = amount.findViewById(R.id.ach_amount_limit_per_day);
        // The daily limit is filled in after a load, so the wait ends when the text ends with
        // $50,000.00.
        StandIn.waitFor(() -> limit.getText().toString().endsWith("$50,000.00"));
        ((EditText) amount.findViewById(R.id.ach_amount_input)).setText("100");
        amount.findViewById(R.id.ach_amount_next).performClick();
        NewTransferAchPreviewActivity preview = Robolectric.buildActivity(NewTransferAchPreviewActivity.class,
                shadowOf(amount).getNextStartedActivity()).setup().get();
        // Commit starts the verify screen for a result instead of sending the transfer.
        preview.findViewById(R.id.preview_commit).performClick();
        ShadowActivity.IntentForResult toVerify = shadowOf(preview).getNextStartedActivityForResult();
        WithdrawalVerifyActivity verify = Robolectric.buildActivity(WithdrawalVerifyActivity.class, toVerify.intent).setup().get();
        // nothing is sent before the verify step is passed
        assertEquals(0, cashBefore.compareTo(TransferRoutes.cash(TransferSession.USER)));

        verify.findViewById(R.id.withdrawal_verify_confirm).performClick();
        // The send happens once verify is confirmed; the screen finishes after the server answers.
        StandIn.waitFor(verify::isFinishing);

        // Cash drops by exactly 100. compareTo ignores scale, so 100 and 100.00 count as equal.
        assertEquals(0, cashBefore.subtract(new BigDecimal(100)).compareTo(TransferRoutes.cash(TransferSession.USER)));
        // The newest transfer record is at index 0, and its direction is OUT.
        assertEquals("OUT", TransferRoutes.transfers(TransferSession.USER).get(0).get("direction").getAsString());
        // Robolectric does not pass results between hand-built activities, so verify's result code
        // and intent are delivered to the preview by hand.
        shadowOf(preview).receiveResult(toVerify.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertEquals(AchRequestInfoActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The onboarding deposit, opened by its scheme, of a user with a linked bank is planned on
     * the bank, then the result page opens. Its event reaches the AppsFlyer and Facebook SDKs.
     */
    @Test
    public void anOnboardingDepositIsPlanned() throws Exception {
        StandInServer server = TransferSession.loggedIn();
        TransferSession.linkBank(server);
        // A TransferActivity is built to open the deposit from, so the scheme opens it from an
        // existing activity.
        Activity from = Robolectric.buildActivity(TransferActivity.class).setup().get();
        Activity activity = StandIn.open(from, SchemeDispatcher.TRANSFER_PLAN_DEPOSIT, null).get();

        ((RoundInputTile) activity.findViewById(R.id.input_amount)).getEditText().setText("500");
        ((android.widget.CheckBox) activity.findViewById(R.id.check_box_agree)).setChecked(true);
        // the analytics SDKs log what their channel monitors hand them
        AppsFlyerLib.getInstance().setDebugLog(true);
        FacebookSdk.setIsDebugEnabled(true);
        // APP_EVENTS logging makes the Facebook SDK write each event to the log, where logged()
        // can find it.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        activity.findViewById(R.id.btn_confirm).performClick();
        // The server records the planned amount on the bank record; the test waits for it first.
        StandIn.waitFor(() -> TransferRoutes.BANKS.get(TransferSession.USER).has("plannedDepositAmount"));
        // Each SDK logs asynchronously, so the test waits until both lines, matched by their tag
        // prefixes, are present.
        StandIn.waitFor(() -> logged("AppsFlyer", "sendTrackingWithEvent: onboarding_deposit_submitted")
                && logged("FacebookSDK.AppEvents", "\"_eventName\":\"onboarding_deposit_submitted\""));

        // compareTo matches 500 whatever the scale of the stored amount.
        assertEquals(0, new BigDecimal(500).compareTo(TransferRoutes.BANKS.get(TransferSession.USER).get("plannedDepositAmount").getAsBigDecimal()));
        // The result page starts after the plan is saved, so the test peeks until its intent is
        // recorded.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CommonResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The wire-in guide shows the clearing bank and the user's postscript, copies the
     * postscript and, from the address popup, a part of the beneficiary's address.
     */
    @Test
    public void theWireGuideShowsAndCopiesTheBankInfo() throws Exception {
        TransferSession.loggedIn();
        TransferGuideActivity activity = (TransferGuideActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_GUIDE, new android.os.Bundle()).get();
        TextView postscript = activity.findViewById(R.id.tv_postscript_value);
        View account = activity.findViewById(R.id.row_account_number);
        // The guide's values load asynchronously; a non-empty account number marks the load as
        // done.
        StandIn.waitFor(() -> ((TextView) account.findViewById(R.id.tv_value)).length() > 0);

        assertEquals("3713286", ((TextView) account.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("5TB10001 Alex Demo", postscript.getText().toString());
        assertEquals("1200 Market St Apt 4B, San Francisco, CA 94102",
                ((TextView) activity.findViewById(R.id.row_remitter_address).findViewById(R.id.tv_value)).getText().toString());
        // Copy puts the whole postscript, the same text as shown, on the clipboard.
        activity.findViewById(R.id.btn_copy_postscript).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5TB10001 Alex Demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View address = activity.findViewById(R.id.row_beneficiary_address);
        address.findViewById(R.id.btn_copy).performClick();
        // The address copy button opens a popup, and its city item copies only the city, Dallas,
        // out of the full address.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_copy_city).performClick();
        assertEquals("Dallas", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(((TextView) address.findViewById(R.id.tv_value)).getText().toString().contains(", Dallas, "));

        // the history tab's page lists the user's wire transfers from the stand-in
        Fragment guide = activity.getSupportFragmentManager().getFragments().get(0);
        // The history page is a child of the guide's first fragment and may be created later, so
        // the test waits for it to have a view.
        StandIn.waitFor(() -> history(guide) != null);
        String url = shadowOf(((HyWebView) history(guide).requireView()).getWebView()).getLastLoadedUrl();
        // The lang parameter is taken from the URL itself, so the check passes for any app
        // language while fixing the server, path and type.
        assertEquals(StandInServer.get().url() + "m/wireTransfer.html?type=history&lang=" + HttpUrl.get(url).queryParameter("lang"), url);
        // The page is fetched through the app's OkHttp client, and try-with-resources closes the
        // response.
        try (Response response = ApiWrapper.getInstance().getOkHttpClient(15).newCall(new Request.Builder().url(url).build()).execute()) {
            String html = response.body().string();
            // The HTML is passed as the assertion message, so a failure prints the page.
            assertTrue(html, html.contains("<td>2026-11-02</td><td>IN</td><td>5000.0</td><td>Completed</td>"));
        }
    }

    /**
     * Returns the first history page with a created view, or null so the caller can wait.
     */
    private static Fragment history(Fragment guide) {
        for (Fragment page : guide.getChildFragmentManager().getFragments()) {
            if (page instanceof TransferGuideHistoryFragment && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    /**
     * A Chinese bank's city needs a branch before the withdrawal goes on to the amount; the
     * withdrawal is recorded with the chosen province and city.
     */
    @Test
    public void aChineseBankNeedsABranch() throws Exception {
        TransferSession.loggedIn();
        // Records are counted first, so the wait later ends on exactly one new transfer.
        int recordsBefore = TransferRoutes.transfers(TransferSession.USER).size();
        TransferActivity transfer = (TransferActivity) StandIn.open(null, SchemeDispatcher.TRANSFER_SELECT_TYPE,
                new Intent().putExtra("i3", false).getExtras()).get();
        ((LinearLayout) transfer.findViewById(R.id.ll_transfer)).getChildAt(1).performClick();
        WithdrawSelectCountryActivity country = Robolectric.buildActivity(WithdrawSelectCountryActivity.class,
                shadowOf(transfer).getNextStartedActivity()).setup().get();
        RadioGroup countries = country.findViewById(R.id.withdraw_country_group);
        // The second country option is checked, with Bank of China typed as the bank name.
        countries.check(countries.getChildAt(1).getId());
        ((EditText) country.findViewById(R.id.withdraw_bank_name)).setText("Bank of China");
        country.findViewById(R.id.withdraw_country_next).performClick();
        WithdrawSelectCityActivity city = Robolectric.buildActivity(WithdrawSelectCityActivity.class,
                shadowOf(country).getNextStartedActivity()).setup().get();

        city.findViewById(R.id.transfer_select_city_city_ln).performClick();
        // The city popup is shown after a load, so the test waits for the latest popup to be of
        // that type.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof WithdrawCitySelectPopWindows);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // OK accepts the popup's current province and city, which the record later shows as
        // Guangdong and Shenzhen.
        cities.getContentView().findViewById(R.id.ok).performClick();
        ((com.evtedex.commonlib.view.openaccount.HintEditText) city.findViewById(R.id.transfer_select_city_bank_code_et)).getEditText().setText("6217000010001234");
        city.findViewById(R.id.transfer_select_city_next_bt).performClick();

        // Without a branch, Next shows the fund_qxzskh toast and no confirm dialog.
        assertEquals(city.getString(R.string.fund_qxzskh),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TwoTextDialog);

        SelectView branch = city.findViewById(R.id.transfer_select_city_bank_ln);
        branch.performClick();
        PopupWindow branches = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The branch selector opens its own popup, not the city popup again.
        assertFalse(branches == cities);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) branches.getContentView()).getChildAt(0);
        // The second view in the first child group of the branch popup is clicked; it selects the
        // branch checked below.
        buttons.getChildAt(1).performClick();
        city.findViewById(R.id.transfer_select_city_next_bt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's OK button is found by its text and clicked.
        withText(confirm.getWindow().getDecorView(), city.getString(R.string.two_text_dialog_ok)).performClick();

        Intent amount = shadowOf(city).getNextStartedActivity();
        assertEquals(NewTransferWireOutAmountActivity.class.getName(), amount.getComponent().getClassName());
        // The chosen branch is passed to the amount screen inside the bank_info extra.
        assertEquals("Shenzhen Futian Branch",
                ((com.evtedex.commonlib.model.transfer.TransferBankInfo) amount.getSerializableExtra("bank_info")).withdrawBranch.branchName);
        NewTransferWireOutAmountActivity wireOut = Robolectric.buildActivity(NewTransferWireOutAmountActivity.class, amount).setup().get();
        ((EditText) wireOut.findViewById(R.id.wire_out_amount_input)).setText("100");
        wireOut.findViewById(R.id.wire_out_submit).performClick();
        // Submitting 100 adds one transfer record, and the new record is at index 0.
        StandIn.waitFor(() -> TransferRoutes.transfers(TransferSession.USER).size() == recordsBefore + 1);
        JsonObject record = TransferRoutes.transfers(TransferSession.USER).get(0);
        assertEquals("Guangdong", record.get("province").getAsString());
        assertEquals("Shenzhen", record.get("city").getAsString());
    }
}
