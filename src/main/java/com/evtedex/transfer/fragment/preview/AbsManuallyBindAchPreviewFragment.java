/*
 * Base preview screen for manually entered ACH details. It inflates the preview layout, wires the
 * modify and submit buttons, and sets up the title bar each time the fragment resumes. Subclasses
 * must supply the submit action and may override the title, the submit button label, the
 * close-or-back icon and the modify behaviour. navController is only assigned in onViewCreated, so
 * onModifyClick and any subclass use of it depend on the view having been created first.
 */
package com.evtedex.transfer.fragment.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.evtedex.base.viewbinding.fragment.ViewBindingFragment;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentManuallyBindAchPreviewBinding;

/**
 * 手动绑定ACH预览页
 */
public abstract class AbsManuallyBindAchPreviewFragment extends ViewBindingFragment<FragmentManuallyBindAchPreviewBinding> {

	/**
	 * Null until onViewCreated resolves it from the fragment's view.
	 */
	protected NavController navController;

	/**
	 * Returning true swaps the back arrow for a circled close icon in onResume.
	 */
	protected boolean isTitleBarCloseLogo() {
		return false;
	}

	protected CharSequence negativeButtonText() {
		return getString(R.string.transfer_bind_ach_preview_commit);
	}

	/**
	 * By default pops back one destination in the navigation graph.
	 */
	protected void onModifyClick(View view) {
		navController.navigateUp();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not once, so the title bar is restored when returning from another
		// screen.
		withTitleBar(bar -> {
			bar.setCenterTitleView(titleBarCenterText());
			if (isTitleBarCloseLogo()) {
				bar.setLeftCloseLogoWithCircleBg();
			} else {
				bar.setLeftBackLogo();
			}
		});
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		navController = Navigation.findNavController(view);
		binding.btnModify.setOnClickListener(this::onModifyClick);
		binding.btnSubmit.setOnClickListener(this::onSubmitClick);
		// Despite its name, negativeButtonText labels the submit button.
		binding.btnSubmit.setText(negativeButtonText());
	}

	protected CharSequence titleBarCenterText() {
		return getString(R.string.ach_preview);
	}

	@Override
	protected FragmentManuallyBindAchPreviewBinding provideViewBinding(@NonNull LayoutInflater inflater) {
		return FragmentManuallyBindAchPreviewBinding.inflate(inflater);
	}

	/**
	 * Called when the submit button is tapped.
	 */
	protected abstract void onSubmitClick(View view);
}
