/*
 * Supplies the session-refresh behaviour for ResponseHandler as a lazily created singleton. A
 * ResponseModel with Outcome JS00007 is flagged while a token is stored, and the shared repair
 * then runs handle(). handle() synchronously calls token login with the stored username and token
 * and stores the returned token. A refused refresh sends a logout broadcast and throws
 * ResponseError, except that outcome JS00025 in SDK mode first tries to log in again with a new
 * session id from the host's callback. Registered listeners are notified after a successful
 * refresh in refreshToken.
 */
package com.evtedex.commonlib.http;

import android.text.TextUtils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.OnTokenRefreshListener;
import com.evtedex.commonlib.interfaces.SessionRefreshCallBack;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.TobManager;
import com.evtedex.commonlib.model.ComEventBusModel;
import com.evtedex.commonlib.model.RegisterResponseModel;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.task.rxbus.RxBus;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ly.count.android.sdk.Countly;

import retrofit2.Call;
import retrofit2.Response;

public class TokenHandler implements ResponseHandler.OnHandleEvent {
    private final ResponseHandler responseHandler;
    /**
     * Copy-on-write list, so notifyTokenRefreshed can iterate while listeners are added or removed
     * from other threads.
     */
    public final List<OnTokenRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();

    private TokenHandler(){
        responseHandler = new ResponseHandler(this);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    static class InstanceHolder {
        public static final TokenHandler instance = new TokenHandler();
    }

    public static TokenHandler getInstance() {
        return InstanceHolder.instance;
    }

    public Observable<Object> retryTokenWrap(Observable<Object> source){
        return responseHandler.retryTokenWrap(source);
    }

    /**
     * Empty, so ResponseHandler's log2 output is dropped.
     */
    @Override
    public void log(String log) {
    }

    @Override
    public boolean shouldHandle(Object param) {
        return isSessionExpired(param);
    }

    /**
     * Without a stored token nothing is flagged, so the response passes through untouched instead
     * of starting a refresh.
     */
    private boolean isSessionExpired(Object o) {
        if (o instanceof ResponseModel && "JS00007".equals(((ResponseModel) o).Outcome)) {
            return (StringUtil.isNotEmpty(AccountManager.getIns().getToken()));
        }
        return false;
    }

    @Override
    public int getRetryCount() {
        // Allows up to three refresh-and-retry rounds per subscription, which is four source
        // attempts in total.
        return 3;
    }

    @Override
    public void handle() throws Throwable {
        // Remote config is updated before the refresh, whatever the refresh's outcome.
        Countly.sharedInstance().remoteConfigX().update(null);
        log("!!!fix!!!");
        // A false result becomes an error, so every request waiting on the repair fails rather
        // than retrying with the old token.
        if(!refreshToken()){
            throw new IllegalStateException("refresh token failed!");
        }
    }

    /**
     * Runs on the repair thread and blocks on network calls. It returns false for a blank
     * username, throws ResponseError on a refused refresh, and falls back to executeRefresh when
     * there is no body or the HTTP status is not successful.
     */
    private boolean refreshToken() throws IOException {
        String old_token = AccountManager.getIns().getToken();
        String username = AccountManager.getIns().getUsername();
        log("do refreshToken[old]: " + old_token + "  username: " + username);
        if(StringUtil.isBlank(username))
            return false;

        Call<ResponseModel<RegisterResponseModel>> responseCall = ApiWrapper.getInstance().getLoginService().tokenLogin_Call(username,old_token, BbEnv.getIns().getDeviceId(),"BBAE_STOCK");
        Response<ResponseModel<RegisterResponseModel>> response = responseCall.execute();
        ResponseModel<RegisterResponseModel> responseModel = response.body();
        if (responseModel instanceof ResponseModel && response.isSuccessful()) {
            ResponseModel responseModelTemp = responseModel;
            if (responseModelTemp.isSuccess() && responseModelTemp.Data instanceof RegisterResponseModel) {
                // Event 31 and the listeners fire after updateToken below, so they run once the
                // new token is stored.
                Object obj = responseModelTemp.Data;
                if (obj instanceof RegisterResponseModel) {
                    RegisterResponseModel temp = (RegisterResponseModel) obj;
                    AccountManager.getUpdater().updateToken(temp.token);
                    RxBus.getInstance().post(new ComEventBusModel(31));
                    notifyTokenRefreshed();
                    return true;
                }
            } else {
                // A success outcome without RegisterResponseModel data also lands here. Only
                // JS00025 in SDK mode tries a session-id login; every other case broadcasts
                // logout, and every path that does not return true ends with the throw below.
                if("JS00025".equals(responseModelTemp.Outcome)) {
                    if(BbEnv.getBbSwitch().isSdk()){
                        if (retrySessionId()) {
                            return true;
                        }else {
                            IntentUtils.sendSdkLogoutBrocast();
                        }
                    }else {
                        IntentUtils.sendLogoutBrocast();
                    }
                }else {
                    IntentUtils.sendLogoutBrocast();
                }
                throw new ResponseError(responseModelTemp.Outcome, responseModelTemp.Message,responseModelTemp.Buttons);
            }
        } else {
            // The call has already been executed, so executeRefresh runs a clone of it once more.
            return executeRefresh(responseCall);
        }
        return false;
    }

    /**
     * Returns the server's success flag, but replaces the token only when the data is a
     * RegisterResponseModel, so success with other data keeps the old token.
     */
    private static boolean loginBySession(String sessionId) throws IOException {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        Call<ResponseModel<Object>> call = ApiWrapper.getInstance().getLoginService().authLogin(sessionId).clone();
        Response<ResponseModel<Object>> response = call.execute();
        ResponseModel<Object> responseModel = response.body();
        if (responseModel instanceof ResponseModel && response.isSuccessful()) {
            ResponseModel responseModelTemp = responseModel;
            boolean success = responseModelTemp.isSuccess();
            if(success){
                Object obj = responseModelTemp.Data;
                if (obj instanceof RegisterResponseModel) {
                    RegisterResponseModel temp = (RegisterResponseModel) obj;
                    AccountManager.getUpdater().updateToken(temp.token);
                }
            }
            return  success;
        }else {
            return false;
        }
    }

    /**
     * Stores each new session id before knowing whether its login worked. It recurses only while
     * the previously stored id is non-empty and the callback returns a different id. With stored a
     * and new b, a failed login stores b and retries; if the callback then returns b again, it
     * stops with false.
     */
    public static boolean retrySessionId()  throws IOException{
            Logger.d("wt>sdk:retrySessionId:thread:" + Thread.currentThread().toString());
            String oldSessionId = SPUtility.getString2SP("sdkSessionId");
            SessionRefreshCallBack sessionRefreshCallBack = TobManager.getIns().getSessionRefreshCallBack();
            if (sessionRefreshCallBack != null) {
                String sessionId = sessionRefreshCallBack.onRefreshCallBack();
                if (!TextUtils.isEmpty(sessionId)) {
                    boolean loginSuccess = loginBySession(sessionId);
                    SPUtility.add2SP("sdkSessionId", sessionId);
                    if (loginSuccess) {
                        return true;
                    } else {
                        //新会话登录失败且与旧会话不同时再次刷新
                        if (!TextUtils.isEmpty(oldSessionId) && (TextUtils.isEmpty(oldSessionId)||!oldSessionId.equals(sessionId))) {
                            return retrySessionId();
                        }
                    }
                }
            }
        return false;
    }

    /**
     * Unlike refreshToken, success here stores the token without posting the event or notifying
     * listeners; a null body or an unsuccessful HTTP status returns false.
     */
    private static boolean executeRefresh(Call<ResponseModel<RegisterResponseModel>> call) throws IOException {
        Response<ResponseModel<RegisterResponseModel>> response = call.clone().execute();
        ResponseModel<RegisterResponseModel> responseModel = response.body();
        if (responseModel instanceof ResponseModel && response.isSuccessful()) {
            ResponseModel<RegisterResponseModel> responseModelTemp = responseModel;
            if (responseModelTemp.isSuccess() && responseModelTemp.Data instanceof RegisterResponseModel) {
                Object obj = responseModelTemp.Data;
                if (obj instanceof RegisterResponseModel) {
                    RegisterResponseModel temp = (RegisterResponseModel) obj;
                    AccountManager.getUpdater().updateToken(temp.token);
                    return true;
                }
            } else {
                IntentUtils.sendLogoutBrocast();
                throw new ResponseError(responseModelTemp.Outcome, responseModelTemp.Message,responseModelTemp.Buttons);
            }
        }
        return false;
    }

    /**
     * Ignores a listener that is already registered, judged by equals.
     */
    public void addOnTokenRefreshListener(OnTokenRefreshListener l) {
        if (!refreshListeners.contains(l)) {
            refreshListeners.add(l);
        }
    }

    /**
     * Runs the listeners on the calling thread, which for refreshToken is the repair thread.
     */
    public void notifyTokenRefreshed() {
        for (OnTokenRefreshListener l : refreshListeners) {
            l.onRefreshed();
        }
    }

    public void removeOnTokenRefreshListener(OnTokenRefreshListener l) {
        refreshListeners.remove(l);
    }
}
