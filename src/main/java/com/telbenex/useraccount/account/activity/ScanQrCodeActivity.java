/*
 * Scans QR codes through an embedded preview fragment and routes the first decoded text. onCreate
 * sets up the title bar, whose album button opens a single-image gallery picker, then adds the
 * fragment and its callbacks. A scan result waits 800 ms and then goes to whatever activity is on
 * top. There, handleScanResult tries, in order, the app's own scheme, a redirect parameter, an
 * allowed-domain link, and finally a web login page. While result points are shown on the preview,
 * the album button is hidden until one is picked or the choice is cancelled.
 */
package com.telbenex.useraccount.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.UrlUtil;
import com.evtedex.commonlib.manager.AppActivityLifecycleListener;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.lib.picker.gallery.FilePicker;
import com.evtedex.libs.hyplugin.fragment.FilePickerFragment;
import com.evtedex.scanner.ui.ScanPreviewFragment;
import com.evtedex.scanner.view.ScanResultPointView;

import java.util.List;

/**
 * 二维码扫描和识别
 */
public class ScanQrCodeActivity extends BaseActivity {

    ScanPreviewFragment scanPreviewFragment;

    /**
     * 延迟后交给栈顶页面处理扫描结果
     */
    private void onScanResult(boolean result, boolean isSupport, List<String> barCodeResult) {
        // Posted on the title bar view with an 800 ms delay. The handler acts on the activity that
        // is on top at that moment, not necessarily this one, and does nothing if there is none.
        mTitleBar.postDelayed(() -> {
            Activity topActivity = AppActivityLifecycleListener.INSTANCE.getTopActivity();
            if (topActivity == null) {
                return;
            }
            handleScanResult(topActivity, result, isSupport, barCodeResult);
        }, 800);
    }

    private void handleScanResult(Activity activity, boolean result, boolean isSupport, List<String> barCodeResult) {
        // Only the first decoded string is used; a failed scan or an empty list shows the no-code
        // toast instead.
        if (result && barCodeResult != null && !barCodeResult.isEmpty()) {
            String string = barCodeResult.get(0);
            Bundle bundle = new Bundle();
            // Strings in the app's own scheme go to the server dispatcher, with i3 carrying
            // isSupport.
            if (BbEnv.isMyScheme(string)) {
                bundle.putBoolean("i3", isSupport);
                BbEnv.getIns().getServerDispatcher().sendServerScheme(activity, string, 0, bundle);
                return;
            } else if (!TextUtils.isEmpty(string) && string.startsWith("https://www.broker.example/mobile")) {
                String pramValue = UrlUtil.getParameterValue(string, "redirectUrl");
                if (BbEnv.isMyScheme(pramValue)) {
                    bundle.putBoolean("i3", isSupport);
                    BbEnv.getIns().getServerDispatcher().sendServerScheme(activity, pramValue, 0, bundle);
                    return;
                }
            }
            // Domains listed in scan_valid_domain_names open as a plain link; anything else falls
            // through to the web login scheme.
            if (UrlUtil.isAllowedUrl(string, getResources().getStringArray(R.array.scan_valid_domain_names))) {
                IntentUtils.openLink(activity, string);
                return;
            }
            // Fallback bundle: i1 is true, i2 is the raw scanned text and i3 is isSupport.
            bundle.putBoolean("i1", true);
            bundle.putString("i2", string);
            bundle.putBoolean("i3", isSupport);
            SchemeDispatcher.sendScheme(activity, SchemeDispatcher.WEB_LOGIN, bundle);
            return;
        } else {
            ToastUtils.shortToast(R.string.app_qr_code_no_code_found, activity);
        }
    }

    private void initScanFragment() {
        scanPreviewFragment = new ScanPreviewFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.root_view, scanPreviewFragment, "scan").commit();
        initScanCallbacks();
    }

    /**
     * The callbacks attach to the fragment created just before; initScanFragment calls this right
     * after committing the transaction.
     */
    private void initScanCallbacks() {
        scanPreviewFragment.setResultCallBack(this::onScanResult);
        scanPreviewFragment.setResultPointCallBack(new ScanResultPointView.OnResultPointClickListener() {
            @Override
            public void onPointShow() {
                // The album button is hidden while result points are shown and restored when one
                // is clicked or the choice is cancelled.
                mTitleBar.getRight3TextView().setVisibility(View.GONE);
            }

            @Override
            public void onPointClick(String point) {
                mTitleBar.getRight3TextView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                mTitleBar.getRight3TextView().setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);
        mTitleBar.setLeftCloseLogo();
        mTitleBar.setCenterTitleView(getString(R.string.app_qr_code_title_scan_qr_code));
        mTitleBar.getRight3TextView().setTypeface(TypeFaceManager.getIns().getTypeFace());
        mTitleBar.setRight3TextViewContent(getString(R.string.icon_photo_album));
        mTitleBar.setRight3ViewOnClickListener(v -> openGalleryPicker());
        initScanFragment();
    }

    private void openGalleryPicker() {
        FilePicker.Config config = new FilePicker.Config();
        // The cap is 10 * 1024 * 1024 = 10,485,760 bytes. With max 1 and multiple false, the
        // picker returns at most one gallery image.
        config.maxSize = 10 * 1024 * 1024;
        config.pick = "gallery";
        config.max = 1;
        config.multiple = false;
        FilePickerFragment filePickerFragment = new FilePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FilePickerParams", config);
        filePickerFragment.setArguments(bundle);
        // The picked image is handed to a GalleryPickCallback holding this activity.
        filePickerFragment.setCallback(new GalleryPickCallback(this));
        filePickerFragment.show(getSupportFragmentManager(), "FilePicker");
    }

}
