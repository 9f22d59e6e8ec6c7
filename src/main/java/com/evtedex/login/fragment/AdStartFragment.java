/*
 * Shows a splash ad image with a three-second countdown, then reports to an AdCallBack: onSkip
 * when the count reaches zero or the skip area is tapped, onClickAd with the ad data when the
 * image is tapped. onCreateView inflates contentView, onActivityCreated finds the views and
 * creates the handler, and setBitMap must come after both because it uses them. The shared
 * adClicked flag stops the countdown once a tap is forwarded. The status bar icon tint follows the
 * brightness of the image's top strip.
 */
package com.evtedex.login.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.model.ad.DynamicAvd;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.login.R;
import com.jakewharton.rxbinding3.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 开屏广告
 */
public class AdStartFragment extends BaseFragment {

    private ImageView startAdImage;
    private TextView startTimeText;

    private boolean adClicked;
    private LinearLayout startTimeLayout;

    private AdCallBack callBack;

    private int countdown = 3;

    private DynamicAvd adData;
    private Handler handler;


    private void adjustStatusBarAppearance(Bitmap bitmap) {
        if (getActivity() == null || bitmap == null) return;

        int width = bitmap.getWidth();
        int height = DeviceUtil.getStatusBarHeight(getActivity());
        long r = 0, g = 0, b = 0;
        int sampleCount = 0;

        // Averages the colour of a top strip as tall as the status bar, sampling every second
        // pixel each way; a 1080-wide strip 80 pixels high gives 540 × 40 = 21600 samples. The
        // bitmap must be at least that tall, since getPixel rejects coordinates outside it.
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                int color = bitmap.getPixel(x, y);
                r += (color >> 16) & 0xFF;
                g += (color >> 8) & 0xFF;
                b += color & 0xFF;
                sampleCount++;
            }
        }

        if (sampleCount > 0) {
            int avgR = (int) (r / sampleCount);
            int avgG = (int) (g / sampleCount);
            int avgB = (int) (b / sampleCount);
            // Weighted luma of the average colour; above 128 the image counts as light and the
            // status bar switches to dark icons, e.g. an average of (200, 200, 200) gives 200 and
            // a light status bar.
            double brightness = 0.299 * avgR + 0.587 * avgG + 0.114 * avgB;
            WindowCompat.getInsetsController(getActivity().getWindow(),
                            getActivity().getWindow().getDecorView())
                    .setAppearanceLightStatusBars(brightness > 128);
        }

    }

    private void startCountdown() {
        // Each tick runs one second after the last and lowers the count: from 3 the text shows 2,
        // 1, then 0, when onSkip is called about three seconds in. Once adClicked is set the tick
        // does nothing and posts no further tick, ending the chain.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adClicked) { // 如果用户点击了广告，则停止计时
                    --countdown;
                    if (countdown >= 0) {
                        startTimeText.setText(String.valueOf(countdown));
                        if (countdown > 0) {
                            startCountdown(); // 计时未结束，继续
                        } else if (callBack != null) {
                            callBack.onSkip(); // 计时结束后自动跳转
                        }
                    }
                }

            }
        }, 1000); // 每1000毫秒（1秒）触发一次run方法
    }

    private void initListener() {
        // throttleFirst passes the first tap and drops further taps within one second. adClicked
        // is set only when a callback is present, so without one the countdown keeps running.
        RxView.clicks(startTimeLayout).throttleFirst((long) 1.0, TimeUnit.SECONDS).subscribe(o -> {
            if (callBack != null) {
                callBack.onSkip();
                adClicked = true;
            }
        });
        RxView.clicks(startAdImage).throttleFirst((long) 1.0, TimeUnit.SECONDS).subscribe(o -> {
            if (callBack != null) {
                callBack.onClickAd(adData);
                adClicked = true;
            }
        });
        // setBitMap posts the countdown on this handler, so it must not run before
        // onActivityCreated.
        handler = new Handler(Looper.getMainLooper());
    }

    private void initView() {
        startAdImage = contentView.findViewById(R.id.start_ad_iv);
        startTimeText = contentView.findViewById(R.id.start_time_num);
        startTimeLayout = contentView.findViewById(R.id.start_time_ln);
        ViewCompat.setOnApplyWindowInsetsListener(
                requireActivity().getWindow().getDecorView(),
                (v, windowInsets) -> {
                    // Pushes the skip area below the status bar: its top margin becomes the status
                    // bar inset plus app_start_ad_margin_top, applied only when its params support
                    // margins; the insets are returned unchanged.
                    int top = windowInsets.getInsets(
                            WindowInsetsCompat.Type.statusBars()).top;
                    ViewGroup.LayoutParams params = startTimeLayout.getLayoutParams();
                    // Check if the layout params are of type ViewGroup.MarginLayoutParams
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        // Cast the layout params to ViewGroup.MarginLayoutParams
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                        marginLayoutParams.topMargin = top + (int) getResources()
                                .getDimension(R.dimen.app_start_ad_margin_top);

                        startTimeLayout.setLayoutParams(marginLayoutParams);
                    }
                    return windowInsets;
                });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.ad_start_layout, container, false);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Clearing all pending messages stops the countdown from touching views or calling
            // back after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    public void setBitMap(Bitmap bitmap, DynamicAvd adData) {
        if (bitmap != null) {
            startAdImage.setImageBitmap(bitmap);
            startAdImage.post(() -> adjustStatusBarAppearance(bitmap));

        } else {
            // 加载失败的时候 显示默认广告
            startAdImage.setImageResource(R.drawable.loading_android);
        }
        this.adData = adData;
        // Each call restarts the count from 3 and starts a new tick chain.
        countdown = 3;
        startTimeText.setText(String.valueOf(countdown)); // 初始显示为3
        startCountdown();
    }

    public void setCallBack(AdCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the outcome of the ad screen; after onClickAd the countdown stops, so the timer
     * does not also send onSkip.
     */
    public interface AdCallBack {
        // 跳过
        void onSkip();

        // 跳转广告页面
        void onClickAd(DynamicAvd adData);

    }
}
