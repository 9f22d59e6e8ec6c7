/*
 * Shows a static example screen with a close icon and an empty centered title, and returns to the
 * previous destination when the user taps the confirm button. onViewCreated keeps the parent
 * fragment when it is a NavHostFragment, and the click handler navigates up through that
 * fragment's controller.
 */
package com.evtedex.transfer.fragment.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.evtedex.base.viewbinding.fragment.ViewBindingFragment;
import com.evtedex.transfer.databinding.FragmentManuallyBindAchSeeAnExampleBinding;

/**
 * 手动关联银行账户 见示例页面
 */
public class ManuallyBindAchSeeAnExampleFragment extends ViewBindingFragment<FragmentManuallyBindAchSeeAnExampleBinding> {
    @Override
    protected FragmentManuallyBindAchSeeAnExampleBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentManuallyBindAchSeeAnExampleBinding.inflate(inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is configured in onResume, so it is applied again each time this screen
        // comes back to the foreground.
        withTitleBar(appBar -> {
            appBar.setCenterTitleView("");
            appBar.setLeftCloseLogo();
        });
    }
    private NavHostFragment navHostFragment;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment fragment = getParentFragment();
        if (fragment instanceof NavHostFragment) navHostFragment = (NavHostFragment) fragment;
        binding.btnGotIt.setOnClickListener(v -> {
            navHostFragment.getNavController().navigateUp();
        });
    }
}
