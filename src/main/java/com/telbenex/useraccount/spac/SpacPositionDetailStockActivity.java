/*
 * Adds a SPAC section to the stock position detail screen held as host: convert and join-plan
 * buttons plus a list of earlier conversion applications. afterCreate inflates the section from a
 * stub once, wires the buttons and the list, and hides all of them. requestUnitTypeList then loads
 * the unit types for the host's symbol, and each part is shown only when the reply allows it.
 * Convert-now opens the apply screen with unit type 0 and join-plan with 1. Tapping a listed
 * application opens it in modify mode with its own type.
 */
package com.telbenex.useraccount.spac;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.activity.PositionDetailStockActivity;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.MainCapitalSymbol;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.ThreeOptionDialog;
import com.google.common.collect.Lists;

import java.util.List;

public class SpacPositionDetailStockActivity implements ISpacPositionDetailStockActivity {
    private final PositionDetailStockActivity host;
    private RecyclerView unitList;
    private SpacConversionList.Adapter adapter;
    /**
     * The same instance the adapter holds. Each load refills it in place.
     */
    private List applyList;
    private View convertNowButton;
    private View joinPlanButton;
    private ThreeOptionDialog optionDialog;
    private View rootView;
    private UnitTypeResultModel unitTypeResult;
    private View conversionListTitle;
    private View conversionListHeader;

    public SpacPositionDetailStockActivity(PositionDetailStockActivity host) {
        this.host = host;
    }

    @Override
    public void afterCreate() {
        // A ViewStub can be inflated only once, so the inflated root is kept and reused if
        // afterCreate runs again.
        if (rootView == null) {
            rootView = ((ViewStub) host.findViewById(R.id.stub_spac_option)).inflate();
        }
        unitList = rootView.findViewById(R.id.list_spac_unit_conversion);
        convertNowButton = rootView.findViewById(R.id.btn_convert_now);
        joinPlanButton = rootView.findViewById(R.id.btn_join_the_plan);
        conversionListTitle = rootView.findViewById(R.id.txt_conversion_list_title);
        conversionListHeader = rootView.findViewById(R.id.view_conversion_list_header);
        unitList.setLayoutManager(new LinearLayoutManager(host));
        applyList = Lists.newArrayList();
        adapter = new SpacConversionList.Adapter(applyList);
        // The adapter's click goes through the static dispatchItemClick to reach the private
        // onItemClick.
        adapter.setOnStatusClick((view, item, position) -> dispatchItemClick(this, view, item, position));
        unitList.setAdapter(adapter);
        host.click(convertNowButton, this::onConvertClick);
        host.click(joinPlanButton, this::onJoinPlanClick);
        // Everything stays hidden until onUnitTypeListLoaded decides what to show.
        ViewUtil.setVisible(false, convertNowButton, joinPlanButton, conversionListTitle, conversionListHeader, unitList);

        ViewUtil.setTypeface(TypeFaceManager.getIns().getTypeFace(),
                (TextView) rootView.findViewById(R.id.arrow_convert_now),
        (TextView) rootView.findViewById(R.id.arrow_join_the_plan));

    }

    @Override
    public void dispose() {

    }


    @Override
    public void requestUnitTypeList() {
        MainCapitalSymbol data = host.getCapitalSymbol();
        // Without a non-empty symbol no request is made, and the section stays hidden.
        if (data == null || !StringUtil.isNotEmpty(data.Symbol)) return;

        host.easyRequest(AccountNetManager.getIns().getUnitTypeList(data.Symbol), this::onUnitTypeListLoaded);
    }

    private void onUnitTypeListLoaded(UnitTypeResultModel model, Throwable throwable) {
        // On an error or a null reply nothing changes, and unitTypeResult stays null, so the
        // convert button does nothing.
        if (throwable != null || model == null) return;
        unitTypeResult = model;

        // A null applyList keeps the old rows. The visibility check below also treats null as
        // empty, so the list is hidden in that case.
        if (model.applyList != null) {
            applyList.clear();
            applyList.addAll(model.applyList);
            adapter.notifyDataSetChanged();
        }
        ViewUtil.setVisible(model.convertNow, convertNowButton);
        ViewUtil.setVisible(model.joinPlan, joinPlanButton);
        // For example, convertNow true, joinPlan false and an empty applyList show only the
        // convert button.
        ViewUtil.setVisible(model.applyList != null && !model.applyList.isEmpty(), conversionListTitle, conversionListHeader, unitList);
    }

    private void onItemClick(View view, UnitTypeResultModel.UnitApplyItem item, int position) {
        // A request made earlier opens in modify mode, where it can be cancelled.
        openApplyFragment(item.unitType, true);
    }

    private void onConvertClick(View view) {
        if (unitTypeResult == null) return;

        // When joinPlan is true, the convert button offers both choices in a dialog that is built
        // once and reused. Otherwise it goes straight to convert-now.
        if (unitTypeResult.joinPlan) {
            if (optionDialog == null) {
                optionDialog = ThreeOptionDialog.create(view.getContext())
                        .optionOne(R.string.spac_convert_now, this::onConvertNowClick)
                        .optionTwo(R.string.spac_join_the_plan, this::onJoinPlanClick);
            }
            // A non-empty popupMsg replaces the dialog's first text. Because the dialog is reused,
            // that text stays for later shows even if a later reply has no popupMsg.
            if (unitTypeResult != null && StringUtil.isNotEmpty(unitTypeResult.popupMsg)) {
                optionDialog.setFirstText(unitTypeResult.popupMsg, 3);
            }
            optionDialog.show();
        } else {
            onConvertNowClick(view);
        }
    }

    private void onConvertNowClick(View view) {
        // Unit type 0 is used for convert-now. The option dialog, if it was built, is closed
        // afterwards.
        openApplyFragment(0, false);
        if (optionDialog != null) {
            optionDialog.dismiss();
        }
    }

    private void onJoinPlanClick(View view) {
        // Unit type 1 is used for joining the plan. The option dialog, if it was built, is closed
        // afterwards.
        openApplyFragment(1, false);
        if (optionDialog != null) {
            optionDialog.dismiss();
        }
    }

    /**
     * Needs host.getCapitalSymbol() to be non-null. The buttons and list that call this only
     * become visible after a load that required a non-empty symbol.
     */
    private void openApplyFragment(int unitType, boolean modifyMode) {
        TrojanActivity.withFragment(host, ApplyUnitConversionFragment.class,
                ApplyUnitConversionFragment.buildArgs(host.getCapitalSymbol().Symbol, unitType, modifyMode));
    }

    /**
     * Bridge used by the adapter listener set in afterCreate to reach the private onItemClick.
     */
    public static void dispatchItemClick(SpacPositionDetailStockActivity spac, View view, UnitTypeResultModel.UnitApplyItem item, int position) {
        spac.onItemClick(view, item, position);
    }
}
