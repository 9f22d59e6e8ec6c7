/*
 * Shows a screen where the account switches between a cash-only option and an unsettled option,
 * plus a list of past GFV records. On view creation it binds the views, sets a first check state
 * from the cached account info, wires the two option rows, then loads the history and the current
 * option from the network; pull-to-refresh repeats that load. A switch runs a server check, a
 * confirmation dialog and an open or close request as one RxJava chain. The checkboxes flip as
 * soon as a row is tapped and are reset on cancel or error. Every subscription is added to the
 * inherited mCompositeSubscription.
 */
package com.evtedex.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.view.dialog.PopupWindowInfo;
import com.evtedex.dialog.BBAETextDialog;
import com.evtedex.market.R;
import com.evtedex.market.model.GFVRespModel;
import com.evtedex.market.model.GfvItem;
import com.evtedex.market.model.UnSelectEnableRespModel;
import com.evtedex.market.net.MarketNetManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;

public class StockGfvFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    private CheckedTextView onlyCashCheck;
    private CheckedTextView unsettleCheck;
    private View noRecordsLayout;
    private View recordsLayout;
    private View cashLayout;
    private View unsettleLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private GfvHistoryAdapter historyAdapter;
    private TextView timesText;
    private TextView tipText;
    private RelativeLayout timesLayout;

    /**
     * Signals that the user tapped Cancel in the limit dialog, so the switch handlers can restore
     * the previous checkbox without showing an error.
     */
    public static class UserCancelException extends Exception {

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_stock_gfv, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.stock_gfv_title);
        // initView must run first because initData and initListener use the view fields it
        // assigns; loadGfvData runs last, and its server answer may overwrite the check state that
        // initData set.
        initView();
        initData();
        initListener();
        loadGfvData();
    }

    private void initView() {
        onlyCashCheck = (CheckedTextView) rootView.findViewById(R.id.stock_gfv_only_cash);
        unsettleCheck = (CheckedTextView) rootView.findViewById(R.id.stock_gfv_unsettle);
        noRecordsLayout = rootView.findViewById(R.id.stock_gfv_relative_no_records);
        recordsLayout = rootView.findViewById(R.id.stock_gfv_linear_records);
        cashLayout = rootView.findViewById(R.id.stock_gfv_relative_cash);
        unsettleLayout = rootView.findViewById(R.id.stock_gfv_relative_unsettle);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.stock_gfv_swipe_refresh);
        listView = (ListView) rootView.findViewById(R.id.stock_gfv_list_view);
        timesText = (TextView) rootView.findViewById(R.id.stock_gfv_times_tv);
        tipText = (TextView) rootView.findViewById(R.id.stock_gfv_tip);
        timesLayout = (RelativeLayout) rootView.findViewById(R.id.stock_gfv_times_rl);
    }

    private void initData() {
        // Both boxes take the same check-mark drawable, chosen by the stored isWhiteStyle flag.
        if (SPUtility.getBoolean2SP("isWhiteStyle")) {
            updateCheckMarkDrawables(R.drawable.checkedview_white);
        } else {
            updateCheckMarkDrawables(R.drawable.checkedview);
        }

        //检查账号的全款交易模式并更新按钮的状态显示
        BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
        // State 2 ticks the unsettled box and state 1 the cash-only box; a missing user counts as
        // cash-only. This is only a first value until the unsettleEnable answer in loadGfvData
        // arrives.
        if (userInfo != null && userInfo.unSettleEnable) {
            updateCheckState(2);
        } else {
            updateCheckState(1);
        }


        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayout(swipeRefreshLayout);

        // The adapter starts with an empty list, so the list shows no rows until the history
        // request succeeds.
        historyAdapter = new GfvHistoryAdapter(getContext());
        listView.setAdapter(historyAdapter);

        userInfo = AccountManager.getIns().getUserInfo();
        // Without a user, the tip text keeps whatever visibility the layout gives it.
        if (userInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(userInfo.restrictMsg)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(userInfo.restrictMsg);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        cashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already checked does nothing; otherwise the boxes switch
                // to cash-only at once, and disableUnsettle puts them back to state 2 if the
                // change is cancelled or fails.
                if (!onlyCashCheck.isChecked()) {
                    updateCheckState(1);
                    disableUnsettle();
                }
            }
        });
        unsettleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the cash row: switch to state 2 at once, and enableUnsettle puts
                // the boxes back to state 1 on cancel, failure or a refused open.
                if (!unsettleCheck.isChecked()) {
                    updateCheckState(2);
                    enableUnsettle();
                }
            }
        });
    }

    private void loadGfvData() {
        // Only the history callbacks clear this spinner; the second request below never touches
        // it.
        swipeRefreshLayout.setRefreshing(true);

        // The history and mode requests run independently, so their results may arrive in either
        // order.
        mCompositeSubscription.add(MarketNetManager.getIns().getGfvHistory().subscribeWith(new Subscriber() {

            // Called from onNext after casting the emitted object, so the history stream must emit
            // an ArrayList.
            public void onGfvHistoryLoaded(ArrayList list) {
                swipeRefreshLayout.setRefreshing(false);
                // An empty or null list shows the no-records layout.
                if (list != null && list.size() > 0) {
                    setRecordsVisible(true);
                    // setItems only swaps the list reference; the ListView redraws only after
                    // notifyDataSetChanged.
                    historyAdapter.setItems(list);
                    historyAdapter.notifyDataSetChanged();
                } else {
                    setRecordsVisible(false);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // ErrorUtils turns the throwable into a ResponseError, and showError presents it;
                // the record layouts keep their previous visibility.
                ResponseError error = ErrorUtils.checkErrorType(e, getActivity());
                showError(error);
            }

            @Override
            public void onNext(Object o) {
                onGfvHistoryLoaded((ArrayList) o);
            }
        }));


        mCompositeSubscription.add(
                MarketNetManager.getIns().unsettleEnable()
                        .subscribeWith(new Subscriber() {

                            public void onUnsettleEnableLoaded(UnSelectEnableRespModel respModel) {
                                // The server value wins over the cached value used in initData,
                                // and it also resets the boxes on every refresh.
                                if (respModel.unsettleEnable) {
                                    updateCheckState(2);
                                } else {
                                    updateCheckState(1);
                                }

                                // For example, a gfvCount of 3 shows "3" followed by the
                                // stock_gfv_info_times string; zero or a negative count hides the
                                // whole row.
                                if (respModel.gfvCount > 0) {
                                    timesLayout.setVisibility(View.VISIBLE);
                                    timesText.setText(respModel.gfvCount + getString(R.string.stock_gfv_info_times));
                                } else {
                                    timesLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ResponseError error = ErrorUtils.checkErrorType(e, getActivity());
                                showError(error);
                            }

                            @Override
                            public void onNext(Object o) {
                                onUnsettleEnableLoaded((UnSelectEnableRespModel) o);
                            }
                        }));
    }

    /**
     * Chain: ask the server whether the account type may change, then show the limit dialog, then
     * call closeUnsettle. concatMap waits for each stage, so closeUnsettle is sent only after
     * Confirm emits; Cancel ends the chain with UserCancelException before any close request. The
     * check result itself is only used to trigger the dialog.
     */
    private void disableUnsettle() {
        swipeRefreshLayout.setRefreshing(true);
        mCompositeSubscription.add(
                MarketNetManager.getIns().checkCanChangeAccountType()
                        .concatMap(result -> {
                            return showLimitDialog();
                        }).concatMap(confirm -> {
                    return MarketNetManager.getIns().closeUnsettle();
                }).subscribeWith(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        swipeRefreshLayout.setRefreshing(false);
                        // Every failure path resets the boxes to state 2, because the cash row's
                        // click handler had already switched them to 1.
                        if (e instanceof UserCancelException) {
                            updateCheckState(2);
                        } else {
                            ResponseError error = ErrorUtils.checkErrorType(e, getActivity());
                            // An outCome of DIALOG shows the message in a modal dialog instead of
                            // the usual showError.
                            if("DIALOG".equals(error.outCome)){
                                ErrorUtils.showDialogError(error.message, getActivity());
                            }else{
                                showError(error);
                            }
                            updateCheckState(2);
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        swipeRefreshLayout.setRefreshing(false);
                        // The close succeeded, so state 1 is confirmed, and the cached user info
                        // is updated so a later initData starts from cash-only.
                        updateCheckState(1);
                        //修改本地账号的全款交易状态
                        BaseUserInfo baseUserInfo = AccountManager.getIns().getUserInfo();
                        if (baseUserInfo != null) {
                            baseUserInfo.unSettleEnable = false;
                        }

                    }
                })
        );
    }

    /**
     * Mirror of disableUnsettle: the server check, then the limit dialog, then openUnsettle. Its
     * result, not a bare success, decides the final state, and a cancel or failure resets the
     * boxes to state 1.
     */
    private void enableUnsettle() {
        swipeRefreshLayout.setRefreshing(true);
        mCompositeSubscription.add(
                MarketNetManager.getIns().checkCanChangeAccountType()
                        .concatMap(result -> {
                            return showLimitDialog();
                        }).concatMap(confirm -> {
                    return MarketNetManager.getIns().openUnsettle();
                }).subscribeWith(new Subscriber() {


                    public void onOpenUnsettleLoaded(GFVRespModel gfvRespModel) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A reply with openSuccess false silently returns the boxes to cash-only;
                        // only a successful open updates the cached user and shows the popup.
                        if (gfvRespModel.openSuccess) {
                            updateCheckState(2);
                            //修改本地账号的全款交易状态
                            BaseUserInfo baseUserInfo = AccountManager.getIns().getUserInfo();
                            if (baseUserInfo != null) {
                                baseUserInfo.unSettleEnable = true;
                            }
                            showOpenSuccessPopup(gfvRespModel.gfvMessage);
                        } else {
                            updateCheckState(1);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Every failure path resets the boxes to state 1, because the unsettled
                        // row's click handler had already switched them to 2.
                        if (e instanceof UserCancelException) {
                            updateCheckState(1);
                        } else {
                            ResponseError error = ErrorUtils.checkErrorType(e, getActivity());
                            if("DIALOG".equals(error.outCome)){
                                ErrorUtils.showDialogError(error.message, getActivity());
                            }else{
                                showError(error);
                            }
                            updateCheckState(1);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onOpenUnsettleLoaded((GFVRespModel) o);
                    }

                })
        );
    }


    /**
     * Both boxes share one drawable id so their look always matches.
     */
    private void updateCheckMarkDrawables(int id) {
        unsettleCheck.setCheckMarkDrawable(id);
        onlyCashCheck.setCheckMarkDrawable(id);
    }


    /**
     * Only 1 and 2 change anything, and both set the boxes to opposite values; any other number
     * leaves both as they are.
     */
    private void updateCheckState(int state) {
        if (state == 2) {
            onlyCashCheck.setChecked(false);
            unsettleCheck.setChecked(true);
        } else if (state == 1) {
            onlyCashCheck.setChecked(true);
            unsettleCheck.setChecked(false);
        }
    }

    /**
     * Exactly one of the records and no-records layouts is visible after each call.
     */
    private void setRecordsVisible(boolean isVisible) {
        if (isVisible) {
            recordsLayout.setVisibility(View.VISIBLE);
            noRecordsLayout.setVisibility(View.GONE);
        } else {
            recordsLayout.setVisibility(View.GONE);
            noRecordsLayout.setVisibility(View.VISIBLE);
        }
    }

    // 弹窗显示开通结果
    private void showOpenSuccessPopup(String msg) {
        // The popup shows the stock_gfv_info_ok string and the gfvMessage text returned by
        // openUnsettle.
        PopupWindowInfo popupWindow = new PopupWindowInfo(getActivity(), getResources().getString(R.string.stock_gfv_info_ok), msg);
        popupWindow.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is centred in the window and anchored to the swipe layout, with no offset.
        popupWindow.showAtLocation(swipeRefreshLayout, Gravity.CENTER, 0, 0);
    }


    /**
     * Nothing appears until the Observable is subscribed, and each subscriber gets its own dialog.
     * The emitter goes to both button listeners, so Confirm emits one item and completes while
     * Cancel errors with UserCancelException. requireContext throws if the fragment is no longer
     * attached when the dialog opens.
     */
    private Observable<Object> showLimitDialog() {
        return Observable.create(e -> {
            new BBAETextDialog.Builder()
                    .setMessage(getString(R.string.buying_power_settings_limit_1perday))
                    .addButton(getString(R.string.cancel), new CancelClickListener(StockGfvFragment.this, e))
                    .addLightButton(getString(R.string.js_confirm), new ConfirmClickListener(StockGfvFragment.this, e))
                    .show(requireContext());
        });
    }

    @Override
    public void onRefresh() {
        // A refresh reruns both requests, so the check state is also reset from the server.
        loadGfvData();
    }


    private class GfvHistoryAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so getCount returns 0 before any data arrives.
         */
        private ArrayList<GfvItem> items = new ArrayList<>();
        private Context context;

        public GfvHistoryAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the caller's list itself; the caller must call notifyDataSetChanged afterwards.
         */
        public void setItems(ArrayList items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder saved in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_gfv_history_item, null);
                viewHolder = new ViewHolder();
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.lv_item_gfv_date);
                viewHolder.infoView = (TextView) convertView.findViewById(R.id.lv_item_gfv_info);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Any exception while formatting the date or setting the text is caught and printed,
            // so one bad item does not stop the list from drawing.
            try {
                viewHolder.dateView.setText(DateUtils.format_ymd(new Date(items.get(position).tradeDate)));
                viewHolder.infoView.setText(items.get(position).name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView dateView;
            TextView infoView;
        }

    }

}
