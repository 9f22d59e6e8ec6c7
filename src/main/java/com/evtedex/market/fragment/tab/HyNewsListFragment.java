/*
 * Builds its whole view in code: a NestedScrollView holding a column of news rows and an
 * empty-state text. The arguments are read in onCreateView, and onViewCreated then requests the
 * first PAGE_SIZE news items of the symbol. Both a result and an error go through showNews, which
 * refills the rows and shows the empty text when none were added. Each row shows the subject or
 * content, the source and time, and an optional Glide picture, and opens
 * HyInformationNewsDetailActivity with its item. A touch listener reports drags to the host's
 * ScrollDispatcher, and scrollToTop resets the scroll position.
 */
package com.evtedex.market.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.ScrollTouchListener;
import com.evtedex.commonlib.interfaces.ScrollTopInterface;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.Information;
import com.evtedex.commonlib.model.InformationList;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.market.R;
import com.evtedex.market.fragment.news.HyInformationNewsDetailActivity;

/**
 * The news tab of the stock detail page: the latest news of the stock ("i1"), with pictures when
 * "i2" is true; a tap opens the news. A drag inside the list is handed to it while the tabs are
 * pinned.
 */
public class HyNewsListFragment extends BaseFragment implements ScrollTopInterface {

    /**
     * Only one page is requested, from offset 0 with PAGE_SIZE 20, and no further pages are
     * loaded.
     */
    private static final String TYPE_NEWS = "1";
    private static final int PAGE_SIZE = 20;

    /**
     * Set by the host; while it is null the touch listener does nothing and the view scrolls on
     * its own.
     */
    private ScrollTouchListener.ScrollDispatcher scrollDispatch;
    private NestedScrollView scrollView;
    private LinearLayout rows;
    private TextView emptyText;
    private CapitalSymbol symbol;
    private boolean showImage;

    public void setScrollDispatch(ScrollTouchListener.ScrollDispatcher scrollDispatch) {
        this.scrollDispatch = scrollDispatch;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before the view is built, so requestNews in onViewCreated sees them;
        // without them symbol stays null and no request is made.
        Bundle args = getArguments();
        if (args != null) {
            symbol = (CapitalSymbol) args.getSerializable("i1");
            showImage = args.getBoolean("i2", false);
        }
        scrollView = new NestedScrollView(inflater.getContext());
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        content.addView(rows);
        emptyText = new TextView(inflater.getContext());
        emptyText.setText(R.string.detail_news_empty);
        emptyText.setPadding(dp(12), dp(24), dp(12), dp(24));
        emptyText.setVisibility(View.GONE);
        content.addView(emptyText);
        scrollView.addView(content);
        // On down or move the dispatcher is asked to disable the outer scroll view, keeping the
        // drag in this list. A move while the list can no longer scroll up lets the outer view
        // intercept again, so pulling down at the top moves the page instead.
        scrollView.setOnTouchListener((v, event) -> {
            if (scrollDispatch != null) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    scrollDispatch.checkSetScrollViewDisable();
                }
                if (action == MotionEvent.ACTION_MOVE && !scrollView.canScrollVertically(-1)) {
                    scrollDispatch.setScrollViewAllowInterceptTouchEvent();
                }
            }
            // Returning false leaves the event to the NestedScrollView's own scrolling.
            return false;
        });
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestNews();
    }

    private void requestNews() {
        if (symbol == null) {
            return;
        }
        mCompositeSubscription.add(mApiWrapper.getStockInformationList(symbol.Symbol, TYPE_NEWS, 0, PAGE_SIZE)
                .subscribeWith(new Subscriber<InformationList>() {
                    @Override
                    public void onNext(InformationList list) {
                        showNews(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is drawn like an empty result: no rows and the empty text.
                        showNews(null);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    private void showNews(InformationList list) {
        // The empty text depends on the child count after adding, so an empty list, a null list
        // and a failed request all show it.
        rows.removeAllViews();
        if (list != null && list.list != null) {
            for (Information information : list.list) {
                rows.addView(newsRow(information));
            }
        }
        emptyText.setVisibility(rows.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private View newsRow(Information information) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(12), dp(10), dp(12), dp(10));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setMaxLines(3);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Falls back to the content when the subject is null or empty.
        title.setText(TextUtils.isEmpty(information.subject) ? information.content : information.subject);
        texts.addView(title);
        TextView source = new TextView(getContext());
        source.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        source.setTextColor(ThemeCompat.helpColor(requireContext()));
        source.setText(join(information.source, information.publishTime));
        texts.addView(source);
        // Zero width with weight 1 lets the texts take whatever width the picture leaves.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // The picture is added only when pictures were asked for and the item has a path; it is 96
        // by 64 dp and center-cropped.
        if (showImage && !TextUtils.isEmpty(information.path)) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(96), dp(64));
            params.setMarginStart(dp(8));
            row.addView(image, params);
            Glide.with(this).load(information.path).into(image);
        }
        row.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), HyInformationNewsDetailActivity.class);
            intent.putExtra("i1", information);
            startActivity(intent);
        });
        return row;
    }

    /**
     * Joins with two spaces and drops an empty side: "A" and "B" give "A  B", "" and "B" give "B",
     * and null with null gives "".
     */
    private static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b == null ? "" : b;
        }
        return TextUtils.isEmpty(b) ? a : a + "  " + b;
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating: 10 dp at density 2.75 gives 27.5, stored as 27.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void scrollToTop() {
        // The host may call this when no view has been built yet.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }
}
