/*
 * Shows the transfer history as a hybrid web page inside the guide's pager, using a nested-scroll
 * web view built in code. It reads the parent fragment's TransferGuideViewModel and copies each
 * non-null app bar offset into that web view.
 */
package com.evtedex.transfer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.evtedex.lib.hybrid.fragment.AbsHyFragment;
import com.evtedex.lib.hybrid.webview.NestedScrollHyWebView;
import com.evtedex.lib.hybrid.webview.NestedScrollWebView;
import com.evtedex.transfer.viewmodel.TransferGuideViewModel;

public class TransferGuideHistoryFragment extends AbsHyFragment {

    @Override
    protected String getPagePath() {
        return "/m/wireTransfer.html?type=history";
    }

    private NestedScrollWebView scrollWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // The web view is created here and returned as the root view. scrollWebView is kept only
        // when the inner view is a NestedScrollWebView, and without it offset syncing is skipped.
        webView = new NestedScrollHyWebView(requireContext());
        webView.getWebView().setConflictFix(false);
        webView.setHyTitleCallBack(this);
        if (webView.getWebView() instanceof NestedScrollWebView) {
            scrollWebView = (NestedScrollWebView) webView.getWebView();
        }
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Using the parent fragment as the ViewModelProvider owner yields the same view model
        // instance the parent writes offsets into. Observing with the view lifecycle owner stops
        // updates once this page's view is destroyed.
        if (scrollWebView != null && getParentFragment() != null) {
            new ViewModelProvider(getParentFragment()).get(TransferGuideViewModel.class)
                .appBarOffset
                .observe(getViewLifecycleOwner(), offset -> {
                    if (offset != null) {
                        scrollWebView.appBarOffset = offset;
                    }
                });
        }
    }
}
