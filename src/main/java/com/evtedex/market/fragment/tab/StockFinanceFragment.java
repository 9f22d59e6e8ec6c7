package com.evtedex.market.fragment.tab;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.ScrollTouchListener;
import com.evtedex.commonlib.interfaces.ScrollTopInterface;
import com.evtedex.lib.hybrid.fragment.AbsHyFragment;

/**
 * A tab of the stock detail page showing a hybrid page about the stock (the profile, or a page the
 * server names): arguments "i1" the symbol, "i2" the page url. The page gets the symbol as the
 * "symbol" query parameter. A drag inside the page is handed to it while the tabs are pinned.
 */
public class StockFinanceFragment extends AbsHyFragment implements ScrollTopInterface {

    private ScrollTouchListener.ScrollDispatcher scrollDispatch;

    public void setScrollDispatch(ScrollTouchListener.ScrollDispatcher scrollDispatch) {
        this.scrollDispatch = scrollDispatch;
    }

    @Override
    protected String getPagePath() {
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("i2");
        String symbol = args == null ? null : args.getString("i1");
        if (url == null) {
            return "";
        }
        return url + (url.contains("?") ? "&" : "?") + "symbol=" + (symbol == null ? "" : symbol);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.getWebView().setOnTouchListener((v, event) -> {
            if (scrollDispatch != null) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    scrollDispatch.checkSetScrollViewDisable();
                } else {
                    scrollDispatch.setScrollViewAllowInterceptTouchEvent();
                }
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewState = 2;
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewState = 3;
    }

    @Override
    public void scrollToTop() {
        if (webView != null) {
            webView.getWebView().scrollTo(0, 0);
        }
    }
}
