/*
 * Shows the bank step of a transfer guide as a child fragment that shares TransferGuideViewModel
 * with its parent fragment. A button opens BankSelectorDialogFragment with the view model's bank
 * notes and preselects the last chosen index. A pick is stored in the view model, shown in the
 * name label and reported to a TransferGuideFragment parent. View model event 400 opens a web view
 * for the current bank, or shows a toast when no bank has been chosen.
 */
package com.evtedex.transfer.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evtedex.base.viewbinding.fragment.ViewDataBindingFragment;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentTransferGuideBankBinding;
import com.evtedex.transfer.model.WireBankNote;
import com.evtedex.transfer.viewmodel.TransferGuideViewModel;

import java.util.List;

public class TransferGuideBankFragment extends ViewDataBindingFragment<FragmentTransferGuideBankBinding, TransferGuideViewModel> {

    /**
     * -1 means no bank chosen yet; it is passed to the dialog, where -1 highlights no row.
     */
    private int selectedBankIndex = -1;

    @Override
    protected FragmentTransferGuideBankBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentTransferGuideBankBinding.inflate(inflater);
    }

    @NonNull
    @Override
    protected Class<TransferGuideViewModel> viewModelClass() {
        return TransferGuideViewModel.class;
    }

    /**
     * requireParentFragment throws if this fragment has no parent, so it must be hosted as a child
     * fragment.
     */
    @Override
    protected ViewModelStoreOwner getViewModelStoreOwner() {
        // 使用父Fragment的ViewModel，实现数据共享
        return requireParentFragment();
    }

    @Override
    protected void onViewModelEvent(ViewEvent event) {
        super.onViewModelEvent(event);
        switch (event.what) {
            case 400: {
                final WireBankNote note = viewModel.getCurrentBankInfo();
                // A null note means no bank has been picked, so a toast is shown instead of
                // opening a page.
                if (note == null) {
                    ToastUtils.shortToast(R.string.fund_qxzyh, requireContext());
                } else {
                    IntentUtils.toWebView(note.name, note.path, requireContext());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        // Gives the layout's data-binding expressions access to the shared view model.
        binding.setViewModel(viewModel);

        binding.btnBankSelector.setOnClickListener(v -> {
            showBankSelector();
        });
    }

    private void showBankSelector() {
        List<WireBankNote> bankNotes = viewModel.getBankNotes();

        // With no notes, the button does nothing and no dialog opens.
        if (bankNotes == null || bankNotes.isEmpty()) {
            return;
        }

        BankSelectorDialogFragment dialogFragment = BankSelectorDialogFragment.newInstance();
        dialogFragment.setBankNotes(bankNotes);
        dialogFragment.setSelectedIndex(selectedBankIndex);
        dialogFragment.setOnBankSelectedListener((index, bankNote) -> {
            // Remembered so the next dialog opens with this row highlighted.
            selectedBankIndex = index;

            // 通过viewModel选择银行
            viewModel.selectBank(bankNote);

            binding.txtBankSelectorName.setText(bankNote.name);

            // 通知父Fragment
            Fragment parentFragment = getParentFragment();
            // The parent is only notified when it is a TransferGuideFragment; any other parent
            // type gets no callback.
            if (parentFragment instanceof com.evtedex.transfer.fragment.TransferGuideFragment) {
                ((com.evtedex.transfer.fragment.TransferGuideFragment) parentFragment).onBankSelected();
            }
        });
        // Shown through the child fragment manager under the tag "bank_selector".
        dialogFragment.show(getChildFragmentManager(), "bank_selector");
    }
}
