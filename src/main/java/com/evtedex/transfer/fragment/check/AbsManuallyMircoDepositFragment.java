/*
 * Base for each step of the manual micro-deposit flow. Every step takes the same ViewModel from
 * the activity, so state stays shared between steps, and receives that model's events through
 * onViewModelEvent. On resume, each step sets the title bar text and a back or close logo from two
 * hooks it may override.
 */
package com.evtedex.transfer.fragment.check;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewbinding.ViewBinding;

import com.evtedex.base.viewbinding.fragment.ViewBindingFragment;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.transfer.R;
import com.evtedex.transfer.viewmodel.ManuallyMircoDepositViewModel;

/**
 * Base for the micro-deposit steps; they share the activity-scoped ManuallyMircoDepositViewModel.
 */
public abstract class AbsManuallyMircoDepositFragment<Binding extends ViewBinding> extends ViewBindingFragment<Binding> {
    protected NavController navController;
    protected ManuallyMircoDepositViewModel viewModel;

    protected CharSequence titleBarCenterText() {
        return getString(R.string.ach_manually_link_account);
    }

    protected boolean isTitleBarCloseLogo() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to a step restores its own title and logo.
        withTitleBar(bar -> {
            bar.setCenterTitleView(titleBarCenterText());
            if (isTitleBarCloseLogo()) {
                bar.setLeftCloseLogo();
            } else {
                bar.setLeftBackLogo();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is registered before onReady is called, so events sent from onReady reach
        // this step. It is bound to the view's lifecycle and goes away with the view.
        viewModel = new ViewModelProvider(requireActivity()).get(ManuallyMircoDepositViewModel.class);
        navController = Navigation.findNavController(view);
        viewModel.eventEmitter.observe(getViewLifecycleOwner(), this::onViewModelEvent);
        viewModel.onReady();
    }

    /**
     * The base body is empty; overrides must still call super.
     */
    @CallSuper
    protected void onViewModelEvent(ViewEvent event) {
    }
}
