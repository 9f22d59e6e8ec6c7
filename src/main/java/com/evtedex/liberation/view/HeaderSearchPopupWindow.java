/*
 * Popup of filter choices with one radio button per HeaderTextModel, plus a keyword line shown
 * only when a keyword is given. The constructor stores its inputs, inflates the layout and runs
 * init, which builds the buttons before it attaches the change listener. Checking a button finds
 * the model whose type equals the button id. submitSelection then hands that model to the callback
 * and dismisses, provided the embedded date view's check passes. reset and setValue check buttons
 * from outside and so can trigger that same submit path.
 */
package com.evtedex.liberation.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtedex.commonlib.utils.DensityUtil;
import com.evtedex.liberation.R;
import com.evtedex.liberation.interfaces.SearchPopupWindowCallBack;
import com.evtedex.liberation.model.HeaderTextModel;

import java.util.ArrayList;

/**
 * 查询筛选项弹窗
 *
 */
public class HeaderSearchPopupWindow extends PopupWindow {

    private Activity activity;
    private View anchorView;
    public ChooseDateView chooseDateView;
    private LinearLayout confirmLayout;
    private View contentView;
    private FlowRadioGroup radioGroup;
    private TextView searchInput;
    /**
     * 回调方法
     */
    private SearchPopupWindowCallBack callback;

    /**
     * Raw list of HeaderTextModel; each element is cast back when read, and its type doubles as
     * the RadioButton id.
     */
    private ArrayList models;
    /**
     * Stays null until the first check change; the listener sets it before every submit.
     */
    private HeaderTextModel selectedModel;

    private String keyword;

    public int status;

    public int mainTextColor;



    public HeaderSearchPopupWindow(Activity activity, View anchorView, SearchPopupWindowCallBack callback, ArrayList<HeaderTextModel> models,String keyword) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        this.callback = callback;
        this.models = models;
        this.keyword = keyword;
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.view_header_search, null);
        this.setContentView(this.contentView);
        init();
    }

    private void initViews() {
        this.searchInput = (TextView) this.contentView.findViewById(R.id.search_inputedit);
        this.chooseDateView = (ChooseDateView) this.contentView.findViewById(R.id.dateview);
        this.radioGroup = (FlowRadioGroup) this.contentView.findViewById(R.id.radioGroup);
        this.confirmLayout = (LinearLayout) this.contentView.findViewById(R.id.confirm_layout);
        if (!TextUtils.isEmpty(this.keyword)) {
            this.searchInput.setText(this.keyword);
            this.searchInput.setVisibility(View.VISIBLE);
        } else {
            this.searchInput.setVisibility(View.GONE);
        }
        // -2 is WRAP_CONTENT for width and height; this one params object is shared by every added
        // button.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-2, -2);
        params.setMargins(DensityUtil.dip2px(this.activity, 7.0f), DensityUtil.dip2px(this.activity, 4.0f), DensityUtil.dip2px(this.activity, 7.0f), DensityUtil.dip2px(this.activity, 4.0f));
        int point = 0;
        if (this.models != null) {
            for (Object hearderTextModel : this.models) {
                HeaderTextModel hearderTextModel2 = (HeaderTextModel) hearderTextModel;
                RadioButton radioButton = new RadioButton(this.activity);
                radioButton.setTextColor(this.activity.getResources().getColorStateList(R.drawable.check_boxs_textcolor));
                radioButton.setText(hearderTextModel2.name);
                radioButton.setTextSize(14.0f);
                radioButton.setPadding(DensityUtil.dip2px(this.activity, 7.0f), DensityUtil.dip2px(this.activity, 4.0f), DensityUtil.dip2px(this.activity, 7.0f), DensityUtil.dip2px(this.activity, 4.0f));
                // A null bitmap drawable hides the radio circle, so only the check_boxs background
                // shows the checked state.
                radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                radioButton.setBackgroundResource(R.drawable.check_boxs);
                // The model's type becomes the view id, which is how the listener maps a checked
                // id back to its model. With duplicate types the lookup stops at the first model
                // in list order.
                radioButton.setId(hearderTextModel2.type);
                // The first model starts checked, but this runs before setListeners, so building
                // the popup never calls the callback.
                if (point == 0) {
                    radioButton.setChecked(true);
                }
                this.radioGroup.addView(radioButton, params);
                point++;
            }
        }
    }

    private void setListeners() {
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Falls back to the first model when no type matches the checked id, e.g. -1 when
                // the group's check is cleared.
                HeaderSearchPopupWindow.this.selectedModel = (HeaderTextModel) HeaderSearchPopupWindow.this.models.get(0);
                for (Object hearderTextModel : HeaderSearchPopupWindow.this.models) {
                    HeaderTextModel hearderTextModel2 = (HeaderTextModel) hearderTextModel;
                    if (group.getCheckedRadioButtonId() == hearderTextModel2.type) {
                        HeaderSearchPopupWindow.this.selectedModel = hearderTextModel2;
                        break;
                    }
                }
                HeaderSearchPopupWindow.this.submitSelection();
            }
        });
    }

    private void init() {
        initViews();
        setListeners();
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT; the transparent background together with
        // outside-touchable lets a tap outside dismiss the popup.
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new HeaderSearchDismissListener());
    }

    private void submitSelection() {
        // A failed date check leaves the popup open and the callback uncalled.
        if (!chooseDateView.checkDate()) {
            return;
        }
        callback.OnClickHeaderMenu(selectedModel);
        dismiss();
    }

    private class HeaderSearchDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores the anchor view to full opacity whenever the popup closes, however it was
            // dismissed.
            backgroundAlpha(1.0f);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        anchorView.setAlpha(bgAlpha);
    }

    public void reset() {
        // Rechecks the first button; if it was not already checked, the group listener fires and
        // submits the first model.
        if (radioGroup != null && radioGroup.getChildCount() > 0) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
            radioButton.setChecked(true);
        }
    }

    /**
     * 指定默认的选中值 id为RadioButton的id
     *
     * @param id
     */
    public void setValue(int id) {
        // Every button with a matching id is checked, and checking one that was not checked fires
        // the listener, which submits and may dismiss. Exceptions, e.g. a child that is not a
        // RadioButton, are printed and swallowed.
        try {
            int count = radioGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                RadioButton view = (RadioButton) radioGroup.getChildAt(i);
                if (view.getId() == id) {
                    view.setChecked(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
