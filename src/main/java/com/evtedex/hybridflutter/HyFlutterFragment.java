/*
 * Hosts a Flutter screen inside a plain Fragment and serves it to the hybrid plugins as a
 * FlutterHyView. onCreate creates and prepares an EngineHelper, reusing the engine id saved in
 * onSaveInstanceState. onCreateView inflates the layout and attaches a child FlutterFragment
 * tagged with that id, and onDestroy recycles the helper. Messages to Flutter go through the
 * helper's method channel on the UI thread, and visibility changes are reported as a "ViewState"
 * call. The class also builds the start data (route, params, language data), keeps a per-fragment
 * object map for plugins, and forwards activity events that the host must pass in.
 */
package com.evtedex.hybridflutter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evtedex.commonlib.BaseSwipeBackActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.dynamic.DynamicStringManager;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.view.TopTipPopup;
import com.evtedex.commonlib.view.loading.StockLoading;
import com.evtedex.hybirdflutter.R;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.FlutterHyView;
import com.evtedex.libs.hyplugin.plugin.HyGlobalPluginManager;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;
import com.orhanobut.logger.Logger;

import io.flutter.embedding.android.FlutterFragment;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FlutterFragment for Hybrid
 */
public class HyFlutterFragment extends Fragment implements FlutterHyView {

    /**
     * Created on first use by getObjectMap. A ConcurrentHashMap throws NullPointerException on a
     * null key or value, so saveObject and putIfAbsent fail that way on null.
     */
    private Map objectMap;

    private Map getObjectMap() {
        if (objectMap == null) {
            objectMap = new ConcurrentHashMap();
        }
        return objectMap;
    }

    /**
     * One process-wide cache, shared by every fragment instance, that holds the language data for
     * one language at a time.
     */
    enum LanguageDataCache {
        INSTANCE;

        private String language;
        private JSONObject languageData;

        /**
         * Calls valueProvider only when nothing is cached, the cached data is null, or the
         * language differs. For example, "en" computes, "en" again returns the cache, then "zh"
         * recomputes and replaces it. A provider that returns null leaves the data null, so the
         * next call computes again.
         */
        public static JSONObject loadLanguageData(String language, BI.IResult valueProvider) {
            if (INSTANCE.language == null) {
                L.td("GetPlugin", "LanguageData init(language null) by language: " + language);
                INSTANCE.language = language;
                return INSTANCE.languageData = (JSONObject) valueProvider.call();
            }
            if (INSTANCE.languageData == null) {
                L.td("GetPlugin", "LanguageData init(data null) by language: " + language);
                INSTANCE.language = language;
                return INSTANCE.languageData = (JSONObject) valueProvider.call();
            }
            if (Objects.equals(INSTANCE.language, language)) {
                L.td("GetPlugin", "LanguageData use cache by language: " + language);
                return INSTANCE.languageData;
            }
            L.td("GetPlugin", "LanguageData reset by language: " + language);
            INSTANCE.language = language;
            return INSTANCE.languageData = (JSONObject) valueProvider.call();
        }

    }

    private TopTipPopup tipPopup;
    /**
     * Used to save paused status from the beginning of lifecycle.
     */
    private boolean paused = false;
    /**
     * 3 means not visible and 2 means visible, as set by notifyViewStateChanged; it starts as not
     * visible.
     */
    private int viewState = 3;
    private View rootView;
    private Context activity;
    private CompositeDisposable disposables;
    private String engineId;
    private FlutterFragment flutterFragment;
    private StockLoading loadingView;
    private FrameLayout flutterContainer;
    private Button retryButton;
    /**
     * Set to null in onDestroy; runnables posted by callJsPlugin check it, so calls that run after
     * destroy do nothing.
     */
    EngineHelper engineHelper;


