package com.evtedex.commonlib.user.state;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.user.state.switcher.UserStateSwitcher;
import com.evtedex.commonlib.user.state.switcher.impl.CommonUserStateSwitcher;
import com.evtedex.commonlib.utils.ToastUtils;

/**
 * Starts the account flows (open account, complete email) for the user's current state. A guest
 * is sent to login first (to the guide page when visitors are supported).
 */
public class UserStateContext {
    private static final UserStateContext INSTANCE = new UserStateContext();

    private UserStateSwitcher switcher = new CommonUserStateSwitcher(this);

    /**
     * The user's state as last seen: the switcher sets it on logout, and each flow start updates
     * it from the login state.
     */
    private boolean guest;

    public static UserStateContext getInstance() {
        return INSTANCE;
    }

    public static UserStateSwitcher useSwitcher() {
        return INSTANCE.switcher;
    }

    public void setSwitcher(UserStateSwitcher switcher) {
        this.switcher = switcher;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void openAccount(FragmentActivity activity, @Nullable StartParameter parameter) {
        if (toLoginIfGuest(activity)) {
            return;
        }
        BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
        // Submitted applications wait for review instead of starting again.
        if (userInfo != null && (userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_INREVIEW
                || userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_WAITING_REVIEW)) {
            ToastUtils.shortToast(activity.getString(R.string.bbae_open_wait), activity);
            return;
        }
        SchemeDispatcher.sendScheme(activity, SchemeDispatcher.OPEN_REQUEST, toBundle(parameter));
    }

    public void completeEmail(FragmentActivity activity, @Nullable StartParameter parameter) {
        if (toLoginIfGuest(activity)) {
            return;
        }
        SchemeDispatcher.sendScheme(activity, SchemeDispatcher.FRAGMENT_VERIFY_EMAIL, toBundle(parameter));
    }

    private boolean toLoginIfGuest(FragmentActivity activity) {
        guest = !AccountManager.getIns().isLogin();
        if (guest) {
            SchemeDispatcher.sendScheme(activity, BbEnv.getBbSwitch().isSupportVisitor ? SchemeDispatcher.APP_GUIDE : SchemeDispatcher.USER_LOGIN);
        }
        return guest;
    }

    private static Bundle toBundle(@Nullable StartParameter parameter) {
        Bundle bundle = new Bundle();
        if (parameter != null) {
            if (parameter.bundle != null) {
                bundle.putAll(parameter.bundle);
            }
            if (parameter.fteGuide != 0) {
                bundle.putInt("fteGuide", parameter.fteGuide);
            }
        }
        return bundle;
    }
}
