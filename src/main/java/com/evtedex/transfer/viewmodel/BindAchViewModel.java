/*
 * Decides, from the user's ACH status on the server, which binding or transfer screen the view
 * should open, and reports that choice as ViewEvents through eventEmitter. A click refreshes the
 * user info, stores it in userInfoLiveData and then dispatches on achStatus. Some branches first
 * fetch the bank list, whose first entry becomes primaryBankInfo, and put it into a Bundle for the
 * next page. Results coming back from the bind flow call refreshStatus and then either restart the
 * click flow or show a micro-deposit entry. Every dispatch reads userInfoLiveData, so nothing
 * happens until a refresh has stored a user.
 */
package com.evtedex.transfer.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.lifecycle.MutableLiveData;

import com.evtedex.base.viewbinding.BaseEventWhat;
import com.evtedex.base.viewbinding.BaseViewModel;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.transfer.activity.begin.PlaidAchStarterActivity;
import com.evtedex.transfer.model.BankInfo;
import com.evtedex.transfer.net.TransferNetManager;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 *  这里把 ach 绑定功能抽离出来
 */
public class BindAchViewModel extends BaseViewModel {
    /**
     * Event codes the view switches on. Each network call in onAchClick and fetchBankInfoList is
     * bracketed by LOADING_ACH_PRE_CHECKING and LOADING_COMPLETED_ACH_PRE_CHECKING, while
     * refreshStatus uses SHOW_LOADING and DISMISS_LOADING instead.
     */
    public interface EventWhat extends BaseEventWhat {

        int LOADING_ACH_PRE_CHECKING = 1000;
        int LOADING_COMPLETED_ACH_PRE_CHECKING = 1001;
        int START_ACH_TRANSFER_PAGE = 1013;
        /**
         * 已发起 ach 绑定请求，显示进度提示
         */
        int START_PENDING_PAGE = 1100;
        int START_PLAID_BIND_PAGE = 1101;
        /**
         * 启动手动绑定页面
         */
        int START_MANUALLY_LINK_ACCOUNT = 1124;

        int SHOW_UNBINDING_DIALOG = 1200;

        int SHOW_MICRO_DEPOSIT_ENTRY = 1300;
    }

    /**
     * 当前用户信息
     * 因为需要知道用户账号是否绑定了 ACH
     */
    public final MutableLiveData<UserInfo> userInfoLiveData = new MutableLiveData<>();
    /**
     * Holds the first entry of the latest non-empty bank list; a fetch that returns an empty list
     * leaves the previous value.
     */
    public final MutableLiveData<BankInfo> primaryBankInfo = new MutableLiveData<>();
    /**
     * When false, unbound users are sent straight to the manual link page, and onPlaidBindResult
     * ignores every result.
     */
    protected boolean isPlaidSupport = true;
    /** Direction of the ACH transfer page this model opens ("i3"): true for a deposit. */
    public boolean argIsDeposit = true;

    @Nullable
    private List<BankInfo> bankInfoList;


    /**
     * 从服务器刷新用户信息，结束后执行回调
     *
     * @param runnable nullable 请求结束后的额外回调
     */
    public void refreshStatus(@Nullable Runnable runnable) {
        // 加载
        eventEmitter.setValue(new ViewEvent(EventWhat.SHOW_LOADING));
        // doFinally runs after success or failure, so the runnable also runs after a failed
        // request, when userInfoLiveData still holds its earlier value or null.
        collectDisposable(ApiWrapper.getInstance().info().doFinally(() -> {
            // 结束加载
            eventEmitter.setValue(new ViewEvent(EventWhat.DISMISS_LOADING));
            if (runnable != null) {
                runnable.run();
            }
        }).subscribe(userInfo -> {
            // The account manager is updated before the live data, and updateUserInfo runs last,
            // so the hook sees both already set.
            AccountManager.getUpdater().setUserInfo(userInfo);
            // userInfoLiveData is set here, so a runnable that reads it sees the fresh info.
            userInfoLiveData.setValue(userInfo);
            updateUserInfo(userInfo);

        }, err -> eventEmitter.setValue(new ViewEvent(EventWhat.TOAST, err)))
        );
    }

