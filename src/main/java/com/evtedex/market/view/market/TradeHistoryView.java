/*
 * Shows a symbol's time-and-sale trades in a paged list and refreshes it on a schedule.
 * setCompositeSubscription must run first: it stores the disposable container, the symbol and the
 * modes, binds the listeners, and starts UpdateService with mHandler, a 3 s or 10 s interval and
 * message 9999. Each 9999 message reaches getTradeList, which requests either the option list or
 * the stock list and subscribes a handler that fills the adapter. The service flag is turned off
 * while a request is in flight; it is turned back on at the end only if the view is visible and
 * serviceCancelled is false. In detail mode, a touch pauses polling and lifting the finger
 * schedules a single resume 3 s later.
 */
package com.evtedex.market.view.market;

import a.bbae.weight.customlistview.BBAEPageListView;
import a.bbae.weight.customlistview.LoadingFooter;
import a.bbae.weight.customlistview.OnLoadNextListener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.market.R;
import com.evtedex.market.adapter.TradeListAdaptor;
import com.evtedex.market.interfaces.StartActivityInterface;
import com.evtedex.market.model.market.TimeAndSaleList;
import com.evtedex.market.model.market.TradeCountModel;
import com.evtedex.market.net.MarketNetManager;
import com.jakewharton.rxbinding3.widget.RxAdapterView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

// 成交LIST
public class TradeHistoryView extends LinearLayout implements OnLoadNextListener {

    /**
     * BidHistory view.
     */
    public BBAEPageListView listView;

    /**
     * Periodic update service for the trade list.
     */
    protected UpdateService tradeListService;

    /**
     * Built on the thread that constructs the view; it turns message 9999 from the update service
     * into a fetch.
     */
    public Handler mHandler;
    /**
     * Set while the list is being dragged by touch.
     */
    protected boolean scrollFlag = false;

    /**
     * Stored before inflateLayout, which passes it to the adapter.
     */
    private Context context;

    /**
     * Overwritten by getTradeList before every request.
     */
    private int pageSize = 10;
    private TradeListAdaptor tradeListAdapter;

    /**
     * Bid list Subscription;
     */
    private CompositeDisposable compositeDisposable;

    private CapitalSymbol capitalSymbol;

    /**
     * Mode of Detail
     */
    private boolean isDetailMode;

    /**
     * Chooses both the polling interval (3000 vs 10000 ms) and the page size sent.
     */
    private boolean isRealtime;

    private StartActivityInterface startActivityInterface;

    /**
     * Stops the subscriber callbacks from turning polling back on after cancleService or
     * setThreadIsUpdate(false).
     */
    private boolean serviceCancelled;

    /**
     * One-shot timer used in detail mode to resume polling after a touch ends.
     */
    private Timer timer;
    private TimerTask timerTask;

