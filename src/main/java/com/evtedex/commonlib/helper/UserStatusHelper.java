/*
 * Gates actions behind login and account-opening checks read from AccountManager. whenHaveLogin
 * sends a user with no stored username to the guide or login scheme, and otherwise runs the
 * callback. whenHaveOpenAccount first runs that login gate without a callback. It then runs the
 * callback only for an open-finished account that has an account number, or for a freezing
 * account, and otherwise shows a prompt. Both methods return true exactly when the callback was
 * allowed to run, so callers can also branch on the result.
 */
package com.evtedex.commonlib.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.TwoTextDialog;

public class UserStatusHelper {

    //当前用户没有登录，进行登录，并使完成回调执路线的最后流程
    public static boolean whenHaveLogin(@NonNull Context mContext,@Nullable Runnable onPositiveCallBack){
        //未登录进行登录，游客模式进入引导页
        String username = AccountManager.getIns().getUsername();
        // An empty or null username counts as logged out; which page opens depends only on the
        // visitor switch.
        if(TextUtils.isEmpty(username)) {
            if (BbEnv.getBbSwitch().isSupportVisitor) {
                SchemeDispatcher.sendScheme(mContext, BaseIntentConstant.REQUEST_CODE_LOGIN, SchemeDispatcher.APP_GUIDE);
            } else {
                SchemeDispatcher.sendScheme(mContext, BaseIntentConstant.REQUEST_CODE_LOGIN, SchemeDispatcher.USER_LOGIN);
            }
            return false;
        }
        else {
            if(null!=onPositiveCallBack)
                onPositiveCallBack.run();
            return true;
        }
    }

    //当前用户没有登录或者没有开户，进行登录或者开户，使完成回调执路线的最后流程
    public static boolean whenHaveOpenAccount(@NonNull Activity activity, @Nullable Runnable onPositiveCallBack){
        // Passing null keeps the target callback from running before the account check; a
        // logged-out user has already been redirected, so no dialog appears.
        if(!whenHaveLogin(activity,null))
            return false;

        //已登录，如果开户成功,进入目标路线
        if ((!TextUtils.isEmpty(AccountManager.getIns().getAccountNumber())
                && AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH)
        ||AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING)
        {
            if(null!=onPositiveCallBack)
                onPositiveCallBack.run();
            return true;
        }else {
            //账户没有开户，执行弹框
            showOpenAccountDialog(activity);
            return false;
        }
    }

    private static void showOpenAccountDialog(Activity activity) {
        // On a finishing activity the method returns before the status check, so neither the
        // dialog nor the toast is shown.
        if (activity.isFinishing()) {
            return;
        }
        // Accounts in review or waiting for review only get a wait toast; every other status gets
        // the dialog offering to start account opening.
        if (AccountManager.getIns().getUserInfo().accountStatus != BaseUserInfo.ACCOUNT_STATUS_INREVIEW && AccountManager.getIns().getUserInfo().accountStatus != BaseUserInfo.ACCOUNT_STATUS_WAITING_REVIEW) {
            TwoTextDialog dialog = new TwoTextDialog(activity);
            dialog.setFirstText(activity.getResources().getString(R.string.ipo_open_create_account_content));
            dialog.setTitle(activity.getResources().getString(R.string.open_create_account_title));
            dialog.setNegativeClick(view -> dialog.dismiss());
            dialog.setPositiveClick(view -> {
                dialog.dismiss();
                SchemeDispatcher.sendScheme(activity, SchemeDispatcher.OPEN_REQUEST);
            });
            dialog.show();
        } else {
            ToastUtils.shortToast(activity.getResources().getString(R.string.bbae_open_wait),activity);
        }
    }
}
