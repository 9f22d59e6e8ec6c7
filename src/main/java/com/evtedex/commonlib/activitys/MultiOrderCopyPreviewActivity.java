/*
 * Shows a preview of a two-leg option spread order, either copied from a followed notice
 * (NoticeInfo.Data in the "i1" bundle) or a regular order (TradeStockModel). onCreate picks the
 * mode from which extra is present. It then wires the views and the order button, fills names and
 * the total price, and fills the profit and loss figures. In follow mode those figures come from a
 * spread-ratio request; otherwise they come from the result the model already carries. In follow
 * mode the button checks option level, login, account status and the self-service agreement before
 * calling checkCopyOrder, while in normal mode it hands the model to MultiLegTradeDispatcher.
 */
package com.evtedex.commonlib.activitys;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.UserRequestUtil;
import com.evtedex.commonlib.model.SpreadRatioReqModel;
import com.evtedex.commonlib.model.SpreadRatioRspModel;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.share.NoticeInfo;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.trade.MultiLegTradeDispatcher;
import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.utils.UserInfoUtil;
import com.evtedex.commonlib.utils.agreement.UpdateAgreementUtils;
import com.evtedex.commonlib.utils.option.OpenOptionUtil;
import com.evtedex.commonlib.view.EstimateProfitLossView;
import com.evtedex.commonlib.view.TwoTextDialog;

import java.math.BigDecimal;

public class MultiOrderCopyPreviewActivity extends BaseActivity {

    /**
     * Request code passed with the login scheme in startLoginActivity.
     */
    public static final int RESULT_LOGIN = 130;

    /** 判断页面是 跟随下单 true  还是 普通下单 false */
    public boolean isFollowOrder = false;

    private TextView titleView;
    private TextView sumTipView;
    private TextView sumPriceView;

    private TextView buyTitleView;
    private TextView buyPriceView;
    private TextView buyNameView;
    private TextView sellTitleView;
    private TextView sellPriceView;
    private TextView sellNameView;

    private TextView maxGainView;
    private TextView maxLossView;
    private TextView breakEvenView;
    private TextView rateView;

    private Button orderButton;
    private LinearLayout estimateLayout;
    private EstimateProfitLossView profitLossView;

    /**
     * 跟随下单数据--用于判断是跟随下单还是普通下单(部分使用判断时不在乎是哪一个, 使用一个，另一个为空)
     */
    private NoticeInfo.Data followOrderData;
    /**
     * 普通下单数据--用于判断是跟随下单还是普通下单(部分使用判断时不在乎是哪一个, 使用一个，另一个为空)
     */
    private TradeStockModel tradeStock;
    /**
     * The "i1" extra; canCopyOrder refuses to proceed while it is null.
     */
    Bundle orderBundle;

    private TwoTextDialog serviceDialog;

    /**
     * Defaults to the main page and is replaced by the INTENT_FROM_TRAGET extra when present; it
     * is only forwarded to the dispatcher in normal mode.
     */
    String fromPage = SchemeDispatcher.APP_MAIN;

    /**
     * 返回盈亏情况
     * @param model
     */
    private void bindSpreadRatio(SpreadRatioRspModel model) {
        // Gain, loss and break-even use three decimals; a null rate shows "--", and otherwise two
        // decimals plus "%", e.g. 12.5 gives "12.50%" assuming ToDecimal2 pads.
        maxGainView.setText(BigDecimalUtility.ToDecimal3(model.maxGain));
        maxLossView.setText(BigDecimalUtility.ToDecimal3(model.maxLoss));
        breakEvenView.setText(BigDecimalUtility.ToDecimal3(model.breakEven));
        rateView.setText(model.rate == null?"--":BigDecimalUtility.ToDecimal2(model.rate) + "%");
        // Without a break-even the estimate chart is hidden and never filled, though the text
        // fields above are already set; nothing here makes the layout visible again.
        if(model.breakEven == null){
            estimateLayout.setVisibility(View.GONE);
            return;
        }
        profitLossView.setData(model);
    }

    /**
     * Follow mode asks the server for the spread ratio from the two leg symbols and the entrust
     * price; normal mode binds the result already stored on tradeStock, with no request.
     */
    private void initData() {
        if(isFollowOrder) {
            SpreadRatioReqModel model = new SpreadRatioReqModel();
            model.buyLegSymbol = followOrderData.buySymbol;
            model.sellLegSymbol = followOrderData.sellSymbol;
            model.entrustPrice = followOrderData.entrustPrice;
            requestSpreadRatio(model);
        } else {
            SpreadRatioReqModel model = new SpreadRatioReqModel();
            model.buyLegSymbol = tradeStock.buyLegSymbol;
            model.sellLegSymbol = tradeStock.sellLegSymbol;
            model.entrustPrice = tradeStock.EntrustPrice;
            bindSpreadRatio(tradeStock.orderCopyReuslt);
        }
    }