    private void attachFlutterFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // After recreation, the child manager has already restored the FlutterFragment under this
        // tag, so it is reused instead of adding a second one.
        flutterFragment = (FlutterFragment) fragmentManager.findFragmentByTag(
                engineId
        );
        L.d("HyFlutterFragmentTAG", hashCode(), "findFragmentByTag", flutterFragment);
        if (flutterFragment == null) {
            flutterFragment = engineHelper.createFlutterFragment();
            // Needs engineId and a prepared engineHelper, both set in onCreate, plus the container
            // from the inflated layout.
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.flutter_chid_fg, flutterFragment, engineId)
                    .commit();
        }
    }

    /**
     * 更新fragment生命周期
     */
    private void notifyViewStateChanged() {
        // 2：可见，3：不可见
        if (paused || isHidden() || !isResumed()) {
            // Visible only when not paused, not hidden and resumed; if any one fails, the state is
            // 3.
            viewState = 3;
        } else {
            viewState = 2;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("viewIsAppearing", viewState == 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A String is sent here, so callJsPlugin does not wrap it again. When visible, Flutter
        // receives {"Data":{"viewIsAppearing":true}}.
        callJsPlugin("ViewState", wrapJsData(jsonObject));
    }

    /**
     * Returns {"Data": data}, or "{}" when data is null; unlike wrapJsDataQuietly, it prints a
     * JSON failure.
     */
    private String wrapJsData(JSONObject data) {
        JSONObject result = new JSONObject();
        if (data != null) {
            try {
                result.put("Data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    private String wrapJsDataQuietly(JSONObject data) {
        JSONObject result = new JSONObject();
        if (data != null) {
            try {
                result.put("Data", data);
            } catch (JSONException ignored) {
            }
        }
        return result.toString();
    }

    @Override
    public void setTitleView(JSONObject titleData) {
    }

    private void initView() {
        // These views exist only after onCreateView runs, so showLoading, showRetry and
        // dismissLoading need it to have run first.
        loadingView= rootView.findViewById(R.id.hy_view_loading_stock);
        flutterContainer=rootView.findViewById(R.id.flutter_chid_fg);
        retryButton=rootView.findViewById(R.id.hy_view_retry_bt_retry);
        retryButton.setOnClickListener(v -> {
            showLoading();
            // Retry removes the old child, then recycles the engine and prepares a new one before
            // attaching. The order matters because attachFlutterFragment asks the helper for the
            // new FlutterFragment.
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(flutterFragment)
                    .commit();
            flutterFragment = null;
            engineHelper.recycle();
            engineHelper.prepare();
            attachFlutterFragment();
        });

    }

    final List<HyPlugin> plugins;

    {
        // Copies the global plugin list at construction, so addViewPlugin changes only this
        // fragment's list.
        plugins = new ArrayList<>(HyGlobalPluginManager.getIns().getGlobalPlugins());
    }

    public List<HyPlugin> getAllPlugin() {
        return plugins;
    }

    @Override
    public List<HyPlugin> getAllPluginList() {
        return getAllPlugin();
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return disposables;
    }

    @Override
    public JSONObject getHybridInitData() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (null != getArguments()) {
                // The route comes from argument "i1"; "i2" holds the params as a JSON string.
                jsonObject.put("route", getArguments().getString("i1"));
                String params = getArguments().getString("i2");
                if (StringUtil.isNotEmpty(params)) {
                    // Invalid JSON here throws into the outer catch, so the returned object then
                    // lacks language, stringpatch and languageData.
                    jsonObject.put("params", new JSONObject(params));
                }
            }
            final String language = ThemeCompat.currentCountLang();
            jsonObject.put("language", language);
            JSONObject patchStringDic = DynamicStringManager.getInstance().getPrefixAllLangValueByJson(null);
            jsonObject.put("stringpatch", patchStringDic);
            // languageData has the form {language: flattened string resources} and is cached
            // across fragments by LanguageDataCache.
            jsonObject.put("languageData", LanguageDataCache.loadLanguageData(language, () -> {
                try {
                    JSONObject rString = StringUtil.flatRString(getResources(), BbEnv.getIns().getStringResClass());
                    JSONObject languageData = new JSONObject();
                    languageData.put(language, rString);
                    return languageData;
                } catch (JSONException ignored) {
                }
                // Null makes JSONObject.put drop the key, and the cache computes again on the next
                // call.
                return null;
            }));
            Logger.d("chen patchStringDic: " + patchStringDic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void setWebInitData(JSONObject initData) {

    }

    @Override
    public void showRetry() {
        // showRetry, showLoading and dismissLoading each leave exactly one of the loading view,
        // the Flutter container and the retry button visible.
        loadingView.setVisibility(View.GONE);
        flutterContainer.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        flutterContainer.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
        flutterContainer.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void callJsPlugin(String action) {
        // The method channel is used on the UI thread, so the call is posted there;
        // requireActivity throws if the fragment is detached.
        requireActivity().runOnUiThread(() -> {
            // Read into a local so that the null check and the call use the same helper.
            EngineHelper helper = engineHelper;
            if (null != helper) {
                helper.getMethodChannel().invokeMethod(action, null);
            }
        });
    }

    @Override
    public void callJsPlugin(String action, Object params) {
        // A JSONObject becomes the string {"Data": ...}; any other value, including a String, goes
        // to Flutter unchanged.
        if (params instanceof JSONObject) {
            params = wrapJsDataQuietly((JSONObject) params);
        }
        Object finalParams = params;
        requireActivity().runOnUiThread(() -> {
            if (null != engineHelper) {
                engineHelper.getMethodChannel().invokeMethod(action, finalParams);
            }
        });
    }

    @Override
    public void callJsPlugin(String action, Object params, HyResponseCallBack callBack) {
        if (params instanceof JSONObject) {
            params = wrapJsDataQuietly((JSONObject) params);
        }
        Object finalParams = params;
        requireActivity().runOnUiThread(() -> {
            if (null != engineHelper) {
                // The callback is wrapped as the channel's result handler, so Flutter's reply
                // reaches it.
                engineHelper.getMethodChannel().invokeMethod(action, finalParams, new MethodChannelResultImpl(callBack));
            }
        });

    }


    @Override
    public void addViewPlugin(HyPlugin hyPlugin) {
        plugins.add(hyPlugin);
    }

    @Override
    public void setDefaultPlugin(HyPlugin defaultPlugin) {

    }

    @Override
    public void sendToJsMessage(Object jsonObject, HyResponseCallBack hyResponseCallBack) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public boolean isHyActivityPage() {
        // Always false for this fragment.
        return false;
    }

    @Override
    public void saveObject(String k, Object v) {
        getObjectMap().put(k, v);
    }

    @Override
    public <T> T getObject(String k) {
        if (getObjectMap().containsKey(k)) {
            // Unchecked cast: a caller expecting the wrong type gets a ClassCastException where
            // the value is used.
            return (T) getObjectMap().get(k);
        }
        return null;
    }

    @Override
    public <T> T putIfAbsent(String k, T v) {
        T t;
        // Returns the stored value if the key exists; otherwise it stores v and returns it.
        if (!getObjectMap().containsKey(k)) {
            saveObject(k, v);
            t = v;
        } else {
            t = (T) getObjectMap().get(k);
        }
        return t;
    }

    @Override
    public void setSideSlip(boolean sideSlip) {
        FragmentActivity fragmentActivity = getActivity();
        // sideSlip true turns swipe-back off; a host that is not a BaseSwipeBackActivity ignores
        // the call.
        if (fragmentActivity instanceof BaseSwipeBackActivity) {
            ((BaseSwipeBackActivity) fragmentActivity).setSwipeBackEnable(!sideSlip);
        }

    }

    @Override
    public void changeCloseIcon() {
    }

    @Override
    public int getViewState() {
        return viewState;
    }

    @Override
    public void openNewFlutter(Bundle bundle) {
        // Uses the activity saved in onCreateView, so a call made before that passes null.
        SchemeDispatcher.sendScheme(activity, SchemeDispatcher.HYBRID_FLUTTER_BASE, bundle);
    }

    @Override
    public void openNewWebView(Bundle bundle) {
        SchemeDispatcher.sendScheme(activity, SchemeDispatcher.HYBRID_BASE, bundle);
    }

    @Override
    public void showTopTips(JSONObject data) {
        // Null data does nothing; an empty or missing message closes any tip being shown.
        if (null != data) {
            if (!TextUtils.isEmpty(data.optString("message"))) {
                final String bgcolor = data.optString("bgcolor");
                final String color = data.optString("color");
                final String icon = data.optString("icon");
                final boolean loading = data.optBoolean("spin", false);
                final String tips = data.optString("message");
                // A missing timeout becomes -1 and a missing spin becomes false; the popup is
                // created once and reused.
                final int timeout = data.optInt("timeout", -1);
                if (tipPopup == null) {
                    tipPopup = new TopTipPopup(getContext());
                }
                tipPopup.setIcon(icon)
                        .setSpin(loading)
                        .setTimeout(timeout)
                        .setTips(tips);
                // bgcolor and color are strings Color.parseColor accepts, such as "#RRGGBB"; any
                // other value leaves that colour as it was.
                try {
                    if (!TextUtils.isEmpty(bgcolor)) {
                        tipPopup.setBgcolor(Color.parseColor(bgcolor));
                    }
                } catch (IllegalArgumentException ignored) {
                }
                try {
                    if (!TextUtils.isEmpty(color)) {
                        tipPopup.setTextColor(Color.parseColor(color));
                    }
                } catch (IllegalArgumentException ignored) {
                }
                tipPopup.smartShow();
            } else {
                dismissTopTips();
            }
        }
    }

    @Override
    public void dismissTopTips() {
        if (null != tipPopup && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With saved state, the engine id from onSaveInstanceState is reused, so the restored
        // child FlutterFragment is found by its tag.
        if (null != savedInstanceState){
            L.d("HyFlutterFragmentTAG",hashCode(),"rebuild fragment");
            engineId = savedInstanceState.getString("engine_id_key");
            engineHelper = new EngineHelper(this,engineId);
        }else {
            L.d("HyFlutterFragmentTAG",hashCode(),"create new fragment");
            engineHelper = new EngineHelper(this);
            // The child is tagged with this id, so a recreated fragment finds it again.
            engineId = engineHelper.getEngineId();
        }
        // The helper is prepared before super.onCreate, which restores child fragments.
        engineHelper.prepare();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hyflutter_fragment, container, false);
        activity = getActivity();
        disposables = NetWorkService.newCompositeDisposable();
        initView();
        attachFlutterFragment();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Disposables are released before super; the helper is recycled after it and then set to
        // null.
        NetWorkService.recycleCompositeDisposable(disposables);
        super.onDestroy();
        engineHelper.recycle();
        engineHelper=null;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Called after super.onPause, so isResumed is already false here.
        notifyViewStateChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        notifyViewStateChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        notifyViewStateChanged();
        // The hidden change is also passed straight to the child.
        if (flutterFragment != null) {
            flutterFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to rebuild the helper with the same engine id.
        outState.putString("engine_id_key",engineHelper.getEngineId());
    }

    /**
     * This and the methods below are not Fragment callbacks; the host activity must call them to
     * forward its events to the child FlutterFragment.
     */
    public void onBackPressed() {
        // Flutter handles back first, then a "Back" call with no arguments is sent.
        flutterFragment.onBackPressed();
        //back
        callJsPlugin("Back");
    }

    public void onActivityRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        flutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(@NonNull Intent intent) {
        flutterFragment.onNewIntent(intent);
    }

    public void onUserLeaveHint() {
        if (flutterFragment != null) {
            flutterFragment.onUserLeaveHint();
        }
    }

    public void onTrimMemory(int level) {
        flutterFragment.onTrimMemory(level);
    }

    public void onPostResume() {
        flutterFragment.onPostResume();
    }
}
