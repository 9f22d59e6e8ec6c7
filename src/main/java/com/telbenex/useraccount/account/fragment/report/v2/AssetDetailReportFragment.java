/*
 * Shows a paged, sortable, searchable list of per-symbol profit and loss for one report period,
 * with the period's total, and can render that list as a shareable image. Pull-to-refresh,
 * load-more, a submitted search, clearing the search, a sort change and a foreground data change
 * all go through loadReport. loadReport requests 20 rows at a time from AccountNetManager, using
 * the shared fields loadOffset and sortType and the search text, and fills StockListAdapter. The
 * sortTypes, sortLabels and sortIcons arrays are indexed in parallel by sortIndex. Sharing first
 * obtains a SaveMoneyModel, then draws a ShareContentView off screen with the first rows through
 * RoundedStockListAdapter.
 */
package com.telbenex.useraccount.account.fragment.report.v2;

import a.bbae.weight.custom.NumberTextView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.ReportStockModel;
import com.telbenex.useraccount.account.model.StockReportDetail;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.telbenex.useraccount.databinding.LayoutShareSymbolsReportBinding;
import com.evtedex.base.BaseAdapter;
import com.evtedex.commonlib.adapter.AppAdapter;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.SimpleTextWatcher;
import com.evtedex.commonlib.manager.LanguageManager;
import com.evtedex.commonlib.model.market.SaveMoneyModel;
import com.evtedex.commonlib.share.activity.ShareShotActivity;
import com.evtedex.commonlib.span.ForegroundColorSpanString;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.view.popup.ListPopupWindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AssetDetailReportFragment extends AbsAssetReportFragment {
  /**
   * Server sort codes, parallel to sortLabels and sortIcons: index i selects sortTypes[i],
   * sortLabels[i] and sortIcons[i]. Indices 2 and 3 are the percentage labels, which is why
   * StockListAdapter shows ratios for codes 2 and 1.
   */
  private static final int[] sortTypes = {4, 3, 2, 1};
  private static final int[] sortLabels = {
      R.string.str_sort_pnl_asc, R.string.str_sort_pnl_desc,
      R.string.str_sort_pnl_p_asc, R.string.str_sort_pnl_p_desc
  };
  private static final int[] sortIcons = {
      R.drawable.icon_sort_up, R.drawable.icon_sort, R.drawable.icon_sort_up, R.drawable.icon_sort
  };

  private ViewGroup searchLayout;
  private EditText searchInput;
  private TextView cleanSearchView;
  private NumberTextView totalPnlView;
  private TextView sortLabelView;
  private ImageView sortIcon;
  private LinearLayout sortHeader;
  private TextView emptyView;
  private RecyclerView recyclerView;
  private StockListAdapter adapter;
  private SmartRefreshLayout loadMoreLayout;
  /**
   * Latest response, kept so sharing can show its total; it becomes null when a response has no
   * body.
   */
  private StockReportDetail reportDetail;
  /**
   * Count of rows already loaded; sent as the page offset and reset to 0 on every refresh.
   */
  private int loadOffset = 0;
  /**
   * Always equal to sortTypes[sortIndex]; onSortSelected updates both together.
   */
  private int sortType;
  private int sortIndex;
  private ListPopupWindow.StringListPopupWindow sortPopup;
  private ViewGroup shareContent;

  public AssetDetailReportFragment() {
    // Starts on index 3 (sort code 1, label str_sort_pnl_p_desc). initView preselects position 3
    // in the popup, so the two must change together.
    sortIndex = 3;
    sortType = AssetDetailReportFragment.sortTypes[3];
  }

  public static AssetDetailReportFragment newInstance(TimePeriods timePeriods) {
    AssetDetailReportFragment fragment = new AssetDetailReportFragment();
    fragment.setArguments(AbsAssetReportFragment.buildArgs(timePeriods));
    return fragment;
  }

  @Override
  protected int layout() {
    return R.layout.fragment_asset_detail_report;
  }

  @Override
  protected void onViewReady(View v) {
    super.onViewReady(v);
    // initView must run first, because setupListeners uses recyclerView, loadMoreLayout,
    // sortHeader and vRefreshController, which initView looks up.
    initView();
    setupListeners();
  }

  private void setupListeners() {
    adapter = new StockListAdapter(requireContext(), sortType);
    adapter.setOnItemClickListener(this::onStockItemClick);
    // Starts empty; loadReport fills it page by page.
    adapter.setData(new ArrayList<>());
    recyclerView.setAdapter(adapter);

    // Both gestures reuse loadReport: pulling down restarts from offset 0, and pulling up
    // continues from loadOffset.
    vRefreshController.setOnRefreshListener(refreshLayout -> loadReport(true));
    loadMoreLayout.setOnLoadMoreListener(refreshLayout -> loadReport(false));
    sortHeader.setOnClickListener(v -> {
      if (sortPopup != null) {
        // Drops the popup from the header's horizontal midpoint.
        sortPopup.showAsDropDown(sortHeader, sortHeader.getWidth()/2, 0);
      }
    });
  }

  private void onStockItemClick(RecyclerView parent, View v, int position) {
    ReportStockModel stock = adapter.getItem(position);
    if (stock == null) {
      return;
    }
    // Opens the per-symbol report with the row's own figures and this page's current period.
    ReportDetailFragment.start(requireActivity(), stock.symbol, stock.name, timePeriods, stock.earnings, stock.earningsRatio, stock.symbolType, stock.instrumentId);
  }

  @Override
  public void onShare(View v) {
    showLoadingDialog();
    // The extra request is made only when LanguageManager reports the ZH code; otherwise
    // SaveMoneyModel.SKIP is passed straight on. The filter drops the result if the loading dialog
    // is no longer showing, for example when it was dismissed while the request ran, so no share
    // screen opens in that case. Errors are shown as a notice.
    mCompositeSubscription.add(
        Observable.defer(() -> {
          if (LanguageManager.getIns().isSpCodeZH()) {
            return ApiWrapper.getInstance().saveMoney();
          }
          return Observable.just(SaveMoneyModel.SKIP);
        })
            .doFinally(this::dismissLoading)
            .filter(commissionModel -> (loadingDialog != null) && loadingDialog.isShowing())
            .subscribe(this::shareReport, e -> ErrorUtils.showNotice(requireActivity(), e))
    );
  }

  /**
   * Only the search action reloads, after hiding the keyboard and clearing focus. Returning false
   * leaves the event unconsumed.
   */
  private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      ViewUtil.hideSoftKeyboard(requireActivity());
      searchInput.clearFocus();
      loadReport(true);
    }
    return false;
  }

  private void onSearchTextChanged(CharSequence s, int start, int before, int count) {
    // Shows or hides the clear button depending on whether the query is empty.
    ViewUtil.setInVisible(TextUtils.isEmpty(s), cleanSearchView);
  }

  private void onSortSelected(int index) {
    // Reselecting the current sort, or an index outside the arrays, does nothing, so no redundant
    // request is sent.
    if ((index == this.sortIndex) || index < 0 || index >= sortTypes.length) {
      return;
    }
    this.sortIndex = index;
    this.sortType = sortTypes[index];
    // The adapter's mode is set before the reload, so new rows bind as amounts or percentages to
    // match. Example: index 2 gives code 2, and rows then show earningsRatio.
    adapter.setSortType(this.sortType);
    sortLabelView.setText(sortLabels[index]);
    sortIcon.setImageResource(sortIcons[index]);
    // Jumps to the top because the reload restarts from offset 0.
    recyclerView.scrollToPosition(0);
    loadReport(true);
  }

  private void shareReport(SaveMoneyModel commissionModel) {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    List<ReportStockModel> models = adapter.getData();
    if (models != null) {
      // Shares at most the first 20 loaded rows: 35 loaded rows give 20, and 8 give 8. subList is
      // a view backed by the adapter's list, not a copy.
      models = models.subList(0, Math.min(models.size(), 20));//只取前几条分享
    } else {
      models = new ArrayList<>();
    }
    ShareContentView contentView = new ShareContentView(requireContext(), sortType, sortIndex, models, reportDetail, timePeriods, commissionModel);
    // The view is laid out off screen at the display width. The bitmap goes to ShareShotActivity
    // with the share background colour and a bottom logo.
    ShareShotActivity.withBitmap(requireContext(), ViewUtil.viewToBitmapOffScreen(contentView, displayMetrics.widthPixels, 0), ContextCompat.getColor(requireContext(), R.color.chart_share_background_color), R.drawable.share_bottom_pic_logo_style_1);
  }

  private void onCleanSearchClick(View v) {
    searchInput.getText().clear();
    ViewUtil.hideSoftKeyboard(requireActivity());
    searchInput.clearFocus();
    loadReport(true);
  }

  /**
   * Gives the search box a 1dp lineColor border, a chartBackgroundColor fill and 10dp corners,
   * converting dp to pixels for the current display.
   */
  private void applyCardStyle(ViewGroup group) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), ContextCompat.getColor(requireContext(), R.color.lineColor));
    drawable.setColor(ContextCompat.getColor(requireContext(), R.color.chartBackgroundColor));
    drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
    group.setBackground(drawable);
  }

  private void initView() {
    ViewUtil.setupUI(requireActivity(), mViewRoot);
    shareContent = findViewById(R.id.layout_share_content);
    // vRefreshController is an inherited field assigned from this layout; setupListeners and
    // loadReport depend on it being set here.
    vRefreshController = findViewById(R.id.detail_refresh_controller);
    loadMoreLayout = findViewById(R.id.load_more_layout);
    emptyView = findViewById(R.id.text_nodata);
    sortLabelView = findViewById(R.id.textRight);
    recyclerView = findViewById(R.id.recyclerview_symbols);
    sortIcon = findViewById(R.id.change_image);
    sortHeader = findViewById(R.id.header_change);
    totalPnlView = findViewById(R.id.combo_text_pnl);
    searchLayout = findViewById(R.id.layout_search);
    applyCardStyle(searchLayout);
    cleanSearchView = findViewById(R.id.btn_clean_search);
    cleanSearchView.setOnClickListener(this::onCleanSearchClick);
    searchInput = findViewById(R.id.input_search);
    searchInput.setOnEditorActionListener(this::onSearchEditorAction);
    searchInput.addTextChangedListener(new SimpleTextWatcher(this::onSearchTextChanged));
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    sortPopup = new ListPopupWindow.StringListPopupWindow(getContext());
    sortPopup.setSelectMode(true);
    // Position 3 mirrors the constructor's default sortIndex.
    sortPopup.setSelectPosition(3);
    sortPopup.addItems(sortLabels);
    sortPopup.setOnItemClickListener((window, view, index) -> {
      onSortSelected(index);
      return true;
    });
    // Placeholder until the first response sets the total.
    totalPnlView.setText("--");
  }

  @Override
  @NonNull
  protected FrameLayout providerAccountDatePickerLayout() {
    return findViewById(R.id.detail_date_picker);
  }

  @Override
  protected void onForegroundDataChanged() {
    // Any foreground data change reloads from the first page.
    loadReport(true);
  }

  void loadReport(boolean refresh) {
    // Nothing is requested until a period is known.
    if (timePeriods == null) {
      return;
    }
    // Each indicator is stopped by its own request's callback, which the clear below disposes, so
    // the other one is stopped here.
    if (refresh) {
      loadOffset = 0;
      loadMoreLayout.finishLoadMore();
      vRefreshController.autoRefresh();
    } else {
      vRefreshController.finishRefresh();
      loadMoreLayout.autoLoadMore();
    }
    mCompositeSubscription.clear();
    String symbolSearch = searchInput.getText().toString();
    String startDate = null;
    String endDate = null;
    // only a custom period (type 9) sends explicit dates
    if (timePeriods.type == 9) {
      startDate = timePeriods.getRequestStartDate();
      endDate = timePeriods.getRequestEndDate();
    }
    // Requests 20 rows from loadOffset in the current sort. startDate and endDate stay null for
    // every period except the custom one.
    easyRequest(AccountNetManager.getIns().stockReportDetailList(timePeriods.type, startDate, endDate, symbolSearch, loadOffset, 20, sortType),
        (model, e) -> {
          // Stops only the indicator that belongs to this request; the other one was stopped
          // before sending.
          if (refresh) {
            vRefreshController.finishRefresh();
          } else {
            loadMoreLayout.finishLoadMore();
          }
          if (e != null) {
            ErrorUtils.showNotice(requireActivity(), e);
            return;
          }
          // Stored before the null check, so a response with no body also clears the detail that
          // sharing uses.
          this.reportDetail = model;
          if (model == null) {
            return;
          }
          updateTotalPnl(model.totalEarnings);
          List<ReportStockModel> list = model.earningsVoList;
          // A first page replaces the list and turns load-more back on.
          if (loadOffset == 0) {
            adapter.clearData();
            loadMoreLayout.setNoMoreData(false);
          }
          if (CollectionUtils.isNotEmpty(list)) {
            adapter.addData(list);
            // A page shorter than 20 ends paging. With pages of 20 and then 7 rows, loadOffset
            // goes 0, 20, 27, and load-more is switched off after the second page.
            if (list.size() < 20) {
              loadMoreLayout.setNoMoreData(true);
            }
            loadOffset += list.size();
          }
          // Runs even when the page was empty: the list shows if the adapter holds any row, and
          // the empty view shows otherwise.
          ViewUtil.setVisibleOr(CollectionUtils.isNotEmpty(adapter.getData()), recyclerView, emptyView);
        });
  }

  void updateTotalPnl(BigDecimal totalPnl) {
    // The colour follows the sign of the total through TradeUtils. The helper adjusts the text
    // size for this value before the formatted text is set.
    totalPnlView.setTextColor(TradeUtils.getColorByPnL(getContext(), totalPnl));
    NumberTextView.Helper helper = new NumberTextView.Helper(totalPnlView);
    helper.adjustUseSameTextSize(totalPnl);
    totalPnlView.setText(BigDecimalUtility.withSplitAndUnitBySign(totalPnl));
  }

  /**
   * Binds one row per symbol; sortType decides whether the right column shows the amount or the
   * ratio.
   */
  static class StockListAdapter extends AppAdapter<ReportStockModel> {
    private int sortType;

    public StockListAdapter(Context context, int sortType) {
      super(context);
      this.sortType = sortType;
    }

    public void setSortType(int sortType) {
      this.sortType = sortType;
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new StockItemHolder();
    }

    private class StockItemHolder extends BaseAdapter.ViewHolder {
      private final TextView symbolView;
      private final TextView pnlView;

      public StockItemHolder() {
        super(R.layout.item_interest);
        symbolView = findViewById(R.id.date);
        pnlView = findViewById(R.id.value);
      }

      private void appendSymbolName(ReportStockModel item, TextView text) {
        if (item == null) return;
        // Appends "/" and the name cut to 22 by StringUtil.getSnipString, in the theme's help
        // colour, after the text already set.
        text.append(new ForegroundColorSpanString("/" + StringUtil.getSnipString(item.name, 22), ThemeCompat.helpColor(StockListAdapter.this.getContext())).create());
      }

      private boolean isPercentMode() {
        // Codes 2 and 1 are the percentage sorts (sortLabels indices 2 and 3).
        return (sortType == 2) || (sortType == 1);
      }

      @Override
      public void onBindView(int position) {
        ReportStockModel stock = StockListAdapter.this.getItem(position);
        if (stock == null) {
          return;
        }
        // Types 5 and 6 show only the name; type 2 always appends the name; every other type
        // appends it only when it is non-empty.
        switch (stock.symbolType) {
          case 5:
          case 6:
            symbolView.setText(stock.name);
            break;

          case 2:
            symbolView.setText(stock.symbol);
            appendSymbolName(stock, symbolView);
            break;

          default:
            symbolView.setText(stock.symbol);
            if (!TextUtils.isEmpty(stock.name)) {
              appendSymbolName(stock, symbolView);
            }
            break;
        }
        // The colour always follows earnings, even when the ratio is shown. Null earnings show
        // "--" in the main text colour.
        if (stock.earnings != null) {
          if (isPercentMode()) {
            pnlView.setText(BigDecimalUtility.withSignAndPercent(stock.earningsRatio));
          } else {
            pnlView.setText(BigDecimalUtility.withSignAndSplit(stock.earnings));
          }
          pnlView.setTextColor(TradeUtils.getColorByPnL(StockListAdapter.this.getContext(), stock.earnings));
        } else {
          pnlView.setText("--");
          pnlView.setTextColor(ThemeCompat.mainTextColor(StockListAdapter.this.getContext()));
        }
      }
    }
  }

  /**
   * Variant used for the share image. It keeps the same row layout, hides the divider and arrow,
   * alternates row backgrounds and rounds the bottom corners of the last row.
   */
  static class RoundedStockListAdapter extends AssetDetailReportFragment.StockListAdapter {

    public RoundedStockListAdapter(Context context, int sortType) {
      super(context, sortType);
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new RoundedStockItemHolder();
    }

    private class RoundedStockItemHolder extends AssetDetailReportFragment.StockListAdapter.StockItemHolder {
      private final ViewGroup outerView;
      private final View rightIcon;
      private final View dividerView;

      public RoundedStockItemHolder() {
        super();
        outerView = findViewById(R.id.outerView);
        ViewGroup.LayoutParams params1 = outerView.getLayoutParams();
        // Forces the row to wrap its content height.
        params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        outerView.setLayoutParams(params1);

        rightIcon = findViewById(R.id.right_icon);
        dividerView = findViewById(R.id.divide_line_view);


        TextView symbolView = findViewById(R.id.date);
        ViewGroup.LayoutParams params = symbolView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
          ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
          // Gives the symbol text 12dp left, top and bottom margins.
          p.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, RoundedStockListAdapter.this.getResources().getDisplayMetrics());
          p.topMargin = p.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, RoundedStockListAdapter.this.getResources().getDisplayMetrics());
        }
      }

      @Override
      public void onBindView(int position) {
        super.onBindView(position);
        float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, RoundedStockListAdapter.this.getResources().getDisplayMetrics());
        dividerView.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        // Even positions use color02 and odd ones color03, which gives striped rows.
        int bgColor = position % 2 == 0 ? ContextCompat.getColor(RoundedStockListAdapter.this.getContext(), R.color.color02) : ContextCompat.getColor(RoundedStockListAdapter.this.getContext(), R.color.color03);
        //add round corner to the end
        if (position == RoundedStockListAdapter.this.getItemCount() - 1) {
          GradientDrawable gradientDrawable = new GradientDrawable();
          gradientDrawable.setColor(bgColor);
          // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only the
          // bottom two corners get the 8dp radius. In a 5-row list, only row 4 is rounded.
          gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, r, r, r, r});
          outerView.setBackground(gradientDrawable);
        } else {
          outerView.setBackgroundColor(bgColor);
        }
      }
    }
  }

  /**
   * Share-only layout built from the caller's rows and report detail; it is only measured and
   * drawn into a bitmap.
   */
  private static final class ShareContentView extends FrameLayout {
    public ShareContentView(@NonNull Context context, int sortType, int sortIndex, List<ReportStockModel> models,
                            StockReportDetail detail, TimePeriods timePeriods, SaveMoneyModel commissionModel) {
      super(context);
      // Inflated and attached to this frame in one step.
      LayoutShareSymbolsReportBinding $ = LayoutShareSymbolsReportBinding.inflate(LayoutInflater.from(context), this, true);
      $.listHeaderSort.setText(sortLabels[sortIndex]);
      // With no rows, the whole list group is hidden.
      if ((models == null) || models.isEmpty()) {
        $.notEmptyGroup.setVisibility(GONE);
      } else {
        $.notEmptyGroup.setVisibility(VISIBLE);
        RoundedStockListAdapter adapter = new RoundedStockListAdapter(context, sortType);
        adapter.setData(models);
        $.symbolList.setAdapter(adapter);
      }
      if (detail != null) {
        TradeUtils.setTextByPnlColorWithFunc($.txtTotalReturn, detail.totalEarnings, BigDecimalUtility::withSplitAndUnitBySign);
        // A null or zero total is recoloured NC11, overriding the colour set just before.
        if ((detail.totalEarnings == null) || (detail.totalEarnings.compareTo(BigDecimal.ZERO) == 0)) {
          $.txtTotalReturn.setTextColor(ContextCompat.getColor(context, R.color.NC11));
        }
      }
      if (timePeriods != null) {
        $.txtTimeRange.setText(timePeriods.getCurrentDateRange());
      }
      // commissionModel is used without a null check, so callers must pass one; onShare always
      // does.
      if (commissionModel.isShowAccumulateAmount()) {
        $.txtCommission.setVisibility(VISIBLE);
        $.txtCommission.setText("");
      } else {
        $.txtCommission.setVisibility(GONE);
      }
    }
  }
}
