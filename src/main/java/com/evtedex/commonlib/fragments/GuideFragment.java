/*
 * Shows one page of a step-by-step guide hosted by GuideCommonActivity: an image plus one button
 * group picked by the guide type. newInstance stores the type and image in the arguments and
 * onCreate reads them back. onCreateView inflates the layout, finds views in initId, then applies
 * layout options and wires buttons in initView. Button clicks forward to the host's onNext, onPre,
 * onFinish or onUpgrade, so the host must be a GuideCommonActivity or the cast throws. The setters
 * for image position, scale type and button width are read only in initView, so they take effect
 * only when called before the view is created.
 */
package com.evtedex.commonlib.fragments;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.activitys.GuideCommonActivity;

public class GuideFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same constant for
     * the lookup to work.
     */
    private static final String GUIDE_ARGS_TYPE = "GUIDE_ARGS_TYPE";
    private static final String GUIDE_ARGS_IMG_RES = "GUIDE_ARGS_IMG_RES";

    /**
     * Shows tv_start, which moves to the next page the same way GUIDE_NEXT does.
     */
    public static final int GUIDE_START = 0;
    //完成
    public static final int GUIDE_FINISH = 1;
    //下一步
    public static final int GUIDE_NEXT = 2;
    //下一步和上一步
    public static final int GUIDE_NEXT_AND_PRE = 3;
    //升级
    public static final int GUIDE_UPGRADE = 4;
    //我知道了
    public static final int GUIDE_I_GOT = 5;
    //完成和上一步
    public static final int GUIDE_FINISH_AND_PRE = 6;

    private ImageView imageView;
    private LinearLayout btnContainer;

    private TextView startButton;
    private TextView finishButton;
    private TextView nextButton;
    private TextView nextAndPreNextButton, nextAndPrePreButton;
    private LinearLayout nextAndPreLayout;

    private TextView finishAndPreNextButton;
    private TextView finishAndPrePreButton;
    private LinearLayout finishAndPreLayout;

    private TextView upgradeButton;
    private TextView upgradeCancelButton;
    private LinearLayout upgradeLayout;

    private TextView iGotButton;

    /**
     * Kept only when the fragment has no arguments at all; see onCreate for the missing-key case.
     */
    private int guideType = GUIDE_FINISH;
    private int imageResId;
    //图片显示位置
    private int imagePosition = RelativeLayout.ALIGN_PARENT_TOP;
    /**
     * Null keeps the scale type set in the layout.
     */
    private ImageView.ScaleType scaleType;
    /**
     * Width for the button container in pixels; null keeps the layout's own width.
     */
    private Integer btnWidth = null;

    /**
     * initView dereferences these fields, so this must run first.
     */
    private void initId(View view) {
        startButton = (TextView) view.findViewById(R.id.tv_start);
        finishButton = (TextView) view.findViewById(R.id.tv_finish);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        nextAndPreNextButton = (TextView) view.findViewById(R.id.tv_next_and_pre_next);
        finishAndPreNextButton = (TextView) view.findViewById(R.id.tv_finish_and_pre_next);
        finishAndPrePreButton = (TextView) view.findViewById(R.id.tv_finish_and_pre_pre);
        nextAndPrePreButton = (TextView) view.findViewById(R.id.tv_next_and_pre_pre);

        btnContainer = (LinearLayout) view.findViewById(R.id.ll_btn_contaner);
        nextAndPreLayout = (LinearLayout) view.findViewById(R.id.ll_next_and_pre);
        finishAndPreLayout = (LinearLayout) view.findViewById(R.id.ll_finish_and_pre);
        upgradeButton = (TextView) view.findViewById(R.id.tv_upgrade);
        upgradeCancelButton = (TextView) view.findViewById(R.id.tv_upgrade_cancel);
        upgradeLayout = (LinearLayout) view.findViewById(R.id.ll_upgrade);
        imageView = (ImageView) view.findViewById(R.id.iv_img);

        iGotButton = (TextView) view.findViewById(R.id.tv_i_got);
    }

    private void initView() {
        //初始化imageview显示位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The cast needs iv_img to sit in a RelativeLayout. The one-argument addRule sets the
        // chosen alignment, e.g. ALIGN_PARENT_BOTTOM instead of the default top.
        params.addRule(imagePosition);
        imageView.setLayoutParams(params);
        //初始化裁剪类型
        if (null != scaleType) {
            imageView.setScaleType(scaleType);
        }
        if (null != btnWidth) {
            ViewGroup.LayoutParams params1 = btnContainer.getLayoutParams();
            params1.width = btnWidth;
            btnContainer.setLayoutParams(params1);
        }

        // Only the group for guideType is made visible here; every other group keeps the
        // visibility it has in the layout.
        switch (guideType) {
            case GUIDE_START:
                startButton.setVisibility(View.VISIBLE);
                startButton.setOnClickListener(view -> {
                    // A click after the fragment is detached finds no activity and is ignored.
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onNext();
                    }
                });
                break;
            case GUIDE_FINISH:
                finishButton.setVisibility(View.VISIBLE);
                finishButton.setOnClickListener(view -> {
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onFinish();
                    }
                });
                break;
            case GUIDE_NEXT:
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setOnClickListener(view -> {
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onNext();
                    }
                });
                break;
            // Both buttons of this pair are wired: next calls onNext and pre calls onPre.
            case GUIDE_NEXT_AND_PRE:
                nextAndPreLayout.setVisibility(View.VISIBLE);
                nextAndPreNextButton.setOnClickListener(view -> {
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onNext();
                    }
                });
                nextAndPrePreButton.setOnClickListener(view -> {
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onPre();
                    }
                });
                break;
            // Cancelling an upgrade ends the guide through onFinish rather than a callback of its
            // own.
            case GUIDE_UPGRADE:
                upgradeLayout.setVisibility(View.VISIBLE);
                upgradeButton.setOnClickListener(view -> {
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onUpgrade();
                    }
                });
                upgradeCancelButton.setOnClickListener(view -> {
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onFinish();
                    }
                });
                break;
            case GUIDE_I_GOT:
                iGotButton.setVisibility(View.VISIBLE);
                iGotButton.setOnClickListener(view -> {
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onFinish();
                    }
                });
                break;
            // The "next" button of this pair finishes the guide rather than advancing it.
            case GUIDE_FINISH_AND_PRE:
                finishAndPreLayout.setVisibility(View.VISIBLE);
                finishAndPreNextButton.setOnClickListener(view -> {
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onFinish();
                    }
                });
                finishAndPrePreButton.setOnClickListener(view -> {
                    if (getActivity() != null) {
                        ((GuideCommonActivity) getActivity()).onPre();
                    }
                });
                break;
            // Unknown types fall back to the finish button, the same as GUIDE_FINISH.
            default:
                finishButton.setVisibility(View.VISIBLE);
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            ((GuideCommonActivity) getActivity()).onFinish();
                        }
                    }
                });
        }
        // Set after the switch, so every type shows the image.
        imageView.setImageResource(imageResId);
    }

    /**
     * Only the type and image go into the arguments. Values from the setters live in plain fields
     * and are lost if the system recreates the fragment.
     */
    public static GuideFragment newInstance(int guideType, int imageRes) {
        Bundle args = new Bundle();
        args.putInt(GUIDE_ARGS_TYPE, guideType);
        args.putInt(GUIDE_ARGS_IMG_RES, imageRes);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 for a missing key, which selects GUIDE_START.
            guideType = bundle.getInt(GUIDE_ARGS_TYPE);
            imageResId = bundle.getInt(GUIDE_ARGS_IMG_RES);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        // The same view is stored in the base class field and returned.
        contentView = view;
        initId(view);
        initView();
        return contentView;
    }

    /**
     * Takes a RelativeLayout verb such as ALIGN_PARENT_BOTTOM, and must be called before the view
     * is created.
     */
    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Pixels, or a LayoutParams constant such as MATCH_PARENT; it is read only in initView.
     */
    public void setBtnWidth(int width) {
        this.btnWidth = width;
    }
}
