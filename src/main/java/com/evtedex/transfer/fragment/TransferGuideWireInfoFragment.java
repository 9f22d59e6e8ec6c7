/*
 * Fills the wire-transfer guide page with receiving-bank details, beneficiary details, remitter
 * name and address, and a postscript line, each with a copy action. Two observers on the
 * parent-scoped view model's apexBankInfo LiveData push values into reusable row layouts. Each row
 * has a label, a value and an optional copy button. Copy taps go either straight to the clipboard
 * helper or to a popup. Later binds on a row deliberately override earlier ones, so the order of
 * calls inside each observer matters.
 */
package com.evtedex.transfer.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evtedex.base.viewbinding.fragment.ViewDataBindingFragment;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.model.account.Address;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.toast.BBAEToast;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentTransferGuideWireInfoBinding;
import com.evtedex.transfer.view.AddressCopyPopup;
import com.evtedex.transfer.view.CopyInfoPopup;
import com.evtedex.transfer.viewmodel.TransferGuideViewModel;

/**
 * 入金指引-Wire Transfer子頁面（Apex銀行資訊、匯款人資訊、附註/備註）
 */
public class TransferGuideWireInfoFragment extends ViewDataBindingFragment<FragmentTransferGuideWireInfoBinding, TransferGuideViewModel> {

    @NonNull
    @Override
    protected Class<TransferGuideViewModel> viewModelClass() {
        return TransferGuideViewModel.class;
    }

