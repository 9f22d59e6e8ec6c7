package a.bbae.weight.customlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with a loading footer that asks its OnLoadNextListener for the next page when the
 * last row shows and the footer is idle.
 */
public class BBAEPageListView extends ListView {

    public LoadingFooter mLoadingFooter;
    public OnLoadNextListener mLoadNextListener;
    /** True while the first row is on screen; kept by the owner's scroll listener. */
    public boolean firstFlag = true;
    private boolean loadNextEnabled = true;
    private OnScrollListener mOwnerScrollListener;

    public BBAEPageListView(Context context) {
        super(context);
        init(context);
    }

    public BBAEPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BBAEPageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mLoadingFooter = new LoadingFooter(context);
        addFooterView(mLoadingFooter.getView(), null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOwnerScrollListener != null) {
                    mOwnerScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOwnerScrollListener != null) {
                    mOwnerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
                if (loadNextEnabled && mLoadNextListener != null && rows > 0
                        && mLoadingFooter.getState() == LoadingFooter.State.Idle
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mLoadingFooter.setState(LoadingFooter.State.Loading);
                    mLoadNextListener.onLoadNext();
                }
            }
        });
    }

    public void setLoadNextListener(OnLoadNextListener listener) {
        this.mLoadNextListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.mOwnerScrollListener = l;
    }

    public void setState(LoadingFooter.State state) {
        mLoadingFooter.setState(state);
    }

    /**
     * The footer goes back to idle, so reaching the last row may load the next page again.
     */
    public void idle() {
        mLoadingFooter.setState(LoadingFooter.State.Idle);
    }

    /**
     * While disabled, reaching the last row asks the listener for nothing.
     */
    public void setLoadNextEnabled(boolean enabled) {
        this.loadNextEnabled = enabled;
    }

    /**
     * An adapter whose rows fall into groups with a title pinned at the top of the list.
     */
    public interface PinnedHeaderAdapter {
        /**
         * 0: nothing to pin, 1: pin the title, 2: the last row of a group (the title is pushed up).
         */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }
}
