/*
 * Shows the cropped photo whose file path arrives in the "i1" extra and reports the user's choice
 * to the caller. Confirm sets RESULT_OK and retake sets RESULT_CANCELED, and both close the
 * screen.
 */
package com.evtedex.open.activity.upload;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.open.R;
import com.jakewharton.rxbinding3.view.RxView;

import java.util.concurrent.TimeUnit;

public class CameraPreviewActivity extends BaseActivity {
    private String imagePath; // 存储的图片文件位置（crop之后的）

    private ImageView previewImage;

    private void initTitleBar() {
        mTitleBar.setCenterTitleView(getResources().getString(R.string.camera_preview));
    }

    private void initId() {
        previewImage = findViewById(R.id.img_show);
    }

    private void initListener() {
        // throttleFirst lets through only the first tap in each one-second window, so a double tap
        // cannot set the result and call finish twice.
        RxView.clicks(findViewById(R.id.bt_sure))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    setResult(RESULT_OK);
                    finish();
                });

        RxView.clicks(findViewById(R.id.bt_reset))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    private void initView() {
        // imagePath is a plain filesystem path, so the file scheme is prefixed to make a URI that
        // setImageURI can open.
        previewImage.setImageURI(Uri.parse("file://" + imagePath));

        setSwipeBackEnable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerapreview);
        // The path must be read before initView, which builds the image URI from it.
        imagePath = getIntent().getStringExtra("i1");

        // initId must run first because initView and the listeners use the view it looks up.
        initId();
        initView();
        initListener();
        initTitleBar();
    }
}
