/*
 * Shows an image verification code that reloads when tapped. Each load clears earlier
 * subscriptions, hides the tip, blanks the image and shows the progress bar. It then subscribes to
 * the engine's Bitmap Observable: each emitted bitmap is shown, completion hides the progress bar,
 * and an error swaps it for the tip. setLoadEngine must be called before any load does anything.
 * The subscription set is passed to NetWorkService when the view is detached.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import me.grantland.widget.AutofitHelper;

/**
 * 图形验证码
 */
public class BBAEImageCodeView extends RelativeLayout {

    private final Context context;
    private ImageView imageView;
    private TextView tipView;
    private ProgressBar progressBar;

    /**
     * Created in initView and shared by all loads; loadImageCode clears it before adding each new
     * subscription.
     */
    private CompositeDisposable disposables;
    private BBAEImageCodeEngine loadEngine;//加载验证码的引擎

    public interface BBAEImageCodeEngine {
        Observable<Bitmap> loadBitmap();
    }

    public BBAEImageCodeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BBAEImageCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BBAEImageCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        NetWorkService.recycleCompositeDisposable(disposables);
        super.onDetachedFromWindow();
    }

    /**
     * Called from every constructor. Inflating with this view as the root puts the layout inside
     * it. The click listener makes a tap anywhere on the view start a fresh load. The tip text
     * auto-fits between sizes 10 and 12.
     */
    public void initView() {
        disposables = NetWorkService.newCompositeDisposable();
        View rootView = LayoutInflater.from(context).inflate(R.layout.bbae_imagecode_layout, this);
        imageView = rootView.findViewById(R.id.imagecode_show);
        progressBar = rootView.findViewById(R.id.imagecode_progressbar);
        tipView = rootView.findViewById(R.id.imagecode_tip);
        AutofitHelper.create(tipView).setMaxTextSize(12.0F).setMinTextSize(10.0F);
        rootView.setOnClickListener(v -> loadImageCode());

    }

    /**
     * 加载验证码
     */
    public void loadImageCode() {
        // With no engine set, the call only logs and returns, leaving the view unchanged.
        if (loadEngine == null) {
            Logger.e("先设置加载的引擎");
            return;
        }
        progressBar.setVisibility(VISIBLE);
        tipView.setVisibility(GONE);
        // Clears the previous image so a stale code is not shown while the new one loads.
        imageView.setImageBitmap(null);
        // Earlier loads are cancelled here before the new subscription is added to the same
        // set.
        disposables.clear();
        disposables.add(loadEngine.loadBitmap().subscribeWith(createSubscriber()));
    }

    /**
     * Each onNext item is cast to Bitmap and shown. The progress bar stays visible until
     * onCompleted or onError, so a bitmap can appear beneath it before completion.
     */
    private Subscriber createSubscriber() {
        return new Subscriber() {

            public void showBitmap(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Throwable e) {
                showError();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onNext(Object o) {
                showBitmap((Bitmap) o);
            }
        };

    }


    private void hideLoading() {
        progressBar.setVisibility(GONE);
        tipView.setVisibility(GONE);
    }

    private void showError() {
        progressBar.setVisibility(GONE);
        tipView.setVisibility(VISIBLE);
    }

    public void setLoadEngine(BBAEImageCodeEngine loadEngine) {
        this.loadEngine = loadEngine;
    }
}
