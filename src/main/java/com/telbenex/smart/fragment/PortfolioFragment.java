/*
 * Drives the portfolio screen: a swipe-refreshable list whose top view shows account assets and
 * investment style, whose rows are the user's positions followed by recommended portfolios, and
 * whose footer carries legal statements. Two requests fill it: loadSmartAccount replaces the
 * position rows and top-view data, and loadRecommendData replaces the recommendation rows; each
 * first removes the rows it added last time via the list it kept, then adds new ones and updates
 * the footer. Recommendations load when the activity is created, on resume, on becoming visible
 * and on pull-to-refresh. The account loads on the same triggers except creation, plus on handler
 * messages from the update service, and only for accounts in status OPEN_FINISH or OPEN_FREEZING.
 * initView must run before the listeners, and the refresh methods test portfiloTopView for null to
 * tell whether views exist.
 */
package com.telbenex.smart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbenex.smart.R;
import com.telbenex.smart.activity.PortfolioDetailActivity;
import com.telbenex.smart.activity.PortfolioIncomeActivity;
import com.telbenex.smart.adapter.PortfolioAdapter;
import com.telbenex.smart.model.PortfolioRecommend;
import com.telbenex.smart.model.SmartAccount;
import com.telbenex.smart.net.SmartNetManager;
import com.telbenex.smart.view.PortfiloTopView;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.PortfolioPosition;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.liberation.adapter.RecylerOnItemClickListener;
import com.evtedex.liberation.model.RecycleViewItemData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PortfolioFragment extends BaseFragment {
    protected RecyclerView portfolio_recyclerview;
    protected SwipeRefreshLayout portfolio_refreshlayout;
    protected PortfolioAdapter portfolioAdapter;
    protected PortfiloTopView portfiloTopView;

    /**
     * Item lists last added to the adapter, kept so the next refresh can remove those same rows
     * before adding new ones; both start null.
     */
    protected ArrayList<RecycleViewItemData> mAssetInPortfolioList;
    protected ArrayList<RecycleViewItemData> mPortfolioRecommends;

    /**
     * Latest account response, read by the investment-style click to decide which screen to open.
     */
    protected ResponseModel<SmartAccount> smartAccount;

    /**
     * Colors computed in initTextColors from the same preference keys the adapter reads.
     */
    protected int zeroTextColor;
    protected int mainTextColor;
    protected int upColor;
    protected int downColor;
    protected boolean isWhite;
    protected ViewGroup listFooterView;//底部布局
    protected TextView listHintFooter;//"证券服务声明"及风险提示
    protected TextView listHintFooterOne;//"证券服务声明"及风险提示

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_portfolio, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initView builds the refresh layout, adapter and top view that
        // initListener and loadRecommendData use, and initHandler must run before
        // initUpdateThread, which hands mHandler to the update service.
        initTextColors();
        initView();
        initHandler();
        initListener();
        initUpdateThread();
        loadRecommendData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads positions, the login area, recommendations and user info.
        refreshPositionData();
        refreshLoginView();
        refreshRecommendData();

        loadUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the fragment is resumed, not paused and now visible, and shows the
        // spinner first.
        if (!paused && isResumed() && isVisibleToUser) {
            if (portfolio_refreshlayout != null)
                portfolio_refreshlayout.setRefreshing(true);
            refreshPositionData();
            refreshLoginView();
            refreshRecommendData();
            loadUserInfo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stops the spinner, then shows a message that ErrorUtils picks from the throwable's type.
     */
    private void showRefreshError(Throwable throwable) {
        if (portfolio_refreshlayout != null)
            portfolio_refreshlayout.setRefreshing(false);
        showError(ErrorUtils.checkErrorType(throwable, mContext));
    }

    private void loadRecommendData() {
        // No request is made without the subscription container; each request made is added to it
        // at the end.
        if(mCompositeSubscription == null)
            return;

        Disposable subscription = SmartNetManager.getIns().getSmartRecommend()
                .subscribeWith(new Subscriber<ArrayList<PortfolioRecommend>>() {
                    @Override
                    public void onCompleted() {
                        portfolio_refreshlayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        portfolio_refreshlayout.setRefreshing(false);
                        showError(ErrorUtils.checkErrorType(throwable, mContext));
                    }

                    @Override
                    public void onNext(ArrayList<PortfolioRecommend> recommens) {
                        handleRecommend(recommens);
                    }

                    private void handleRecommend(ArrayList<PortfolioRecommend> recommens) {
                        // Old recommendation rows are removed even when the new response is null
                        // or empty, so such a response leaves no recommendations shown.
                        portfolioAdapter.clearRecommendData(mPortfolioRecommends);
                        if (recommens != null && !recommens.isEmpty()) {
                            // Only the first recommendation is flagged to show a section header.
                            recommens.get(0).showHeader = true;
                            mPortfolioRecommends = toRecommendItems(recommens);
                            portfolioAdapter.addRecommendData(mPortfolioRecommends);
                        }
                        portfolioAdapter.notifyDataSetChanged();
                        updateFooterVisibility();
                    }
                });
        mCompositeSubscription.add(subscription);
    }
    /**
     * Wraps each model with the position type code so the adapter picks the position layout and
     * holder; null input gives an empty list.
     */
    private ArrayList toPositionItems(ArrayList<PortfolioPosition> positions) {
        ArrayList result = new ArrayList();
        if (positions != null) {
            for (PortfolioPosition position : positions) {
                result.add(new RecycleViewItemData(position, PortfolioAdapter.TYPE_POSITION));
            }
        }
        return result;
    }
    /**
     * Same wrapping with the recommendation type code.
     */
    private ArrayList toRecommendItems(ArrayList<PortfolioRecommend> recommends) {
        ArrayList result = new ArrayList();
        if (recommends != null) {
            for (PortfolioRecommend recommend : recommends) {
                result.add(new RecycleViewItemData(recommend, PortfolioAdapter.TYPE_RECOMMEND));
            }
        }
        return result;
    }
    private void initTextColors() {
        if (mContext == null)
            return;

        // Uses the same preferences and color choices as PortfolioAdapter, plus a zero color that
        // is SC5 in white style and SC2 otherwise.
        isWhite = SPUtility.getBoolean2SP("isWhiteStyle");
        zeroTextColor = mContext.getResources().getColor(isWhite ? R.color.SC5 : R.color.SC2);
        mainTextColor = mContext.getResources().getColor(isWhite ?  R.color.SC4 : R.color.SC1);
        boolean isRed = SPUtility.getBoolean2SP("isRed");
        upColor = mContext.getResources().getColor(isRed ? R.color.SC9 : R.color.SC8);
        downColor = mContext.getResources().getColor(isRed ? R.color.SC8 : R.color.SC9);
    }

    private void refreshRecommendData() {
        // portfiloTopView is only set in initView, so a null value means views are not built and
        // nothing is loaded.
        if(portfiloTopView != null)
            loadRecommendData();
    }

    private void refreshPositionData() {
        if(portfiloTopView != null) {
            // Only accounts in status OPEN_FINISH or OPEN_FREEZING have positions fetched; for any
            // other status the existing position rows are removed.
            if (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH
                    || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) {
                loadSmartAccount();
            }else {
                portfolioAdapter.clearPositionData(mAssetInPortfolioList);
                portfolioAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshLoginView() {
        if(portfiloTopView != null) {
            portfiloTopView.showLoginOpenView();
        }
    }

    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Messages with what 55555 reload the account under the same status rule as
                    // refreshPositionData; recommendations are not reloaded here.
                    case 55555:
                        if (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH
                                || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) {
                            loadSmartAccount();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initListener() {
        setSwipeRefreshLayout(portfolio_refreshlayout);
        // The spinner starts at once; each request's completion or error turns it off.
        portfolio_refreshlayout.setRefreshing(true);
        portfolio_refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the account under the status rule and always reloads
                // recommendations.
                if(AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH
                        || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING){
                    loadSmartAccount();
                }
                loadRecommendData();
            }
        });

        portfolioAdapter.setOnItemClickListener(new RecylerOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (portfolioAdapter.getData() == null)
                    return;

                // Users not logged in are sent to login before any row lookup.
                if (!AccountManager.getIns().isLogin()) {
                    SchemeDispatcher.sendScheme(mContext, BaseIntentConstant.REQUEST_CODE_LOGIN, SchemeDispatcher.APP_GUIDE);
                    return;
                }

                // Drops clicks on the header or footer: with one header and 4 items, adapter
                // positions 0 and 5 become -1 and 4 and are ignored.
                position -= portfolioAdapter.getHeaderCount();//当点击的位置小于AdapterViewHolder中的位置数时。哪返回。则防止越界
                if(position < 0) return;
                if(position >= portfolioAdapter.getData().size()) return;
                RecycleViewItemData item = portfolioAdapter.getData().get(position);
                switch (item.getDataType()) {
                    case PortfolioAdapter.TYPE_POSITION:
                        // A position row opens the account scheme keyed by its portfolioBizId.
                        Map<String, Object> param = new HashMap<>();
                        param.put("extra_portfolio_biz_id", ((PortfolioPosition)item.getT()).portfolioBizId);
                        SchemeDispatcher.sendScheme(mContext, param, SchemeDispatcher.SMART_ACCOUNT);
                        break;
                    case PortfolioAdapter.TYPE_RECOMMEND:
                        // A recommendation row also needs loaded user info, else the user login
                        // scheme is sent; the recommendation object itself is passed as extra i1.
                        if (AccountManager.getIns().getUserInfo() == null) {
                            SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.USER_LOGIN);
                            return;
                        }
                        Intent intent = new Intent(mContext, PortfolioDetailActivity.class);
                        intent.putExtra("i1", (PortfolioRecommend) item.getT());
                        startActivity(intent);
                        break;
                }
            }
        });

        // The first callback opens the income screen; the second opens investment style, sending
        // the risk preview scheme when no risk name is loaded and otherwise passing the current
        // risk code, name and behavior description to the style change preview.
        portfiloTopView.setViewClick(new PortfiloTopView.TopViewOnClick() {
            @Override
            public void onClick() {
                startActivity(new Intent(mContext, PortfolioIncomeActivity.class));
            }
        }, new PortfiloTopView.TopViewOnClick() {
            @Override
            public void onClick() {
                if(smartAccount == null || smartAccount.Data == null || smartAccount.Data.investmentStyle == null
                        || smartAccount.Data.investmentStyle.riskName == null){
                    SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.OPEN_RISK_PREVIEW);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("INTENT_RISK_RESURVEY_RISKCODE", smartAccount.Data.investmentStyle.riskCode);
                    bundle.putString("INTENT_RISK_RESURVEY_NAME", smartAccount.Data.investmentStyle.riskName);
                    bundle.putString("INTENT_RISK_RESURVEY_BEHAVIORDESC", smartAccount.Data.investmentStyle.behaviorDesc);
                    SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.SMART_INVESTMENT_STYLE_CHANGE_PREVIEW,
                            bundle);
                }
            }
        });
    }

    private void loadSmartAccount() {
        if(mCompositeSubscription == null)
            return;
        Disposable subscription = SmartNetManager.getIns().getSmartAccount()
                .subscribeWith(new Subscriber<ResponseModel<SmartAccount>>() {
                    @Override
                    public void onCompleted() {
                        // setServiceIsUpdate gets false right after subscribing and, on completion
                        // or error, whether the fragment is unpaused and visible, so the flag
                        // stays false while the request is pending.
                        setServiceIsUpdate(updateService, !paused && getUserVisibleHint());
                        portfolio_refreshlayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        setServiceIsUpdate(updateService, !paused && getUserVisibleHint());
                        showRefreshError(throwable);
                    }

                    @Override
                    public void onNext(ResponseModel<SmartAccount> responseModel) {
                        handleSmartAccount(responseModel);
                    }

                    private void handleSmartAccount(ResponseModel<SmartAccount> responseModel) {
                        // A null response changes nothing; otherwise it becomes smartAccount and
                        // feeds the top view's update time, assets and, when Data is present,
                        // investment style.
                        if (responseModel != null) {
                            smartAccount = responseModel;
                            portfiloTopView.setUpdateTime(responseModel);
                            portfiloTopView.setAssetData(responseModel.Data);
                            if (responseModel.Data != null) {
                                portfiloTopView.updateInvestmentStyle(responseModel.Data.investmentStyle);
                            }
                            // Old position rows go first; if Data or its position list is null,
                            // the list is left with no positions.
                            portfolioAdapter.clearPositionData(mAssetInPortfolioList);
                            if(smartAccount.Data != null && smartAccount.Data.assetInPortfolioList != null) {
                                // Only the first position is flagged to show a section header.
                                if(!smartAccount.Data.assetInPortfolioList.isEmpty())
                                    smartAccount.Data.assetInPortfolioList.get(0).showHeader = true;
                                mAssetInPortfolioList = toPositionItems(smartAccount.Data.assetInPortfolioList);
                                portfolioAdapter.addPositionData(mAssetInPortfolioList);
                            }

                            portfolioAdapter.notifyDataSetChanged();
                            updateFooterVisibility();
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
        setServiceIsUpdate(updateService, false);
    }


    private void loadUserInfo() {
        // Skipped when not logged in or before views exist; errors are ignored without feedback.
        if (mCompositeSubscription == null || !AccountManager.getIns().isLogin() || portfiloTopView == null)
            return;
        Disposable subscription =
                ApiWrapper
                        .getInstance()
                        .info()
                        .subscribeWith(new Subscriber<UserInfo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                if (userInfo == null) {
                                    return;
                                }
                                // The fetched user info is stored in AccountManager before the top
                                // view's login area is redrawn.
                                AccountManager.getUpdater().setUserInfo(userInfo);
                                refreshLoginView();
                            }
                        });
        mCompositeSubscription.add(subscription);
    }
    /**
     * Passes adapter.isNodata() to ViewUtil.setGone for the footer; called after each list update.
     */
    void updateFooterVisibility() {
        ViewUtil.setGone(portfolioAdapter.isNodata(), listFooterView);
    }

    protected void initUpdateThread() {
        if (updateService == null) {
            updateService = new UpdateService();
        }

        // Hands mHandler and the value 10000 to the update service; mHandler must already exist,
        // which the call order in onActivityCreated ensures.
        updateService.initUpdateThread(mHandler, 10000);
    }

    protected void initView() {
        portfolio_refreshlayout = contentView.findViewById(R.id.portfolio_refreshlayout);
        portfolio_recyclerview = contentView.findViewById(R.id.portfolio_recyclerview);
        // The footer is inflated without a parent and handed to the adapter as its footer view.
        listFooterView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_smart_bottom_logo, null);
        listHintFooterOne = listFooterView.findViewById(R.id.hint_footer_one);
        listHintFooter = listFooterView.findViewById(R.id.hint_footer);

        portfiloTopView = new PortfiloTopView(mContext);

        portfolioAdapter = new PortfolioAdapter(mContext, portfiloTopView, listFooterView);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());

        mManager.setAutoMeasureEnabled(false);
        portfolio_recyclerview.setLayoutManager(mManager);
        portfolio_recyclerview.setAdapter(portfolioAdapter);
        // With legal info closed both footer texts are emptied; the early return skips only the
        // text setup below.
        if(BbEnv.getBbSwitch().closeLegalInfo){//如果关闭法务信息。不需要显示证券服务声明
            listHintFooter.setText("");
            listHintFooterOne.setText("");
            return;
        }
        listHintFooterOne.setText(R.string.roboGroupServiceDisclaimer);//智投法务信息 都是使用这条
        // Both smart and trade enabled gives the smart statement followed by the trade statement;
        // trade only gives the trade statement; any other case gives the smart statement.
        if (BbEnv.getBbSwitch().hasSmart() && BbEnv.getBbSwitch().hasTrade()) {
            listHintFooter.setText(R.string.security_smart_statement_new);
            listHintFooter.append(getString(R.string.security_trade_statement_new));
        } else if (BbEnv.getBbSwitch().hasTrade()) {
            listHintFooter.setText(R.string.security_trade_statement_new);
        } else {
            listHintFooter.setText(R.string.security_smart_statement_new);
        }
    }
}
