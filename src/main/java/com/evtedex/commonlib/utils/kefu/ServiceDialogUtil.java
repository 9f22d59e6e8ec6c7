/*
 * Offers a customer-service menu for an activity: an icon in the title bar and a bottom sheet that
 * lists service phone numbers, plus an online-service entry when one is available. The constructor
 * wires the icon first and then builds both dialogs. This order works because the icon's listener
 * reads bottomDialog only when it is tapped. Tapping a phone row stores that phone in
 * selectedPhone and opens a confirmation dialog, and that dialog's positive button dials the
 * stored number. With no online service and an empty or null phone list, neither the icon nor the
 * bottom sheet is set up, and showDialog does nothing.
 */
package com.evtedex.commonlib.utils.kefu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.manager.CustomerServiceManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.common.ItemCallBack;
import com.evtedex.commonlib.model.common.PhoneModel;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.view.BottomDialog;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ServiceDialogUtil {

    private BottomDialog bottomDialog;
    private TwoTextDialog twoTextDialog;

    private Activity activity;
    private BbaeTitleBar titleBar;

    /**
     * Set by a phone row just before the confirmation dialog is shown, so the positive button
     * always dials the row that was tapped last.
     */
    private PhoneModel selectedPhone;

    public ServiceDialogUtil(Activity mActivity, BbaeTitleBar titleBar) {
        this.activity = mActivity;
        this.titleBar = titleBar;
        initTitleBarIcon();
        initDialogs();
    }

    private void initDialogs() {
        twoTextDialog = new TwoTextDialog(activity);

        twoTextDialog.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure while dialing, including a null selectedPhone, is only logged,
                    // and the confirmation dialog then stays open.
                    IntentUtils.callTelphone(activity, selectedPhone.realNumber);
                    twoTextDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This is the same condition initTitleBarIcon checks, negated, so bottomDialog stays null
        // in exactly the cases where no icon is wired.
        if (!CustomerServiceManager.getInstance().hasOnlineCustomerService() && (CustomerServiceManager.getInstance().getPhoneList() == null || CustomerServiceManager.getInstance().getPhoneList().size() <= 0)) {
            return;
        }
        bottomDialog = new BottomDialog(activity);
        List<ItemCallBack> itemCallBacks = new ArrayList<>();

        final List<PhoneModel> phones = CustomerServiceManager.getInstance().getPhoneList();
        if (phones != null && phones.size() > 0) {
            for (int i = 0; i < phones.size(); i++) {
                final PhoneModel phone = phones.get(i);
                // Rows that lack a label or a number are skipped. For example, two phones where
                // one has an empty realNumber plus online service give two rows: the valid phone,
                // then online service.
                if (phone == null || TextUtils.isEmpty(phone.showName) || TextUtils.isEmpty(phone.realNumber)) {
                    continue;
                }

                itemCallBacks.add(new ItemCallBack(phone.showName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                        selectedPhone = phone;
                        // The prompt is the localized question text followed by the phone's label
                        // and a question mark.
                        twoTextDialog.setFirstText(activity.getString(R.string.fund_bdkfdh)+" "+phone.showName+"?");
                        if (twoTextDialog.isShowing()) {
                            twoTextDialog.dismiss();
                        } else {
                            twoTextDialog.show();
                        }
                    }
                }));
            }
        }

        // The online entry is appended after all phone rows, so it is always last in the list.
        if (CustomerServiceManager.getInstance().hasOnlineCustomerService()) {
            itemCallBacks.add(new ItemCallBack(activity.getString(R.string.fund_zxkf), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerServiceManager.getInstance().startOnlineCustomerService(activity);
                    bottomDialog.dismiss();
                }
            }));
        }
        bottomDialog.setItemList(itemCallBacks);
        // The third button only closes the sheet and leaves selectedPhone unchanged.
        bottomDialog.setThreeTextClick(activity.getString(R.string.cancle_takephoto), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // The sheet is pinned to the bottom of the window and stretched to full width, with its
        // height fitted to its rows.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initTitleBarIcon() {
        // The icon is shown only when at least one service channel exists. A null titleBar leaves
        // the menu reachable only through showDialog.
        if (titleBar != null && (CustomerServiceManager.getInstance().hasOnlineCustomerService() || (CustomerServiceManager.getInstance().getPhoneList() != null && CustomerServiceManager.getInstance().getPhoneList().size() > 0))) {
            titleBar.getRightIconSecondText().setTypeface(TypeFaceManager.getIns().getTypeFace());
            titleBar.getRightIconSecondText().setText(activity.getResources().getText(R.string.icon_service));
            titleBar.getRightIconSecondText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles the sheet: it opens it when hidden and closes it when
                    // visible.
                    if (bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    } else {
                        bottomDialog.show();
                    }
                }
            });
        }
    }

    public void showDialog() {
        // Null when initDialogs returned early because no service channel exists.
        if (bottomDialog == null) {
            return;
        }

        if (bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        } else {
            bottomDialog.show();
        }
    }
}
