/*
 * Shows the signed-in user's assets: a total-value header, a grid of asset items that subclasses
 * fill, and status rows and a welcome hint chosen from login and account state. onActivityCreated
 * finds the views, wires listeners and the main-thread handler, binds an empty asset set, then
 * observes user info; each emission stores the user, starts or stops the polling service and
 * refreshes the status views. Each poll posts message 1001, which runs requestData; the response
 * goes into AccountManager, then status views, then bindAssets. bindAssets picks the margin or
 * cash path, calls the subclass hook to fill assetsItemModels, and hands that list to the grid.
 */
package com.telbenex.useraccount.account.fragment;

import a.bbae.weight.custom.CombinationText;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.GravityCompat;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.UpdateInterface;
import com.telbenex.useraccount.account.activity.MarginDayTradeActivity;
import com.telbenex.useraccount.account.model.AssetsItemModel;
import com.telbenex.useraccount.account.view.AccountAssetsGridLayout;
import com.telbenex.useraccount.account.view.AccountStatusView;
import com.telbenex.useraccount.fragment.MyAssetsFragment;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.assets.TotalAssets;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.UserInfoUtil;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.utils.option.OpenOptionUtil;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.view.TwoTextDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产基础类
 */
public abstract class BaseAccountAssetsItemFragment extends BaseRefreshFragment implements UpdateInterface {

    /**
     * Filled by subclasses inside initCashAssets or initMarginAssets; bindAssets clears it just
     * before that call and passes it to the grid right after.
     */
    protected List<AssetsItemModel> assetsItemModels;

    private boolean isWhiteTheme;
    private int upColor, downColor;
    /**
     * Compared against the current time when "resubmit" is tapped; starting at 0 means the first
     * tap always passes the 1500 ms check.
     */
    private long lastResubmitTime; //上次重新提交账户申请的时间戳
    private CombinationText totalAssetsText;
    private AccountAssetsGridLayout assetsGridLayout;
    private AccountStatusView dayTradeStatusView, openMarginView, openOptionView, lnStatusView, buyingPowerView;
    private ViewStub hintViewStub;
    /**
     * Null until getWelcomeViewHolder first needs it; initView resets it so a holder bound to an
     * earlier view's stub is never reused.
     */
    private WelcomeViewHolder welcomeViewHolder;

    private TextView moreIconText,topNameText;
    private ViewGroup assetsGroup;
    private View twoView;

