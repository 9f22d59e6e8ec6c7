/*
 * Customises the watchlist screen: it installs a top view whose edit action and expand check call
 * back into this fragment, replaces the title with an edit button, and fills a footer that stays
 * hidden. Item taps open a detail screen chosen by symbol type. Position taps go to a scheme
 * target chosen by the position's amountType. The hasClicked and isEditBack flags are shared with
 * the parent class. The editor reads its symbols from a static field that must be filled before it
 * starts.
 */
package com.evtedex.market.fragment.attention;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtedex.commonlib.manager.ObjectSaveManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.MainCapitalSymbol;
import com.evtedex.commonlib.model.PositionModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.market.R;
import com.evtedex.market.activity.EditPortfolioActivity;
import com.evtedex.market.activity.market.DetailsAttentionActivity;
import com.evtedex.market.activity.market.OptionDetailsActivity;
import com.evtedex.market.adapter.AttentionRecylerAdapter;
import com.evtedex.market.fragment.AttentionFragment;

import java.util.ArrayList;

/**
 * <pre>
 *     desc  : 自选页面
 * </pre>
 */
public class ProAttentionFragment extends AttentionFragment {
  @Override
  protected AttentionRecylerAdapter initAdapter() {
    // Relies on initFooter having already assigned listFooterView, since it is hidden and passed
    // to the adapter below.
    topView =
        new ProAttentionTopView(mContext, mApiWrapper, mCompositeSubscription) {
          @Override
          protected void checkPositionExpand() {
            super.checkPositionExpand();
            // The field is assigned only after this anonymous view's constructor returns, so a
            // check fired during construction sees null and skips the list refresh.
            if (ProAttentionFragment.this.topView == null) {
              return;
            }
            ProAttentionFragment.this.showOrHidePosition();
          }

          @Override
          public void onEditClick(View view) {
            openEditPortfolio();
          }
        };
    // The footer is built but hidden, so the list shows no footer text here.
    listFooterView.setVisibility(View.GONE);
    return new ProAttentionRecylerAdapter(mContext, topView, listFooterView);
  }

  /**
   * Left empty so the parent's check of the top view's visibility does nothing on this screen.
   */
  @Override
  protected void checkTopViewisVisible() {
  }

  /**
   * Left empty so expanding or collapsing the top view never changes its visibility.
   */
  @Override
  protected void setTopViewVisible(boolean topViewExpanding) {
  }

  @Override
  protected void flagButtonIsShow(boolean isShow) {
    // Ignores isShow, so the floating layer stays hidden even when a caller asks to show it.
    mLayerFloatBtn.setVisibility(View.GONE);
  }

  @Override
  protected void initAttentionView() {
    super.initAttentionView();
    flagButtonIsShow(false);
  }

  @Override
  protected void initFooter() {
    listFooterView =
        LayoutInflater.from(mContext)
            .inflate(R.layout.layout_bottom_logo, null);
    TextView tvOne = listFooterView.findViewById(R.id.tv_footer_one);
    TextView tvTwo = listFooterView.findViewById(R.id.tv_footer_two);
    TextView tvThree = listFooterView.findViewById(R.id.tv_footer_three);
    String footerText = getString(R.string.market_attention_footer_one);
    // Each footer line is shown only when its string resource is non-empty, so a blank resource
    // removes that line.
    ViewUtil.setVisible(StringUtil.isNotEmpty(footerText), tvOne);
    tvOne.setText(footerText);
    String footerText1 = getString(R.string.market_attention_footer_two);
    ViewUtil.setVisible(StringUtil.isNotEmpty(footerText1), tvTwo);
    tvTwo.setText(footerText1);
    String footerText2 = getString(R.string.market_attention_footer_three);
    ViewUtil.setVisible(StringUtil.isNotEmpty(footerText2), tvThree);
    tvThree.setText(footerText2);
  }

