/*
 * Drives the account screens under Robolectric against the StandInServer, checking both what the
 * screens show and what the server routes record. Every test first calls
 * AccountSession.loggedIn(). It then opens its screen through TrojanActivity, SchemeDispatcher or
 * Robolectric.buildActivity, and waits with StandIn.waitFor for the async loads to finish. hosted
 * and nextStarted turn recorded start intents into running screens, and page finds a pager page
 * once it has a view. all and texts walk the view tree in layout order, while touch and pick stand
 * in for finger input and the date dialog. The asserts then check either the shown texts or what
 * AccountRoutes and MessageRoutes stored.
 */
package com.telbenex.useraccount;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.MultiOrderCopyPreviewActivity;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.model.share.NoticeInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.openaccount.HintEditText;
import com.evtedex.standin.AccountRoutes;
import com.evtedex.standin.MessageRoutes;
import com.evtedex.standin.StandInServer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbenex.useraccount.account.activity.ExchangeCouponsActivity;
import com.telbenex.useraccount.account.fragment.PDTResetConfirmFragment;
import com.telbenex.useraccount.account.fragment.PDTResetPreviewFragment;
import com.telbenex.useraccount.account.fragment.report.v2.AssetAccountReportFragment;
import com.telbenex.useraccount.account.fragment.report.v2.AssetAccountReportShareContentFragment;
import com.telbenex.useraccount.account.fragment.report.v2.AssetDetailReportFragment;
import com.telbenex.useraccount.account.fragment.report.v2.AssetReportFragment;
import com.telbenex.useraccount.account.fragment.report.v2.ReportDetailFragment;
import com.telbenex.useraccount.account.net.AccountApi;
import com.telbenex.useraccount.activity.message.MessageTypeActivity;
import com.telbenex.useraccount.activity.message.set.MessageTypeSetActivity;
import com.telbenex.useraccount.fragment.MyAssetsFragment;
import com.telbenex.useraccount.fragment.MyAssetsShareContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account's report, PDT reset, message settings and copy-order preview against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    /** Builds the TrojanActivity the intent starts and returns its page. */
    private static <T extends Fragment> T hosted(Intent started, Class<T> type) {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached and have views before the scan.
        TrojanActivity host = Robolectric.buildActivity(TrojanActivity.class, started).setup().get();
        // Returns the first fragment of the requested type. When none is found it throws right
        // away instead of returning null, because the page should be present as soon as the
        // activity is set up.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Looks only at the parent's child fragments, the pager's pages. A page that has not created
     * its view yet is skipped, and null means "not yet", which is why callers wrap this in
     * StandIn.waitFor.
     */
    private static <T extends Fragment> T page(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /**
     * Walks depth-first, adding a parent before its children, so the list follows the order of the
     * views in the layout.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Every text shown under the view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects the TextView subclasses too, such as Button and EditText, because all matches
        // with isInstance.
        for (TextView t : all(view, TextView.class)) out.add(t.getText().toString());
        return out;
    }

    /** A touch at the middle of the view, scrolled into sight, sent from the window as the screen sends it. */
    private static void touch(View view, int action) {
        // With immediate set to true, any scrolling parent moves at once, so the position read
        // next is where the view is actually drawn.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Dispatched from the root rather than to the view itself, so every parent on the way (the
        // pager included) can see and intercept the event. The down and event times are both 0 and
        // no meta state is set.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    /** Picks the day in the date dialog just opened. */
    private static void pick(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: pick(2026, 12, 1) sets month 11, which is December.
        dialog.updateDate(year, month - 1, day);
        // Clicking positive sends the picked date to the dialog's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog's button answers through the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * TrojanActivity.withFragment only records a start intent on the plain FragmentActivity;
     * hosted then builds the TrojanActivity from that intent.
     */
    private static AssetReportFragment openReport() {
        // as the account tab's "asset report" row opens it
        Activity accountTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrojanActivity.withFragment(accountTab, AssetReportFragment.class, null);
        return hosted(shadowOf(accountTab).getNextStartedActivity(), AssetReportFragment.class);
    }

    /** Chooses the custom period on the shared picker and picks its start and end (not yet confirmed). */
    private static View customRange(View picker, int[] start, int[] end) {
        // The code takes the last of the period choices in container_selector as the custom one.
        LinearLayout periods = picker.findViewById(R.id.container_selector);
        periods.getChildAt(periods.getChildCount() - 1).performClick();
        View confirm = picker.findViewById(R.id.btn_date_confirm);
        // the first press opens the start date
        confirm.performClick();
        pick(start[0], start[1], start[2]);
        // After the start date is picked, the end date has its own selector.
        picker.findViewById(R.id.selector_end_date).performClick();
        pick(end[0], end[1], end[2]);
        // Confirm is handed back unclicked, so a caller can either apply the range or check that
        // it is refused.
        return confirm;
    }

    private static View sharedPicker(AssetReportFragment report) throws InterruptedException {
        // The overview page exists only once the pager has created it.
        StandIn.waitFor(() -> page(report, AssetAccountReportFragment.class) != null);
        ViewGroup host = page(report, AssetAccountReportFragment.class).getView().findViewById(R.id.account_date_picker);
        // Waits for the picker to be inflated into its host with all five period choices, so that
        // customRange's click on the last child lands on a real choice.
        StandIn.waitFor(() -> host.getChildCount() == 1
                && ((LinearLayout) host.findViewById(R.id.container_selector)).getChildCount() == 5);
        return host.getChildAt(0);
    }

    /** The rows of a top profit or loss list (under its title). */
    private static ViewGroup topRows(View top) {
        // Child 0 is the list's title and child 1 holds its rows.
        return (ViewGroup) ((ViewGroup) top).getChildAt(1);
    }

    private static List<String> symbols(View top) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < topRows(top).getChildCount(); i++) {
            // Each row shows its symbol in the view whose id is date.
            out.add(((TextView) topRows(top).getChildAt(i).findViewById(R.id.date)).getText().toString());
        }
        return out;
    }

    /**
     * For a custom period (1-10 Dec: the MSFT sale at +60, an option bought, 3 puts sold 0.80
     * above cost and 2 AAPL sold 24.00 below) the overview's charts show profit and loss per product
     * (options per contract of 100) and the orders per product, the target distribution its top
     * symbols (a row opens its detail) and the years with records (a year shows its own), and the
     * detail page lists P&L per symbol.
     */
    @Test
    public void theAssetReportShowsThePnlOfTheChosenPeriod() throws Exception {
        AccountSession.loggedIn();
        // The puts earn (20.80 - 20.00) × 3 × 100 = 240, and the AAPL stock sale loses (126.00 -
        // 150.00) × 2 = -48. Both fall inside 1–10 Dec 2026.
        AccountRoutes.recordOrder(AccountSession.USER, JsonParser.parseString("{kind: 'option', symbol: 'AAPL 261218P00180000',"
                + " side: 'SELL', quantity: 3, price: 20.80, cost: 20.00, time: '2026-12-03 10:00:00'}").getAsJsonObject());
        AccountRoutes.recordOrder(AccountSession.USER, JsonParser.parseString("{kind: 'stock', symbol: 'AAPL',"
                + " side: 'SELL', quantity: 2, price: 126.00, cost: 150.00, time: '2026-12-04 10:00:00'}").getAsJsonObject());
        // Dated 2025, outside the chosen period; this order gives the year list its 2025 entry.
        AccountRoutes.recordOrder(AccountSession.USER, JsonParser.parseString("{kind: 'stock', symbol: 'MSFT',"
                + " side: 'SELL', quantity: 1, price: 310.00, cost: 300.00, time: '2025-06-02 10:00:00'}").getAsJsonObject());
        AssetReportFragment report = openReport();
        View picker = sharedPicker(report);
        // Clicking the returned confirm applies the 1–10 Dec 2026 range.
        customRange(picker, new int[]{2026, 12, 1}, new int[]{2026, 12, 10}).performClick();

        View overview = page(report, AssetAccountReportFragment.class).getView();
        View profitChart = overview.findViewById(R.id.pie_chart_profit);
        String stockProfit = BigDecimalUtility.withSignAndSplit(new BigDecimal("60.00"));
        // The stock profit appearing in the profit chart shows that the report for the custom
        // range has loaded.
        StandIn.waitFor(() -> texts(profitChart).contains(stockProfit));
        // a touch in the overview, on a chart or beside it, holds the pager's swipes until it ends
        ViewPager2 pager = report.getView().findViewById(R.id.viewpager_asset_report);
        // Children 0 and 1 of the profit chart; each gets a down and an up touch in turn.
        for (View touched : new View[]{((ViewGroup) profitChart).getChildAt(0), ((ViewGroup) profitChart).getChildAt(1)}) {
            touch(touched, MotionEvent.ACTION_DOWN);
            assertFalse(pager.isUserInputEnabled());
            touch(touched, MotionEvent.ACTION_UP);
            assertTrue(pager.isUserInputEnabled());
        }
        // The chart's first text is the stock label, so the stock slice comes first.
        assertEquals(report.getString(R.string.record_stock), texts(profitChart).get(0));
        assertTrue(texts(profitChart).contains(BigDecimalUtility.withSignAndSplit(new BigDecimal("240.00"))));
        // The AAPL stock sale's -48.00 is the only loss in the period.
        assertTrue(texts(overview.findViewById(R.id.pie_chart_loss)).contains(BigDecimalUtility.withSignAndSplit(new BigDecimal("-48.00"))));
        // two stock and two option orders
        assertEquals(2, java.util.Collections.frequency(texts(overview.findViewById(R.id.pie_chart_product)),
                report.getString(R.string.useraccount_asset_format_orders, "2")));

        View profitTop = overview.findViewById(R.id.top_profit);
        // Highest profit first: the puts' 240 before MSFT's 60. The AAPL stock sale is the only
        // loser.
        assertEquals(java.util.Arrays.asList("AAPL 261218P00180000", "MSFT"), symbols(profitTop));
        assertEquals(java.util.Arrays.asList("AAPL"), symbols(overview.findViewById(R.id.top_loss)));
        // Row 1 is MSFT; tapping it starts the detail screen, which nextStarted picks up.
        topRows(profitTop).getChildAt(1).performClick();
        View symbolDetail = hosted(nextStarted(report.requireActivity()), ReportDetailFragment.class).getView();
        assertEquals("MSFT Microsoft Corp.", ((TextView) symbolDetail.findViewById(R.id.tv_report_detail_name)).getText().toString());
        assertEquals(stockProfit, ((TextView) symbolDetail.findViewById(R.id.tv_report_detail_pnl)).getText().toString());
        View years = overview.findViewById(R.id.container_annual_distribution);
        assertTrue(texts(years).containsAll(java.util.Arrays.asList("2026", "2025")));
        // all and texts list the views in the same order, so the index of "2025" in the texts is
        // also the index of the view to click.
        all(years, TextView.class).get(texts(years).indexOf("2025")).performClick();
        // Only the 2025 MSFT sale, (310.00 - 300.00) × 1 = +10, is in that year, so MSFT alone is
        // left in the profit list and the loss list empties.
        StandIn.waitFor(() -> symbols(profitTop).equals(java.util.Arrays.asList("MSFT")));
        assertTrue(symbols(overview.findViewById(R.id.top_loss)).isEmpty());

        ((TabLayout) report.getView().findViewById(R.id.tab_layout_asset_report)).getTabAt(1).select();
        // The tab switch makes the pager create the detail page, so its view is waited for.
        StandIn.waitFor(() -> page(report, AssetDetailReportFragment.class) != null);
        View detail = page(report, AssetDetailReportFragment.class).getView();
        RecyclerView rows = detail.findViewById(R.id.recyclerview_symbols);
        // Waits for four rows in the adapter and for at least one to be laid out, so that
        // getChildAt(0) below is not null.
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 0);
        // by return ratio, highest first: MSFT 60 / 900 bought (then the puts 240 / 6000)
        assertEquals("MSFT/Microsoft Corp.", ((TextView) rows.getChildAt(0).findViewById(R.id.date)).getText().toString());
        // 60 / 900 = 0.0667, shown as 6.67%; the puts give 240 / 6000 = 4%, where 6000 = 20.00 × 3
        // × 100, so they rank below.
        assertEquals(BigDecimalUtility.withSignAndPercent(new BigDecimal("6.67")),
                ((TextView) rows.getChildAt(0).findViewById(R.id.value)).getText().toString());
    }

    /**
     * The report's Share opens a page with the overview's summary and charts, the target
     * distribution's summary and the returns of the period.
     */
    @Test
    public void theReportSharePageShowsTheOverviewSections() throws Exception {
        AccountSession.loggedIn();
        AssetReportFragment report = openReport();
        // Only waits for the picker to be ready, which means the overview page exists; the default
        // period is kept.
        sharedPicker(report);
        View orderChart = page(report, AssetAccountReportFragment.class).getView().findViewById(R.id.pie_chart_order);
        String oneOrder = report.getString(R.string.useraccount_asset_format_orders, "1");
        // The order chart showing one order means the overview's data is in before Share is
        // pressed.
        StandIn.waitFor(() -> texts(orderChart).contains(oneOrder));
        // The title bar's right text is the report's Share.
        BaseActivity.getTitleBar(report).getRight3TextView().performClick();
        View share = hosted(nextStarted(report.requireActivity()), AssetAccountReportShareContentFragment.class).getView();

        // Each chart or section image on the share page must hold a drawable.
        for (int image : new int[]{R.id.image_chart, R.id.image_order_distribution, R.id.image_profit_distribution,
                R.id.image_loss_distribution, R.id.image_product_distribution, R.id.image_target_distribution_content}) {
            assertNotNull(((ImageView) share.findViewById(image)).getDrawable());
        }
        assertEquals(report.getString(R.string.report_share_orders), ((CheckBox) share.findViewById(R.id.cb_order_distribution)).getText().toString());
        // the last month: 1386.50 traded, 4.15 dividend and -0.10 interest on 8138.45 at its start, 60.00 of it realized
        assertEquals(BigDecimalUtility.withSignAndPercent(new BigDecimal("17.09")),
                ((TextView) share.findViewById(R.id.txt_total_return)).getText().toString());
        // Realized 60.00 / 8138.45 ≈ 0.74%. The total above is (1386.50 + 4.15 - 0.10) / 8138.45 =
        // 1390.55 / 8138.45 ≈ 17.09%.
        assertEquals(BigDecimalUtility.withSignAndPercent(new BigDecimal("0.74")),
                ((TextView) share.findViewById(R.id.txt_realized_return)).getText().toString());
    }

    /** My assets' Share opens its page with the asset rows, the positions' P&L and their share of the assets. */
    @Test
    public void myAssetsShareOpensItsSharePage() throws Exception {
        AccountSession.loggedIn();
        // as the account tab's assets row opens it
        Activity accountTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrojanActivity.withFragment(accountTab, MyAssetsFragment.class, null);
        MyAssetsFragment assets = hosted(shadowOf(accountTab).getNextStartedActivity(), MyAssetsFragment.class);
        ViewGroup rows = assets.getView().findViewById(R.id.layout_my_assets_rows);
        // The asset rows appear only after the data loads; Share is pressed only after that.
        StandIn.waitFor(() -> rows.getChildCount() > 0);
        BaseActivity.getTitleBar(assets).getRight3TextView().performClick();
        View share = hosted(nextStarted(assets.requireActivity()), MyAssetsShareContentFragment.class).getView();

        assertNotNull(((ImageView) share.findViewById(R.id.img_basic_info)).getDrawable());
        // P&L 402.50 + 577.50 + 49.00 (the AAL short) on 4250.00 paid for the positions and 750.00 sold short;
        // 4529.00 of the 9529.00 net assets held in them
        assertEquals(BigDecimalUtility.withSignAndPercent(new BigDecimal("20.58")),
                ((TextView) share.findViewById(R.id.text_floating_profit_and_loss)).getText().toString());
        // The P&L above is 1029.00 / (4250.00 + 750.00) = 20.58%; here 4529.00 / 9529.00 ≈ 47.53%.
        assertEquals(BigDecimalUtility.withPercent(new BigDecimal("47.53")),
                ((TextView) share.findViewById(R.id.text_leverage_ratio)).getText().toString());
    }

    /** Rule: a custom range that starts after it ends is refused; once corrected it is requested. */
    @Test
    public void aCustomRangeStartingAfterItsEndIsRefused() throws Exception {
        StandInServer server = AccountSession.loggedIn();
        AssetReportFragment report = openReport();
        View picker = sharedPicker(report);
        // Start is 10 Dec and end is 1 Dec, so the start comes after the end.
        View confirm = customRange(picker, new int[]{2026, 12, 10}, new int[]{2026, 12, 1});

        confirm.performClick();
        // The refusal shows up only as this toast.
        assertEquals(report.getString(R.string.trade_jssjbxdykssj),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString());

        // Only the end is picked again; the start stays at 10 Dec.
        picker.findViewById(R.id.selector_end_date).performClick();
        pick(2026, 12, 20);
        confirm.performClick();
        // The corrected range, 10–20 Dec, reaches the report route.
        StandIn.waitFor(() -> reportsFor(server, "2026-12-10", "2026-12-20") > 0);
        // The refused range was never sent.
        assertEquals(0, reportsFor(server, "2026-12-10", "2026-12-01"));
    }

    /**
     * Counts the recorded report requests whose startDate and endDate query parameters exactly
     * match the given strings, so the dates must be given as the app formats them.
     */
    private static int reportsFor(StandInServer server, String start, String end) {
        int n = 0;
        for (okhttp3.mockwebserver.RecordedRequest r : server.received(AccountApi.ACCOUNT_REPORT)) {
            if (start.equals(r.getRequestUrl().queryParameter("startDate")) && end.equals(r.getRequestUrl().queryParameter("endDate"))) n++;
        }
        return n;
    }

    /** First removePDT checks, then the form's preview is agreed and signed, and the reset is recorded. */
    @Test
    public void aPdtResetIsSubmittedAfterThePreview() throws Exception {
        StandInServer server = AccountSession.loggedIn();
        // The user is marked pdt on the server before the scheme is sent.
        server.state.user(AccountSession.USER).info.addProperty("pdt", true);
        // sent from the screen the user is on, as the app's server-scheme links are
        Activity from = StandIn.open(null, SchemeDispatcher.APP_MAIN, null).get();
        // The link is the app's main scheme followed by "://removePDT"; it should open the confirm
        // page.
        BbEnv.getIns().getServerDispatcher().sendServerScheme(from, BbEnv.getMainScheme() + "://removePDT", 0);
        // Both the confirm and the preview pages are taken from the started intents recorded on
        // from.
        PDTResetConfirmFragment confirm = hosted(nextStarted(from), PDTResetConfirmFragment.class);

        // the form starts with the account's name
        assertEquals("Alex Demo", ((HintEditText) confirm.getView().findViewById(R.id.input_full_name)).getText());
        confirm.getView().findViewById(R.id.btn_next).performClick();
        PDTResetPreviewFragment preview = hosted(nextStarted(from), PDTResetPreviewFragment.class);

        preview.getView().findViewById(R.id.btn_agree).performClick();
        View signature = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits until the dialog's first image has a drawable before confirming.
        StandIn.waitFor(() -> all(signature, ImageView.class).get(0).getDrawable() != null);
        // Clicks every TextView in the dialog whose text is the OK string.
        for (TextView t : all(signature, TextView.class)) {
            if (t.getText().toString().equals(preview.getString(R.string.two_text_dialog_ok))) t.performClick();
        }
        // The reset is saved asynchronously, so the test waits for a non-empty list for this user.
        StandIn.waitFor(() -> AccountRoutes.PDT_RESETS.containsKey(AccountSession.USER)
                && !AccountRoutes.PDT_RESETS.get(AccountSession.USER).isEmpty());

        JsonObject reset = AccountRoutes.PDT_RESETS.get(AccountSession.USER).get(0);
        assertEquals("5TB10001", reset.get("accountNumber").getAsString());
        assertEquals("Alex Demo", reset.get("fullName").getAsString());
    }

    /** The screen the app starts next (the started screens are recorded app-wide). */
    private static Intent nextStarted(Activity any) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity then
        // removes it, so each call returns the next started screen in turn.
        StandIn.waitFor(() -> shadowOf(any).peekNextStartedActivity() != null);
        return shadowOf(any).getNextStartedActivity();
    }

    /** The message center lists each type; turning a channel off on its settings screen is saved. */
    @Test
    public void aMessageTypeChangeIsSaved() throws Exception {
        AccountSession.loggedIn();
        // as the account tab's top status opens it
        MessageTypeActivity center = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        // The type list loads asynchronously; "Market news" appearing means the list is filled.
        StandIn.waitFor(() -> texts(center.getWindow().getDecorView()).contains("Market news"));
        assertTrue(texts(center.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Order and trade notices", "Deposits and withdrawals", "Market news")));

        View news = null;
        for (TextView t : all(center.getWindow().getDecorView(), TextView.class)) {
            if (t.getText().toString().equals("Market news")) news = t;
        }
        while (!news.hasOnClickListeners()) news = (View) news.getParent();
        news.performClick();
        // The row's intent is used to build the settings screen itself, because a started intent
        // is only recorded, not launched.
        Intent started = shadowOf(center).getNextStartedActivity();
        MessageTypeSetActivity settings = Robolectric.buildActivity(MessageTypeSetActivity.class, started).setup().get();
        SwitchCompat email = settings.findViewById(R.id.message_set_email_switch);
        // The email switch being on shows that the saved settings have loaded.
        StandIn.waitFor(email::isChecked);
        // the type offers no text message, so that switch is hidden
        assertEquals(View.GONE, settings.findViewById(R.id.message_set_sms_switch).getVisibility());

        email.performClick();
        // Turning email off for "news" is saved on the server, and the test waits for it.
        StandIn.waitFor(() -> !MessageRoutes.SETTINGS.get(AccountSession.USER).get("news").get("email").getAsBoolean());
        // The push setting for the same type stays on.
        assertTrue(MessageRoutes.SETTINGS.get(AccountSession.USER).get("news").get("push").getAsBoolean());
    }

    /** Welfare lists the usable coupons; exchanging the code WELCOME10 adds its coupon there. */
    @Test
    public void anExchangedCodeAddsItsCoupon() throws Exception {
        AccountSession.loggedIn();
        // as the account tab's welfare row opens it
        ActivityController<? extends Activity> controller = StandIn.open(null, SchemeDispatcher.ACCOUNT_WELFARE, null);
        Activity welfare = controller.get();
        View list = welfare.getWindow().getDecorView();
        // The coupon's title and its expiry date are shown as one text, separated by a newline.
        StandIn.waitFor(() -> texts(list).contains("Commission-free trades x5\n2027-06-30"));

        View exchangeLink = null;
        for (TextView t : all(list, TextView.class)) {
            if (t.getText().toString().equals(welfare.getString(R.string.bbae_coupon_exchange))) exchangeLink = t;
        }
        while (!exchangeLink.hasOnClickListeners()) exchangeLink = (View) exchangeLink.getParent();
        exchangeLink.performClick();
        // The exchange screen is started for a result, so its intent is read from the for-result
        // record.
        Intent started = shadowOf(welfare).getNextStartedActivityForResult().intent;
        // The list is paused while the exchange screen runs and resumed after the result is
        // delivered.
        controller.pause();
        ExchangeCouponsActivity exchange = Robolectric.buildActivity(ExchangeCouponsActivity.class, started).setup().get();
        all(exchange.getWindow().getDecorView(), EditText.class).get(0).setText("WELCOME10");
        all(exchange.getWindow().getDecorView(), Button.class).get(0).performClick();
        // The exchange screen finishes once the server accepts the code.
        StandIn.waitFor(exchange::isFinishing);

        // The exchange screen's result code is passed back by hand, since Robolectric does not
        // return it by itself.
        shadowOf(welfare).receiveResult(started, shadowOf(exchange).getResultCode(), null);
        controller.resume();
        // After the resume the list shows the larger coupon from the exchanged code.
        StandIn.waitFor(() -> texts(list).contains("Commission-free trades x10\n2027-12-31"));
    }

    /** A shared bull call spread (buy 200C, sell 210C for 2.50) shows its gain, loss and break-even. */
    @Test
    public void theCopyOrderPreviewShowsTheSpread() throws Exception {
        AccountSession.loggedIn();
        NoticeInfo.Data order = new NoticeInfo.Data();
        order.key = "copy-1";
        // The values of encodeStatus and orderSide are passed to the preview as they are.
        order.encodeStatus = 3;
        order.orderSide = 5;
        order.spreadName = "AAPL Bull Call Spread";
        order.buySymbol = "AAPL250117C00200000";
        order.sellSymbol = "AAPL250117C00210000";
        order.buySymbolDisplay = "AAPL 2025-01-17 200C";
        order.sellSymbolDisplay = "AAPL 2025-01-17 210C";
        order.entrustPrice = new BigDecimal("2.50");
        Bundle copy = new Bundle();
        copy.putSerializable("INTENT_ORDER_COPY", order);
        Bundle extras = new Bundle();
        // The order goes in its own bundle under "i1", keyed INTENT_ORDER_COPY.
        extras.putBundle("i1", copy);
        MultiOrderCopyPreviewActivity preview = (MultiOrderCopyPreviewActivity)
                StandIn.open(null, SchemeDispatcher.TRADE_SPREAD_RATIO, extras).get();

        TextView maxGain = preview.findViewById(R.id.tv_max_iconme_value);
        // The values are filled in only after the preview has worked them out.
        StandIn.waitFor(() -> maxGain.getText().length() > 0);
        // Max gain = (210 - 200 - 2.50) × 100 = 750.
        assertEquals(BigDecimalUtility.ToDecimal3(new BigDecimal("750")), maxGain.getText().toString());
        assertEquals(BigDecimalUtility.ToDecimal3(new BigDecimal("250")),
                ((TextView) preview.findViewById(R.id.tv_max_loss_value)).getText().toString());
        // Max loss = 2.50 × 100 = 250, and the break-even is 200 + 2.50 = 202.5.
        assertEquals(BigDecimalUtility.ToDecimal3(new BigDecimal("202.5")),
                ((TextView) preview.findViewById(R.id.tv_balance_value)).getText().toString());
        // Max gain over max loss: 750 / 250 = 300%.
        assertEquals(BigDecimalUtility.ToDecimal2(new BigDecimal("300")) + "%",
                ((TextView) preview.findViewById(R.id.tv_max_p)).getText().toString());
        assertEquals("AAPL Bull Call Spread", ((TextView) preview.findViewById(R.id.tv_order_title)).getText().toString());
    }
}
