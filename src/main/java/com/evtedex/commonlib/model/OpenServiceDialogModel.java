/*
 * Shows a bottom sheet of customer-service phone lines for a CommonResultActivity and, once a line
 * is picked, a confirmation dialog whose positive button dials that line's number. onClick builds
 * both dialogs lazily through initDialogs, shows the list and hides the activity's bottom button;
 * dismissing the list shows the button again. The picked line is kept in selectedPhone between the
 * row tap and the confirm tap. onDestory closes whatever is still open, and the Parcelable members
 * carry no state.
 */
package com.evtedex.commonlib.model;

import android.os.Parcel;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.activitys.CommonResultActivity;
import com.evtedex.commonlib.manager.CustomerServiceManager;
import com.evtedex.commonlib.model.common.ItemCallBack;
import com.evtedex.commonlib.model.common.PhoneModel;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.view.BottomDialog;
import com.evtedex.commonlib.view.TwoTextDialog;

import java.util.ArrayList;
import java.util.List;

public class OpenServiceDialogModel implements CommonResultActivity.BottonClickListener {
    private BottomDialog phoneListDialog;
    private TwoTextDialog callConfirmDialog;
    private PhoneModel selectedPhone;

    public OpenServiceDialogModel() {
    }

    /**
     * Builds the confirm dialog first. The list dialog is built only when CustomerServiceManager
     * has phones; with an empty list this returns with phoneListDialog still null, so the next
     * onClick runs it again and creates a new confirm dialog.
     */
    private void initDialogs(final CommonResultActivity activity) {
        callConfirmDialog = new TwoTextDialog(activity);
        // selectedPhone is set by a row tap before this dialog is shown. If callTelphone throws,
        // the exception is printed and the dialog stays open, because dismiss comes after the
        // call.
        callConfirmDialog.setPositiveClick(v -> {
            try {
                IntentUtils.callTelphone(activity, selectedPhone.realNumber);
                callConfirmDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        if (CollectionUtils.isEmpty(CustomerServiceManager.getInstance().getPhoneList())) {
            return;
        }
        phoneListDialog = new BottomDialog(activity);
        List<ItemCallBack> data = new ArrayList<>();
        List<PhoneModel> phoneList = CustomerServiceManager.getInstance().getPhoneList();
        if (phoneList != null && phoneList.size() > 0) {
            for (int i = 0; i < phoneList.size(); i++) {
                final PhoneModel phone = phoneList.get(i);
                // Entries that are null or lack a showName or a realNumber get no row: three
                // phones, one with an empty number, give two rows.
                if (phone != null && !TextUtils.isEmpty(phone.showName) && !TextUtils.isEmpty(phone.realNumber)) {
                    data.add(new ItemCallBack(phone.showName, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneListDialog.dismiss();
                            selectedPhone = phone;

                            // The title is the localized prompt string, a space, the line's
                            // showName and a question mark.
                            callConfirmDialog.setFirstText(activity.getString(R.string.fund_bdkfdh) + " " + phone.showName + "?");

                            // A row tap while the confirm dialog is already up closes it instead
                            // of showing it a second time.
                            if (callConfirmDialog.isShowing()) {
                                callConfirmDialog.dismiss();
                            } else {
                                callConfirmDialog.show();
                            }
                        }
                    }));
                }
            }
        }
        // Brings back the bottom button hidden in onClick; this also runs when a row tap dismisses
        // the list.
        phoneListDialog.setOnDismissListener(dialog -> {
            if (activity.getBottomButton() != null) {
                activity.getBottomButton().setVisibility(View.VISIBLE);
            }
        });
        phoneListDialog.setItemList(data);
        phoneListDialog.setThreeTextClick(activity.getString(R.string.cancle_takephoto), v -> {
            phoneListDialog.dismiss();
        });

        phoneListDialog.getWindow().setGravity(Gravity.BOTTOM);
        phoneListDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onClick(CommonResultActivity activity) {
        if (phoneListDialog == null) {
            initDialogs(activity);
        }
        // The null check covers initDialogs returning early on an empty phone list, in which case
        // nothing is shown and the button stays visible.
        if (phoneListDialog != null && !phoneListDialog.isShowing()) {
            phoneListDialog.show();
            if (activity.getBottomButton() != null) {
                activity.getBottomButton().setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestory() {
        // Only dismisses; both dialogs are kept, so a later onClick reuses them without calling
        // initDialogs.
        if (phoneListDialog != null && phoneListDialog.isShowing()) {
            phoneListDialog.dismiss();
        }
        if (callConfirmDialog != null && callConfirmDialog.isShowing()) {
            callConfirmDialog.dismiss();
        }
    }

    /**
     * Nothing is written, and the parcel constructor reads nothing, so a restored instance has no
     * dialogs until its next onClick builds them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected OpenServiceDialogModel(Parcel in) {
    }

    public static final Creator<OpenServiceDialogModel> CREATOR = new Creator<OpenServiceDialogModel>() {
        @Override
        public OpenServiceDialogModel createFromParcel(Parcel source) {
            return new OpenServiceDialogModel(source);
        }

        @Override
        public OpenServiceDialogModel[] newArray(int size) {
            return new OpenServiceDialogModel[size];
        }
    };
}
