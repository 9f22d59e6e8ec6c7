/*
 * Shows a bottom drag dialog with two ways to link an account: the connect button and the
 * connect-manually text. Each tap is passed to a listener registered through a chainable setter,
 * and the dialog hands itself to that listener so the caller decides whether to dismiss it.
 * Creating the dialog sends a monitor event and lets a tap outside close it. The view binding is
 * assigned in getContentView, and onViewCreated reads it to wire the clicks.
 */
package com.evtedex.transfer.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;

import com.evtedex.commonlib.dialog.BottomDragDialogFragment;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.transfer.databinding.FragmentDepositEntryDialogBinding;

public class AchBindingEntryDialogFragment extends BottomDragDialogFragment {

    private FragmentDepositEntryDialogBinding binding;

    /**
     * Either listener may stay null; a tap on its control then does nothing and, for the manual
     * option, sends no monitor event.
     */
    private OnClickListener connectAccountListener, manuallyListener;

    @NonNull
    @Override
    public View getContentView() {
        binding = FragmentDepositEntryDialogBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOutTouchToDismiss(true);
        // This event is sent on every onCreate, so a re-created dialog reports it again.
        BBAEMonitorUtil.sendEvent("plaid_failed");
    }

    @Override
    protected void onSafeAreaInsetsChanged(@NonNull WindowInsetsCompat windowInsetsCompat, int statusBarHeight, int navHeight) {
        // Only the top inset is applied, pushing the drag layout below the status bar; navHeight
        // is not used.
        getNestedDragLayout().setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.txtClose.setOnClickListener(view12 -> dismiss());
        binding.btnConnectAccount.setOnClickListener(view1 -> {
            if (connectAccountListener != null) {
                connectAccountListener.onClick(AchBindingEntryDialogFragment.this);
            }
        });
        binding.txtConnectManually.setOnClickListener(view1 -> {
            if (manuallyListener != null) {
                BBAEMonitorUtil.sendEvent("click_link_manually");
                manuallyListener.onClick(AchBindingEntryDialogFragment.this);
            }
        });
    }

    /**
     * Returns this so both setters can be chained before the dialog is shown.
     */
    public AchBindingEntryDialogFragment setOnConnectAccountClickListener(OnClickListener listener) {
        this.connectAccountListener = listener;
        return this;
    }

    public AchBindingEntryDialogFragment setOnManuallyClickListener(OnClickListener listener) {
        this.manuallyListener = listener;
        return this;
    }

    public interface OnClickListener {
        void onClick(AchBindingEntryDialogFragment dialogFragment);
    }
}
