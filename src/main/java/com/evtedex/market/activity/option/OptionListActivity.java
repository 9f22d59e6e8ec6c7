/*
 * Shows the option list for one stock passed in the intent, with a title-bar button that turns
 * multi-leg selection on or off according to the user's option level. onCreate reads the stock and
 * builds the fragment, registers with the shared MultiLegManager, then builds the title.
 * Cart-change and cart-visibility callbacks from the manager are passed straight to the fragment.
 * The fragment is handed this activity as its UpdateContent, which writes the last-update time
 * under the title. On destroy the activity unregisters and empties the shared cart.
 */
package com.evtedex.market.activity.option;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.MultiLegManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.manager.UserRequestUtil;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.commonlib.utils.UserInfoUtil;
import com.evtedex.commonlib.utils.option.OpenOptionUtil;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.market.R;
import com.evtedex.market.fragment.option.OptionListFragment;
import com.evtedex.market.interfaces.UpdateContent;

public class OptionListActivity extends BaseActivity implements UpdateContent, MultiLegManager.OnChangeListener {
    private OptionListFragment optionListFragment;
    private String multiLegTitle;
    private TextView rightTitleText;
    private TradeStockModel tradeStockModel;

    /**
     * The title and toggle are built only when a stock was passed. Whether selection is open is
     * read from MultiLegManager.isOpenSelect each tap, not kept in this class.
     */
    private void initTitle() {
        if (tradeStockModel != null) {
            mTitleBar.setCenterTitleView(tradeStockModel.symbol);
            rightTitleText = mTitleBar.getRightText();
            rightTitleText.setVisibility(View.VISIBLE);
            rightTitleText.setTypeface(TypeFaceManager.getIns().getTypeFace());
            // Icon-font text that toggles multi-leg selection
            rightTitleText.setText(multiLegTitle);
            rightTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap while selection is open closes it, restores the icon text and clears
                    // the cart, so leaving the mode drops any picked legs.
                    if (MultiLegManager.getIns().isOpenSelect()) {
                        optionListFragment.switchMulitiLeg(false);
                        rightTitleText.setText(multiLegTitle);
                        MultiLegManager.getIns().resetCart();
                    } else {
                        UserInfo userInfo = AccountManager.getIns().getUserInfo();
                        // If user info has not loaded yet, the tap does nothing; onResume requests
                        // it, so a later tap can get past this check.
                        if (userInfo == null) {
                            return;
                        }
                        // Level 3 or above opens selection and relabels the button as cancel, so
                        // the next tap takes the closing branch above.
                        if (UserInfoUtil.isLevel3UpEqual(userInfo)) {
                            optionListFragment.switchMulitiLeg(true);
                            rightTitleText.setText(getResources().getString(R.string.cancel));
                        } else if (UserInfoUtil.isOptionLevel3Upgrading(userInfo)
                                || UserInfoUtil.isOptionLevel2Upgrading(userInfo)
                                || UserInfoUtil.isOptionLevel4Upgrading(userInfo)) {
                            // While an upgrade is pending, only a one-button notice is shown and
                            // selection stays closed.
                            final TwoTextDialog twoTextDialog = new TwoTextDialog(OptionListActivity.this);
                            twoTextDialog.setFirstText(getString(R.string.option_list_level_upgrading));
                            twoTextDialog.setCanceledOnTouchOutside(false);
                            twoTextDialog.setNewShowOneButton(getString(R.string.alert_i_know), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    twoTextDialog.dismiss();
                                }
                            });
                            twoTextDialog.show();
                        } else {
                            // Any other level gets a two-button dialog: later just dismisses,
                            // upgrade starts the option opening flow first and then dismisses.
                            final TwoTextDialog twoTextDialog = new TwoTextDialog(OptionListActivity.this);
                            twoTextDialog.setFirstText(getString(R.string.option_requires_level3));
                            twoTextDialog.setNegativeTextClick(getResources().getString(R.string.js_later), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    twoTextDialog.dismiss();
                                }
                            });
                            twoTextDialog.setPositiveTextClick(getString(R.string.js_level3Upgrade), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    OpenOptionUtil.intent2OpenOption(mContext);
                                    twoTextDialog.dismiss();
                                }
                            });
                            twoTextDialog.setFirstTextGravity(Gravity.START);
                            twoTextDialog.show();
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        // The stock is assigned inside the getInstance call so the fragment and the title use the
        // same model. The fragment object is always created, even with no stock, but it is
        // attached only when a stock exists.
        optionListFragment = OptionListFragment.getInstance(tradeStockModel = (TradeStockModel) getIntent().getSerializableExtra("TRADE_STOCK_INFO"));
        optionListFragment.setUpdate(this);
        if (tradeStockModel != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.option_list_content, optionListFragment).commit();
        }
    }

    @Override
    public void onCartShowOrHide(boolean isShow) {
        optionListFragment.onCartShowOrHide(isShow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_list);
        // Read before initTitle, which shows it, and reused to restore the button after a cancel.
        multiLegTitle=getResources().getString(R.string.icon_multileg);
        initView();
        // Registered after initView, so forwarded callbacks find optionListFragment already set.
        MultiLegManager.getIns().register(this);
        initTitle();
    }

    @Override
    public void onDestroy() {
        MultiLegManager.getIns().unregister(this);
        // The cart lives in a shared singleton, so it is cleared here or the selection would carry
        // over to the next screen that uses it.
        MultiLegManager.getIns().resetCart();
        super.onDestroy();
    }

    @Override
    public void onMultiLegCartchangeNotify() {
        optionListFragment.onMultiLegCartchangeNotify();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch carrying a non-empty TRADE_STOCK_INFO_DETAIL extra closes this screen; any
        // other relaunch leaves it as it is.
        String symbol = intent.getStringExtra("TRADE_STOCK_INFO_DETAIL");
        if (!TextUtils.isEmpty(symbol)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is requested on every resume, so the level checks in the toggle use fresh
        // values.
        UserRequestUtil.getUserInfo();
    }

    @Override
    public void updateContent(String timestamp) {
        // An empty timestamp leaves the subtitle unchanged; otherwise it is parsed from the
        // English form and shown as year-month-day hour:minute.
        if (!TextUtils.isEmpty(timestamp)) {
            mTitleBar.setBelowTitleText(getString(R.string.detail_zhgx) + " " + DateUtils.format_ymd_hm(DateUtils.parse_english(timestamp)));
        }
    }

}
