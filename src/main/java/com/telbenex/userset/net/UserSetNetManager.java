package com.telbenex.userset.net;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.http.api.NetWorkApi_Login;
import com.evtedex.commonlib.model.RegisterResponseModel;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.login.ChangeEmailMobileReq;
import com.evtedex.commonlib.model.login.IdentityResp;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;

import io.reactivex.Observable;

/**
 * Login-ticket exchange, contact change and third-party binding requests. Each emits the
 * response Data, fails with ResponseError on any other outcome, and delivers on the ui thread.
 */
public class UserSetNetManager {
    private static final UserSetNetManager INSTANCE = new UserSetNetManager();

    public static UserSetNetManager getIns() {
        return INSTANCE;
    }

    private NetWorkApi_Login api() {
        return ApiWrapper.getInstance().getLoginApi();
    }

    private static <T> Observable<T> unwrap(Observable<ResponseModel<T>> source) {
        return source.flatMap(model -> {
                    if (!model.isSuccess()) {
                        return Observable.<T>error(new ResponseError(model.Outcome, model.Message, model.Buttons));
                    }
                    return model.Data == null ? Observable.<T>empty() : Observable.just(model.Data);
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    /**
     * Exchanges a login ticket for the session and the token the app keeps.
     */
    public Observable<RegisterResponseModel> login(String ticket) {
        return unwrap(api().login(ticket, BbEnv.getIns().getDeviceId()));
    }

    /**
     * Opens an account for the user name (mobile or email) with the password and the code sent
     * to it.
     */
    public Observable<RegisterResponseModel> register(String type, String userName, String password, String smsInputText,
                                                      String areaCodeId, String deviceId, String channel) {
        return unwrap(api().register(type, userName, password, smsInputText, areaCodeId, deviceId, channel));
    }

    /**
     * Sets a new password for the user name after checking the code sent to it; completes empty.
     */
    public Observable<Object> resetPassword(String type, String userName, String password, String smsInputText,
                                            String areaCodeId) {
        return unwrap(api().resetPassword(type, userName, password, smsInputText, areaCodeId));
    }

    public Observable<IdentityResp> changeEmailMobile(ChangeEmailMobileReq req) {
        return unwrap(api().changeEmailMobile(req));
    }

    /**
     * Offers an email address for the account without a code.
     */
    public Observable<IdentityResp> changeEmailMobile(String email) {
        return unwrap(api().offerEmail(email));
    }

    /**
     * type 1 binds the mobile, 2 the email, to the third-party account being signed in.
     */
    public Observable<RegisterResponseModel> bindingMobileOrEmail(int thirdType, String mobile, String email,
                                                                  String smsInputText, String deviceId, int type,
                                                                  String areaCodeId, String channel) {
        return unwrap(api().bindingMobileOrEmail(thirdType, mobile, email, smsInputText, deviceId, type,
                areaCodeId, channel));
    }

    /**
     * Checks the code sent to the logged-in user's mobile (type "MOBILE") or email ("EMAIL") for
     * verifyType.
     */
    public Observable<Boolean> checkVerify(String type, String verifyType, String smsInputText) {
        return unwrap(api().checkVerify(type, verifyType, smsInputText));
    }

    /**
     * Checks the logged-in user's current password.
     */
    public Observable<Boolean> checkOldPassword(String password) {
        return unwrap(api().checkOldPassword(password));
    }

    public Observable<Boolean> changePassword(String oldPassword, String newPassword) {
        return unwrap(api().changePassword(oldPassword, newPassword));
    }

    /**
     * Signs in with a third-party token; needPwd set means no account is bound to it yet.
     */
    public Observable<RegisterResponseModel> validateToken(int thirdType, String token) {
        return unwrap(api().validateToken(thirdType, token, BbEnv.getIns().getDeviceId()));
    }
}
