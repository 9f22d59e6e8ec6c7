package com.evtedex.market.view.market;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.market.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Header of the watchlist: the list title and the eye that shows or hides the position rows.
 * The eye's state is kept in the preference "SP_CLOSE_ASSETS_HINT" (true shows the positions).
 */
public class AttentionTopView extends LinearLayout {

    protected TextView mTvEye;
    protected boolean isShowData;

    public AttentionTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttentionTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AttentionTopView(Activity context, ApiWrapper apiWrapper, CompositeDisposable dis) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        initView(context);
        initData();
        checkPositionExpand();
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_attention_top, this, true);
        mTvEye = findViewById(R.id.attention_top_eye);
        mTvEye.setTypeface(TypeFaceManager.getIns().getTypeFace());
        mTvEye.setOnClickListener(v -> {
            isShowData = !isShowData;
            SPUtility.add2SP("SP_CLOSE_ASSETS_HINT", isShowData);
            checkPositionExpand();
        });
    }

    protected void initData() {
        isShowData = SPUtility.getBoolean2SP("SP_CLOSE_ASSETS_HINT");
    }

    /**
     * Shows the eye open or closed after isShowData; subclasses also refresh the rows.
     */
    protected void checkPositionExpand() {
        mTvEye.setText(isShowData ? R.string.icon_eye_open : R.string.icon_eye_close);
    }

    public void setTopClick(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }
}
