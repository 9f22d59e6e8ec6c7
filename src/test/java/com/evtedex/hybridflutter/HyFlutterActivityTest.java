/*
 * Opens HyFlutterActivity the way a Flutter route does and talks to it over EngineHelper.CHANNEL
 * from the Dart side of its cached engine. open sends the HYBRID_FLUTTER_BASE scheme, builds the
 * started intent into an activity, hooks a handler that records every call the container sends to
 * the page, and only then resumes it. sendPluginCall and callPlugin send callJsPlugin calls with a
 * name, version and JSON params and hand back what the container answers. The tests cover the init
 * data, the view state, the top tip and the Style, Dialog, PickerView, Share, Error and FilePicker
 * plugins.
 */
package com.evtedex.hybridflutter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.monitor.ErrorBean;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.SharePreferenceUtils;
import com.evtedex.monitor.net.MonitorNetManager;
import com.evtedex.standin.HybridRoutes;
import com.evtedex.standin.StandInServer;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Flutter route opens the container; the page (the stand-in engine's Dart side) gets the
 * init data and the view state, and its plugin calls come back through the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class HyFlutterActivityTest {

    /**
     * Records the container's answer on the channel: the result for success, the error code for an
     * error, or a flag for notImplemented; tests read it after idling the looper.
     */
    static class Answer implements MethodChannel.Result {
        Object value;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Only the error code is kept, so an error shows up in value as that code string.
            value = errorCode;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    /**
     * Calls the container sent to the page, in arrival order; the last entry is the newest.
     */
    private final List<MethodCall> toPage = new ArrayList<>();
    /**
     * The page engine's Dart executor, used to call into the container as Dart code would.
     */
    private DartExecutor page;
    /**
     * Kept so tests can drive the lifecycle further, as the pause in the first test does, and
     * reach the activity.
     */
    private ActivityController<HyFlutterActivity> controller;

    private void open(String route, String params) throws Exception {
        // the container's network layer starts with the app, so the stand-in comes first
        StandIn.start();
        // the page is opened as FlutterRouteUtil does: the route and its params through the scheme
        Bundle bundle = new Bundle();
        // i1 carries the route and i2 the params JSON, which may be null.
        bundle.putString("i1", route);
        bundle.putString("i2", params);
        SchemeDispatcher.sendScheme(RuntimeEnvironment.getApplication(), SchemeDispatcher.HYBRID_FLUTTER_BASE, bundle);
        // sendScheme starts the activity from the application, so the intent is read from the
        // application's shadow and must target HyFlutterActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HyFlutterActivity.class.getName(), intent.getComponent().getClassName());
        // Only create runs here: the fragment and its engine exist after create, and the handler
        // has to be set before the later lifecycle steps send calls, or toPage would miss them.
        controller = Robolectric.buildActivity(HyFlutterActivity.class, intent).create();
        HyFlutterFragment fragment = controller.get().hyFlutterFragment;
        // The engine is taken from FlutterEngineCache under the id the fragment's engine helper
        // uses, so the test talks to the engine the container runs.
        page = FlutterEngineCache.getInstance().get(fragment.engineHelper.getEngineId()).getDartExecutor();
        // Every call the container sends to the page on the channel is stored and left unanswered.
        page.setDartMethodCallHandler(EngineHelper.CHANNEL, (call, result) -> toPage.add(call));
        // After the activity is resumed and visible, idling the main looper delivers the calls it
        // posted.
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds the callJsPlugin form the container expects, a map with name, version and params, and
     * sends it as if from Dart.
     */
    private Answer sendPluginCall(String name, int version, String params) {
        Map<String, Object> args = new HashMap<>();
        args.put("name", name);
        args.put("version", version);
        args.put("params", params);
        Answer answer = new Answer();
        page.invokeFromDart(EngineHelper.CHANNEL, new MethodCall("callJsPlugin", args), answer);
        // The answer comes through the main looper, so the looper is idled before the Answer is
        // returned.
        ShadowLooper.idleMainLooper();
        return answer;
    }

    private JSONObject callPlugin(String name, int version, String params) throws Exception {
        // Expects a success answer holding a JSON string; a null value or a bare error code would
        // not parse.
        return new JSONObject((String) sendPluginCall(name, version, params).value);
    }

    /**
     * Adds every TextView under view to out in depth-first order and returns out; ViewGroups
     * themselves are not added.
     */
    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static String toastText() {
        // Reads the latest toast through the toast_message view of its custom layout.
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText());
    }

    @Test
    public void routeOpensContainerWithInitDataAndPluginsAnswerThroughTheChannel() throws Exception {
        // The params JSON travels through the scheme and comes back in the init data below.
        open("/completeAccount", "{\"referrer\":\"banner\"}");
        // the page's child is tagged with its engine id, under which a recreated container finds it
        HyFlutterFragment container = controller.get().hyFlutterFragment;
        assertNotNull(container.getChildFragmentManager().findFragmentByTag(container.engineHelper.getEngineId()));

        Answer init = new Answer();
        // getHybridInitData is a direct channel method, not a plugin call, and answers with a JSON
        // string.
        page.invokeFromDart(EngineHelper.CHANNEL, new MethodCall("getHybridInitData", null), init);
        JSONObject data = new JSONObject((String) init.value);
        assertEquals("/completeAccount", data.getString("route"));
        assertEquals("banner", data.getJSONObject("params").getString("referrer"));
        // Only the presence of language is checked, not its value.
        assertTrue(data.has("language"));

        // The newest call from open is the ViewState sent when the container became visible.
        MethodCall viewState = toPage.get(toPage.size() - 1);
        assertEquals("ViewState", viewState.method);
        assertTrue(new JSONObject((String) viewState.arguments).getJSONObject("Data").getBoolean("viewIsAppearing"));

        // Style version 2 answers Success with a colour table whose SC1 entry is a # hex string.
        JSONObject style = callPlugin("Style", 2, "{}");
        assertEquals("Success", style.getString("Outcome"));
        assertTrue(style.getJSONObject("Data").getJSONObject("color").getString("SC1").startsWith("#"));

        // Pausing makes the container send another ViewState, now with viewIsAppearing false;
        // idling delivers it.
        controller.pause();
        ShadowLooper.idleMainLooper();
        MethodCall hidden = toPage.get(toPage.size() - 1);
        assertFalse(new JSONObject((String) hidden.arguments).getJSONObject("Data").getBoolean("viewIsAppearing"));
    }

    /** The page's tip shows when its colour is one Color.parseColor can't read, such as "#fff". */
    @Test
    public void aTopTipInAShortHexColourStillShows() throws Exception {
        open("/tips", null);
        Map<String, Object> tip = new HashMap<>();
        tip.put("message", "Market closed");
        tip.put("bgcolor", "#fff");
        // showTopTips is a direct channel method, and its answer is not checked.
        page.invokeFromDart(EngineHelper.CHANNEL, new MethodCall("showTopTips", tip), new Answer());
        ShadowLooper.idleMainLooper();
        // The tip shows as a PopupWindow, found as the application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The first TextView in the popup's content holds the message.
        assertEquals("Market closed", texts(popup.getContentView(), new ArrayList<>()).get(0).getText().toString());
    }

    @Test
    public void styleScaleIsOnePointTwoOnlyForTextSizeStatusTwo() throws Exception {
        open("/style", null);
        // textSizeStatus is changed between calls, and each Style answer follows the current
        // value: 2 gives scale 1.2, 3 gives 1.0.
        SPUtility.add2SP("textSizeStatus", 2);
        assertEquals(1.2, callPlugin("Style", 2, "{}").getJSONObject("Data").getDouble("scale"), 0.0001);
        SPUtility.add2SP("textSizeStatus", 3);
        assertEquals(1.0, callPlugin("Style", 2, "{}").getJSONObject("Data").getDouble("scale"), 0.0001);
    }

    @Test
    public void unknownPluginOrNewerVersionIsRefused() throws Exception {
        open("/any", null);
        // Code -2 answers both an unknown plugin name and Style at version 3, one above the
        // version 2 Style answers elsewhere.
        assertEquals(-2, callPlugin("NoSuchPlugin", 1, "{}").getInt("Code"));
        assertEquals(-2, callPlugin("Style", 3, "{}").getInt("Code"));
    }

    @Test
    public void dialogShowsOnlyButtonTypesOneAndTwoAndReportsTheTappedIndex() throws Exception {
        open("/dialog", null);
        // Three buttons are sent: Yes with type 1, Odd with type 3 and Later with type 2.
        Answer answer = sendPluginCall("Dialog", 4, "{\"message\":\"Go on?\",\"buttonList\":["
                + "{\"text\":\"Yes\",\"type\":1},{\"text\":\"Odd\",\"type\":3},{\"text\":\"Later\",\"type\":2}]}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> shown = new ArrayList<>();
        TextView later = null;
        // Every TextView in the dialog is collected, and Later is kept to be tapped.
        for (TextView textView : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            shown.add(String.valueOf(textView.getText()));
            if ("Later".contentEquals(textView.getText())) {
                later = textView;
            }
        }
        assertTrue(shown.contains("Yes"));
        // Odd, with type 3, is not shown.
        assertFalse(shown.contains("Odd"));
        // Throws if Later was not found among the shown texts.
        later.performClick();
        ShadowLooper.idleMainLooper();
        // Later reports index 1, its place among the shown buttons (Yes 0, Later 1), not its place
        // 2 in buttonList.
        assertEquals(1, new JSONObject((String) answer.value).getJSONObject("Data").getInt("index"));
        // The tap also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickerViewReportsThePickedIndexOrMinusOneOnClose() throws Exception {
        open("/picker", null);
        // defaultSelectedIndex 2 preselects c; confirming without moving the wheel reports 2.
        Answer picked = sendPluginCall("PickerView", 1, "{\"pickerData\":[\"a\",\"b\",\"c\"],\"defaultSelectedIndex\":2}");
        // The picker is a fragment in the activity's fragment manager under the tag
        // picker-view-plugin-tag.
        androidx.fragment.app.Fragment dialog = controller.get().getSupportFragmentManager().findFragmentByTag("picker-view-plugin-tag");
        dialog.requireView().findViewById(com.evtedex.commonlib.R.id.picker_view_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, new JSONObject((String) picked.value).getJSONObject("Data").getInt("index"));

        // A second picker with one item is closed with picker_view_close instead, and its index is
        // -1.
        Answer closed = sendPluginCall("PickerView", 1, "{\"pickerData\":[\"a\"]}");
        controller.get().getSupportFragmentManager().findFragmentByTag("picker-view-plugin-tag")
                .requireView().findViewById(com.evtedex.commonlib.R.id.picker_view_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, new JSONObject((String) closed.value).getJSONObject("Data").getInt("index"));
    }

    @Test
    public void shareErrorAndFilePickerPluginsRunAndAnswer() throws Exception {
        open("/plugins", null);
        HyFlutterActivity activity = controller.get();

        // Share: channel 3 is a WeChat chat; WeChat is not on the test device, so its share shows that
        JSONObject share = callPlugin("Share", 4, "{\"channel\":\"3\",\"type\":1,\"title\":\"T\",\"url\":\"https://example.com\"}");
        // Share still answers Success without WeChat; the missing app only shows up as the
        // share_weixin_not_install toast.
        assertEquals("Success", share.getString("Outcome"));
        assertEquals(activity.getString(R.string.share_weixin_not_install), toastText());

        // Error: this build (not debug) sends the report to the monitor through the installed LogMonitor
        SharePreferenceUtils.setString("domain_active_mapi_host", StandInServer.get().url(), activity);
        // Clearing the monitor's stored data and the MONITORED list makes the first recorded
        // report the one from this call.
        MonitorNetManager.getIns().clearData();
        HybridRoutes.MONITORED.clear();
        assertEquals("Success", callPlugin("Error", 1, "{\"api\":\"/quote\",\"message\":\"boom\"}").getString("Outcome"));
        // The report goes out asynchronously, so the test waits for it to be recorded.
        StandIn.waitFor(() -> !HybridRoutes.MONITORED.isEmpty());
        // The recorded content is ErrorBean JSON: its type is FlutterError and the plugin's
        // message becomes a one-element msg list.
        ErrorBean sent = new Gson().fromJson(HybridRoutes.MONITORED.get(0).content, ErrorBean.class);
        assertEquals("FlutterError", sent.type);
        assertEquals(Collections.singletonList("boom"), sent.msg);

        // FilePicker: a files pick opens the system picker and the picked file comes back
        Answer picked = sendPluginCall("FilePicker", 2, "{\"pick\":\"files\"}");
        // A files pick starts ACTION_GET_CONTENT for a result, and the plugin's answer stays
        // pending until that result comes back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning RESULT_OK with a content URI completes the pending answer, whose files array
        // then holds that URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/proof.png")));
        ShadowLooper.idleMainLooper();
        JSONObject file = new JSONObject((String) picked.value).getJSONObject("Data").getJSONArray("files").getJSONObject(0);
        assertEquals("content://docs/proof.png", file.getString("uri"));
    }

    @Test
    public void shareChannelCodeOrRawIdPicksTheTargetAndImageSharesNeedTheirImage() throws Exception {
        open("/share", null);
        // The WeChat-missing toast shows that a WeChat target was chosen.
        String notInstalled = controller.get().getString(R.string.share_weixin_not_install);
        // code 2 is the WeChat timeline
        callPlugin("Share", 4, "{\"channel\":\"2\",\"type\":1}");
        assertEquals(notInstalled, toastText());
        // an unmapped channel is taken as the share id itself
        ShadowToast.reset();
        // The toast was reset first so the toast checked next comes from this call alone.
        callPlugin("Share", 4, "{\"channel\":\"wechat_friends\",\"type\":1}");
        assertEquals(notInstalled, toastText());
        // code 1 (QQ) has no target in this app: nothing is shared, yet it answers Success
        ShadowToast.reset();
        // No toast comes from code 1, as the null check at the end shows for all three calls after
        // the reset.
        assertEquals("Success", callPlugin("Share", 4, "{\"channel\":\"1\",\"type\":1}").getString("Outcome"));
        // an image share without its image, or a call without a type, fails before sharing
        assertEquals("Fail", callPlugin("Share", 4, "{\"channel\":\"3\",\"type\":2}").getString("Outcome"));
        assertEquals("Fail", callPlugin("Share", 4, "{\"channel\":\"3\"}").getString("Outcome"));
        // None of the last three calls showed a toast: QQ has no target, and the two Fail calls
        // stop before sharing.
        assertNull(ShadowToast.getLatestToast());
    }
}