    /**
     * Empty hook for subclasses, called with each successfully refreshed user.
     */
    protected void updateUserInfo(UserInfo userInfo) {
    }


    /**
     * 主动请求，更新一遍 ACH 绑定状态
     */
    public void onAchClick() {
        // 埋点
        BBAEMonitorUtil.sendEvent("select_ach");

        // 开启加载
        eventEmitter.setValue(new ViewEvent(EventWhat.LOADING_ACH_PRE_CHECKING));
        /*
          1.去服务器更新信息
         */
        collectDisposable(ApiWrapper.getInstance().info()
                .doFinally(() -> {
                    // 结束加载
                    eventEmitter.setValue(new ViewEvent(EventWhat.LOADING_COMPLETED_ACH_PRE_CHECKING));
                })
                .subscribe(
                        userInfo -> {
                            userInfoLiveData.setValue(userInfo);
                            AccountManager.getUpdater().setUserInfo(userInfo);
                            // Dispatch happens only on success; on error the view gets a toast and
                            // no page is opened.
                            onAchClickStatusRefreshed();
                        },
                        err -> eventEmitter.setValue(new ViewEvent(EventWhat.TOAST, err))
                ));
    }


    /**
     * 刷新完毕用户 ach 绑定状态之后
     */
    public void onAchClickStatusRefreshed() {
        UserInfo userInfo = userInfoLiveData.getValue();
        if (userInfo == null) {
            return;
        }
        // Status 7 opens the pending page, 1 or 6 goes through toAchBindingPage, 4 opens the
        // transfer page, 2 or 3 opens the manual link page, and 5 opens the unbinding dialog. Any
        // other status emits nothing.
        if (userInfo.achStatus == 7) {
            eventEmitter.setValue(new ViewEvent(BindAchViewModel.EventWhat.START_PENDING_PAGE));
        } else if (userInfo.achStatus == 1 || userInfo.achStatus == 6) {
            toAchBindingPage(false);
        } else if (userInfo.achStatus == 4) {
            fetchBankInfoList(bankInfos -> {
                Bundle bundle = new Bundle();
                // 任何时候如果数据不变, 也不会刷新, 传递一份新数据
                bundle.putSerializable("i1", new ArrayList<>(bankInfos));
                // For example, with argIsDeposit false the transfer page gets "i3" = false,
                // together with the list under "i1".
                bundle.putBoolean("i3", argIsDeposit);
                eventEmitter.setValue(new ViewEvent(BindAchViewModel.EventWhat.START_ACH_TRANSFER_PAGE, bundle));
            });
        } else if (userInfo.achStatus == 3 || userInfo.achStatus == 2) {
            /*
              去服务器获取数据
             */
            fetchBankInfoList(bankInfos -> {
                Bundle bundle = new Bundle();
                bundle.putString("ACH_APEX_ID", userInfo.accountNumber);
                // setBankInfoList ran before this consumer, so a non-empty fetch has just set this
                // value. After an empty fetch it may still come from an earlier list, or be null,
                // in which case no ACH_INFO_ID is added.
                BankInfo achInfo = primaryBankInfo.getValue();
                if (achInfo != null) {
                    bundle.putInt("ACH_INFO_ID", achInfo.achInfoId);
                }
                // 任何时候如果数据不变, 也不会刷新, 传递一份新数据
                bundle.putBoolean("i3", true);
                bundle.putSerializable("ACH_BANK_INFO", new ArrayList<>(bankInfos));
                eventEmitter.setValue(new ViewEvent(EventWhat.START_MANUALLY_LINK_ACCOUNT, bundle));
            });
        } else if (userInfo.achStatus == 5) {
            eventEmitter.setValue(new ViewEvent(EventWhat.SHOW_UNBINDING_DIALOG, Boolean.TRUE));
        }
    }