    /**
     * Must run after setContentView and after isFollowOrder is set, because the button label and
     * click path both depend on the mode.
     */
    private void initId() {
        titleView = findViewById(R.id.tv_order_title);
        sumTipView = findViewById(R.id.tv_sum_tip);
        sumPriceView = findViewById(R.id.tv_sum_price);

        buyTitleView = findViewById(R.id.tv_title_buy);
        buyPriceView = findViewById(R.id.tv_option_price_buy);
        buyNameView = findViewById(R.id.tv_option_name_buy);

        sellTitleView = findViewById(R.id.tv_title_sell);
        sellPriceView = findViewById(R.id.tv_option_price_sell);
        sellNameView = findViewById(R.id.tv_option_name_sell);

        maxGainView = findViewById(R.id.tv_max_iconme_value);
        maxLossView = findViewById(R.id.tv_max_loss_value);
        breakEvenView = findViewById(R.id.tv_balance_value);
        rateView = findViewById(R.id.tv_max_p);
        estimateLayout = findViewById(R.id.ll_estimate);
        profitLossView = findViewById(R.id.epl_view);

        orderButton = findViewById(R.id.detail_option_order_copy_bt);
        orderButton.setText(getResources().getString(isFollowOrder ? R.string.order_copy : R.string.next));
        orderButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // 判断用户权限
                if(isFollowOrder) {
                    // With no cached user info the tap does nothing.
                    UserInfo info = AccountManager.getIns().getUserInfo();
                    if(info != null) {
                        // Below level 3, a pending upgrade to level 2, 3 or 4 only gets an
                        // acknowledgement dialog and stops; otherwise the user is offered a free
                        // upgrade.
                        if(!UserInfoUtil.isLevel3UpEqual(info)) {
                            if(UserInfoUtil.isOptionLevel3Upgrading(info) || UserInfoUtil.isOptionLevel2Upgrading(info) ||
                                UserInfoUtil.isOptionLevel4Upgrading(info)){
                                TwoTextDialog dialog=new TwoTextDialog(MultiOrderCopyPreviewActivity.this);
                                dialog.setFirstText(getString(R.string.option_list_level_upgrading));
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setNewShowOneButton(getString(R.string.alert_i_know),new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                return;
                            }
                            TwoTextDialog dialog=new TwoTextDialog(MultiOrderCopyPreviewActivity.this);
                            dialog.setFirstText(getString(R.string.option_requires_level3));
                            dialog.setNegativeTextClick(getResources().getString(R.string.js_later), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveTextClick(getString(R.string.js_freeUpgrade), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Goes to the option-opening flow; the copy does not continue
                                    // in this tap.
                                    OpenOptionUtil.intent2OpenOption(mContext);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setFirstTextGravity(Gravity.START);
                            dialog.show();
                            return;
                        }
                        // Only reached at level 3 or above; the login, account and service checks
                        // must all pass before the copy request is sent.
                        if(canCopyOrder()) {
                            copyOrder(followOrderData);
                        }
                    }
                } else {
                    // Normal mode always dispatches as a buy and passes along the page it came
                    // from.
                    MultiLegTradeDispatcher dispatcher = new MultiLegTradeDispatcher(mContext, tradeStock);
                    dispatcher.setBuy(true).setFromPage(fromPage).toTrade();
                }
            }
        });
    }

