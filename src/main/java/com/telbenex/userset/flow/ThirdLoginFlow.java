/*
 * Completes a third-party sign-in once the channel has issued a token. The token is checked at the
 * server, and the reply decides between opening the bind screen for that channel and finishing the
 * login with the user's profile. The reply is stored in mResponseModel before either branch, and
 * loading is dismissed on each path that ends here.
 */
package com.telbenex.userset.flow;

import com.telbenex.userset.activity.login.BindRegisterActivity;
import com.telbenex.userset.net.UserSetNetManager;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.RegisterResponseModel;
import com.evtedex.commonlib.model.login.LoginTicketResp;
import com.evtedex.login.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Signs in with a third-party token. A token bound to an account logs in like oneKeyLogin after
 * the ticket step; an unbound one (needPwd) opens the bind screen for that channel.
 */
public class ThirdLoginFlow extends MFALoginFlow {

    public ThirdLoginFlow(CompositeDisposable compositeSubscription, IUI ui) {
        super(compositeSubscription, ui);
    }

    public void validateToken(int thirdType, String token) {
        mUI.loading();
        mCompositeSubscription.add(UserSetNetManager.getIns().validateToken(thirdType, token)
                .subscribeWith(new Subscriber<RegisterResponseModel>() {
                    @Override
                    public void onNext(RegisterResponseModel model) {
                        mResponseModel = model;
                        // needPwd means no account is bound yet, so loading stops and the bind
                        // screen takes over with the same thirdType.
                        if (model.needPwd) {
                            mUI.dismissLoading();
                            BindRegisterActivity.start(mUI.getActivity(), thirdType);
                            return;
                        }
                        getUserInfo(userInfo -> {
                            mUI.dismissLoading();
                            // A null profile only dismisses loading; no success is reported.
                            if (userInfo != null) {
                                OneKeyLoginResp resp = new OneKeyLoginResp();
                                // The ticket step is skipped here, so an empty LoginTicketResp
                                // fills that slot of the success payload.
                                resp.ticketResp = new LoginTicketResp();
                                resp.registerResp = model;
                                resp.userInfo = userInfo;
                                setLoginSuccess(resp);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        mUI.dismissLoading();
                        failDealNormal(e, null);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
