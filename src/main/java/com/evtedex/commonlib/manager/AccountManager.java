/*
 * Keeps one shared copy of the logged-in session, loaded from SharedPreferences when the singleton
 * is first built and written back by the nested Updater. Getters read volatile fields, so any
 * thread sees the latest values, and they fall back to logged-out defaults while no user info is
 * held. Updater sets the in-memory field first, then persists it with an asynchronous apply, then
 * pushes user info to the LiveData. Token changes are stored but not published.
 */
package com.evtedex.commonlib.manager;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.SPConstant;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.assets.TotalAssets;
import com.google.gson.Gson;

/**
 * The logged-in user: token and user info, kept in the app's SharedPreferences so they survive a
 * restart. Reads go through {@link #getIns()}, changes through {@link #getUpdater()}. Observers of
 * {@link #getUserinfoLiveData()} get every new user info, and null after logout.
 */
public class AccountManager {

    private static volatile AccountManager instance;
    private static final Updater UPDATER = new Updater();

    private final MutableLiveData<UserInfo> userInfoLiveData;
    private volatile UserInfo userInfo;
    private volatile String token;
    private volatile TotalAssets totalAssets;

    /**
     * Restores the session saved by Updater; a missing or empty json leaves userInfo null.
     */
    private AccountManager() {
        SharedPreferences sp = BbEnv.getIns().getSharedPreferences();
        token = sp.getString(SPConstant.SP_TOKEN, null);
        String json = sp.getString(SPConstant.SP_USER_INFO, null);
        if (!TextUtils.isEmpty(json)) {
            userInfo = new Gson().fromJson(json, UserInfo.class);
        }
        // Seeding the LiveData only when info exists leaves its value unset, not null, on a
        // logged-out start, so observers get no initial call.
        userInfoLiveData = userInfo != null ? new MutableLiveData<>(userInfo) : new MutableLiveData<>();
    }

    public static AccountManager getIns() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public static Updater getUpdater() {
        return UPDATER;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public LiveData<UserInfo> getUserinfoLiveData() {
        return userInfoLiveData;
    }

    public boolean isLogin() {
        // Copies the volatile field once, so a concurrent logout cannot null it between the check
        // and the read; the other getters do the same.
        UserInfo info = userInfo;
        return info != null && info.isLogin();
    }

    public String getUsername() {
        UserInfo info = userInfo;
        return info == null ? null : info.userName;
    }

    public String getToken() {
        return token;
    }

    public String getAccountNumber() {
        UserInfo info = userInfo;
        return info == null ? null : info.accountNumber;
    }

    /**
     * 0 (not opened) while no user info is known.
     */
    public int getAccountStatus() {
        UserInfo info = userInfo;
        return info == null ? UserInfo.ACCOUNT_STATUS_NO_OPEN : info.accountStatus;
    }

    public int getRiskStatus() {
        UserInfo info = userInfo;
        return info == null ? UserInfo.RISK_STATUS_NO : info.riskStatus;
    }

    public boolean isFunded() {
        UserInfo info = userInfo;
        return info != null && info.isFunded;
    }

    public boolean isMarginAccount() {
        return UserInfo.isMarginAccount(userInfo);
    }

    @SuppressWarnings("deprecation")
    public boolean isWireIn() {
        UserInfo info = userInfo;
        return info != null && info.isWireIn;
    }

    public boolean isOpenSelfService() {
        UserInfo info = userInfo;
        return info != null && info.openSelfService;
    }

    /**
     * Keeps the latest asset totals of the account.
     */
    public void updateTotalAssets(TotalAssets assets) {
        this.totalAssets = assets;
    }

    private void publish(UserInfo info) {
        // setValue is only allowed on the main thread; postValue hands the value over to it, and
        // quick successive posts deliver only the last one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            userInfoLiveData.setValue(info);
        } else {
            userInfoLiveData.postValue(info);
        }
    }

    /**
     * Changes the stored account state.
     */
    public static class Updater {

        /**
         * Stores and publishes the user info. A null info is ignored.
         */
        public void setUserInfo(UserInfo info) {
            // Clearing the session goes through logout, not through passing null here.
            if (info == null) {
                return;
            }
            AccountManager manager = getIns();
            manager.userInfo = info;
            // apply writes to disk in the background, so readers see the in-memory field set above
            // before the file changes.
            BbEnv.getIns().getSharedPreferences().edit()
                    .putString(SPConstant.SP_USER_INFO, new Gson().toJson(info))
                    .apply();
            manager.publish(info);
        }

        /**
         * Unlike setUserInfo, a new token is not published to observers.
         */
        public void updateToken(String token) {
            getIns().token = token;
            BbEnv.getIns().getSharedPreferences().edit()
                    .putString(SPConstant.SP_TOKEN, token)
                    .apply();
        }

        /**
         * Clears the local session: token, user info and asset totals. Observers get null.
         */
        public void logout() {
            AccountManager manager = getIns();
            manager.token = null;
            manager.userInfo = null;
            manager.totalAssets = null;
            // Both keys are removed, so the next constructor run starts with no token and no user
            // info.
            BbEnv.getIns().getSharedPreferences().edit()
                    .remove(SPConstant.SP_TOKEN)
                    .remove(SPConstant.SP_USER_INFO)
                    .apply();
            // Observers receive null here and must treat it as logged out.
            manager.publish(null);
        }
    }
}