    /**
     * Latest value from the user-info LiveData, null before the first emission, which is why click
     * handlers and status methods check it.
     */
    private UserInfo userInfo;
    /**
     * Created on first use and reused, with text and listeners set again on each show.
     */
    private TwoTextDialog rejectDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initView must run before initListener and resetAssets, which use the
        // found views, and initHandler before the observer, whose initUpdateThread passes mHandler
        // on.
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
        initHandler();
        resetAssets();
        // The observer is bound to the view lifecycle; an emission only refreshes state and
        // polling, while asset data arrives through requestData.
        AccountManager.getIns().getUserinfoLiveData().observe(getViewLifecycleOwner(), userInfo -> {
            this.userInfo = userInfo;
            initUpdateThread();
            updateAccountState();
        });
    }
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the inherited contentView field that initView and the state methods read, so
        // it must be set before onActivityCreated runs.
        contentView = inflater.inflate(R.layout.fragment_my_account_assets_item_main, container, false);
        return contentView;
    }

    /**
     * Refreshes the cached up/down colours and fetches assets once, outside the polling cycle.
     */
    @Override
    public void updateAccountView() {
        loadThemeColors();
        requestData();
    }

    private void initHandler(){
        // Bound to the main looper so requestData and the view updates it triggers run on the UI
        // thread; messages other than 1001 are ignored.
        mHandler = new Handler(Looper.getMainLooper()){
            public void handleMessage(Message msg){
                switch (msg.what){
                    case 1001:
                        requestData();
                        break;
                }
            }
        };
    }

    private void resetAssets() {
        // The list must exist before bindAssets, which calls clear() on it.
        assetsItemModels = new ArrayList<>();
        // An empty TotalAssets has a null total, so if the account is already funded the header
        // starts in the zero-value sizing.
        bindAssets(new TotalAssets());
    }

    private void initListener(){
        moreIconText.setOnClickListener(view -> TrojanActivity.withFragment(requireActivity(), MyAssetsFragment.class,null));

        openMarginView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("i1",true);
            SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.ACCOUNT_MARGIN_INTRODUCE,bundle);
        });
        openOptionView.setOnClickListener(view -> OpenOptionUtil.intent2OpenOption(mContext));
        lnStatusView.setOnClickListener(v -> {
            // Only opens the status page when the account type value is 3; otherwise the tap does
            // nothing.
            if(userInfo != null && userInfo.accountType.intValue() == 3){
                Bundle bundle = new Bundle();
                bundle.putString("hy_title",getResources().getString(R.string.asset_account_status));
                bundle.putBoolean("hy_need_color",true);
                bundle.putBoolean("hy_need_close_icon",true);
                // The page address is the host constant plus a fixed path, opened in the hybrid
                // screen with a title and display flags.
                bundle.putString("hy_url",DeURLConstant.JMSHost + "m/assetStatus.html");
                SchemeDispatcher.sendScheme(getContext(),SchemeDispatcher.HYBRID_BASE,bundle);
            }
        });

        dayTradeStatusView.setOnClickListener(v -> startActivity(new Intent(getActivity(),MarginDayTradeActivity.class)));

    }

    private void initView(){
        totalAssetsText = contentView.findViewById(R.id.account_assets_item_total);

        assetsGridLayout = contentView.findViewById(R.id.layout_account_assets_grid);

        dayTradeStatusView = contentView.findViewById(R.id.account_status_account_day_trade_count);
        openMarginView = contentView.findViewById(R.id.account_status_open_margin);
        openOptionView = contentView.findViewById(R.id.account_status_open_option);
        moreIconText = contentView.findViewById(R.id.account_assets_item_icon_more);
        topNameText = contentView.findViewById(R.id.account_assets_top_name_tv);
        lnStatusView = contentView.findViewById(R.id.account_status_account_ln);
        buyingPowerView = contentView.findViewById(R.id.account_status_buying_power);
        assetsGroup = contentView.findViewById(R.id.group_account_assets);
        hintViewStub = contentView.findViewById(R.id.viewstub_open_hint);
        welcomeViewHolder = null;
        twoView = contentView.findViewById(R.id.view_two);

        // Initial header sizes; bindAssets later sets the mini size again from the loaded total.
        totalAssetsText.setMiniSize(22);
        totalAssetsText.setNormalSize(40);
        // Each upgrade row gets a title, an empty value and a right-arrow icon aligned to the end
        // and centred vertically.
        openMarginView.setView(getString(R.string.account_list_update_margin), "", getString(R.string.icon_right), Gravity.CENTER_VERTICAL | GravityCompat.END);
        openOptionView.setView(getString(R.string.js_freeUpgradeOptionTitle), "", getString(R.string.icon_right), Gravity.CENTER_VERTICAL | GravityCompat.END);
        buyingPowerView.setOnClickListener(v -> SchemeDispatcher.sendScheme(requireActivity(), SchemeDispatcher.TRADE_GFV));
    }

    protected void initUpdateThread() {
        // A null or logged-out user stops and drops the service, so no polling runs while signed
        // out.
        if (userInfo == null || !userInfo.isLogin()) {
            if (updateService != null) {
                updateService.finishUpdateThread();
                updateService = null;
            }
            return;
        }
        // Repeated emissions while logged in keep the existing service, so at most one polling
        // service exists.
        if (updateService == null) {
            updateService = new UpdateService();
            // The 1001 passed here is the same message code the handler in initHandler reacts to.
            updateService.initUpdateThread(mHandler, 10000, 1001);
        }
    }

    private void requestData(){
        // The service's update flag is off while a request is in flight, and doFinally turns it
        // back on only if the fragment is neither hidden nor paused.
        if(updateService != null){
            updateService.setThreadIsUpdate(false);
        }
        mCompositeSubscription.add(AccountNetManager.getIns().asset()
                .doFinally(() -> {
                    if (updateService != null && !isHide && !paused) {
                        updateService.setThreadIsUpdate(true);
                    }
                })
                .subscribe(assets -> {
                    // The shared totals are updated first, because bindAssets reads
                    // AccountManager.isFunded() rather than the response.
                    AccountManager.getIns().updateTotalAssets(assets);
                    updateAccountState();
                    bindAssets(assets);
                }, throwable -> {
                }));
    }

    private void updateAccountState() {
        // Hidden up front so that only updateStatusViews, for a logged-in opened account, can show
        // it again.
        buyingPowerView.setVisibility(View.GONE);
        if (userInfo != null && userInfo.isLogin()) {
            contentView.setVisibility(View.VISIBLE);
            updateStatusViews(userInfo);
            updateWelcomeView(userInfo);
        } else {
            // Signed out: with the visitor switch on, asset sections and all status rows are
            // hidden and a login guide is shown; otherwise the whole content is hidden.
            if (BbEnv.getBbSwitch().isSupportVisitor) {
                contentView.setVisibility(View.VISIBLE);
                ViewUtil.gone(assetsGroup, assetsGridLayout, twoView, openMarginView, openOptionView, lnStatusView, dayTradeStatusView);
                getWelcomeViewHolder().showGuide(
                        getString(R.string.new_signup_investing_reimagined),
                        getString(R.string.new_signup_join_start),
                        getString(R.string.js_immediatelyLogin),
                        v -> SchemeDispatcher.sendScheme(mContext, BaseIntentConstant.REQUEST_CODE_LOGIN, SchemeDispatcher.APP_GUIDE)
                );
            } else {
                contentView.setVisibility(View.GONE);
                return;
            }
        }
    }

    private void updateStatusViews(UserInfo userInfo) {
        // "Opened" covers both the finished and the freezing account states.
        final boolean opened = userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH
                || userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING;
        if (opened && userInfo.accountType.intValue() != 3) {
            buyingPowerView.setVisibility(View.VISIBLE);
        }
        // Opened and funded: margin accounts go to updateFundedViews and others to
        // updateMarginViews; the risk and day-trade rows are then set by the bind methods.
        if (opened && userInfo.isFunded) {
            if (userInfo.isMarginAccount()) {
                updateFundedViews();
            } else {
                updateMarginViews();
            }
        } else {
            // Not opened or not funded: every upgrade and status row is hidden.
            ViewUtil.gone(openMarginView, openOptionView, lnStatusView, dayTradeStatusView);
        }
    }
    /**
     * Reached for funded non-margin accounts; the margin offer appears only when marginStatus is
     * -1 or 3, and the option offer when accountShowUpgrade allows it.
     */
    private void updateMarginViews() {
        contentView.setVisibility(View.VISIBLE);
        // The closeMargin switch or a missing user hides both offers.
        if (BbEnv.getBbSwitch().closeMargin || userInfo == null) {
            openMarginView.setVisibility(View.GONE);
            openOptionView.setVisibility(View.GONE);
        } else {
            boolean canOpenMargin = userInfo.marginStatus == -1
                    || userInfo.marginStatus == 3;
            openMarginView.setVisibility(canOpenMargin ? View.VISIBLE : View.GONE);
            openOptionView.setVisibility(UserInfoUtil.accountShowUpgrade(userInfo) ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Reached for funded margin accounts: the margin offer is always hidden and only the option
     * upgrade may show.
     */
    private void updateFundedViews(){
        contentView.setVisibility(View.VISIBLE);
        openMarginView.setVisibility(View.GONE);
        openOptionView.setVisibility(UserInfoUtil.accountShowUpgrade(userInfo) ? View.VISIBLE : View.GONE);
    }

    /**
     * Decision order: opened and funded shows the asset sections and hides the hint; otherwise the
     * sections are hidden, an ACH_VERIFY sub-status wins next, then opened-but-unfunded, then the
     * plain account status. Example: OPEN_FINISH, unfunded, sub-status ACH_VERIFY shows the ACH
     * action, not the deposit guide.
     */
    private void updateWelcomeView(UserInfo userInfo) {
        final boolean shouldHandleState =
                userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH
                        || userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING;
        if (shouldHandleState && userInfo.isFunded) {
            ViewUtil.visible(assetsGroup, assetsGridLayout, twoView);
            hideWelcomeView();
            return;
        }
        ViewUtil.gone(assetsGroup, assetsGridLayout, twoView);

        // Ends up equal to shouldHandleState, meaning opened but not funded at this point.
        boolean statusCode = false;
        if (shouldHandleState) {
            statusCode = true;
        }

        //ach验证
        if (TextUtils.equals(userInfo.accountSecondLevelStatus, "ACH_VERIFY")){
            getWelcomeViewHolder().showAction(R.drawable.ic_account_warning,
                    getString(R.string.account_ach_verity_action_required),
                    getString(R.string.account_ach_verity),
                    getString(R.string.js_achVerify),
                    v -> SchemeDispatcher.sendScheme(mContext, 563, SchemeDispatcher.TRANSFER_MANUALLY_BINA_ACH, new Bundle()));
            return;
        }

        // Opened but unfunded shows a deposit guide whose button opens the ACH transfer request
        // screen.
        if (statusCode) {
            getWelcomeViewHolder().showGuide(
                    getString(R.string.new_signup_investing_reimagined),
                    getString(R.string.new_signup_grab),
                    getString(R.string.js_accountStatusNotWireSubString),
                    v -> {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("i3", true);
                        SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.TRANSFER_ACH_REQUEST, bundle);
                    }
            );
            return;
        }
        switch (userInfo.accountStatus) {
            case BaseUserInfo.ACCOUNT_STATUS_NO_OPEN://未开户
                getWelcomeViewHolder().showGuide(
                        getString(R.string.new_signup_investing_reimagined),
                        getString(R.string.new_signup_grab),
                        getString(R.string.js_accountStatusNotOpenSubString),
                        v -> UserStateContext.getInstance().openAccount(requireActivity(), null)
                );
                break;
            case BaseUserInfo.ACCOUNT_STATUS_WAITING_REVIEW:
            case BaseUserInfo.ACCOUNT_STATUS_INREVIEW://开户审核中
                // If a proof file is needed, an upload action is shown; otherwise a waiting notice
                // whose three-argument call hides the button.
                if (userInfo.needUploadProofFile) {
                    final String actionTitle = getString(R.string.js_uploadProofTitleString);
                    getWelcomeViewHolder().showAction(R.drawable.ic_account_warning,
                            actionTitle,
                            getString(R.string.new_signup_action_required),
                            getString(R.string.new_signup_upload_d),
                            v -> {
                                Bundle bundle = new Bundle();
                                // The proof type and full name go to the upload page as hy_data;
                                // if put throws, the exception is ignored and the JSON holds
                                // whatever was added before.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("type", userInfo.proofType);
                                    jsonObject.put("name", userInfo.fullName);
                                } catch (JSONException ignore) {
                                }
                                bundle.putString("hy_title", actionTitle);
                                bundle.putString("hy_data", jsonObject.toString());
                                bundle.putString("hy_url", DeURLConstant.JMSHost + "m/uploadFile.html");
                                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.HYBRID_BASE, bundle);
                            });
                } else {
                    getWelcomeViewHolder().showAction(R.drawable.ic_account_waiting,
                            getString(R.string.new_signup_under_review),
                            getString(R.string.js_accountStatusSubmittedSubString));
                }
                break;
            case BaseUserInfo.ACCOUNT_STATUS_OPEN_REJECT://开户被拒绝
                // The "more info" button opens the reject dialog with the reason from this
                // user-info object.
                getWelcomeViewHolder().showAction(R.drawable.ic_account_error,
                        getString(R.string.js_accountStatusRejected),
                        getString(R.string.js_accountStatusRejectedSubString),
                        getString(R.string.more_info),
                        v -> showRejectDialog(userInfo.rejectMsg));
                break;
            default:
                // Any other status hides the hint; the asset sections were already hidden above.
                hideWelcomeView();
                break;
        }
    }

    /**
     * Text and both listeners are set again on every call, so a reused dialog always shows the
     * current reason.
     */
    private void showRejectDialog(String reason) {
        if (rejectDialog == null) {
            rejectDialog = new TwoTextDialog(mContext);
        }
        rejectDialog.setCanceledOnTouchOutside(false);
        rejectDialog.setFirstText(String.format(getString(R.string.useraccount_account_reject_reason), reason));
        rejectDialog.setPositiveTextClick(mContext.getString(R.string.bbae_open_resubmit), v -> {
            // The dialog closes before the time check, so even an ignored tap dismisses it.
            rejectDialog.dismiss();
            // 防止短时间内重复提交
            synchronized (BaseAccountAssetsItemFragment.this) {
                // Example: an accepted tap at time t blocks a tap at t+1000 ms, while one at
                // t+2000 ms reopens account opening.
                if (System.currentTimeMillis() - lastResubmitTime < 1500L) {
                    return;
                }
                lastResubmitTime = System.currentTimeMillis();
            }
            UserStateContext.getInstance().openAccount(requireActivity(), null);
        });
        rejectDialog.setNegativeTextClick(mContext.getString(R.string.i_know),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dismiss();
            }
        });
        rejectDialog.show();
    }

    /**
     * 绑定资产数据
     */
    private void bindAssets(TotalAssets totalAssets) {
        // Nothing is bound unless AccountManager reports a funded account, including the initial
        // empty bind from resetAssets.
        if (!AccountManager.getIns().isFunded()) {
            return;
        }
        // A null or zero total sets the mini size to 40, equal to the normal size; any other total
        // uses mini 22.
        boolean isNormalSize = totalAssets.totalAssets == null || totalAssets.totalAssets.floatValue() == 0F;
        //头
        totalAssetsText.setMiniSize(isNormalSize ? 40 : 22);
        totalAssetsText.setNormalSize(40);
        //宫格
        assetsItemModels.clear();
        // Margin accounts show net assets and cash accounts show total assets in the header, each
        // formatted as currency.
        if (BaseUserInfo.isMarginAccount(userInfo)) {
            bindMarginAssets(totalAssets);
        } else {
            bindCashAssets(totalAssets);
        }
        // The grid receives whatever the subclass hook added after the clear.
        assetsGridLayout.setData(assetsItemModels);
    }

    /**
     * 绑定现金账户资产
     */
    private void bindCashAssets(TotalAssets totalAssets) {
        // Cash accounts never show the risk-level or day-trade rows.
        topNameText.setText(getString(R.string.account_assets_fetch_balance_value));
        totalAssetsText.setNewStri(BBEnvHelper.decimalFormatter(totalAssets.totalAssets).split().currency().getResult());
        initCashAssets(totalAssets);
        lnStatusView.setVisibility(View.GONE);
        dayTradeStatusView.setVisibility(View.GONE);
    }

    /**
     * 初始化现金账户的数据
     * */
    public abstract void initCashAssets(TotalAssets totalAssets);

    /**
     * 绑定保证金账户资产
     */
    private void bindMarginAssets(TotalAssets totalAssets) {
        topNameText.setText(getString(R.string.account_assets_fetch_balance_value));
        totalAssetsText.setNewStri(BBEnvHelper.decimalFormatter(totalAssets.netAssets).split().currency().getResult());
        initMarginAssets(totalAssets);
        // When funded, the risk-level row shows totalAssets.riskLevel and the day-trade row shows
        // the text built below.
        if (AccountManager.getIns().isFunded()) {
            lnStatusView.setVisibility(View.VISIBLE);
            lnStatusView.setName(getString(R.string.asset_account_status_info));
            lnStatusView.updateView(totalAssets.riskLevel, getString(R.string.icon_right), Gravity.CENTER_VERTICAL | Gravity.END);
            dayTradeStatusView.setView(getString(R.string.account_assets_t0_times_value),buildDayTradeText(totalAssets),getString(R.string.icon_right),Gravity.CENTER_VERTICAL | Gravity.END);
            dayTradeStatusView.setVisibility(View.VISIBLE);
        } else {
            lnStatusView.setVisibility(View.GONE);
            dayTradeStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化保证金账户的数据
     *
     */
    public abstract void initMarginAssets(TotalAssets totalAssets);

    /**
     * 构建日内交易还可交易数量文本
     */
    private String buildDayTradeText(TotalAssets totalAssets){
        // Precedence: no data gives "--", an active call gives the restricted text, unlimited
        // gives the no-limit text, and a missing or empty count list gives "--".
        if(totalAssets == null)
            return "--";
        if(totalAssets.hasValidCall){
            return getString(R.string.account_top_status_restrict);
        }
        if(totalAssets.isUnlimitedT0){
            return getString(R.string.account_assets_t0_no_limit);
        }else if(totalAssets.leftT0Number == null || totalAssets.leftT0Number.isEmpty()){
            return "--";
        }
        // Joins each entry's num into a bracketed, comma-separated list; counts 3, 2, 1 give
        // "[3,2,1]", and a single 2 gives "[2]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < totalAssets.leftT0Number.size(); i++) {
            int num = totalAssets.leftT0Number.get(i).num;
            if(i == totalAssets.leftT0Number.size()-1){
                sb.append(num);
            }else {
                sb.append(num).append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @NonNull
    protected WelcomeViewHolder getWelcomeViewHolder() {
        if (welcomeViewHolder == null) {
            // A ViewStub can be inflated only once, and a second inflate() throws, so the holder
            // is created lazily and cached for the lifetime of the current view.
            welcomeViewHolder = new WelcomeViewHolder(hintViewStub);
        }
        return welcomeViewHolder;
    }

    protected void hideWelcomeView() {
        // When the stub was never inflated there is nothing to hide, and the stub is not inflated
        // just to hide it.
        if (welcomeViewHolder == null) return;
        welcomeViewHolder.hide();
    }

    /**
     * 开户状态提示视图
     */
    public static class WelcomeViewHolder {
        /**
         * Two constraint groups share the inflated layout: the action group with icon, title,
         * description and button, and the guide group with title, reason and button; each show
         * method makes one visible and hides the other.
         */
        final View rootView;
        final ImageView statusIcon;
        final TextView actionTitleText;
        final TextView actionDescText;
        final TextView actionButton;

        final TextView titleText;
        final TextView reasonText;
        final TextView guideButton;

        final Group guideGroup;
        final Group actionGroup;

        public WelcomeViewHolder(ViewStub viewStub) {
            // Every child lookup goes through the root returned by inflating the stub.
            rootView = viewStub.inflate();
            statusIcon = rootView.findViewById(R.id.icon_status);
            actionTitleText = rootView.findViewById(R.id.tv_action_title);
            actionDescText = rootView.findViewById(R.id.txt_action_desc);
            actionButton = rootView.findViewById(R.id.button_action);

            titleText = rootView.findViewById(R.id.tv_title);
            reasonText = rootView.findViewById(R.id.tv_reason_tips);
            guideButton = rootView.findViewById(R.id.button_guide);

            guideGroup = rootView.findViewById(R.id.group_guide);
            actionGroup = rootView.findViewById(R.id.group_action);
        }

        public void hide() {
            rootView.setVisibility(View.GONE);
        }

        public void showAction(@DrawableRes int iconResId,
                               @NonNull CharSequence actionTitle,
                               @NonNull CharSequence actionDesc,
                               @NonNull CharSequence actionButtonText,
                               @Nullable View.OnClickListener actionClickListener) {
            // The root is made visible again because hide() may have set it to GONE.
            rootView.setVisibility(View.VISIBLE);

            actionGroup.setVisibility(View.VISIBLE);
            guideGroup.setVisibility(View.GONE);

            statusIcon.setImageResource(iconResId);
            actionTitleText.setText(actionTitle);
            actionDescText.setText(actionDesc);
            actionButton.setText(actionButtonText);
            // A null listener hides the button, and passing it to setOnClickListener also removes
            // any listener left from an earlier state.
            actionButton.setVisibility(actionClickListener == null ? View.GONE : View.VISIBLE);
            actionButton.setOnClickListener(actionClickListener);
        }

        public void showGuide(@NonNull CharSequence guideTitle,
                              @NonNull CharSequence reasonDesc,
                              @NonNull CharSequence guideButtonText,
                              @Nullable View.OnClickListener guideClickListener) {
            rootView.setVisibility(View.VISIBLE);

            actionGroup.setVisibility(View.GONE);
            guideGroup.setVisibility(View.VISIBLE);

            titleText.setText(guideTitle);
            reasonText.setText(reasonDesc);
            guideButton.setText(guideButtonText);
            // Same rule as in showAction: no listener means no button and no leftover click
            // handler.
            guideButton.setVisibility(guideClickListener == null ? View.GONE : View.VISIBLE);
            guideButton.setOnClickListener(guideClickListener);

        }

        public void showGuide(@NonNull CharSequence guideTitle,
                              @NonNull CharSequence guideDesc) {
            // An empty button label and a null listener give a guide without a button.
            showGuide(guideTitle, guideDesc, "", null);
        }

        public void showAction(@DrawableRes int iconResId,
                               @NonNull CharSequence actionTitle,
                               @NonNull CharSequence actionDesc) {
            // An empty label and a null listener give an action notice without a button.
            showAction(iconResId, actionTitle, actionDesc, "", null);
        }

    }

    /**
     * 处理主题颜色
     */
    private void loadThemeColors() {
        isWhiteTheme = ThemeCompat.isWhite();
        // The "isRed" preference swaps the two colours: when true, up uses SC9 and down SC8; when
        // false, up uses SC8 and down SC9.
        boolean isRed = SPUtility.getBoolean2SP("isRed");
        upColor = getResources().getColor(isRed ? R.color.SC9 : R.color.SC8);
        downColor = getResources().getColor(isRed ? R.color.SC8 : R.color.SC9);
    }

}