    public void onPlaidBindResult(int resultCode, Intent data) {
        if (!isPlaidSupport) {
            return;
        }

        // Only a RESULT_OK that carries a status extra is read; statuses other than "success" and
        // "pending" are ignored.
        if (resultCode == Activity.RESULT_OK && data.hasExtra("extra_plaid_result_status")) {
            String plaidResultStatus = data.getStringExtra("extra_plaid_result_status");
            if (TextUtils.equals(plaidResultStatus, "success")) {
                // Refreshes once, then onAchClick refreshes again and dispatches on the new
                // status.
                refreshStatus(this::onAchClick);
            } else if (TextUtils.equals(plaidResultStatus, "pending")) {
                eventEmitter.setValue(new ViewEvent(BindAchViewModel.EventWhat.START_PENDING_PAGE));
            }
        } else if (resultCode == PlaidAchStarterActivity.RESULT_CHOOSE_MANUAL) {
            // After the user chooses manual binding, the micro-deposit entry is shown only if the
            // refreshed user is still unbound.
            refreshStatus(() -> {
                UserInfo userInfo = userInfoLiveData.getValue();
                if (userInfo == null) {
                    return;
                }
                // 未绑定时显示小额验证入口
                if (userInfo.isAchUnbound()) {
                    eventEmitter.setValue(new ViewEvent(BindAchViewModel.EventWhat.SHOW_MICRO_DEPOSIT_ENTRY));
                }
            });
        }
    }

    /**
     * 手动回调方法
     */
    public void onManuallyBindResult(Boolean isSuccessBind) {
    }

    /**
     * @param allowUnbind true 时不使用 plaid，直接进入手动绑定页面
     */
    public void toAchBindingPage(boolean allowUnbind) {
        // Unbound users are sent to a bind page. Any other user goes back through onAchClick,
        // which refreshes the info and dispatches on achStatus again.
        UserInfo userInfo = userInfoLiveData.getValue();
        if (userInfo == null) {
            return;
        }

        // 如果没有绑定的情况下
        if (userInfo.isAchUnbound()) {
            // 不适用plaid绑定，使用 micro 绑定
            if (!isPlaidSupport || allowUnbind) {
                // The manual link page gets an empty Bundle here, unlike the status 2 or 3 path,
                // which passes the account number and bank list.
                Bundle bundle = new Bundle();
                eventEmitter.setValue(new ViewEvent(EventWhat.START_MANUALLY_LINK_ACCOUNT, bundle));
                return;
            }
            eventEmitter.setValue(new ViewEvent(EventWhat.START_PLAID_BIND_PAGE));
            return;
        }

        // 如果已经绑定的情况下
        onAchClick();
    }

    /**
     * 获取银行卡列表，并交给 consumer 处理
     */
    private void fetchBankInfoList(Consumer<List<BankInfo>> consumer) {
        // Without a user, the consumer gets an empty list at once and no request is made.
        UserInfo userInfo = userInfoLiveData.getValue();
        if (userInfo == null) {
            consumer.accept(Lists.newArrayList());
            return;
        }
        eventEmitter.setValue(new ViewEvent(BindAchViewModel.EventWhat.LOADING_ACH_PRE_CHECKING));
        collectDisposable(TransferNetManager.getIns()
                .getAchInfo(userInfo.accountNumber, 0)
                .doFinally(() -> eventEmitter.setValue(new ViewEvent(BindAchViewModel.EventWhat.LOADING_COMPLETED_ACH_PRE_CHECKING)))
                .subscribe(
                        bankInfos -> {
                            // The list is stored first so that primaryBankInfo is current when the
                            // consumer builds its Bundle. On error the consumer is never called
                            // and an error dialog is shown instead.
                            setBankInfoList(bankInfos);
                            consumer.accept(bankInfos);
                        },
                        err -> eventEmitter.setValue(new ViewEvent(EventWhat.ERROR_DIALOG, err)))
        );
    }


    /**
     * An empty list replaces bankInfoList but leaves primaryBankInfo unchanged.
     */
    protected void setBankInfoList(List<BankInfo> bankInfoList) {
        this.bankInfoList = bankInfoList;
        if (CollectionUtils.isNotEmpty(bankInfoList)) {
            BankInfo primaryBank = bankInfoList.get(0);
            primaryBankInfo.setValue(primaryBank);
        }
    }


}
