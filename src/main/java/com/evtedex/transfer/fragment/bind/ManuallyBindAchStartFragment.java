/*
 * Starts the manual bank-link flow. It copies the incoming achInfoId and isModify arguments into
 * the view model, then Continue opens a bottom sheet listing account types. Picking a type writes
 * its numeric code to viewModel.accountType and navigates to the full-name step. The sheet rows
 * are built from accountTypes in list order, so the clicked index selects both the label shown and
 * the code stored.
 */
package com.evtedex.transfer.fragment.bind;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.dialog.BottomDragSheetDialogFragment;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentManuallyBindAchStartBinding;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 手动绑定银行账户 - 开始页面
 */
public class ManuallyBindAchStartFragment extends AbsManuallyLinkAccountFragment<FragmentManuallyBindAchStartBinding> {
    /**
     * Holds pairs of account-type code and display label, filled in onViewCreated. Their order
     * matches the rows of the selection sheet.
     */
    private List<Pair<Integer, String>> accountTypes;

    @Override
    protected FragmentManuallyBindAchStartBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentManuallyBindAchStartBinding.inflate(inflater);
    }

    @Override
    protected boolean isTitleBarCloseLogo() {
        return true;
    }

    @Override
    protected CharSequence titleBarCenterText() {
        return "";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, argAchInfoId and argIsModify keep their current values. When
        // arguments exist, missing keys fall back to 0 and false.
        Bundle args = getArguments();
        if (args != null) {
            Bundle savedArgs = new Bundle();
            savedArgs.putBoolean("isModify", true);
            savedArgs.putInt("achInfoId", viewModel.argAchInfoId);
            viewModel.argAchInfoId = args.getInt("achInfoId", 0);
            viewModel.argIsModify = args.getBoolean("isModify", false);
        }

        // 账户类型：1 = checking，2 = savings
        accountTypes = Lists.newArrayList(
                Pair.create(1, getString(R.string.ach_checking)),
                Pair.create(2, getString(R.string.ach_savings))
        );
        binding.btnContinue.setOnClickListener(v -> {
            BBAEMonitorUtil.sendEvent("connect_ach_manual");
            new BottomDragSheetDialogFragment()
                    .setSheetTitle(getString(R.string.ach_select_your))
                    .setSheetItems(CollectionUtils.map(accountTypes, pair -> pair.second))
                    .setOnSheetItemClick(integer -> {
                        // Only indexes inside accountTypes are accepted. For example, index 1
                        // stores code 2 (savings) and navigates, while any other index is ignored
                        // with no event and no navigation.
                        if (integer >= 0 && integer < accountTypes.size()) {
                            BBAEMonitorUtil.sendEvent("connect_ach_manual_choose_account_type");
                            viewModel.accountType.setValue(accountTypes.get(integer).first);
                            navController.navigate(R.id.action_bindAchStart_to_bindAchFullName);
                        }
                    }).show(getChildFragmentManager(), "tag-account-type-select");
        });
    }
}
