/*
 * Adds a phone and online customer-service bar to the inherited help center screen. initView
 * inflates the bar and wires its two buttons. On first use, the phone button builds two dialogs: a
 * bottom sheet listing the numbers from CustomerServiceManager, and a confirm dialog that dials
 * the picked number. The two dialogs share selectedPhone: a sheet row writes it and the confirm
 * button reads it. The online button clears the customer-service notification before opening the
 * chat, and onDestroy dismisses any dialog still showing.
 */
package com.telbenex.useraccount.account.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbenex.useraccount.account.help.HelpCenterActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.manager.CustomerServiceManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.common.ItemCallBack;
import com.evtedex.commonlib.model.common.PhoneModel;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.view.BottomDialog;
import com.evtedex.commonlib.view.TwoTextDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服
 */
public class ProHelpCenterActivity extends HelpCenterActivity {

    private BottomDialog bottomDialog;
    private TwoTextDialog twoTextDialog;
    /**
     * Number picked in the bottom sheet; the confirm button dials its realNumber.
     */
    private PhoneModel selectedPhone;

    /**
     * Creates the confirm dialog every time it runs. When the phone list is empty it returns
     * before building the sheet, so bottomDialog stays null and the next phone tap calls this
     * again.
     */
    private void initPhoneDialogs() {
        // 确认拨打电话Dialog
        twoTextDialog = new TwoTextDialog(mContext);
        twoTextDialog.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is dismissed only after the dial call returns; if the call
                    // throws, the trace is printed and the dialog stays open.
                    IntentUtils.callTelphone(mContext, selectedPhone.realNumber);
                    twoTextDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 拨打电话弹窗
        if (CollectionUtils.isEmpty(CustomerServiceManager.getInstance().getPhoneList())){
            return;
        }
        bottomDialog = new BottomDialog(mContext);
        List<ItemCallBack> itmes = new ArrayList<>();
        final List<PhoneModel> phoneList = CustomerServiceManager.getInstance().getPhoneList();
        if (phoneList != null && phoneList.size() > 0) {
            for (int i = 0; i < phoneList.size(); i++) {
                final PhoneModel phone = phoneList.get(i);
                // Entries that are null or lack a display name or number get no row, so a list
                // whose entries are all blank yields an empty sheet.
                if (phone == null || TextUtils.isEmpty(phone.showName) || TextUtils.isEmpty(phone.realNumber)) {
                    continue;
                }
                itmes.add(new ItemCallBack(phone.showName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                        // Stored before the confirm dialog opens so its positive button dials this
                        // entry; each row's listener captures its own phone.
                        selectedPhone = phone;
                        // The text is the localized prompt, a space, the name and a question mark,
                        // e.g. prompt + " " + "Hotline" + "?".
                        twoTextDialog.setFirstText(mContext.getString(R.string.fund_bdkfdh) + " " + phone.showName + "?");
                        // Shows the confirm dialog if it is hidden, otherwise closes it.
                        if (twoTextDialog.isShowing()) {
                            twoTextDialog.dismiss();
                        } else {
                            twoTextDialog.show();
                        }
                    }
                }));
            }
        }
        bottomDialog.setItemList(itmes);
        bottomDialog.setThreeTextClick(mContext.getString(R.string.cancle_takephoto), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // Anchors the sheet to the bottom edge at full screen width and content height.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clears the notification posted under NOTIFICATION_ID, if there is one. It does nothing when
     * the notification service is unavailable.
     */
    public void cancelKefu() {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        mNotificationManager.cancel(BaseIntentConstant.NOTIFICATION_ID);
    }

    @Override
    protected void initView() {
        // super runs first so the inherited layout, including the bottom container, exists before
        // the bar is inflated into it.
        super.initView();

        // bottom bar
        LayoutInflater.from(this).inflate(com.telbenex.useraccount.R.layout.layout_help_center_bottom_pro, (ViewGroup) findViewById(com.telbenex.useraccount.R.id.framelayout_bottom_container));
        findViewById(com.telbenex.useraccount.R.id.ll_phone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lazy build: the dialogs are created on the first tap, which is when the phone
                // list is read.
                if (bottomDialog == null) {
                    initPhoneDialogs();
                }
                // The null check covers the empty-list case, where no sheet was built and the tap
                // does nothing.
                if (bottomDialog != null && !bottomDialog.isShowing()) {
                    bottomDialog.show();
                }
            }
        });

        findViewById(com.telbenex.useraccount.R.id.ll_online_cs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification is cleared first, then the online service is opened with this
                // activity.
                cancelKefu();
                CustomerServiceManager.getInstance().startOnlineCustomerService(ProHelpCenterActivity.this);
            }
        });

        TextView tv_phone_font = (TextView) findViewById(com.telbenex.useraccount.R.id.tv_phone_font);
        tv_phone_font.setTypeface(TypeFaceManager.getIns().getTypeFace());
        TextView tv_cs_font = (TextView) findViewById(com.telbenex.useraccount.R.id.tv_cs_font);
        tv_cs_font.setTypeface(TypeFaceManager.getIns().getTypeFace());
        // Without online service the chat button is removed, leaving only the phone option in the
        // bar.
        if (!CustomerServiceManager.getInstance().hasOnlineCustomerService()) {
            findViewById(com.telbenex.useraccount.R.id.ll_online_cs).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before super.onDestroy so they do not outlive the activity
        // window.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        if (twoTextDialog != null && twoTextDialog.isShowing()){
            twoTextDialog.dismiss();
        }
        super.onDestroy();
    }
}