  @Override
  protected void initView() {
    super.initView();
    //自定义title
    FrameLayout startContainer = mFloatRvTitle.findViewById(R.id.fl_start_container);
    // Hides the default header name and inflates the edit button in its place, matching the title
    // built in ProAttentionTopView.
    mFloatRvTitle.findViewById(R.id.headerview_name).setVisibility(View.GONE);
    LayoutInflater.from(mContext).inflate(R.layout.market_top_attention_list, startContainer);
    TextView textView = startContainer.findViewById(R.id.tv_edit_icon);
    textView.setTypeface(TypeFaceManager.getIns().getTypeFace());
    startContainer.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openEditPortfolio();
          }
        });
  }

  private void openEditPortfolio() {
    // The symbols go to the editor through the static ObjectSaveManager.capitalSymbols rather than
    // through intent extras, so the field must be set before the activity starts.
    Intent intent = new Intent(mContext, EditPortfolioActivity.class);
    ArrayList<CapitalSymbol> symbols = new ArrayList<>();
    // Copies the cached "portfolio" list into a new ArrayList.
    symbols.addAll(StockCacheManager.getInstance().getPortilioFromCache("portfolio"));
    ObjectSaveManager.capitalSymbols = symbols;
    // Request code 12 identifies the editor's result; isEditBack records that the screen is
    // returning from the editor.
    startActivityForResult(intent, 12);
    isEditBack = true;
  }

  @Override
  public void onItemClick(int position) {
    if (arrayAdapter.getData() == null) {
      return;
    }

    // The adapter position counts header rows, so with one header a tap at position 3 maps to data
    // index 2; header and footer taps fall outside the range and are ignored.
    int position1 = position - arrayAdapter.getHeaderCount();
    if (position1 >= 0 && position1 < arrayAdapter.getData().size()) {
      // Drops repeat taps after the first; this file only sets the flag and never clears it.
      if (hasClicked) {
        return;
      }
      hasClicked = true;
      MainCapitalSymbol currentData = (CapitalSymbol) arrayAdapter.getData().get(position1);
      // 兼容没持仓的情况下 现金等值的点击事件
      if (!currentData.IsPosition) {
        // Infers a holding from a non-empty positionList so cash-like rows without the flag still
        // open as positions; a true flag is never reset to false.
        currentData.IsPosition = CollectionUtils.isNotEmpty(currentData.positionList);
      }
      // Type 5 opens the option detail screen, and every other type opens the general detail
      // screen; both get the symbol under "i1".
      if (currentData.Type.intValue() == 5) {
        Intent intent = new Intent(mContext, OptionDetailsActivity.class);
        intent.putExtra("i1", currentData);
        startActivity(intent);
      } else {
        Intent intent = new Intent(mContext, DetailsAttentionActivity.class);
        intent.putExtra("i1", currentData);
        startActivity(intent);
      }
    }
  }

  @Override
  public void onItemPositionClick(CapitalSymbol capitalSymbol, PositionModel model) {
    Bundle bundle = new Bundle();
    // amountType 0 reuses the row's symbol, 1 builds an option symbol, 2 to 4 build a position
    // symbol for the multi-leg screen, and other values do nothing.
    switch (model.amountType) {
      case 0:
        if (CollectionUtils.isNotEmpty(capitalSymbol.positionList)) {
          capitalSymbol.IsPosition = true;
        }
        bundle.putSerializable("i1", capitalSymbol);
        SchemeDispatcher.sendScheme(
            getContext(), SchemeDispatcher.MARTKET_STOCKDETAIL, bundle);
        break;
      case 1:
        // Fills a new symbol from the tapped position instead of changing the row's own symbol.
        CapitalSymbol positionSymbol = new CapitalSymbol();
        positionSymbol.CurrentAmount = model.currentAmount;
        positionSymbol.EnableAmount = model.enableAmount;
        positionSymbol.CostPrice = model.costPrice;
        positionSymbol.PercentIncomeBalance = model.percentIncomeBalance;
        positionSymbol.IncomeBalance = model.incomeBalance;
        positionSymbol.Symbol = model.symbol;
        positionSymbol.Last = model.Last;
        if (CollectionUtils.isNotEmpty(capitalSymbol.positionList)) {
          for (PositionModel positionModel : capitalSymbol.positionList) {
            // Keeps the row's positions whose displayName contains the tapped name; both names
            // must be non-null.
            if (positionModel.displayName != null
                && model.displayName != null
                && positionModel.displayName.contains(model.displayName)) {
              if (positionSymbol.positionList == null) {
                positionSymbol.positionList = new ArrayList<>();
              }
              positionSymbol.positionList.add(positionModel);
              positionSymbol.IsPosition = true;
              // The check runs after each add, so at most four matches are kept: with five matches
              // the loop stops once the fourth is added.
              if (positionSymbol.positionList.size() > 3) {
                break;
              }
            }
          }
        }
        bundle.putSerializable("i1", positionSymbol);
        SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.MARKET_OPTION_DETAIL, bundle);
        break;
      case 2:
      case 3:
      case 4:
        // 他式持仓跳转到其他
        CapitalSymbol otherSymbol = new CapitalSymbol();
        otherSymbol.CurrentAmount = model.currentAmount;
        otherSymbol.EnableAmount = model.enableAmount;
        otherSymbol.CostPrice = model.costPrice;
        otherSymbol.PercentIncomeBalance = model.percentIncomeBalance;
        otherSymbol.IncomeBalance = model.incomeBalance;
        // The biz id and amountType let the multi-leg screen locate the position, since no symbol
        // is copied here.
        otherSymbol.positionBizId = model.positionBizId;
        otherSymbol.amountType = model.amountType;

        bundle.putSerializable("i1", otherSymbol);
        SchemeDispatcher.sendScheme(
            getContext(), SchemeDispatcher.ACCOUNT_SYMBOL_MULTILEG_DETAIL_POSITION, bundle);
        break;
      default:
        break;
    }
  }

  @Override
  public void showOrHidePosition() {
    // Rebinds every row so position rows appear or disappear with the top view's expand state.
    arrayAdapter.notifyDataSetChanged();
  }
}
