/*
 * Builds the function grid at the bottom of the pro account screen and rebuilds it whenever
 * account state may have changed. onActivityCreated runs initView, which creates the items list
 * and binds it to the grid adapter, then initData, which builds every AccountItem once with its
 * title, click action and icon, then updateAccountView. updateAccountView calls refreshItems
 * either directly or, when BbSwitch.isSpac holds, from the getBizConfig callback of the config
 * repo. refreshItems empties the shared list, refills it by login state, account status and the
 * BbEnv switch, and posts notifyDataSetChanged to the grid. TradingServicesListener calls back
 * into ensureBizConfig, getString and mContext before opening its page.
 */
package com.telbenex.useraccount.account;

import a.bbae.weight.gridview.BbAllGridView;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.adapter.AccountFunctionGridViewAdapter;
import com.telbenex.useraccount.account.fragment.report.v2.AssetReportFragment;
import com.telbenex.useraccount.account.item.AccountItem;
import com.telbenex.useraccount.activity.set.AccountSetActivity;
import com.telbenex.useraccount.fragment.MyAssetsFragment;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.constant.HyConstant;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.BbaeBusinessConfigManager;
import com.evtedex.commonlib.model.BbSwitch;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.repo.config.ConfigRepo;
import com.evtedex.commonlib.repo.config.IBizConfigRepo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProAccountListItemFragment extends BaseRefreshFragment implements UpdateInterface {

    /**
     * Null until initView runs, which is why refreshItems checks it before posting the adapter
     * update.
     */
    private BbAllGridView gridView;

    /**
     * Raw list handed by reference to the adapter in initView; every rebuild clears and refills
     * this same instance and never replaces it, so the adapter only needs notifyDataSetChanged.
     * The order of entries here is the order in the grid.
     */
    private List items;

    private AccountFunctionGridViewAdapter gridAdapter;

    /**
     * The entries below are built once in initData and reused by every rebuild; each is null until
     * then, so a rebuild must not run before initData.
     */
    private AccountItem depositItem;//存款
    private AccountItem assetsItem;//交易流水
    private AccountItem transferItem;//转入转出
    private AccountItem withdrawItem;//取款
    private AccountItem myAssetsItem;//我的资产
    private AccountItem documentItem;//电子文件
    private AccountItem assetReportItem;//资产报告
    private AccountItem welfareItem;//福利
    private AccountItem helpItem;//帮助中心
    private AccountItem serviceItem;//交易服务
    private AccountItem inviteItem;//邀请好友
    private AccountItem settingItem;//设置

    /**
     * Created on the first ensureBizConfig call and reused afterwards, so its refresh listener
     * keeps the callback passed on that first call.
     */
    private BbaeBusinessConfigManager bizConfigManager;

    /**
     * Created lazily by getBizRepo and shared by later calls.
     */
    private IBizConfigRepo bizConfigRepo;

    /**
     * Full menu for an account past the unopened, review and rejected states. The switch is tested
     * in order: toC, then type 4 or 6, then 3, then 1; anything else gets settings only. For
     * example, type 4 with status OPEN_FINISH yields nine entries: deposit, transfer, withdraw,
     * transaction records, my assets, service, asset report, e-documents, settings. With any other
     * status settings is dropped and eight remain.
     */
    private void addProItems() {
        // Clearing here means a direct call also starts from an empty list; when called from
        // refreshItems the list is already empty.
        items.clear();
        if (BbEnv.getBbSwitch().toC) {
            //C版
            items.add(depositItem);
            items.add(transferItem);
            items.add(withdrawItem);
            items.add(myAssetsItem);
            // The invite entry is offered only to users with a non-empty invite code, and
            // addInviteItem may still drop it, so this menu has eleven or twelve entries.
            if (!TextUtils.isEmpty(AccountManager.getIns().getUserInfo().inviteCode)) {
                addInviteItem();
            }
            items.add(serviceItem);
            items.add(assetsItem);
            items.add(assetReportItem);
            items.add(welfareItem);
            items.add(documentItem);
            items.add(settingItem);
            items.add(helpItem);
        } else if (BbEnv.getBbSwitch().type == 4 || BbEnv.getBbSwitch().type == 6) {
            AccountManager.getIns().getUserInfo();
            items.add(depositItem);
            items.add(transferItem);
            items.add(withdrawItem);
            items.add(assetsItem);
            items.add(myAssetsItem);
            items.add(serviceItem);
            items.add(assetReportItem);
            items.add(documentItem);
            // Settings appears in this menu only for status OPEN_FINISH or OPEN_FREEZING.
            if (AccountManager.getIns().getUserInfo() != null && (AccountManager.getIns().getUserInfo().accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getUserInfo().accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING)) {
                items.add(settingItem);
            }
        } else if (BbEnv.getBbSwitch().type == 3){
            items.add(depositItem);
            items.add(transferItem);
            items.add(withdrawItem);
            items.add(myAssetsItem);
            if (!TextUtils.isEmpty(AccountManager.getIns().getUserInfo().inviteCode)) {
                addInviteItem();
            }
            items.add(serviceItem);
            items.add(assetsItem);
            items.add(assetReportItem);
            items.add(welfareItem);
            items.add(documentItem);
            items.add(settingItem);
            items.add(helpItem);
        } else if (BbEnv.getBbSwitch().type == 1) {
            AccountManager.getIns().getUserInfo();
            items.add(depositItem);
            items.add(transferItem);
            items.add(withdrawItem);
            items.add(assetsItem);
            items.add(myAssetsItem);
            items.add(serviceItem);
            items.add(assetReportItem);
            items.add(documentItem);
            items.add(settingItem);
        } else {
            items.add(settingItem);
        }
    }

    /**
     * Adds the invite entry after a final check. Under the isSpac switch it needs a loaded smart
     * config whose OpenSpacPublicBeta is false; a null config adds nothing. Without isSpac the
     * entry is always added.
     */
    private void addInviteItem() {
        SmartConfig configDto = BbEnv.getIns().getSmartConfig();
        if(BbSwitch.isSpac(BbEnv.getBbSwitch())) {
            if(configDto != null) {
                if(!configDto.OpenSpacPublicBeta) {
                    items.add(inviteItem);
                }
            }
        }else {
            items.add(inviteItem);
        }
    }

    /**
     * Short menu for a logged-in user whose account is not yet open, is under review or was
     * rejected. With toC it holds welfare, settings and help, and with isSdk the grid is left
     * empty. Any other switch shows settings only.
     */
    private void addBasicItems() {
        items.clear();
        if (BbEnv.getBbSwitch().toC) {
            //C版
            items.add(welfareItem);
            items.add(settingItem);
            items.add(helpItem);
        } else if (BbEnv.getBbSwitch().isSdk()) {

        } else {
            items.add(settingItem);
        }
    }

    /**
     * 账户列表显示项
     */
    private void refreshItems() {
        //用户资料
        UserInfo userInfo = AccountManager.getIns().getUserInfo();
        // Cleared before every branch, so a rebuild never keeps entries from the previous login or
        // status.
        items.clear();
        // Treated as logged out unless isLogin is true and user info exists. Logged out, toC shows
        // settings and help, isSdk shows nothing, and any other switch shows settings only.
        if (!AccountManager.getIns().isLogin() || userInfo == null) {
            //未登录
            if (BbEnv.getBbSwitch().toC) {
                //C版
                items.add(settingItem);
                items.add(helpItem);
            } else if (BbEnv.getBbSwitch().isSdk()) {

            } else {
                items.add(settingItem);
            }
        } else {
            //登录
            if (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_NO_OPEN) {
                addBasicItems();
            } else if (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_INREVIEW
                    || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_WAITING_REVIEW
            ) {
                addBasicItems();
            } else if (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_REJECT) {
                addBasicItems();
            } else {
                addProItems();
            }
        }
        // Before initView there is no grid; the list is still rebuilt, but no redraw is requested.
        if (gridView != null) {
            // Posting defers the adapter notification to the grid's message queue, so the redraw
            // happens after the current call returns.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    gridAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Runs callback once the business config check reports completion, showing the base fragment's
     * loading indicator meanwhile. A null callback returns before any check. The error path only
     * dismisses the indicator. Because the manager is created only on the first call, its
     * onCompleted runs the callback captured then; later calls only trigger checkBizConfig again.
     */
    final void ensureBizConfig(Runnable callback) {
        if (callback == null) return;
        if (bizConfigManager == null) {
            bizConfigManager = new BbaeBusinessConfigManager(new BbaeBusinessConfigManager.BusinessConfigRefresh() {
                @Override
                public void loading() {
                    showLoading();
                }

                @Override
                public void onCompleted() {
                    dismissLoading();
                    callback.run();
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                }
            }, mApiWrapper, mCompositeSubscription);
        }
        bizConfigManager.checkBizConfig();
    }

    /**
     * Builds every entry with its title, click action and either a fixed icon or a CallBack.
     * Titles and icons come from resources and requireContext, so this must run while the fragment
     * is attached, which onActivityCreated ensures.
     */
    private void initData() {
        depositItem = new AccountItem(getString(R.string.account_list_deposit_pro),
                v -> {
                    Bundle bundle = new Bundle();
                    // Deposit and withdraw open the same TRANSFER_ACH_REQUEST scheme; this
                    // boolean, true here and false for withdraw, is the only difference between
                    // them.
                    bundle.putBoolean("i3", true);
                    SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.TRANSFER_ACH_REQUEST, bundle);
                },
                new AccountItem.CallBack() {
                    @Override
                    public String getInfoString() {
                        return getString(R.string.deposit_fee_reimbursement);
                    }

                    @Override
                    public Drawable getIconDrawable() {
                        return ContextCompat.getDrawable(mContext, R.drawable.icon_account_list_deposit);
                    }

                    @Override
                    public boolean isShowIcon() {
                        return false;
                    }
                });
        transferItem = new AccountItem(getString(R.string.AccountTransfer),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("hy_title", getString(R.string.AccountTransfer));
                        // User info is serialised with Gson as hy_data only when present;
                        // otherwise the hybrid page gets just a title and a URL.
                        if(AccountManager.getIns().getUserInfo() != null) {
                            bundle.putString("hy_data", new Gson().toJson(AccountManager.getIns().getUserInfo()));
                        }
                        // The page URL is the JMSHost base with the transfer page path appended.
                        bundle.putString("hy_url", DeURLConstant.JMSHost + "m/transferAccount.html");
                        SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.HYBRID_BASE, bundle);
                    }
                }
                , getResources().getDrawable(R.drawable.icon_account_list_transit_account));
        withdrawItem = new AccountItem(getString(R.string.account_list_withdraw_pro), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("i3", false);
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.TRANSFER_ACH_REQUEST, bundle);
            }
        }, getResources().getDrawable(R.drawable.icon_account_list_withdraw));
        myAssetsItem = new AccountItem(getString(R.string.account_asset_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrojanActivity.withFragment(ProAccountListItemFragment.this.requireActivity(), MyAssetsFragment.class, null);
            }
        }, getResources().getDrawable(R.drawable.icon_account_list_my_assets));
        inviteItem = new AccountItem(getString(R.string.js_invteFriends), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("hy_title", getString(R.string.invi));
                // hy_data carries the invite code as JSON only when the code is non-empty. A
                // JSONException is printed, and the partly built object is still sent.
                if(!TextUtils.isEmpty(AccountManager.getIns().getUserInfo().inviteCode)) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("inviteCode", AccountManager.getIns().getUserInfo().inviteCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bundle.putString("hy_data", object.toString());
                }
                bundle.putString("hy_url",DeURLConstant.JMSHost+ HyConstant.INVITE_FRIEND_URL);
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.HYBRID_BASE,bundle);
            }
        }, getResources().getDrawable(R.drawable.icon_account_list_invite_friend));
        // Click handling lives in TradingServicesListener, which waits for ensureBizConfig before
        // opening its page.
        serviceItem = new AccountItem(getString(R.string.js_paidService), new TradingServicesListener(this), getResources().getDrawable(R.drawable.icon_account_list_trade_service));
        assetsItem = new AccountItem(getString(R.string.account_list_assets), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.TRANSFER_HISTORY);
            }
        }, getResources().getDrawable(R.drawable.icon_account_list_assets_detail));
        assetReportItem = new AccountItem(getString(R.string.js_reportAssetsReport), v -> {
            TrojanActivity.withFragment(ProAccountListItemFragment.this.requireActivity(), AssetReportFragment.class, null);
        }, ContextCompat.getDrawable(requireContext(),R.drawable.icon_account_list_assets_report));
        welfareItem = new AccountItem(getString(com.evtedex.liberation.R.string.account_list_welfare), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.ACCOUNT_WELFARE);
            }
        }, getResources().getDrawable(R.drawable.icon_account_list_my_welfare));
        documentItem = new AccountItem(getString(R.string.js_accountElectronic), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.TRANSFER_DOCUMENT);
            }
        }, getResources().getDrawable(R.drawable.icon_account_list_e_document));
        settingItem = new AccountItem(getString(com.evtedex.liberation.R.string.account_list_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AccountSetActivity.class));
            }
        }, new AccountItem.CallBack() {

            @Override
            public Drawable getIconDrawable() {
                return getResources().getDrawable(R.drawable.icon_account_list_set);
            }

            @Override
            public String getInfoString() {
                return null;
            }

            @Override
            public boolean isShowIcon() {
                // True when the account is OPEN_FINISH or OPEN_FREEZING and idCardStatus is 3 or
                // 4, or the same statuses with surveyStatus 2, or when w8Info exists and
                // needRemind returns true; missing user info gives false. For example,
                // OPEN_FREEZING with idCardStatus 1 and surveyStatus 2 returns true through the
                // second test.
                if (AccountManager.getIns().getUserInfo() != null && (AccountManager.getIns().getUserInfo().accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getUserInfo().accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) && (AccountManager.getIns().getUserInfo().idCardStatus == 4 || AccountManager.getIns().getUserInfo().idCardStatus == 3)) {
                    return true;
                } else if (AccountManager.getIns().getUserInfo() != null && (AccountManager.getIns().getUserInfo().accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getUserInfo().accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) && AccountManager.getIns().getUserInfo().surveyStatus == 2){
                    return true;
                } else if (AccountManager.getIns().getUserInfo() != null && AccountManager.getIns().getUserInfo().w8Info != null && AccountManager.getIns().getUserInfo().w8Info.needRemind()) {
                    return true;
                }
                return false;
            }
        });
        helpItem = new AccountItem(getString(com.evtedex.liberation.R.string.account_list_help), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.APP_HELP_CENTER);
            }
        }, getResources().getDrawable(R.drawable.icon_account_list_help_center));
    }

    private void initView() {
        // contentView is set in onCreateView, so this must run after it.
        gridView = contentView.findViewById(R.id.account_bottom_grid_view);
        // The only place the shared list is created; the adapter keeps this instance.
        items = new ArrayList();
        gridAdapter = new AccountFunctionGridViewAdapter(getContext(), items);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * 取消客服消息通知
     */
    public void cancelKefu() {
        // Returns quietly when the system gives no notification service; otherwise it cancels the
        // notification with id BaseIntentConstant.NOTIFICATION_ID.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(BaseIntentConstant.NOTIFICATION_ID);
    }

    /**
     * Creates the config repo on first use, bound to the fragment's context and subscription
     * container, and returns the same instance afterwards.
     */
    public IBizConfigRepo getBizRepo() {
        if (bizConfigRepo == null) {
            bizConfigRepo = new ConfigRepo(getContext(), mCompositeSubscription);
        }
        return bizConfigRepo;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates the list, initData creates the entries, and only then
        // can updateAccountView fill the grid.
        initView();
        initData();
        updateAccountView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated into the base class's contentView field, which initView reads later.
        contentView = inflater.inflate(R.layout.fragment_account_list_item_pro, container, false);
        return contentView;
    }

    @Override
    public void updateAccountView() {
        // Under isSpac the grid is rebuilt inside the getBizConfig callback, so it waits for the
        // repo's reply; the config object passed in is not used here, only the timing. Otherwise
        // the grid is rebuilt at once.
        if (BbSwitch.isSpac(BbEnv.getBbSwitch())) {
            getBizRepo().getBizConfig(bizConfig -> {
                refreshItems();
            });
        } else {
            refreshItems();
        }
    }
}
