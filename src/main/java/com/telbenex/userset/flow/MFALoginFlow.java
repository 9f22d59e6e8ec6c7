/*
 * Runs a three-stage login. passportLogin posts the credentials and yields a ticket,
 * loginWithTicket exchanges the ticket for a token model, and getUserInfo fetches the profile.
 * oneKeyLogin nests the three through callbacks and, after all succeed, calls setLoginSuccess to
 * store the token and user, then either runs the weak-password check or hands off to the main
 * screen. Each stage reports failure through CallbackHelper.invokeEmpty, and oneKeyLogin treats a
 * null result as failure. Every request subscription is added to the caller's CompositeDisposable,
 * and the two alert dialogs are cached until onDestory dismisses them.
 */
package com.telbenex.userset.flow;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.telbenex.userset.activity.login.FindPwdActivity;
import com.telbenex.userset.net.UserSetNetManager;
import com.evtedex.commonlib.BaseOrderCheckActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.MessageSatus;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ComEventBusModel;
import com.evtedex.commonlib.model.RegisterResponseModel;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.login.LoginTicketReq;
import com.evtedex.commonlib.model.login.LoginTicketResp;
import com.evtedex.commonlib.monitor.MonitorUtil;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.task.rxbus.RxBus;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ProcessPhoenix;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.login.R;

import io.reactivex.disposables.CompositeDisposable;

import app.callback.CallbackHelper;

public class MFALoginFlow {
    /**
     * Passed in by the caller; each request's subscription is added here, so disposing it cancels
     * the pending calls.
     */
    protected final CompositeDisposable mCompositeSubscription;
    protected final ApiWrapper mApiWrapper;
    protected final IUI mUI;

    /**
     * Set from every passport response before the success check, so it can hold a response that
     * asked for a code or reported a lock.
     */
    protected LoginTicketResp mTicket;
    /**
     * Cached from the last profile response and possibly null; setLoginSuccess stores this field
     * rather than reading its argument's userInfo.
     */
    protected UserInfo mUser;
    /**
     * Cached from the last ticket exchange, including a null response; setLoginSuccess updates the
     * token only when this is non-null.
     */
    protected RegisterResponseModel mResponseModel;

    public MFALoginFlow(CompositeDisposable compositeSubscription, IUI ui) {
        this.mCompositeSubscription = compositeSubscription;
        this.mApiWrapper = ApiWrapper.getInstance();
        this.mUI = ui;
    }

