/*
 * Gates entry to the account position screen on the user's account state. startPositionActivity
 * navigates only when checkAccountHadOpened returns true. Otherwise that check sends the user to
 * the guide scheme, an open-account dialog or a review toast.
 */
package com.evtedex.liberation.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.liberation.R;

public class PositionUtil {

    /**
     * Shows a two-button dialog whose positive button starts the account-opening flow, so context
     * must be a FragmentActivity or the cast fails when that button is tapped. An empty title or
     * description leaves the dialog's own text in place.
     */
    private static void showOpenAccountDialog(String title,String des,Context context){
        TwoTextDialog dialog = new TwoTextDialog(context);
        if( !TextUtils.isEmpty(des) ) {
            dialog.setFirstText( des );
        }

        if( !TextUtils.isEmpty(title) ) {
            dialog.setTitle( title );
        }

        dialog.setNegativeClick(v -> dialog.dismiss());

        dialog.setPositiveClick(v -> {
            dialog.dismiss();
            UserStateContext.getInstance().openAccount((FragmentActivity) context,null);
        });
        dialog.show();
    }

    /**
     * 检查是否开户，只检查是否开户，不检查其他状态
     * @param activity
     * @return false - 未开户 true - 开户
     */
    public static boolean checkAccountHadOpened(Activity activity){
        if(AccountManager.getIns().getUserInfo() == null){
            SchemeDispatcher.sendScheme(activity,SchemeDispatcher.APP_GUIDE,null);
            return false;
        }
        // Only the open-finished and open-freezing statuses pass. Every other status returns
        // false, and the status is then read again from the user info to choose which prompt to
        // show.
        if( AccountManager.getIns().getAccountStatus() != BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH &&  AccountManager.getIns().getAccountStatus() != BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING){
            int openStatus = AccountManager.getIns().getUserInfo().accountStatus;
            if( openStatus == BaseUserInfo.ACCOUNT_STATUS_NO_OPEN || openStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_REJECT) {
                PositionUtil.showOpenAccountDialog(activity.getResources().getString(R.string.open_create_account_title),
                        activity.getResources().getString(R.string.js_gotoAccount), activity);
            }
            // Statuses matched by neither branch still return false, just without any prompt.
            if(openStatus == BaseUserInfo.ACCOUNT_STATUS_WAITING_REVIEW || openStatus == BaseUserInfo.ACCOUNT_STATUS_INREVIEW){
                ToastUtils.showShort(activity,R.drawable.toast_symbol_ok,activity.getString(R.string.bbae_open_review_msg));

            }
            return false;
        }
        return true;
    }

    public static void startPositionActivity(Activity activity){
        // A null activity returns before any status check or prompt.
        if(activity == null){
            return;
        }
        if (checkAccountHadOpened(activity)) {
            Bundle bundle = new Bundle();
            SchemeDispatcher.sendScheme(activity,SchemeDispatcher.ACCOUNT_POSITION,bundle);
        }
    }
}
