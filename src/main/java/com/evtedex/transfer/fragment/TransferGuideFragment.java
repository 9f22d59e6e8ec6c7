/*
 * Hosts a wire-transfer guide screen with a custom navbar, an app bar, a tabbed pager of child
 * fragments, and a bottom button whose label, action and enabled state follow the selected tab.
 * The pages are wire info, an optional bank guide and the transfer history. The bank tab exists
 * only when BbEnv.getBbSwitch().toC and ThemeCompat.isZh() are both true. With two tabs, pager
 * positions are remapped onto the three-tab numbering that updateNotifyButton uses. The shared
 * TransferGuideViewModel receives the app bar offset, which the history page reads. Its events are
 * turned into navigation, a screenshot save or a toast.
 */
package com.evtedex.transfer.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.evtedex.base.viewbinding.fragment.ViewDataBindingFragment;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.BitMapUtils;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.utils.kefu.ServiceDialogUtil;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;
import com.evtedex.toast.BBAEToast;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.CallBuyActivity;
import com.evtedex.transfer.databinding.FragmentTransferGuideBinding;
import com.evtedex.transfer.model.WireBankNote;
import com.evtedex.transfer.view.DownloadOptionsPopup;
import com.evtedex.transfer.viewmodel.TransferGuideViewModel;

import java.util.Arrays;

