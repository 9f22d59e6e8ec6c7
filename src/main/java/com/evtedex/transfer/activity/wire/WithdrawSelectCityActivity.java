/*
 * Collects the province, city, optional branch and account number for a wire withdrawal, then
 * opens the amount screen once the user confirms. The withdrawal type and TransferBankInfo come in
 * through the intent, and the screen closes if either is missing. A nested map of province to city
 * to branches is fetched from the network and cached in SharedPreferences under a key built from
 * the bank name and country code. buildProvinceList turns that map into WithdrawProvince and
 * WithdrawCity models for the city popup, and picking a city sets the selected province and city
 * and rebuilds the branch names. validateAndConfirm copies the selections into bankInfo, which the
 * confirm dialog forwards to the next screen.
 */
package com.evtedex.transfer.activity.wire;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.constant.MessageSatus;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.CustomerServiceManager;
import com.evtedex.commonlib.model.ComEventBusModel;
import com.evtedex.commonlib.model.transfer.TransferBankInfo;
import com.evtedex.commonlib.model.transfer.WithdrawBranch;
import com.evtedex.commonlib.task.rxbus.RxBus;
import com.evtedex.commonlib.task.rxbus.RxBusSubscriber;
import com.evtedex.commonlib.task.rxbus.RxSubscriptions;
import com.evtedex.commonlib.utils.DialogUtil;
import com.evtedex.commonlib.utils.EditTextUtils;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.TopMessageLay;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.openaccount.HintEditText;
import com.evtedex.commonlib.view.openaccount.InterfaceString;
import com.evtedex.commonlib.view.openaccount.SelectView;
import com.evtedex.commonlib.view.openaccount.StringSelectPopWindows;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.amount.NewTransferWireOutAmountActivity;
import com.evtedex.transfer.interfaces.OnProvinceCitySelectedListener;
import com.evtedex.transfer.model.WithdrawCity;
import com.evtedex.transfer.model.WithdrawProvince;
import com.evtedex.transfer.net.TransferNetManager;
import com.evtedex.transfer.view.WithdrawCitySelectPopWindows;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class WithdrawSelectCityActivity extends BaseActivity {
    private SelectView branchView;
    private SelectView cityView;
    private HintEditText bankCodeEdit;
    private AccountButton nextButton;
    private View rootView;
    private TopMessageLay topMessage;
    private Disposable eventSubscription;
    private String withdrawType;
    /**
     * WithdrawProvince models built from cityMap; stays null until a non-empty map has been loaded
     * from the cache or the network.
     */
    private ArrayList provinceList;
    /**
     * Raw data keyed by province name; each value is a list of maps from city name to that city's
     * branches.
     */
    private Map cityMap;
    private TransferBankInfo bankInfo;
    private WithdrawCitySelectPopWindows cityPopup;
    private OnProvinceCitySelectedListener provinceCallback;
    private InterfaceString branchCallback;
    private WithdrawProvince selectedProvince;
    private WithdrawCity selectedCity;
    private WithdrawBranch selectedBranch;
    /**
     * Kept in the same order as selectedCity.withdrawBranches, so an index picked in the branch
     * popup can index that list directly.
     */
    private ArrayList branchNames;
    private StringSelectPopWindows branchPopup;
    private TwoTextDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData changes branchView's visibility.
        setContentView(R.layout.activity_withdraw_select_city);
        initView();
        initData();
        initTitle();
        initListener();
        subscribeEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's bus subscription so closed screens stop receiving events.
        RxSubscriptions.getInstance().remove(eventSubscription);
    }

    private void subscribeEvents() {
        eventSubscription = RxBus.getInstance().toObservable(ComEventBusModel.class)
                .subscribeWith(new RxBusSubscriber() {
                    @Override
                    protected void onEvent(Object o) {
                        ComEventBusModel comEventBusModel = (ComEventBusModel) o;
                        onEvent(comEventBusModel);
                    }

                    protected void onEvent(ComEventBusModel comEventBusModel) {
                        // Events with tag STATUS_WITHDRAW_SUCESS close this screen. The
                        // subscription is removed again in onDestroy.
                        if (comEventBusModel.tag == MessageSatus.STATUS_WITHDRAW_SUCESS) {
                            finish();
                        }
                    }
                });
        RxSubscriptions.getInstance().add(eventSubscription);
    }

    /**
     * With showDialog true, the user is waiting: a loading dialog is shown, errors are reported,
     * and the result replaces cityMap and provinceList and opens the popup. With false, the call
     * is a quiet refresh: errors are ignored and only the cache is updated, leaving the in-memory
     * lists as they are.
     */
    private void loadCityData(String bankName, String countryCode, final boolean showDialog) {
        if (showDialog) showLoading();
        mCompositeSubscription.add(TransferNetManager.getIns()
                .getAddressAndBranch(bankName, countryCode)
                .subscribeWith(new Subscriber<Map>() {
                    @Override
                    public void onCompleted() {
                        if (showDialog) dissmissLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (showDialog) {
                            dissmissLoading();
                            showError(ErrorUtils.checkErrorType(throwable, mContext));
                        }
                    }

                    @Override
                    public void onNext(Map map) {
                        if (map != null) {
                            if (showDialog) {
                                cityMap = map;
                                provinceList = buildProvinceList(cityMap);
                                showCityPopup();
                            }
                            // The cache key is "CITY_KEY" followed by the bank name and country
                            // code, so bank "ABC" in "CHN" is stored as "CITY_KEYABCCHN". initData
                            // reads back the same key.
                            SPUtility.add2SP("CITY_KEY" + bankInfo.withDrawBank.name + bankInfo.withDrawCountry.code, new Gson().toJson(map));
                        }
                    }
                }));
    }

    private void openAmountActivity() {
        Intent intent = new Intent(mContext, NewTransferWireOutAmountActivity.class);
        intent.putExtra("withdraw_type", withdrawType);
        intent.putExtra("bank_info", bankInfo);
        startActivity(intent);
    }

    private void initData() {
        // finish() does not end onCreate, so the steps after initData still run once it returns
        // early.
        withdrawType = getIntent().getStringExtra("withdraw_type");
        if (TextUtils.isEmpty(withdrawType)) {
            finish();
            return;
        }
        Serializable object = getIntent().getSerializableExtra("bank_info");
        if (object != null && object instanceof TransferBankInfo) {
            bankInfo = ((TransferBankInfo) object);
        } else {
            finish();
            return;
        }
        // Starts a background refresh of the cache; the cached copy read just below fills the
        // lists so the first tap can open the popup at once.
        loadCityData(bankInfo.withDrawBank.name, bankInfo.withDrawCountry.code, false);
        if (bankInfo.withDrawCountry.code.equals("CHN") || bankInfo.withDrawCountry.code.equals("HKG")) {
            branchView.setVisibility(View.VISIBLE);
        } else {
            branchView.setVisibility(View.GONE);
        }

        String s = SPUtility.getString2SP("CITY_KEY" + bankInfo.withDrawBank.name + bankInfo.withDrawCountry.code);
        if (!TextUtils.isEmpty(s)) {
            // The type token matches the cached JSON shape: province name to a list of maps from
            // city name to a branch list.
            Map map = new Gson().fromJson(s, new TypeToken<Map<String, List<Map<String, List<WithdrawBranch>>>>>() {
            }.getType());
            cityMap = map;
            provinceList = buildProvinceList(cityMap);
        }
        initConfirmDialog();
    }

    private void initListener() {
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a list is already loaded, the popup opens at once and the cache is
                // refreshed in the background; otherwise the user waits for the fetch and the
                // popup opens when the data arrives.
                if (provinceList != null && provinceList.size() > 0) {
                    showCityPopup();
                    loadCityData(bankInfo.withDrawBank.name, bankInfo.withDrawCountry.code, false);
                } else {
                    loadCityData(bankInfo.withDrawBank.name, bankInfo.withDrawCountry.code, true);
                }
            }
        });

        branchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A branch can be picked only after a city, because the branch names come from the
                // selected city.
                if (TextUtils.isEmpty(cityView.getSelectedText().toString())) {
                    ToastUtils.shortToast(getString(R.string.fund_qxzss), mContext);
                    return;
                } else {
                    showBranchPopup();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndConfirm();
            }
        });

        branchCallback = new InterfaceString() {
            @Override
            public void selected(int index, String string) {
                branchView.setSelectedText(string);
                // The popup index maps straight into withdrawBranches because refreshBranchNames
                // builds branchNames in that list's order.
                selectedBranch = selectedCity.withdrawBranches.get(index);
            }
        };

        provinceCallback = new OnProvinceCitySelectedListener() {
            @Override
            public void selected(String province, String city) {
                cityView.setSelectedText(province + "  " + city);
                // Any branch text is cleared because the branch list now belongs to the newly
                // chosen city.
                branchView.setSelectedText("");
                int provinceIndex = cityPopup.getProvinceIndex();
                // Popup indexes past the end are clamped to the last item; for example, index 5
                // with three provinces selects index 2. The city index below is clamped the same
                // way.
                selectedProvince = (WithdrawProvince) provinceList.get(provinceIndex >= provinceList.size() ? provinceList.size() - 1 : cityPopup.getProvinceIndex());
                int cityIndex = cityPopup.getCityIndex();
                selectedCity = selectedProvince.cityList.get(cityIndex >= selectedProvince.cityList.size() ? selectedProvince.cityList.size() - 1 : cityPopup.getCityIndex());
                refreshBranchNames();
            }
        };
    }

    private void initTitle() {
        mTitleBar.setCenterTitleView(getString(R.string.account_zczj));
        topMessage.setTopMessage(R.string.bbae_transfer_tixian, true);
        loadingDialog = DialogUtil.createLoadingDialog(mContext, getString(R.string.loading_now));
        loadingDialog.setCanceledOnTouchOutside(false);
        CustomerServiceManager.getInstance().showCustomerServiceDialog(this, mTitleBar);
    }

    private void initView() {
        branchView = findViewById(R.id.transfer_select_city_bank_ln);
        cityView = findViewById(R.id.transfer_select_city_city_ln);
        bankCodeEdit = findViewById(R.id.transfer_select_city_bank_code_et);
        nextButton = findViewById(R.id.transfer_select_city_next_bt);
        rootView = findViewById(R.id.activity_with_draw_select_city);
        topMessage = findViewById(R.id.transfer_select_city_top_message);
        // Each insertion is checked on its own, after its spaces are stripped. It must be 1 to 30
        // letters or digits, or the whole insertion is dropped by returning "". Deletions, where
        // end equals start, always pass. For example, typing "7" is kept, while pasting "12-34" is
        // rejected.
        bankCodeEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(37), new InputFilter() {
            //银行账号或卡号输入控制30位数字或英文
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (end > start) {
                    if (isValidBankCode(source.toString())) {
                        return null;
                    }
                    return "";
                }
                return null;
            }
        }});
        EditTextUtils.bankCardTextWatcher(bankCodeEdit.getEditText());
    }

    private boolean isValidBankCode(String code) {
        // Spaces are removed before matching, so grouped input like "1234 5678" counts as eight
        // characters.
        return Pattern.matches("^[a-zA-Z0-9]{1,30}$", code.replace(" ", ""));
    }

    /**
     * Checks run in order: city, then branch for CHN and HKG only, then account number. The first
     * failure shows a toast and stops.
     */
    private void validateAndConfirm() {
        if (TextUtils.isEmpty(cityView.getSelectedText().toString())) {
            ToastUtils.shortToast(getString(R.string.fund_qxzss), mContext);
            return;
        } else if ((bankInfo.withDrawCountry.code.equals("CHN") && TextUtils.isEmpty(branchView.getSelectedText().toString()))
                || (bankInfo.withDrawCountry.code.equals("HKG") && TextUtils.isEmpty(branchView.getSelectedText().toString()))) {
            ToastUtils.shortToast(getString(R.string.fund_qxzskh), mContext);
            return;
        } else if (TextUtils.isEmpty(bankCodeEdit.getText().toString())) {
            ToastUtils.shortToast(getString(R.string.fund_qsryhkh), mContext);
            return;
        }
        if (selectedBranch == null) {
            // If no branch was chosen, as when the branch row is hidden for other countries, the
            // city's first branch is used.
            bankInfo.withdrawBranch = selectedCity.withdrawBranches.get(0);
        } else {
            bankInfo.withdrawBranch = selectedBranch;
        }
        bankInfo.bankProvince = selectedProvince.province;
        bankInfo.bankCity = selectedCity.city;
        bankInfo.bankCode = StringUtil.nullSpaceStr(bankCodeEdit.getText().toString());
        // The isShowing check keeps repeated taps from showing the dialog again while it is open.
        if (!confirmDialog.isShowing()) confirmDialog.show();
    }

    /**
     * Returns null for a null or empty map, so callers' null and size checks treat the data as not
     * loaded yet.
     */
    private ArrayList buildProvinceList(Map map) {
        if (map == null || map.size() <= 0) {
            return null;
        }
        ArrayList modles = new ArrayList();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            WithdrawProvince provinceModel = new WithdrawProvince();
            provinceModel.province = (String) entry.getKey();
            // Each province value is a list of one-city maps, and each one is converted by
            // buildCity.
            ArrayList cities = (ArrayList) entry.getValue();
            for (Object cityObject : cities) {
                provinceModel.addCity(buildCity((Map) cityObject));
            }
            modles.add(provinceModel);
        }
        return modles;
    }

    /**
     * Every entry overwrites city and withdrawBranches, so if a map holds more than one key, the
     * last one iterated is kept.
     */
    private WithdrawCity buildCity(Map map) {
        WithdrawCity cityModel = new WithdrawCity();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            cityModel.city = (String) entry.getKey();
            List<WithdrawBranch> list = (List<WithdrawBranch>) entry.getValue();
            cityModel.withdrawBranches = list;
        }
        return cityModel;
    }

    private void showCityPopup() {
        // A new popup is built each time from the current provinceList. Any exception while
        // building or showing it is printed and the tap is ignored.
        if (provinceList != null && provinceList.size() > 0) {
            try {
                cityPopup = new WithdrawCitySelectPopWindows(this, mContext, provinceList);
                cityPopup.setOnProvinceCitySelectedListener(provinceCallback);
                cityPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showBranchPopup() {
        if (branchNames != null && branchNames.size() > 0) {
            branchPopup = new StringSelectPopWindows(this, branchNames, branchCallback);
            branchPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            // Reopening the popup highlights the previously chosen branch, found by matching its
            // name in branchNames.
            if (selectedBranch != null && !TextUtils.isEmpty(selectedBranch.branchName)) {
                branchPopup.setSelectionIndex(branchNames.indexOf(selectedBranch.branchName));
            }
        }
    }

    private void refreshBranchNames() {
        // The list object is reused and cleared, so branches of a previous city don't carry over.
        // If no city is selected, it stays empty and showBranchPopup does nothing.
        if (branchNames == null) {
            branchNames = new ArrayList();
        } else {
            branchNames.clear();
        }
        if (selectedCity != null) {
            for (WithdrawBranch withdrawBranch : selectedCity.withdrawBranches) {
                branchNames.add(withdrawBranch.branchName);
            }
        }
    }

    private void initConfirmDialog() {
        confirmDialog = new TwoTextDialog(this);
        confirmDialog.setFirstText(getString(R.string.fund_zczj_qqrndeskzhkysqgjhk), Gravity.CENTER);
        // Confirming opens the amount screen with the bankInfo filled in by validateAndConfirm,
        // then closes the dialog.
        confirmDialog.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAmountActivity();
                confirmDialog.dismiss();
            }
        });
    }
}
