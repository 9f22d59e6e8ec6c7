/*
 * Runs the common library's share, agreement-signing, WeChat-answer and PDF screens end to end
 * under Robolectric, most of them opened through SchemeDispatcher schemes against a StandInServer.
 * The agreement tests share askedToReSign, which logs USER in and records an older signed version
 * of AGREEMENT, so that the app asks for a new signature. They then press dialog buttons found by
 * their text with tapInDialog and wait for the signature picture with showsPicture. Results are
 * read back from the server's state (OpenRoutes.signed, ScreensRoutes.AGREEMENTS and received
 * requests) and from Robolectric shadows of toasts, dialogs, the clipboard, popups and started
 * intents.
 */
package com.evtedex.commonlib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.webkit.WebView;

import com.evtedex.anno.StandIn;
import com.evtedex.market.WatchlistSession;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.manager.ObjectSaveManager;
import com.evtedex.commonlib.pdf.PdfActivity;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.anno.wxapi.WXEntryActivity;
import com.evtedex.commonlib.share.ShareListener;
import com.evtedex.commonlib.share.ShareType;
import com.evtedex.commonlib.share.activity.ShareStockActivity;
import com.evtedex.share.type.WeiXinTimeLineApi;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.evtedex.commonlib.share.model.ShareContent;
import com.evtedex.standin.OpenRoutes;
import com.evtedex.standin.ScreensRoutes;
import com.evtedex.standin.StandInServer;
import com.evtedex.commonlib.utils.FileUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.telbenex.useraccount.account.help.AboutActivity;
import com.telbenex.useraccount.account.help.AppWebActivity;
import com.evtedex.commonlib.http.ApiWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share, agreement and PDF jobs of the common library, through their screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    private static final String USER = "demo@example.com";
    /**
     * The agreement's name, passed to the protocol screen and used as the key in the map of signed
     * versions.
     */
    private static final String AGREEMENT = "customer_agreement";

    /**
     * A depth-first search of the view tree that returns true as soon as any ImageView has a
     * drawable; a view that is neither an ImageView nor a ViewGroup counts as showing no picture.
     * The tests use it to wait until the stored signature image appears in a dialog.
     */
    private static boolean showsPicture(View root) {
        if (root instanceof ImageView) {
            return ((ImageView) root).getDrawable() != null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsPicture(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user has only the earlier version signed and may disagree. */
    private static StandInServer askedToReSign() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.logIn(server, USER);
        // computeIfAbsent creates USER's map on first use; 2025.1 is older than the 2026.2 the
        // tests expect after signing, and that gap is what makes the app ask again.
        OpenRoutes.SIGNED.computeIfAbsent(USER, u -> new java.util.concurrent.ConcurrentHashMap<>()).put(AGREEMENT, "2025.1");
        // Relies on AGREEMENTS already holding an entry for USER after logIn; without one, get
        // returns null and this line throws NullPointerException.
        ScreensRoutes.AGREEMENTS.get(USER).addProperty("availableToDisagree", true);
        return server;
    }

    /** Taps the button with the text in the dialog shown last. */
    private static void tapInDialog(String text) throws InterruptedException {
        // Waiting first lets the dialog be created and filled on the looper; the view is looked up
        // again below because the wait's lambda does not keep it.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && WatchlistSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        WatchlistSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The stock detail's share card shows the stock's picture, and the bottom sheet saves it to the pictures. */
    @Test
    public void aStockShareCardIsShownAndSaved() throws Exception {
        StandIn.start();
        Bitmap price = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Set before the screen opens, and the assertSame below shows that the card displays this
        // very bitmap instance.
        ObjectSaveManager.sharedTopPriceViewBitmap = price;
        ShareContent content = new ShareContent();
        content.title = "Apple Inc. AAPL";
        content.time = "12/15 16:00 ET";
        content.symbolCode = "AAPL";
        Bundle extras = new Bundle();
        extras.putBoolean("i1", false);
        extras.putInt("INTENT_SHARE_TYPE", BaseIntentConstant.INTENT_SHARE_TYPE_SINGLE_MARKET);
        extras.putSerializable("i3", content);
        ShareStockActivity activity = (ShareStockActivity) StandIn.open(null, SchemeDispatcher.APP_SHARE_STOCK_PIC, extras).get();

        TextView title = activity.findViewById(R.id.share_market_title);
        ScrollView card = activity.findViewById(R.id.scrollView);
        // A non-zero card width means the card has been laid out before it is checked and saved.
        StandIn.waitFor(() -> "Apple Inc. AAPL".equals(title.getText().toString()) && card.getWidth() > 0);
        assertEquals("12/15 16:00 ET", ((TextView) activity.findViewById(R.id.share_market_time)).getText().toString());
        assertSame(price, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_market_price)).getDrawable()).getBitmap());

        LinearLayout targets = activity.findViewById(R.id.share_bottom_content_ln);
        // The save entry is the last child of the bottom sheet's row of targets; its label is
        // checked before it is clicked.
        View save = targets.getChildAt(targets.getChildCount() - 1);
        assertNotNull(WatchlistSession.find(save, activity.getString(R.string.share_pic)));
        save.performClick();

        // Saving shows the app's custom toast and inserts a row into the external images store,
        // read back as the first recorded insert.
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.fund_ybcdbdxc), R.id.toast_message));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0).getUri());
    }

    /**
     * The help center's FAQ page is the stand-in's, on the host the app is set to; the about
     * page's share popup puts the copy entry first and copies the app's link.
     */
    @Test
    public void theLinkPopupCopiesTheLink() throws Exception {
        StandInServer server = StandIn.start();
        Activity help = StandIn.open(null, SchemeDispatcher.APP_HELP_CENTER, null).get();
        help.findViewById(R.id.account_helpcenter).performClick();
        // The help screen only fires an intent, so the FAQ screen is built from that intent to let
        // its web view be inspected.
        AppWebActivity faq = Robolectric.buildActivity(AppWebActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        // the page's web view sits under the title bar
        String url = shadowOf((WebView) ((ViewGroup) faq.mTitleBar.getParent()).getChildAt(1)).getLastLoadedUrl();
        // The FAQ page must be the StandIn server's, at faq/ under its base URL.
        assertEquals(server.url() + "faq/", url);
        // The page is fetched with the app's own OkHttp client to prove it is really served and
        // carries its heading; try-with-resources closes the response.
        try (Response response = ApiWrapper.getInstance().getOkHttpClient(15).newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("<h3>Help center</h3>"));
        }
        // Back on the help screen, the about-us entry starts AboutActivity, which is built from
        // its intent in the same way.
        help.findViewById(R.id.about_us).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();

        about.findViewById(R.id.about_share).performClick();
        // The share popup is the latest PopupWindow recorded by the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout targets = popup.getContentView().findViewById(R.id.share_pop_ln);
        // The popup holds three share entries, with the copy entry first.
        assertEquals(3, targets.getChildCount());
        View copy = targets.getChildAt(0);
        assertNotNull(WatchlistSession.find(copy, about.getString(R.string.copy_link)));
        copy.performClick();

        ClipboardManager clipboard = about.getSystemService(ClipboardManager.class);
        // The clipboard must hold the about-us URL from BbEnv's URL config, and copying must
        // dismiss the popup.
        assertEquals(BbEnv.urlConfig().aboutUsUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());
        // the link is read from the url config the app ships
        assertNotNull(FileUtil.readAssets(about, "urlConfig.json"));
    }

    /** WeChat's answer to a timeline share reaches that share's listener and closes the entry screen. */
    @Test
    public void weChatAnswersTheTimelineShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> result = new AtomicReference<>();
        // The listener is stored in the share model of the WeiXinTimeLineApi singleton and records
        // which of its three callbacks fires.
        WeiXinTimeLineApi.getInstance().updateShareModel(new ShareType.Builder("weixin_timeline", null)
                .setShareListener(new ShareListener() {
                    @Override public void onSuccess() {
                        result.set("success");
                    }
                    @Override public void onFail(Throwable throwable) {
                        result.set("fail");
                    }
                    @Override public void onCancel() {
                        result.set("cancel");
                    }
                }).create());
        // Builds a success answer the way the WeChat SDK delivers one: the response is written
        // into a Bundle and sent to this app's package, with content naming the configured app id.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + BbEnv.getIns().getWechatAppId();
        args.bundle = answer;
        MMessageActV2.send(app, args);

        // MMessageActV2.send starts an activity; building the entry screen from that intent and
        // running only create is enough for it to handle the answer.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get();

        assertEquals("success", result.get());
        assertTrue(entry.isFinishing());
    }

    /** The user asked to sign the updated agreement signs it with the stored signature. */
    @Test
    public void signingTheUpdatedAgreementStoresTheSignature() throws Exception {
        StandInServer server = askedToReSign();
        // The agreement's name travels as a query parameter on the protocol scheme.
        Activity page = StandIn.open(null, SchemeDispatcher.ACCOUNT_PROTOCOL + "?INTENT_SIGN_PROTOCL_NAME=" + AGREEMENT, null).get();
        // Waits until the screen has fetched the stored signature from the server, so the sign
        // dialog has a picture to show.
        StandIn.waitFor(() -> !server.received(ScreensRoutes.SIGNATURE).isEmpty());

        page.findViewById(R.id.login_button).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        // The sign dialog must show the signature picture before it is confirmed.
        StandIn.waitFor(() -> sign.isShowing() && showsPicture(sign.getWindow().getDecorView()));
        tapInDialog(page.getString(R.string.two_text_dialog_ok));
        // Waiting for the page to finish keeps the server's state from being read before the
        // signing round trip is done.
        StandIn.waitFor(page::isFinishing);

        // The server now holds the current version for USER, and the page returned RESULT_OK to
        // its caller.
        assertEquals("2026.2", OpenRoutes.signed(USER, AGREEMENT));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** On the main screen a user whose signature is for an older version of the agreement re-signs it. */
    @Test
    public void aStaleSignatureIsReSignedOnTheMainScreen() throws Exception {
        askedToReSign();
        Activity main = StandIn.open(null, SchemeDispatcher.APP_MAIN, null).get();
        // The main screen opens with the agreement dialog; agreeing brings up a second dialog that
        // shows the stored signature.
        tapInDialog(main.getString(R.string.userset_agree_version));
        StandIn.waitFor(() -> showsPicture(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        tapInDialog(main.getString(R.string.two_text_dialog_ok));

        // the agreement and the signature close once the stand-in has the signature
        StandIn.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("2026.2", OpenRoutes.signed(USER, AGREEMENT));
    }

    /**
     * Refusing the re-sign submits the refusal when the user may disagree; otherwise it only
     * closes the agreement without reaching the stand-in.
     */
    @Test
    public void refusingTheReSignFollowsAvailableToDisagree() throws Exception {
        StandInServer server = askedToReSign();
        Activity main = StandIn.open(null, SchemeDispatcher.APP_MAIN, null).get();
        // With availableToDisagree true, refusing and then confirming submits the refusal, which
        // the server records on the agreement as refusedVersion.
        tapInDialog(main.getString(R.string.userset_agree_refuse));
        tapInDialog(main.getString(R.string.sure));
        JsonObject agreement = ScreensRoutes.AGREEMENTS.get(USER);
        StandIn.waitFor(() -> agreement.has("refusedVersion"));
        assertEquals("2026.2", agreement.get("refusedVersion").getAsString());

        // Clears the flag and counts the signature submissions so far, so the test can show that
        // the second refusal sends nothing.
        agreement.addProperty("availableToDisagree", false);
        int submitted = server.received("api/v2/protocol/signatureV3").size();
        // A second main screen is opened and not kept; main is only used for its strings, which
        // come from the same resources.
        StandIn.open(null, SchemeDispatcher.APP_MAIN, null);
        tapInDialog(main.getString(R.string.userset_agree_refuse));
        tapInDialog(main.getString(R.string.userset_agrement_ok));
        // Every dialog shown during the test, those of the first round included, must be closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // An unchanged count of requests to signatureV3 means the refusal closed the agreement
        // without reaching the server.
        assertEquals(submitted, server.received("api/v2/protocol/signatureV3").size());
    }

    /** A PDF named by its address is downloaded and its page shown. */
    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void aDownloadedPdfIsShown() throws Exception {
        // The @Config above puts ShadowPdfRenderer in place of the native renderer for this test
        // only; the document's address goes in i2, pointing at the server's PDF route.
        StandInServer server = StandIn.start();
        Bundle extras = new Bundle();
        extras.putString("iTitle", "Statement");
        extras.putString("i2", server.url() + ScreensRoutes.PDF);
        PdfActivity activity = (PdfActivity) StandIn.open(null, SchemeDispatcher.APP_PDF_VIEW, extras).get();

        PDFView pdf = activity.findViewById(R.id.pdfView);
        // A page count of one means the PDF was downloaded and the shadow renderer found its
        // single page object.
        StandIn.waitFor(() -> pdf.getPageCount() == 1);
        assertEquals("Statement", activity.mTitleBar.getCenterTitle());
        // The loading spinner is gone once the document has loaded.
        assertEquals(View.GONE, ((ProgressBar) activity.findViewById(R.id.pdf_view_pb)).getVisibility());
    }
}