public class TransferGuideFragment extends ViewDataBindingFragment<FragmentTransferGuideBinding, TransferGuideViewModel>
    implements TrojanActivity.NeedCallOnActivityResult {

    /**
     * Always holds the three-tab numbering (0 = info, 1 = bank, 2 = history), even when the bank
     * tab is hidden, so 1 only occurs when the bank tab exists.
     */
    private int selectedTab = 0;
    /**
     * Points at the most recent info page built by the adapter; saveGuideScreenshot looks it up
     * again among the child fragments when it is null or has no view.
     */
    private TransferGuideWireInfoFragment wireInfoFragment;

    @Override
    @NonNull
    protected Class<TransferGuideViewModel> viewModelClass() {
        return TransferGuideViewModel.class;
    }

    @Override
    protected FragmentTransferGuideBinding provideViewBinding(@NonNull LayoutInflater layoutInflater) {
        return FragmentTransferGuideBinding.inflate(layoutInflater);
    }

    /**
     * Both the base title bar and the activity's action bar are hidden because the layout draws
     * its own navbar.
     */
    @Override
    protected void onTitleBarReady(@NonNull BbaeTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
        if (getBaseActivity() != null && getBaseActivity().getSupportActionBar() != null) {
            getBaseActivity().getSupportActionBar().hide();
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        binding.setViewModel(viewModel);

        setupNavbar();
        setupTabs();
        highlightInstructionNotice();
        highlightWireTipsWarning();
        listenAppBarOffset();

        // initialize notify button
        updateNotifyButton(0);
    }

    @Override
    protected void onViewModelEvent(ViewEvent event) {
        super.onViewModelEvent(event);

        // 400 opens the hybrid upload page, 300 starts CallBuyActivity with request code 333, 0
        // saves the screenshot and 2000 shows a success toast; any other code gets no handling
        // here beyond super.
        switch (event.what) {
            case 400: {
                Bundle bundle = new Bundle();
                bundle.putString("hy_url",
                    BbEnv.urlConfig().host() + "m/wireTransfer.html?type=upload");
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.HYBRID_BASE, bundle);
                break;
            }
            case 300: {
                Intent intent = new Intent(mContext, CallBuyActivity.class);
                startActivityForResult(intent, 333);
                break;
            }
            case 0:
                saveGuideScreenshot();
                break;

            case 2000:
                BBAEToast.makeText(requireContext(), R.string.icon_success_tip,
                    requireContext().getString(R.string.fund_fscg), 2).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the request-333 launch closes the screen; a cancelled purchase
        // leaves the guide open.
        if (requestCode == 333 && resultCode == android.app.Activity.RESULT_OK) {
            finishActivity();
        }
    }

    /**
     * Enables the notify button when a bank is selected while the Bank tab is shown.
     */
    public void onBankSelected() {
        // Calls made while another tab is shown are ignored; on the next switch to the bank tab,
        // updateNotifyButton recomputes the state from viewModel.getCurrentBankInfo(). This method
        // only ever enables the button.
        if (selectedTab == 1) {
            binding.btnNotify.setEnabled(true);
            binding.btnNotify.setRootBackgroundResource(R.drawable.btn_bg_selector_round);
        }
    }

    private void setupNavbar() {
        binding.navbar.setOnBackClickListener(navbarView -> finishActivity());
        binding.navbar.setTitle(getString(R.string.js_wireinTitle));

        binding.navbar.addAction(R.string.icon_web_online_service, navbarView -> {
            ServiceDialogUtil dialogUtil = new ServiceDialogUtil(requireActivity(), null);
            dialogUtil.showDialog();
        }, 1);

        binding.navbar.addAction(R.string.icon_download, navbarView -> {
            showDownloadOptions(navbarView);
        }, 1);
    }

    private void setupTabs() {
        // Evaluated once per view setup and captured by the labels, adapter, page limit and page
        // callback, so the tab titles, pages and notify-button mapping always agree.
        boolean isBankSupported = BbEnv.getBbSwitch().toC && ThemeCompat.isZh();

        if (isBankSupported) {
            binding.segmentedControl.setTabs(Arrays.asList(
                getString(R.string.wire_transfer_info),
                getString(R.string.wire_bank_guide),
                getString(R.string.wire_transfer_history)
            ));
        } else {
            binding.segmentedControl.setTabs(Arrays.asList(
                getString(R.string.wire_transfer_info),
                getString(R.string.wire_transfer_history)
            ));
        }

        // Must match the number of labels passed to setTabs above, or tab titles and pages fall
        // out of step.
        int tabCount = isBankSupported ? 3 : 2;
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return tabCount;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // With three tabs, positions 0, 1 and 2 map to info, bank and history;
                // getItemCount caps positions at 2, and anything else falls back to the info page.
                if (isBankSupported) {
                    switch (position) {
                        case 0:
                            // Every time the info page is built it overwrites wireInfoFragment, so
                            // the field tracks the newest instance.
                            wireInfoFragment = new TransferGuideWireInfoFragment();
                            return wireInfoFragment;
                        case 1:
                            return new TransferGuideBankFragment();
                        case 2:
                            return new TransferGuideHistoryFragment();
                        default:
                            wireInfoFragment = new TransferGuideWireInfoFragment();
                            return wireInfoFragment;
                    }
                } else {
                    if (position == 0) {
                        wireInfoFragment = new TransferGuideWireInfoFragment();
                        return wireInfoFragment;
                    } else {
                        return new TransferGuideHistoryFragment();
                    }
                }
            }
        });

        // The limit equals the page count, so once created, every page stays attached instead of
        // being torn down when swiped away.
        binding.viewPager.setOffscreenPageLimit(isBankSupported ? 3 : 2);

        binding.segmentedControl.setupWithViewPager2(binding.viewPager);

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Example with two tabs: swiping to position 1 sets selectedTab to 2, which hides
                // the button. Using the raw position would wrongly show the bank "look up" button
                // on the history page.
                if (isBankSupported) {
                    selectedTab = position;
                } else {
                    // Map 2 tabs to the 3-tab logic: 0=info, 1=history
                    selectedTab = (position == 0) ? 0 : 2;
                }
                updateNotifyButton(selectedTab);
            }
        });
    }

    private void highlightInstructionNotice() {
        String fullText = getString(R.string.wire_instruction_notice);
        String boldText = getString(R.string.wire_bank_notice);

        // If the translated notice does not contain the bold phrase, indexOf returns -1 and the
        // view keeps its layout text unstyled. Otherwise the span covers [start, start +
        // boldText.length()).
        int start = fullText.indexOf(boldText);
        if (start >= 0) {
            SpannableString spannable = new SpannableString(fullText);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(boldSpan, start, start + boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvWireInstructionNotice.setText(spannable);
        }
    }

    private void highlightWireTipsWarning() {
        String fullText = getString(R.string.transfer_wire_guide_tips_1);
        String warningText = getString(R.string.wire_name_match_warning);

        // Same approach as the instruction notice: bold only when the warning phrase is found
        // inside the tips text.
        int start = fullText.indexOf(warningText);
        if (start >= 0) {
            SpannableString spannable = new SpannableString(fullText);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(boldSpan, start, start + warningText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvWireGuideTips1.setText(spannable);
        }
    }

    private void listenAppBarOffset() {
        // Each app bar offset is pushed into the shared view model, and the history page's web
        // view copies it to coordinate nested scrolling.
        binding.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            viewModel.appBarOffset.setValue(verticalOffset);
        });
    }

    private void saveGuideScreenshot() {
        View contentView = null;
        // Covers pages that the pager restored without calling createFragment, for example after
        // recreation, which leaves the field null or pointing at a fragment with no view.
        if (wireInfoFragment == null || wireInfoFragment.getView() == null) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof TransferGuideWireInfoFragment) {
                    wireInfoFragment = (TransferGuideWireInfoFragment) child;
                }
            }
        }
        if (wireInfoFragment != null && wireInfoFragment.getView() != null) {
            // capture the screenshot area instead of full content
            contentView = wireInfoFragment.getView().findViewById(R.id.lay_screenshot_area);
        }

        // No view, no bitmap and a failed save all end with the same failure toast.
        if (contentView == null) {
            BBAEToast.makeText(requireContext(), R.string.icon_error,
                requireContext().getString(R.string.editportfolio_save_fail), 2).show();
            return;
        }

        Bitmap bitmap = BitMapUtils.saveViewAsBitmap(contentView);

        if (bitmap == null) {
            BBAEToast.makeText(requireContext(), R.string.icon_error,
                requireContext().getString(R.string.editportfolio_save_fail), 2).show();
            return;
        }

        // Appending the current time in milliseconds gives repeated saves distinct file names.
        String fileName = "ACME_DEPOSIT_GUIDANCE_" + System.currentTimeMillis();
        // The save runs as an observable tracked in the fragment's composite subscription; success
        // and error each show their own toast.
        mCompositeSubscription.add(BitMapUtils.saveBitmapToPicture(mContext, fileName, bitmap)
            .subscribe(uri -> BBAEToast.makeText(requireContext(), R.string.icon_success_tip,
                requireContext().getString(R.string.fund_ybcdbdxc), 2).show(), e -> {
                BBAEToast.makeText(requireContext(), R.string.icon_error,
                    requireContext().getString(R.string.editportfolio_save_fail), 2).show();
            }));
    }

    /**
     * Takes the three-tab numbering from selectedTab, not the raw pager position. Any value other
     * than 0, 1 or 2 leaves the button unchanged.
     */
    private void updateNotifyButton(int position) {
        switch (position) {
            case 0: // Info
                binding.btnNotify.setVisibility(View.VISIBLE);
                binding.btnNotify.setButtonText(getString(R.string.btn_notify_bbae));
                // The click listener is replaced on every tab change, so only the current tab's
                // action is ever attached.
                binding.btnNotify.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("hy_title", getString(R.string.js_wireinTitle));
                    bundle.putString("hy_url",
                        BbEnv.urlConfig().host() + "m/wireTransfer.html?type=upload");
                    SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.HYBRID_BASE, bundle);
                });
                binding.btnNotify.setEnabled(true);
                binding.btnNotify.setRootBackgroundResource(R.drawable.btn_bg_selector_round);
                break;
            case 1: // Bank
                binding.btnNotify.setVisibility(View.VISIBLE);
                binding.btnNotify.setButtonText(getString(R.string.js_lookup));
                binding.btnNotify.setOnClickListener(v -> openCurrentBankPage());
                // The button starts disabled until a bank is chosen; onBankSelected enables it
                // later without a tab change.
                if (viewModel.getCurrentBankInfo() != null) {
                    binding.btnNotify.setEnabled(true);
                    binding.btnNotify.setRootBackgroundResource(R.drawable.btn_bg_selector_round);
                } else {
                    binding.btnNotify.setEnabled(false);
                    binding.btnNotify.setRootBackgroundResource(R.drawable.btn_bg_selector_disabled_round);
                }
                break;
            case 2: // Transfer History
                binding.btnNotify.setVisibility(View.GONE);
                break;
        }
    }

    private void openCurrentBankPage() {
        WireBankNote bankInfo = viewModel.getCurrentBankInfo();
        // Re-checked here because the click can still arrive without a bank chosen; the user gets
        // a "select a bank" toast instead of a web page.
        if (bankInfo == null) {
            ToastUtils.shortToast(R.string.fund_qxzyh, requireContext());
            return;
        }
        // Opens the selected bank's page in a web view, using its name as the title and its path
        // as the address.
        IntentUtils.toWebView(bankInfo.name, bankInfo.path, requireContext());
    }

    private void showDownloadOptions(View anchorView) {
        DownloadOptionsPopup popup = new DownloadOptionsPopup(mContext);
        // Both options only forward to the view model instead of acting directly in this fragment.
        popup.setOnOptionClickListener(new DownloadOptionsPopup.OnOptionClickListener() {
            @Override
            public void onSaveImage() {
                viewModel.onSavePhoneClick();
            }

            @Override
            public void onSendEmail() {
                viewModel.onSendEmailClick();
            }
        });
        popup.show(anchorView);
    }

}