    private void initTitle() {
        // The left button closes this screen and uses the close icon rather than a back arrow.
        mTitleBar.setCenterTitleView(getString(R.string.copy_multi_order));
        mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiOrderCopyPreviewActivity.this.finish();
            }
        });
        mTitleBar.setLeftCloseLogo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();

        setContentView(R.layout.acctivity_multi_order_copy);
        // The follow-order data travels inside a nested bundle under INTENT_ORDER_COPY.
        if (getIntent().getBundleExtra("i1") != null) {
            orderBundle = getIntent().getBundleExtra("i1");
            followOrderData = (NoticeInfo.Data) orderBundle.getSerializable("INTENT_ORDER_COPY");
        }
        tradeStock = (TradeStockModel) getIntent().getSerializableExtra("TRADE_STOCK_INFO");
        if(getIntent().getStringExtra("INTENT_FROM_TRAGET") != null) {
            fromPage = getIntent().getStringExtra("INTENT_FROM_TRAGET");
        }

        // With neither kind of order data there is nothing to preview, so the page closes at once.
        if(followOrderData == null && tradeStock == null) {
            finish();
            return;
        }

        // Follow mode is chosen only when no TradeStockModel was passed; if both extras arrive,
        // normal mode wins.
        isFollowOrder = (tradeStock == null);

        // Order matters: initId reads isFollowOrder, and bindOrderInfo and initData write into the
        // views initId finds.
        initId();
        bindOrderInfo();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests user info again each time the page returns to the foreground, for example after
        // login or an upgrade screen.
        UserRequestUtil.getUserInfo();
    }

    /**
     * 加载默认底部视图
     */
    public void setDefaultBottomView() {
        // Hides the order button and drops the follow data, so this page can no longer send a
        // copy.
        orderButton.setVisibility(View.GONE);
        followOrderData = null;
    }

    public void showServiceDialog() {
        // Builds the dialog only on first use; later calls reuse it.
        showServiceAgreementDialog();
        serviceDialog.show();
    }

    /**
     * 复制订单：要通过三步检测
     * 1. 未登录，则跳到登录界面
     * 2. 账户状态检测
     * 3. 服务状态检测，只有已同意才能继续
     */
    private boolean canCopyOrder() {
        // Refuses when there is no "i1" bundle.
        if(orderBundle == null) {
            return false;
        }

        if (!AccountManager.getIns().isLogin()) {
            // A logged-out user is sent to login and this tap ends with false.
            startLoginActivity();
            return false;
        } else {
            // Short-circuits: the service check, and the dialog it may show, run only when the
            // account status passes.
            return checkAccountStatus() && checkTradeServiceStatus();
        }
    }

    /**
     * Fetches user info, stores it in AccountManager and reacts to the account status: not opened,
     * rejected or unknown starts account opening; waiting or in review shows a toast; frozen shows
     * the frozen toast; finished does nothing. Errors are ignored.
     */
    private void requestUserInfo() {
        mCompositeSubscription.add(mApiWrapper.info()
                .subscribeWith(new Subscriber() {
                    public void handleUserInfo(UserInfo userInfo) {
                        if (userInfo != null) {
                            AccountManager.getUpdater().setUserInfo(userInfo);

                            switch (userInfo.accountStatus) {
                                case BaseUserInfo.ACCOUNT_STATUS_NO_OPEN:
                                case BaseUserInfo.ACCOUNT_STATUS_OPEN_REJECT:
                                    openAccount();
                                    break;
                                case BaseUserInfo.ACCOUNT_STATUS_WAITING_REVIEW:
                                case BaseUserInfo.ACCOUNT_STATUS_INREVIEW:
                                    ToastUtils.showShort(mContext, R.drawable.toast_symbol_cancle, getString(R.string.bbae_open_review_msg));
                                    break;
                                case BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH:
                                    break;
                                case BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING:
                                    showFrozenToast();
                                    break;
                                default:
                                    openAccount();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleUserInfo((UserInfo) o);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /** 1.调用复制订单接口  */
    private void copyOrder(NoticeInfo.Data followOrderData) {
        showLoading();
        // Sends the notice key to checkCopyOrder; the loading shown here and the response are
        // handled by CheckCopyOrderSubscriber, which gets this activity and the follow data.
        mCompositeSubscription.add(mApiWrapper.checkCopyOrder(followOrderData.key)
                .subscribeWith(new CheckCopyOrderSubscriber(this, followOrderData)));
    }

    /** 2.判断账户状态 true:账户状态满足跟单要求, false: 账户状态不满足跟单要求  */
    private boolean checkAccountStatus() {
        // The user-info request is asynchronous, so the result below reads the status already
        // cached in AccountManager; the response only triggers prompts later. Finished and
        // freezing both count as passing.
        requestUserInfo();
        return AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH ||
                AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING;
    }

    private void dismissServiceDialog() {
        if (serviceDialog != null) {
            serviceDialog.dismiss();
        }
    }

    /** 显示账户冻结提示 */
    private void showFrozenToast() {
        ToastUtils.showShort(mContext, R.drawable.toast_symbol_cancle, getString(R.string.frozen_msg));
    }

    /**
     * Loading is dismissed on a response, on an error and on completion; a null response leaves
     * the profit and loss views as they were.
     */
    private void requestSpreadRatio(SpreadRatioReqModel model) {
        showLoading();

        mCompositeSubscription.add(mApiWrapper.getSpreadRatio(model).subscribeWith(new Subscriber() {
            public void handleSpreadRatio(SpreadRatioRspModel rspModel) {
                dissmissLoading();

                if (rspModel != null) {
                    bindSpreadRatio(rspModel);
                }
            }

            @Override
            public void onError(Throwable e) {
                dissmissLoading();
            }

            @Override
            public void onNext(Object o) {
                handleSpreadRatio((SpreadRatioRspModel) o);
            }

            @Override
            public void onCompleted() {
                dissmissLoading();
            }
        }));
    }

    private void openAccount() {
        UserStateContext.getInstance().openAccount(this, null);
    }

    private void bindOrderInfo() {
        // Each field takes its value from the follow data or from tradeStock, depending on the
        // mode.
        titleView.setText(isFollowOrder?followOrderData.spreadName:tradeStock.spreadName);
        buyNameView.setText((isFollowOrder? followOrderData.buySymbolDisplay : tradeStock.displayNameBuy));
        sellNameView.setText((isFollowOrder? followOrderData.sellSymbolDisplay : tradeStock.displayNameSell));

        BigDecimal sumPrice;
        if(isFollowOrder) {
            // A positive entrust price labels the total as a buy, and zero, negative or null as a
            // sell; e.g. -1.25 shows the sell label with total 1.25.
            sumTipView.setText(getString(followOrderData.entrustPrice != null
                    && followOrderData.entrustPrice.compareTo(BigDecimal.ZERO) > 0?
                    R.string.tade_multileg_buy: R.string.trade_multileg_sell));
            sumPrice = followOrderData.entrustPrice != null?followOrderData.entrustPrice.abs():BigDecimal.ZERO;
        } else {
            // A null price shows as zero; the sign is dropped because the label above already
            // carries the direction.
            sumPrice = tradeStock.EntrustPrice != null?tradeStock.EntrustPrice.abs():BigDecimal.ZERO;
            // In normal mode the spread type "D" gives the buy label and any other value the sell
            // label.
            sumTipView.setText(getString(StringUtil.isEqual(tradeStock.spreadType, "D")?
                    R.string.tade_multileg_buy: R.string.trade_multileg_sell));
        }
        // Two decimals rounded down, e.g. 1.259 shows as 1.25.
        sumPriceView.setText(BigDecimalUtility.ToDecimal2Down(sumPrice));
    }

    private void showServiceAgreementDialog() {
        // Created once and kept, so its listener is set up only the first time.
        if (serviceDialog == null) {
            serviceDialog = new TwoTextDialog(mContext);
            serviceDialog.setFirstText(getString(R.string.bbae_stock_service_open_tips));
            serviceDialog.setPositiveTextClick(getString(R.string.bbae_stock_service_open), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissServiceDialog();
                    // Agreeing closes the dialog and submits the self-direct client agreement,
                    // with loading tied to this activity.
                    UpdateAgreementUtils updateAgreementUtils = new UpdateAgreementUtils(mContext, mCompositeSubscription);
                    updateAgreementUtils.updateServiceAgreement(new UpdateAgreementUtils.UpdateAgreementRefresh() {
                        @Override
                        public void loading() {
                            showLoading(false);
                        }

                        @Override
                        public void dismissLoading() {
                            MultiOrderCopyPreviewActivity.this.dissmissLoading();
                        }

                        @Override
                        public void updateCompleted() {
                            // Marks the cached user info as having self-service opened and
                            // confirms with a toast.
                            AccountManager.getIns().getUserInfo().openSelfService = true;

                            ToastUtils.shortToast(getResources().getString(R.string.stock_service_open), mContext);
                        }

                        @Override
                        public void updateError(Throwable e) {
                            showError(ErrorUtils.checkErrorType(e, mContext));
                        }

                        @Override
                        public void reject(boolean isForceQuit) {
                        }
                    }, "self_direct_client_agreement");
                }
            });
        }
    }

    /**
     * 服务状态检测
     */
    public boolean checkTradeServiceStatus() {
        /** 如果服务没开通，开启提示框
         * 开通交易服务 */
        if (!AccountManager.getIns().isOpenSelfService()) {
            // When the service is not opened, the agreement dialog is shown and this returns
            // false, so the user must tap the order button again after agreeing.
            showServiceDialog();
        }

        return AccountManager.getIns().isOpenSelfService();
    }

    /**
     * 提示弹框
     * @param tipString
     */
    public void showTipView(String tipString) {
        // A one-button notice that cannot be dismissed by touching outside it; acknowledging it
        // also hides the order button through setDefaultBottomView.
        TwoTextDialog dialog = new TwoTextDialog(this);
        dialog.setFirstText(tipString);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNewShowOneButton(getString(R.string.alert_i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                setDefaultBottomView();
            }
        });
        dialog.show();
    }

    /**
     * 开始登录页面
     */
    public void startLoginActivity() {
        // Opens login through the scheme dispatcher with RESULT_LOGIN as the request code.
        SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.USER_LOGIN, null, 0, RESULT_LOGIN, null);
    }
}
