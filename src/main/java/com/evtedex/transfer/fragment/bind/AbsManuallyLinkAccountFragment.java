/*
 * Base for the manual account-linking step screens. It wires each step to one activity-scoped view
 * model and a NavController. It sets the title bar on every resume, letting subclasses choose the
 * title and the close or back icon. On view creation it observes the view model's event stream and
 * then calls onReady, so the first events reach a registered observer. Subclasses must call
 * super.onViewCreated before using viewModel or navController.
 */
package com.evtedex.transfer.fragment.bind;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import com.evtedex.base.viewbinding.fragment.ViewBindingFragment;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.transfer.R;
import com.evtedex.transfer.viewmodel.ManuallyBindAchViewModel;

public abstract class AbsManuallyLinkAccountFragment<Binding extends ViewBinding> extends ViewBindingFragment<Binding> {
    protected NavController navController;
    protected NavHostFragment navHostFragment;
    protected ManuallyBindAchViewModel viewModel;

    protected CharSequence titleBarCenterText() {
        return getString(R.string.ach_manually_link_account);
    }

    protected boolean isTitleBarCloseLogo() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // The view model outlives this view, so pending events are cleared here; otherwise the
        // next step could receive them.
        viewModel.clearEvent();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume because the steps share one title bar and each step restores its
        // own title and left icon.
        withTitleBar(bbaeTitleBar -> {
            bbaeTitleBar.setCenterTitleView(titleBarCenterText());
            if (isTitleBarCloseLogo()) {
                bbaeTitleBar.setLeftCloseLogo();
            } else {
                bbaeTitleBar.setLeftBackLogo();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so every step reads and writes the same instance and values
        // entered earlier survive navigation.
        viewModel = new ViewModelProvider(requireActivity()).get(ManuallyBindAchViewModel.class);

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof NavHostFragment) {
            navHostFragment = (NavHostFragment) parentFragment;
            navController = navHostFragment.getNavController();
        }

        if (navController == null) {
            // Falls back to looking up the NavController from the view when this fragment is not
            // hosted directly by a NavHostFragment.
            navController = Navigation.findNavController(requireView());
        }
        // The observer is registered before onReady so that events emitted during onReady are
        // delivered.
        viewModel.eventEmitter.observe(getViewLifecycleOwner(), this::onViewModelEvent);
        viewModel.onReady();
    }

    @CallSuper
    protected void onViewModelEvent(ViewEvent event) {

    }
}
