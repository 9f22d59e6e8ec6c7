/*
 * Feeds a pinned-header list of market rankings: setData copies GeneralStockModel rows into items,
 * and getView binds each row in one of four ways: new-listing rows (a NewSymbol, or UpDown
 * "new_symbol"), issue-price rows (Type 2 with an IssPrice), and ordinary quote rows. A run of
 * rows sharing Type and UpDown forms a group, and the first row of each group shows an inline
 * header. That header's tag carries a title string resource that onClick later reads to open a
 * ranking screen. getPinnedHeaderState and configurePinnedHeader serve the list view's floating
 * header. Default and flat colours are fixed at construction from "isWhiteStyle", while up and
 * down colours are loaded in getView from "isRed".
 */
package com.evtedex.market.adapter;

import a.bbae.weight.customlistview.BBAEPageListView;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.model.GeneralStockModel;
import com.evtedex.commonlib.model.NewSymbol;
import com.evtedex.commonlib.model.TradingStatusEnum;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.CommonUtility;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.commonlib.utils.DensityUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.market.R;
import com.evtedex.market.activity.ranking.PlateRankingActivity;
import com.evtedex.market.activity.ranking.StockRankingActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list view's pinned-header contract and also acts as the click listener for every
 * inline group header it binds.
 */
public class MarketCustomAdapter
        extends BaseAdapter
        implements BBAEPageListView.PinnedHeaderAdapter,View.OnClickListener
{

    private BaseActivity activity;

    private LayoutInflater inflater;
    /**
     * Raw list filled only through setData; every reader casts its elements to GeneralStockModel.
     */
    private List items;
    /**
     * When false, getView hides every inline header and skips the group logic entirely.
     */
    private boolean showHeader = true;
    /**
     * Zero until initColor runs; getView checks this value to decide whether to load the up and
     * down colours.
     */
    private int upColor;
    private int downColor;
    private int defaultColor;
    private int flatColor;


    public MarketCustomAdapter(BaseActivity activity) {
        this.activity = activity;
        items = new ArrayList<GeneralStockModel>();
        inflater = LayoutInflater.from(this.activity);
        // Only the neutral colours depend on the theme here; up and down colours are left for
        // initColor.
        if(SPUtility.getBoolean2SP("isWhiteStyle"))
        {
            this.defaultColor = activity.getResources().getColor(R.color.SC4);
            this.flatColor = activity.getResources().getColor(R.color.SC6);
        }else {
            this.defaultColor = activity.getResources().getColor(R.color.SC1);
            this.flatColor = activity.getResources().getColor(R.color.SC3);
        }
    }

    /**
     * Compares only Type with the following row, so a change of UpDown alone does not end a group
     * here. On the last row getItem(pos + 1) returns null and the answer is false.
     */
    private boolean isGroupEnd(int pos) {
        GeneralStockModel item = (GeneralStockModel) getItem(pos);
        GeneralStockModel item1 = (GeneralStockModel) getItem(pos + 1);
        if (item == null || item1 == null) return false;
        return Integer.valueOf(item.Type).equals(Integer.valueOf(item1.Type)) == false;
    }

    /**
     * Starts a group when Type or UpDown differs from the previous row. Example: rows (Type 1,
     * "up"), (Type 1, "up"), (Type 1, "down") give headers at pos 0 and pos 2 only.
     */
    private boolean isGroupStart(int pos) {
        //是否需要添加新的头部

        if(pos==0){
            return true;
        }
        if(pos < 0){
            return false;
        }
        GeneralStockModel item = (GeneralStockModel) getItem(pos);
        GeneralStockModel item1 = (GeneralStockModel) getItem(pos - 1);
        if (item == null || item1 == null) return false;
        return Integer.valueOf(item.Type).equals(Integer.valueOf(item1.Type)) == false
                || item.UpDown.equals(item1.UpDown) == false;
    }

    /**
     * Sets a title only for Type 1 and Type 4 rows, choosing between the up and down strings by
     * UpDown; for any other type the header keeps whatever text it had. The num argument is not
     * read.
     */
    public void configurePinnedHeader(View header, int pos, int num) {
        GeneralStockModel item = (GeneralStockModel) getItem(pos);
        int type = item.Type;
        //标题
        TextView title = (TextView) header.findViewById(R.id.title);
        if (type == 1){
            if (item.UpDown.equals("up"))
                title.setText(activity.getResources().getString(R.string.us_up_list));
            else
                title.setText(activity.getResources().getString(R.string.us_down_list));
        }else if (type == 4){
            if (item.UpDown.equals("up"))
                title.setText(activity.getResources().getString(R.string.china_up_list));
            else
                title.setText(activity.getResources().getString(R.string.china_down_list));
        }
    }

    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Returns null for a position at or past the end instead of throwing, which lets isGroupEnd
     * probe pos + 1 on the last row.
     */
    public Object getItem(int pos) {
        if (items != null && pos < getCount()) {
            return items.get(pos);
        }
        return null;
    }

    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Returns 0 for an empty list or negative position, 2 when the next row has a different Type,
     * and 1 otherwise. Example: the last US row before a Type 4 row gives 2, while the final row
     * of the whole list gives 1 because isGroupEnd sees no next item.
     */
    @Override
    public int getPinnedHeaderState(int pos) {
        if (getCount() == 0 || pos < 0) {
            return 0;
        } else if (isGroupEnd(pos)) {
            return 2;
        }
        return 1;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        ItemHolder holder;
        GeneralStockModel item;
        item = (GeneralStockModel) getItem(pos);
        // Standard view-holder reuse: child views are looked up once per inflated row and kept in
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.listview_item, null);
            holder = new ItemHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.header = convertView.findViewById(R.id.header);
            holder.content = convertView.findViewById(R.id.content);
            holder.contentHold = convertView.findViewById(R.id.content_hold);
            holder.typeIcon = convertView.findViewById(R.id.iv_type);
            holder.price = convertView.findViewById(R.id.tv_price);
            holder.risingRate = convertView.findViewById(R.id.tv_rising_rate);
            holder.currentPrice = convertView
                    .findViewById(R.id.tv_current_price);
            holder.updown = convertView.findViewById(R.id.tv_updown);
            holder.stopLabel=convertView.findViewById(R.id.tv_stop);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Type 0 rows drop the symbol line and icon and indent the name by 20 dp. Because rows are
        // recycled, the else branch must restore visibility and padding.
        if (item.Type == 0) {
            holder.contentHold.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.GONE);
            holder.content.setPadding(
                    DensityUtil.dip2px(activity, 20), 0, 0, 0);
        } else {
            holder.contentHold.setVisibility(View.VISIBLE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.content.setPadding(0, 0, 0, 0);
        }
        // NewSymbol rows show the apply price in yuan and the apply date, with the column labels
        // switched to apply price and apply time.
        if (getItem(pos) instanceof NewSymbol) {
            NewSymbol newSymbol = (NewSymbol) getItem(pos);
            String symbol = DataDealUtil.getShowName(newSymbol.ChineseName, newSymbol.Name, newSymbol.twName, newSymbol.esName, newSymbol.Symbol);
            holder.content.setText(symbol);
            holder.price.setText(BBEnvHelper.decimalFormatter(newSymbol.ApplyPrice)
                    .split()
                    .currency()
                    .currencySymbol("¥")
                    .getResult());

            holder.risingRate.setVisibility(View.VISIBLE);
            // Dates containing "AM" or "PM" are parsed as English-style text; anything else,
            // including an empty value, goes through fomat2Day.
            if (!TextUtils.isEmpty(newSymbol.StrApplyDate)
                    && (newSymbol.StrApplyDate.contains("AM") || newSymbol.StrApplyDate.contains("PM"))
                    ) {
                holder.risingRate.setText(DateUtils.fromEnglish2ymd(newSymbol.StrApplyDate));
            } else {
                holder.risingRate.setText(DateUtils.fomat2Day(newSymbol.StrApplyDate));
            }
            holder.contentHold.setText(newSymbol.Symbol);
            holder.currentPrice.setText(activity.getResources()
                    .getString(R.string.reply_price));
            holder.updown.setText(activity.getResources().getString(R.string.reply_time));
            holder.price.setTextColor(defaultColor);
            holder.risingRate.setTextColor(defaultColor);
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sh));
            holder.stopLabel.setVisibility(View.GONE);
        } else if ("new_symbol".equals(((GeneralStockModel) getItem(pos)).UpDown)) {

            GeneralStockModel generalStockModel = (GeneralStockModel) getItem(pos);
            String symbol = DataDealUtil.getShowName(generalStockModel.ChineseName, generalStockModel.Name,
                        generalStockModel.twName,
                        generalStockModel.esName,
                        generalStockModel.Symbol);
            holder.content.setText(symbol);
            holder.price.setText(BBEnvHelper.decimalStrategy()
                    .displayOther(generalStockModel.ApplyPrice)
                    .currency()
                    .currencySymbol("¥")
                    .split()
                    .getResult());

            holder.risingRate.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(generalStockModel.StrApplyDate)
                    && (generalStockModel.StrApplyDate.contains("AM") || generalStockModel.StrApplyDate.contains("PM"))
                    ) {
                holder.risingRate.setText(DateUtils.fromEnglish2ymd(((GeneralStockModel) getItem(pos)).StrApplyDate));
            } else {
                holder.risingRate.setText(DateUtils.fomat2Day(((GeneralStockModel) getItem(pos)).StrApplyDate));
            }

            holder.contentHold.setText(generalStockModel.Symbol);
            holder.currentPrice.setText(activity.getResources()
                    .getString(R.string.reply_price));
            holder.updown.setText(activity.getResources().getString(R.string.reply_time));
            holder.price.setTextColor(defaultColor);
            holder.risingRate.setTextColor(defaultColor);
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sh));
            holder.stopLabel.setVisibility(View.GONE);

        } else if (((GeneralStockModel) getItem(pos)).Type == 2 && ((GeneralStockModel) getItem(pos)).IssPrice != null) {
            GeneralStockModel item1 = (GeneralStockModel) getItem(pos);
            // The up and down colours are reloaded from the "isRed" preference whenever upColor is
            // zero or below, which includes its initial value.
            if (upColor <= 0) {
                boolean isRed = SPUtility.getBoolean2SP("isRed");
                initColor(isRed);
            }
            String symbol = DataDealUtil.getShowName(item1.ChineseName, item1.Name, item1.twName, item1.esName, item1.Symbol);
            holder.content.setText(symbol);
            holder.price.setText(BBEnvHelper.decimalFormatter(item1.Last)
                    .split()
                    .currency()
                    .currencySymbol("¥")
                    .getResult());

            holder.risingRate.setVisibility(View.VISIBLE);
            holder.risingRate.setText(BBEnvHelper.decimalFormatter(item1.IssPrice).split().currency()
                    .currencySymbol("¥")
                    .getResult());

            holder.contentHold.setText(item1.Symbol);
            holder.currentPrice.setText(activity.getResources().getString(R.string.now_price));
            holder.updown.setText(activity.getResources().getString(R.string.detail_fxj));
            BigDecimal changeFromPreviousClose=item1.ChangeFromPreviousClose;
            // Only the price is coloured by ChangeFromPreviousClose: flat when null or zero,
            // otherwise up or down as BigDecimalUtility.isChangeUp decides. The issue price always
            // uses the default colour.
            if( changeFromPreviousClose!=null &&changeFromPreviousClose.compareTo(BigDecimal.ZERO)!=0) {
                if (BigDecimalUtility.isChangeUp(changeFromPreviousClose)) {
                    holder.price.setTextColor(upColor);
                } else {
                    holder.price.setTextColor(downColor);
                }
            }else {
                holder.price.setTextColor(flatColor);
            }
            holder.risingRate.setTextColor(defaultColor);
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sh));
            holder.stopLabel.setVisibility(View.GONE);

        } else {
            // Ordinary quote rows: name, last price in the row's currency, percent change, and a
            // halted label when trading is stopped.
            if (upColor <= 0) {
                boolean isRed = SPUtility.getBoolean2SP("isRed");
                initColor(isRed);
            }
            GeneralStockModel item1 = (GeneralStockModel) getItem(pos);

            String symbol = DataDealUtil.getShowName(item1.ChineseName, item1.Name, item1.twName, item1.esName, item1.Symbol);
            holder.content.setText(symbol);
            // Price and rate share one colour: flat on zero, otherwise up or down by sign. When
            // the rate is null, both take the flat colour and the rate text is cleared.
            BigDecimal changeRate = item1.PercentChangeFromPreviousClose;
            if(changeRate !=null) {
                if(changeRate.compareTo(BigDecimal.ZERO)==0){
                    holder.price.setTextColor(flatColor);
                    holder.risingRate.setTextColor(flatColor);
                }else {
                    if (CommonUtility.isChangeUp(item1.PercentChangeFromPreviousClose)) {
                        holder.price.setTextColor(upColor);
                        holder.risingRate.setTextColor(upColor);
                    } else {
                        holder.price.setTextColor(downColor);
                        holder.risingRate.setTextColor(downColor);
                    }
                }
                holder.risingRate.setText(BBEnvHelper.decimalFormatter(item1.PercentChangeFromPreviousClose)
                        .percent().getResult());
            } else {
                holder.price.setTextColor(flatColor);
                holder.risingRate.setTextColor(flatColor);
                holder.risingRate.setText("");
            }
            // For status HL or HS the percent change is hidden and the stop label shown. Both
            // views are set in either case because recycled rows may carry the other state.
            TradingStatusEnum tradingStatus=item1.TradingStatus;
            if(tradingStatus!=null
                    &&(TradingStatusEnum.HL==tradingStatus
                    ||TradingStatusEnum.HS==tradingStatus)){
                holder.risingRate.setVisibility(View.GONE);
                holder.stopLabel.setVisibility(View.VISIBLE);
            }else {
                holder.risingRate.setVisibility(View.VISIBLE);
                holder.stopLabel.setVisibility(View.GONE);
            }
            String symbol1;
            // USD maps to "$", HKD to "HK$", and any other value, including null, to "¥".
            if("USD".equals(item1.Currency)){
                symbol1="$";
            }else if("HKD".equals(item1.Currency)){
                symbol1="HK$";
            }else {
                symbol1="¥";
            }

           String  val=BBEnvHelper.decimalFormatter(item1.Last)
                .currency()
                    .currencySymbol(symbol1)
                .split()
                .getResult();
            holder.price.setText(val);
            holder.contentHold.setText(item1.Symbol);
            holder.currentPrice.setText(activity.getResources()
                    .getString(R.string.now_price));
            holder.updown.setText(activity.getResources().getString(R.string.attention_persent));
            // Cases 2 and 3 only swap the drawable and rely on the VISIBLE set earlier for
            // non-zero Type. Cases 1 and default hide the icon but keep its space.
            switch (item1.StockType) {
                case 1:
                    // 美股
                    holder.typeIcon.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sh));
                    break;
                case 3:
                    // 港股
                    holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_hk));
                    break;
                default:
                    holder.typeIcon.setVisibility(View.INVISIBLE);
                    break;
            }

        }

        // Hiding the header here matters for recycled rows that showed one before.
        if(!showHeader){
            holder.header.setVisibility(View.GONE);
            return convertView;
        }

        if (isGroupStart(pos)) {
            GeneralStockModel item1 = (GeneralStockModel) getItem(pos);
            String UpDown = item1.UpDown;
            // the header's tag holds the string resource of the ranking title
            holder.header.setTag(0);
            // Chooses the title by stockRankingType rather than Type. Any UpDown value not matched
            // inside a case leaves the tag at 0.
            switch (item1.stockRankingType) {
                case 0:
                    if (UpDown.equals("plate")) {
                        holder.header.setTag(com.evtedex.commonlib.R.string.RMB_HOT_PLATE);
                        // Clears the column label that the row branch above just set, so this
                        // block must keep running after the row binding.
                        holder.currentPrice.setText("");
                    } else if (UpDown.equals("leading")) {
                        holder.header.setTag(com.evtedex.commonlib.R.string.led_up_list);
                        holder.currentPrice.setText("");
                    }
                    break;
                case 1:
                    if (UpDown.equals("up"))
                        holder.header.setTag(com.evtedex.commonlib.R.string.us_up_list);
                    else
                        holder.header.setTag(com.evtedex.commonlib.R.string.us_down_list);
                    break;
                case 2:
                    if (UpDown.equals("up"))
                        holder.header.setTag(com.evtedex.commonlib.R.string.RMB_INCREASING__RANKING);
                    else if (UpDown.equals("down"))
                        holder.header.setTag(com.evtedex.commonlib.R.string.RMB_DROPING_RANKING);
                    else if (UpDown.equals("leading")) {
                        holder.header.setTag(com.evtedex.commonlib.R.string.led_up_list);
                        holder.currentPrice.setText("");
                    } else if (UpDown.equals("new_symbol_market"))
                        holder.header.setTag(com.evtedex.commonlib.R.string.RMB_NEW_SYMBOL_MARKET);
                    else if (UpDown.equals("new_symbol"))
                        holder.header.setTag(com.evtedex.commonlib.R.string.RMB_NEW_SYMBOL);
                    break;
                case 3:
                    if (UpDown.equals("up"))
                        holder.header.setTag(com.evtedex.commonlib.R.string.HKD_INCREASING_RANKING);
                    else
                        holder.header.setTag(com.evtedex.commonlib.R.string.HKD_DROPING_RANKING);
                    break;
                case 4:
                    if (UpDown.equals("up"))
                        holder.header.setTag(com.evtedex.commonlib.R.string.china_up_list);
                    else
                        holder.header.setTag(com.evtedex.commonlib.R.string.china_down_list);
                    break;
                case 5:
                    if (UpDown.equals("new_symbol"))
                        holder.header.setTag(com.evtedex.commonlib.R.string.RMB_NEW_SYMBOL);
                    else if (UpDown.equals("up"))
                        holder.header.setTag(com.evtedex.commonlib.R.string.RMB_HKD_SH_HK_INCREASING);
                    else
                        holder.header.setTag(com.evtedex.commonlib.R.string.RMB_HKD_SH_HK_DROPING);
                    break;
                default:
                    holder.header.setTag(0);
                    break;
            }

            // The header view itself is the click target, and onClick reads its tag and child
            // views.
            holder.header.setOnClickListener(this);
            // Rising and falling ranking tags share generic up or down titles, while the tag keeps
            // the specific id for onClick. Example: a RMB_INCREASING__RANKING tag shows the
            // up_list text, and a tag of 0 shows an empty title.
            int titleRes = (Integer) holder.header.getTag();
            if (titleRes == com.evtedex.commonlib.R.string.HKD_INCREASING_RANKING
                    || titleRes == com.evtedex.commonlib.R.string.RMB_INCREASING__RANKING
                    || titleRes == com.evtedex.commonlib.R.string.RMB_HKD_SH_HK_INCREASING) {
                holder.title.setText(activity.getResources().getString(com.evtedex.commonlib.R.string.up_list));
            } else if (titleRes == com.evtedex.commonlib.R.string.HKD_DROPING_RANKING
                    || titleRes == com.evtedex.commonlib.R.string.RMB_DROPING_RANKING
                    || titleRes == com.evtedex.commonlib.R.string.RMB_HKD_SH_HK_DROPING) {
                holder.title.setText(activity.getResources().getString(com.evtedex.commonlib.R.string.down_list));
            } else if (titleRes != 0) {
                holder.title.setText(activity.getResources().getString(titleRes));
            } else {
                holder.title.setText("");
            }
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * With isRed true, up uses SC9 and down uses SC8; otherwise the two are swapped.
     */
    public void initColor(boolean isRed) {
        if (isRed) {
            upColor = activity.getResources().getColor(R.color.SC9);
            downColor = activity.getResources().getColor(R.color.SC8);
        } else {
            upColor = activity.getResources().getColor(R.color.SC8);
            downColor = activity.getResources().getColor(R.color.SC9);
        }
    }

    /**
     * Opens PlateRankingActivity when the header title matches led_up_list or hot_list text, and
     * StockRankingActivity otherwise. The header's tag id and three column labels are passed as
     * extras.
     */
    public void onClick(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        // The activity-wide hasListclick flag is set before starting the screen, so further header
        // clicks return early while it stays true.
        if(activity.hasListclick) {
            return ;
        }
        activity.hasListclick = true;
        Intent intent;
        if (title.getText().equals(activity.getResources().getString(R.string.led_up_list))
                || title.getText().equals(activity.getResources().getString(R.string.hot_list))) {
            intent = new Intent(activity, PlateRankingActivity.class);
        } else {
            intent = new Intent(activity, StockRankingActivity.class);
        }

        // This is the title resource id stored by getView, or 0 when no ranking case matched.
        int type  = (Integer) view.getTag();
        intent.putExtra("STOCK_SYMBOL_TITLE", type);
        intent.putExtra("list_title1", ((TextView) view.findViewById(R.id.tv_stockname)).getText());
        intent.putExtra("list_title2", ((TextView) view.findViewById(R.id.tv_current_price)).getText());// 实时股价
        intent.putExtra("list_title3", ((TextView) view.findViewById(R.id.tv_updown)).getText());// 涨跌幅
        activity.startActivity(intent);
    }

    /**
     * A null argument leaves the current rows unchanged. Otherwise the rows are copied into the
     * adapter's own list, so later changes to the argument list are not seen.
     */
    public void setData(List<GeneralStockModel> data) {
        if (data == null) {
            return;
        }
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Takes effect the next time rows are bound, since notifyDataSetChanged is not called here.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Holds one row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private class ItemHolder {
        private RelativeLayout header;
        private TextView title;
        private TextView updown;
        private TextView content;
        private TextView currentPrice;
        private TextView risingRate;
        private TextView price;
        private TextView contentHold;
        private TextView stopLabel;
        private ImageView typeIcon;
    }
}