    public TradeHistoryView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * === Get Timer任務 ===
     */
    private void getTask() {
        // Created only when missing. ACTION_DOWN cancels and clears both task and timer, because a
        // cancelled TimerTask or Timer cannot be scheduled again.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Turns polling back on and fetches at once, without waiting for the next
                    // service tick.
                    tradeListService.setThreadIsUpdate(true);
                    getTradeList();
                }
            };
        }
    }

    /**
     * === Get Timer ===
     */
    private void getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    private void getTradeList() {
        if (isDetailMode) {
            pageSize = 0;
            listView.setVerticalScrollBarEnabled(true);
        } else {
            pageSize = 20;
            listView.setVerticalScrollBarEnabled(false);
        }

        // This branch decides the size that is sent: 20 when realtime, 0 otherwise. The
        // detail-mode branch above still controls the scroll bar.
        if (isRealtime) {
            pageSize = 20;
        } else {
            pageSize = 0;
        }

        // Type 5 symbols go to the option endpoint; every other type uses the stock endpoint.
        if (capitalSymbol.Type == 5) {
            compositeDisposable.add(
                    MarketNetManager.getIns().getOptionTimeAndSaleList(pageSize, capitalSymbol.Symbol)
                            .subscribeWith(getTradeListSubscriber())
            );
        } else {
            compositeDisposable.add(
                    MarketNetManager.getIns().getTimeAndSaleList(pageSize, capitalSymbol.Symbol)
                            .subscribeWith(getTradeListSubscriber())
            );
        }

        if (tradeListService != null) {
            // Polling stays off from here until the subscriber's onError or onCompleted sets it
            // again.
            tradeListService.setThreadIsUpdate(false);
        }
    }

    private Subscriber<TimeAndSaleList> getTradeListSubscriber() {
        return new Subscriber<TimeAndSaleList>() {
            @Override
            public void onNext(TimeAndSaleList timeAndSaleList) {
                handleTradeList(timeAndSaleList);
            }

            @Override
            public void onError(Throwable t) {
                if (tradeListService != null) {
                    tradeListService.setThreadIsUpdate(getVisibility() == VISIBLE && !serviceCancelled);
                }
            }

            @Override
            public void onCompleted() {
                if (tradeListService != null) {
                    tradeListService.setThreadIsUpdate(getVisibility() == VISIBLE && !serviceCancelled);
                }
            }

            private void handleTradeList(TimeAndSaleList timeAndSaleList) {
                // The whole view is hidden unless the response says to handle time and sale.
                ViewUtil.setVisible(timeAndSaleList.needHandleTimeAndSale, TradeHistoryView.this);

                final List<TradeCountModel> models = timeAndSaleList.timeAndSaleList;
                if (models != null && models.size() > 0) {
                    listView.setVisibility(VISIBLE);
                    // The adapter is attached again before the items are set; an empty result
                    // clears the items and hides only the list.
                    listView.setAdapter(tradeListAdapter);
                    tradeListAdapter.setTradeItems(models);
                    listView.setState(LoadingFooter.State.Gone);
                } else {
                    tradeListAdapter.removeTradeItems();
                    listView.setVisibility(GONE);
                }
            }
        };
    }

    private void initView(Context context) {
        this.context = context;

        // The handler and service are created after the layout and skip creation if they already
        // exist, so every constructor can call this.
        inflateLayout();

        initHandler();

        if (tradeListService == null) {
            tradeListService = new UpdateService();
        }
    }

    private void initHandler() {
        if (mHandler != null) {
            return;
        }

        // A message code other than 9999 is ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 9999) {
                    getTradeListData();
                }
            }
        };
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bidhistory, this);
        listView = findViewById(R.id.bid_listview);
        tradeListAdapter = new TradeListAdaptor(context);
        listView.setAdapter(tradeListAdapter);
        listView.setLoadNextListener(this);
        listView.setState(LoadingFooter.State.Gone);
    }

    private void bindListeners() {
        if (isDetailMode) {
            // Detail mode: a touch pauses both the service and any pending resume, and releasing
            // or cancelling starts a new 3 s one-shot resume.
            listView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            tradeListService.setThreadIsUpdate(false);
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (timerTask != null) {
                                timerTask.cancel();
                                timerTask = null;
                            }
                        }
                        break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            try {
                                getTask();
                                getTimer();
                                timer.schedule(timerTask, 3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    // Returning false lets the list still handle scrolling and clicks itself.
                    return false;
                }
            });
        } else {
            // Outside detail mode, item taps open another screen, at most once per second, through
            // the interface from setInterface.
            RxAdapterView.itemClicks(listView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            startActivityInterface.StartActivityListener();
                        }
                    });
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * Tracks whether the list is being dragged by touch.
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // The max position on list can show
                        int maxPosition = listView.getLastVisiblePosition();
                        // The first position on list can show
                        int start = listView.getFirstVisiblePosition();
                        // Total number of list
                        int total = listView.getCount();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }
            }

            /**
             * Marks whether the first item is visible.
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Lets the list know whether its first row is the top visible one.
                if (firstVisibleItem == 0) {
                    listView.firstFlag = true;
                } else {
                    listView.firstFlag = false;
                }

                boolean loadMore =
                        listView.mLoadingFooter.getState() != LoadingFooter.State.Loading &&
                                listView.mLoadingFooter.getState() != LoadingFooter.State.TheEnd &&
                                isDetailMode &&
                                (visibleItemCount + firstVisibleItem >= totalItemCount &&
                                        totalItemCount != 0 &&
                                        totalItemCount != listView.getHeaderViewsCount() +
                                        listView.getFooterViewsCount());

                if (loadMore) {
                    OnLoadNextListener curListener = listView.mLoadNextListener;
                }
            }
        });
    }

    /**
     * Removes every pending message, so any queued 9999 fetch is dropped.
     */
    public void cancleHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void cancleService() {
        if (tradeListService != null) {
            tradeListService.setThreadIsUpdate(false);
            // Marking the view cancelled stops a request that is still running from restarting
            // polling when it finishes.
            serviceCancelled = true;
        }
    }


    /**
     * Fetches the trade list; invoked by the update handler.
     */

    protected void getTradeListData() {
        getTradeList();
    }

    @Override
    public void onLoadNext() {
        getTradeList();
    }

    /**
     * Does nothing until setCompositeSubscription has supplied the container. The cancelled flag
     * is cleared so the new request's callbacks can restart polling.
     */
    public void refereshTrade(CapitalSymbol capitalSymbol) {
        if (compositeDisposable == null) {
            return;
        }

        this.capitalSymbol = capitalSymbol;
        getTradeList();
        serviceCancelled = false;
    }

    public void setCompositeSubscription(CompositeDisposable compositeDisposable,
                                         CapitalSymbol capitalSymbol,
                                         boolean isDetailMode,
                                         boolean isRealtime) {
        this.compositeDisposable = compositeDisposable;
        this.capitalSymbol = capitalSymbol;
        this.isDetailMode = isDetailMode;
        this.isRealtime = isRealtime;

        if (!isDetailMode) {
            // Outside detail mode the adapter is limited to 20 rows.
            tradeListAdapter.maxNumber = 20;
        }

        bindListeners();
        // 9999 is the message code that mHandler checks for.
        tradeListService.initUpdateThread(mHandler, isRealtime ? 3000 : 10000, 9999);
    }


    public void setInterface(StartActivityInterface startActivityInterface) {
        this.startActivityInterface = startActivityInterface;
    }


    public void setThreadIsUpdate(boolean flag) {
        if (tradeListService != null) {
            tradeListService.setThreadIsUpdate(flag);
            // Keeps serviceCancelled the inverse of the flag, so the subscriber callbacks follow
            // this choice.
            serviceCancelled = !flag;
        }
    }

    public void stopService() {
        if (tradeListService != null) {
            // Ends the update thread; cancleService only pauses it.
            tradeListService.finishUpdateThread();
        }
    }

    public TradeHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
