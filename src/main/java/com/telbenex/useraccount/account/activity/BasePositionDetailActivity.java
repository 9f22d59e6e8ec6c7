/*
 * Gives the visible rows of a container alternating card background colors, then gives the first
 * and last visible rows top and bottom rounded drawables with wider outer padding, so hidden rows
 * never break the stripes or the rounded ends.
 */
package com.telbenex.useraccount.account.activity;

import android.view.View;
import android.view.ViewGroup;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.BaseNetActivity;
import com.evtedex.commonlib.utils.DeviceUtil;

/**
 * 持仓详情基类
 */
public class BasePositionDetailActivity extends BaseNetActivity {
    /**
     * 为可见的子项交替设置背景色，并为首尾子项设置圆角背景
     */
    protected void resetItemBackground(ViewGroup viewGroup){
        int index = 0;
        View firstView = null;
        View lastView = null;
        for (int i = 0;i<viewGroup.getChildCount();i++){
            View itemLayout = viewGroup.getChildAt(i);
            if(itemLayout.getVisibility() == View.VISIBLE) {
                if (firstView == null) {
                    firstView = itemLayout;
                }

                if (index % 2 == 0) {
                    itemLayout.setBackgroundColor(getResources().getColor(R.color.secondaryCardBackgroundColor03));
                } else {
                    itemLayout.setBackgroundColor(getResources().getColor(R.color.primaryCardBackgroundColor02));
                }
                index++;
                lastView = itemLayout;
            }
        }

        // With no visible child both views are null, and with one visible child they are the same
        // view; either way the method stops here and the rows keep only the plain alternating
        // colors.
        if (firstView == lastView){
            return;
        }

        //首尾item背景
        firstView.setBackgroundResource(R.drawable.shape_bg_radius8_color03_top);
        firstView.setPadding(DeviceUtil.dip2px(12,this), DeviceUtil.dip2px(10,this), DeviceUtil.dip2px(12,this), DeviceUtil.dip2px(6,this));
        // index now equals the number of visible rows, so its parity tells which color the last
        // row got: with 4 visible rows the last sat at position 3 and got
        // primaryCardBackgroundColor02, and 4 is even, so the color02 bottom shape is used.
        if (index%2==0){
            lastView.setBackgroundResource(R.drawable.shape_bg_radius8_color02_bottom);
        }else{
            lastView.setBackgroundResource(R.drawable.shape_bg_radius8_color03_bottom);
        }
        lastView.setPadding(DeviceUtil.dip2px(12,this), DeviceUtil.dip2px(6,this), DeviceUtil.dip2px(12,this), DeviceUtil.dip2px(10,this));
    }
}