    @Override
    protected FragmentTransferGuideWireInfoBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentTransferGuideWireInfoBinding.inflate(inflater);
    }

    @Override
    protected ViewModelStoreOwner getViewModelStoreOwner() {
        // The view model is scoped to the parent fragment, so this page shares its state with the
        // parent and sibling pages instead of getting its own instance.
        return requireParentFragment();
    }

    @Override
    protected void onViewModelEvent(ViewEvent event) {
        super.onViewModelEvent(event);
    }

    @Override
    protected void onViewReady(View view) {
        // The binding and view model must be ready before the observers are registered, because
        // the observers immediately write into binding rows.
        super.onViewReady(view);
        binding.setViewModel(viewModel);
        initViews();
        observeApexBankInfo();
        observeRemitterInfo();
        bindPostscriptCopy();
    }

    private void initViews() {
    }

    // region Bind Methods

    private void bindInfoRow(@NonNull View row, @NonNull String label, String value) {
        // Rows come from one shared layout. Label and value views are assumed present, while the
        // copy button may be missing; in that case the row simply has no copy action.
        TextView tvLabel = row.findViewById(R.id.tv_label);
        TextView tvValue = row.findViewById(R.id.tv_value);
        View btnCopy = row.findViewById(R.id.btn_copy);

        tvLabel.setText(label);
        tvValue.setText(value != null ? value : "");
        if (btnCopy != null) {
            // This listener copies the raw value. copyToClipboard ignores null or empty values, so
            // a row with no data shows an empty value and copies nothing.
            btnCopy.setOnClickListener(v -> copyToClipboard(value));
        }

        // 偶數行設置背景色
        LinearLayout parent = (LinearLayout) row.getParent();
        // The index counts every child of the parent, starting at 0. The first, third and fifth
        // children get the background whether or not they are rows, and the cast requires the
        // parent to be a LinearLayout.
        int index = parent.indexOfChild(row);
        if (index % 2 == 0) {
            row.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bbae_new_theme_bg_2));
        }
    }

    /**
     * The strings are resolved at tap time and handed to a popup anchored to the copy button.
     * Because setOnClickListener replaces any earlier listener, this overrides a direct-copy
     * listener set by bindInfoRow.
     */
    private void bindCopyInfoButton(@NonNull View rowView, @StringRes int... stringResIds) {
        View btnCopy = rowView.findViewById(R.id.btn_copy);
        if (btnCopy != null) {
            btnCopy.setOnClickListener(v -> {
                CharSequence[] strings = new CharSequence[stringResIds.length];
                for (int i = 0; i < stringResIds.length; i++) {
                    strings[i] = getString(stringResIds[i]);
                }
                CopyInfoPopup popup = new CopyInfoPopup(requireContext(), strings);
                popup.show(btnCopy);
            });
        }
    }

    private void bindAddressCopyButton(@NonNull View rowView, String copyText) {
        View btnCopy = rowView.findViewById(R.id.btn_copy);
        if (btnCopy != null) {
            btnCopy.setOnClickListener(v -> {
                // The popup gets the plain address text instead of copying it directly.
                AddressCopyPopup popup = new AddressCopyPopup(requireContext(), copyText);
                popup.show(btnCopy);
            });
        }
    }

    private void bindRemitterAddressCopyButton(@NonNull View rowView, @NonNull String displayText, Address address) {
        View btnCopy = rowView.findViewById(R.id.btn_copy);
        // When address is null no listener is set here, so the button keeps the direct copy of
        // displayText set earlier by bindInfoRow.
        if (btnCopy != null && address != null) {
            btnCopy.setOnClickListener(v -> {
                AddressCopyPopup popup = new AddressCopyPopup(requireContext(), displayText, address);
                popup.show(btnCopy);
            });
        }
    }

    private void bindInfoLink(@NonNull View rowView, @StringRes int infoStringResId) {
        TextView tvLabel = rowView.findViewById(R.id.tv_label);
        if (tvLabel == null) return;

        // The method builds on the label already shown, so bindInfoRow must set the label first.
        // Each emission resets the label there, which stops the icon being appended twice.
        CharSequence label = tvLabel.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        // A non-breaking space keeps the icon on the same line as the label's last word.
        builder.append("\u00A0");
        int start = builder.length();
        builder.append(StringUtil.getFontText(
                getString(R.string.icon_info_app),
                TypeFaceManager.getIns().getTypeFace()));
        int end = builder.length();
        // Only the icon glyph, from start to end, is clickable; the label text is not.
        builder.setSpan(new InfoClickSpan(this, label, infoStringResId), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLabel.setText(builder);
        // Without LinkMovementMethod, taps on a TextView never reach ClickableSpan.onClick.
        tvLabel.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a colored block flashing over the icon when it is pressed.
        tvLabel.setHighlightColor(Color.TRANSPARENT);
    }

    private void bindPostscriptCopy() {
        // The text is read at tap time, so it copies whatever the postscript view shows at that
        // moment.
        binding.btnCopyPostscript.getRoot().setOnClickListener(v ->
                copyToClipboard(binding.tvPostscriptValue.getText().toString()));
    }

    // endregion

    // region Observe

    private void observeApexBankInfo() {
        viewModel.apexBankInfo.observe(getViewLifecycleOwner(), info -> {
            // A null emission leaves the rows as they were instead of clearing them.
            if (info == null) return;

            bindInfoRow(binding.rowBankName.getRoot(),
                    getString(R.string.wiretransferin_label19),
                    info.transferBankName);

            bindInfoRow(binding.rowBankAddress.getRoot(),
                    getString(R.string.fund_skyhdz),
                    info.transferBankAddress);

            bindInfoRow(binding.rowAba.getRoot(),
                    getString(R.string.wiretransferin_label31),
                    info.transferAbaCode);

            bindInfoRow(binding.rowSwift.getRoot(),
                    getString(R.string.wiretransferin_label25),
                    info.transferSwiftCode);

            // These run after the rows are bound, so the bank-name and SWIFT copy buttons open a
            // multi-line popup instead of copying the field value.
            bindCopyInfoButton(binding.rowBankName.getRoot(), R.string.wire_transfer_receivingbank1, R.string.wire_transfer_receivingbank2);
            bindCopyInfoButton(binding.rowSwift.getRoot(), R.string.wire_transfer_swiftcode1, R.string.wire_transfer_swiftcode2);

            bindInfoLink(binding.rowBankName.getRoot(), R.string.wire_transfer_receivingbank_info);
            bindInfoLink(binding.rowSwift.getRoot(), R.string.wire_transfer_swiftcode_info);

            bindInfoRow(binding.rowAccountNumber.getRoot(),
                    getString(R.string.wiretransferin_label14),
                    info.transferBeneficiaryAccount);

            bindInfoRow(binding.rowAccountName.getRoot(),
                    getString(R.string.transfer_wire_guide_fbo),
                    info.transferBeneficiaryName);

            bindInfoRow(binding.rowBeneficiaryAddress.getRoot(),
                    getString(R.string.transfer_wire_guide_beneficiary_address),
                    info.transferBeneficiaryAddress);
            // The beneficiary-address button is switched to the address popup in the same way.
            bindAddressCopyButton(binding.rowBeneficiaryAddress.getRoot(), info.transferBeneficiaryAddress);
        });
    }

    private void observeRemitterInfo() {
        // This listens to the same bank-info LiveData but only uses the emission as a trigger. It
        // reads the remitter fields from the view model and runs even when the emission is null.
        viewModel.apexBankInfo.observe(getViewLifecycleOwner(), info -> {
            // 匯款人姓名（拼音）
            bindInfoRow(binding.rowRemitterName.getRoot(),
                    getString(R.string.transfer_wire_guide_remitter_s_name),
                    viewModel.pinYinName != null ? viewModel.pinYinName.toString() : "");

            // 匯款人地址
            String addressText = viewModel.pinYinAddress != null ? viewModel.pinYinAddress.toString() : "";
            bindInfoRow(binding.rowRemitterAddress.getRoot(),
                    getString(R.string.transfer_wire_guide_remitter_s_address),
                    addressText);
            // Runs after bindInfoRow so that a non-null remitterAddress replaces the plain copy
            // with the address popup.
            bindRemitterAddressCopyButton(binding.rowRemitterAddress.getRoot(), addressText, viewModel.remitterAddress);
        });
    }

    // endregion

    // region Helper

    private void copyToClipboard(String text) {
        if (text == null || text.isEmpty()) return;
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null, so the copy and toast are skipped instead of crashing.
        if (clipboard == null) return;
        ClipData clip = ClipData.newPlainText("transfer_info", text);
        clipboard.setPrimaryClip(clip);
        // The toast appears only after the clip is set, so the user sees it only when text was
        // actually copied.
        BBAEToast.makeText(requireContext(), R.string.icon_success_tip, requireContext().getString(R.string.toast_copied), 2).show();
    }

    // endregion
}