    /**
     * Dismisses whichever cached dialog is currently showing; the dialog objects themselves are
     * kept.
     */
    public void onDestory() {
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }
        if (pwdErrorDialog != null && pwdErrorDialog.isShowing()) {
            pwdErrorDialog.dismiss();
        }
    }

    /**
     * Starts the activity through the host Activity directly rather than
     * IUI.startActivityForResult, with request code 10093, so the result arrives in that
     * Activity's onActivityResult.
     */
    private void navigateToFindPwd() {
        Intent intent = new Intent(mUI.getActivity(), FindPwdActivity.class);
        mUI.getActivity().startActivityForResult(intent, 10093);

    }

    /**
     * Created on the first lock alert and then reused; later calls change only its text.
     */
    private TwoTextDialog lockDialog;

    private void showLockDialog(String alertMessage, final LoginTicketReq request) {
        // The click handlers are bound once at creation. Cancel closes the dialog and finishes the
        // UI, and reset-password opens the find-password screen.
        if (null == lockDialog) {
            lockDialog = new TwoTextDialog(mUI.getContext());
            lockDialog.setNegativeTextClick(getString(R.string.update_cancle_force), view -> {
                lockDialog.dismiss();
                mUI.onFinish();
            });

            lockDialog.setPositiveTextClick(getString(R.string.userset_reset_pwd), view -> {
                lockDialog.dismiss();
                navigateToFindPwd();
            });
        }
        lockDialog.setFirstText(alertMessage);
        lockDialog.show();
    }

    /**
     * Cached and reused like lockDialog, but its cancel button only dismisses the dialog, so the
     * user stays on the login screen.
     */
    private TwoTextDialog pwdErrorDialog;

    private void showPwdErrorDialog(String alertMessage, final LoginTicketReq request) {
        if (null == pwdErrorDialog) {
            pwdErrorDialog = new TwoTextDialog(mUI.getContext());
            pwdErrorDialog.setNegativeTextClick(getString(R.string.cancel), view -> pwdErrorDialog.dismiss());

            pwdErrorDialog.setPositiveTextClick(getString(R.string.forgot_pwd), view -> {
                pwdErrorDialog.dismiss();
                navigateToFindPwd();
            });
        }
        pwdErrorDialog.setFirstText(alertMessage);
        pwdErrorDialog.show();
    }

    /**
     * Shows loading, then runs passport login, ticket exchange and profile fetch in sequence; each
     * stage starts only when the previous one delivered a non-null result. On full success, the
     * caller gets a OneKeyLoginResp; on a null result at any stage, it gets invokeEmpty. Every
     * branch below dismisses the loading indicator.
     */
    public void oneKeyLogin(LoginTicketReq passportReq, BI.ICallback<OneKeyLoginResp> callback) {
        mUI.loading();
        passportLogin(passportReq, ticketResp -> {
            if (ticketResp != null) {
                loginWithTicket(ticketResp.ticket, registerResponseModel -> {
                    if (registerResponseModel != null) {
                        getUserInfo(userInfo -> {
                            // 获取用户信息
                            try {
                                // The try/finally dismisses loading even if the caller's callback
                                // or setLoginSuccess throws, such as the IllegalStateException
                                // raised when the host is not a BaseOrderCheckActivity.
                                if (userInfo != null) {
                                    OneKeyLoginResp resp = new OneKeyLoginResp();
                                    resp.ticketResp = ticketResp;
                                    resp.registerResp = registerResponseModel;
                                    resp.userInfo = userInfo;
                                    CallbackHelper.invokeCallback(callback, resp);
                                    // Runs after the caller has been notified, so the caller sees
                                    // the result before the token is stored and the app moves on.
                                    setLoginSuccess(resp);
                                } else {
                                    CallbackHelper.invokeEmpty(callback);
                                }
                            } finally {
                                mUI.dismissLoading();
                            }
                        });
                    } else {
                        CallbackHelper.invokeEmpty(callback);
                        mUI.dismissLoading();
                    }
                });
            } else {
                CallbackHelper.invokeEmpty(callback);
                mUI.dismissLoading();
            }
        });
    }

    /**
     * Bundles the three stage results for oneKeyLogin's caller; setLoginSuccess reads
     * ticketResp.passwordNotSafe from it.
     */
    public static class OneKeyLoginResp {
        public LoginTicketResp ticketResp;
        public RegisterResponseModel registerResp;
        public UserInfo userInfo;
    }

    /**
     * Posts the credentials through ApiWrapper.loginOnApp. The callback receives the ticket only
     * when the server succeeds and returns a non-empty ticket; every other outcome shows a prompt
     * or an error and invokes the callback empty.
     */
    public void passportLogin(LoginTicketReq request, final BI.ICallback<LoginTicketResp> callback) {

        mCompositeSubscription.add(mApiWrapper.loginOnApp(request).subscribeWith(new Subscriber<ResponseModel<LoginTicketResp>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                CallbackHelper.invokeEmpty(callback);
                // A non-empty alert is passed, so the passport-failure string takes precedence
                // over the classified error's own message; the code field is then cleared for the
                // next attempt.
                failDealNormal(e, getString(R.string.logon_passport_fail));
                mUI.clearVerifyCode();
            }

            // Failed responses show their Message. Successful ones are checked in this order: SMS
            // code needed, account locked, password-error alert, missing ticket, then ticket
            // delivered. For example, a response that both needs an SMS code and is locked only
            // reveals the code field, unless that field is already visible.
            public void handlePassportResponse(ResponseModel<LoginTicketResp> model) {
                mTicket = model.Data;
                if (model.isSuccess()) {
                    // When the code field is already showing, the first branch is skipped and the
                    // later checks decide the outcome.
                    LoginTicketResp ticketResp = model.Data;
                    // 需要服务端短信验证码
                    // 如果当前没有 显示验证码
                    if (ticketResp.needSmsVerifyCode && !mUI.isVerifyCodeVisible()) {
                        // A null needCaptchaCode is treated the same as true, so the image code is
                        // requested first.
                        mUI.setNeedImageCodeFirst(ticketResp.needCaptchaCode == null || ticketResp.needCaptchaCode == Boolean.TRUE);
                        mUI.showVerifyCode();
                        CallbackHelper.invokeEmpty(callback);
                    } else if (ticketResp.isLock) {
                        // 账号锁定
                        showLockDialog(ticketResp.message, request);
                        CallbackHelper.invokeEmpty(callback);
                        mUI.clearVerifyCode();
                    } else if (ticketResp.pwdErrorAlert) {
                        // 密码错误提醒
                        showPwdErrorDialog(ticketResp.message, request);
                        CallbackHelper.invokeEmpty(callback);
                        mUI.clearVerifyCode();
                    } else if (TextUtils.isEmpty(ticketResp.ticket)) {
                        // Success without a ticket shows the server message, falling back to the
                        // generic passport-failure text when that message is empty.
                        failDealNormal(null, TextUtils.isEmpty(ticketResp.message) ? getString(R.string.logon_passport_fail) : ticketResp.message);
                        CallbackHelper.invokeEmpty(callback);
                    } else {
                        CallbackHelper.invokeCallback(callback, ticketResp);
                    }
                } else {
                    // An Outcome of "DIALOG" uses a dialog; any other Outcome, including null,
                    // uses the plain error message.
                    if ("DIALOG".equals(model.Outcome)) {
                        mUI.showErrorDialog(model.Message);
                    } else {
                        mUI.showErrorMessage(model.Message);
                    }
                    CallbackHelper.invokeEmpty(callback);
                }
            }

            @Override
            public void onNext(ResponseModel<LoginTicketResp> responseModel) {
                handlePassportResponse(responseModel);
            }
        }));
    }

    /**
     * Exchanges the ticket through UserSetNetManager. The response is cached before the null
     * check, so a null response also replaces an earlier model.
     */
    public void loginWithTicket(String ticket, final BI.ICallback<RegisterResponseModel> callback) {
        mCompositeSubscription.add(UserSetNetManager.getIns().login(ticket)
                .subscribeWith(new Subscriber<RegisterResponseModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a null alert, only the classified error's own message is shown, and
                        // only if it is non-empty.
                        failDealNormal(e, null);
                        CallbackHelper.invokeEmpty(callback);
                        mUI.clearVerifyCode();
                    }

                    public void handleRegisterResponse(RegisterResponseModel responseModel) {
                        mResponseModel = responseModel;
                        if (responseModel != null) { // 获取用户登陆凭证
                            CallbackHelper.invokeCallback(callback, responseModel);
                        } else {
                            mUI.showErrorMessage(getString(R.string.login_failed));
                            CallbackHelper.invokeEmpty(callback);
                        }
                    }

                    @Override
                    public void onNext(RegisterResponseModel registerResponseModel) {
                        handleRegisterResponse(registerResponseModel);
                    }
                }));
    }

    /**
     * Fetches the profile through ApiWrapper.pivotalInfo and caches it in mUser before delivering
     * it.
     */
    public void getUserInfo(BI.ICallback<UserInfo> callback) {
        mCompositeSubscription.add(mApiWrapper.pivotalInfo()
                .subscribeWith(new Subscriber<UserInfo>() {

                    @Override
                    public void onCompleted() {
                        // Runs only on completion, not from onError, so the monitoring records and
                        // the STATUS_LOGIN_WITH_TICKET_SUCCESS bus event are skipped when the
                        // fetch fails.
                        MonitorUtil.fetchServerRecordEvent();
                        MonitorUtil.recordLogin();
                        RxBus.getInstance().post(new ComEventBusModel(MessageSatus.STATUS_LOGIN_WITH_TICKET_SUCCESS));
                    }

                    @Override
                    public void onError(Throwable e) {
                        failDealNormal(e, null);
                        CallbackHelper.invokeEmpty(callback);
                        mUI.clearVerifyCode();
                    }

                    public void handleUserInfo(UserInfo userInfo) {
                        mUser = userInfo;
                        if (userInfo != null) { // 获取用户信息
                            // A throw from the callback is caught and shown as a long toast
                            // instead of propagating out of onNext. For example, when called from
                            // oneKeyLogin, setLoginSuccess's IllegalStateException appears as a
                            // toast starting with "Error: ".
                            try {
                                CallbackHelper.invokeCallback(callback, userInfo);
                            } catch (Exception e) {
                                ToastUtils.longToast("Error: " + e.getMessage(), mUI.getContext());
                            }
                        } else {
                            mUI.showErrorMessage(getString(R.string.login_failed));
                            CallbackHelper.invokeEmpty(callback);
                        }
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        handleUserInfo(userInfo);
                    }
                }));
    }

    /**
     * Stores the token (when a ticket exchange produced one) and mUser in AccountManager, sets
     * BbEnv.refreshPortfolio, then branches on the ticket's passwordNotSafe flag.
     */
    protected void setLoginSuccess(OneKeyLoginResp resp) {
        if (mResponseModel != null) {
            // 更新AccountManager
            AccountManager.getUpdater().updateToken(mResponseModel.token);

        }
        AccountManager.getUpdater().setUserInfo(mUser);
        BbEnv.refreshPortfolio = true;
        // A weak password requires the host to be a BaseOrderCheckActivity. Any other host gets an
        // IllegalStateException after the token and user have already been stored.
        if (resp.ticketResp.passwordNotSafe) {
            // 证明密码是弱密码，需要提示用户密码不安全
            Intent intent = new Intent();
            intent.putExtra("INTENT_LOGIN_WEAK_PWD", true);
            if (mUI.getActivity() instanceof BaseOrderCheckActivity) {
                ((BaseOrderCheckActivity) mUI.getActivity()).checkWeakPWD(intent);
            } else {
                throw new IllegalStateException(getClass().getName() + " Not In BaseOrderCheckActivity");
            }
        } else {
            // 需要刷新APP,进入主页面
            BbEnv.getIns().setFlag(true);
            // The main screen class comes from SchemeDispatcher, and the intent is handed to
            // ProcessPhoenix.triggerRebirth.
            Intent intent = new Intent(mUI.getActivity(), SchemeDispatcher.getSchemeClass(SchemeDispatcher.APP_MAIN));
            ProcessPhoenix.triggerRebirth(mUI.getActivity(), intent);
        }
        // Written after either branch, but a host that throws in the weak-password branch never
        // reaches it.
        SPUtility.add2SP("positonIsShow", true);

    }

    /**
     * Returns the last passport response's data, which may be a code prompt or a lock response, or
     * null before any response.
     */
    public LoginTicketResp getTicket() {
        return mTicket;
    }

    /**
     * The throwable may be null when the failure comes from the server's own reply; ErrorUtils
     * classifies whatever is passed.
     */
    protected void failDealNormal(Throwable throwable, String alertMessage) {
        ResponseError error = ErrorUtils.checkErrorType(throwable, mUI.getContext());
        showErrorMess(alertMessage, error);
    }

    /**
     * The caller's alertMessage takes priority, and error.message is used only when alertMessage
     * is empty. For example, (null, error "timeout") shows "timeout", while ("x", the same error)
     * shows "x"; nothing is shown when both are empty.
     */
    protected void showErrorMess(String alertMessage, ResponseError error) {
        if (error != null && TextUtils.isEmpty(alertMessage)) {
            alertMessage = error.message;
        }
        if (!TextUtils.isEmpty(alertMessage)) {
            mUI.showErrorMessage(alertMessage);
        }
    }

    protected String getString(@StringRes int stringRes) {
        return mUI.getString(stringRes);
    }
}
