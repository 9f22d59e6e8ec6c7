/*
 * Builds the title view and summary rows for one option package, used by the detail and pre-buy
 * screens.
 */
package com.telbenex.ustrade.activity.option;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.OptionCurrentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows describing one option package, shared by its detail and buy screens.
 */
final class OptionPackageViews {

    private OptionPackageViews() {
    }

    /**
     * Builds three rows in a fixed order: usage, price and expiry. Usage fills trade_option_used
     * with used and total, each given "0" as its default. Price is formatted to 2 decimals with
     * "--" as its default, and a null expiry date shows "--".
     */
    static List<BBAEDynamicSummary.ItemData> rows(Context context, OptionCurrentModel.PackageListBean item) {
        List<BBAEDynamicSummary.ItemData> rows = new ArrayList<>();
        rows.add(new BBAEDynamicSummary.SimpleData(context.getString(R.string.trade_option_package_count),
                context.getString(R.string.trade_option_used,
                        BBEnvHelper.decimalFormatter(item.used).defaultResult("0").plainString(),
                        BBEnvHelper.decimalFormatter(item.total).defaultResult("0").plainString())));
        rows.add(new BBAEDynamicSummary.SimpleData(context.getString(R.string.trade_option_package_price),
                BBEnvHelper.decimalFormatter(item.price).split().decimal(2).defaultResult("--").getResult()));
        rows.add(new BBAEDynamicSummary.SimpleData(context.getString(R.string.trade_option_package_expire),
                item.expireDate == null ? "--" : item.expireDate));
        return rows;
    }

    static TextView title(Context context, LinearLayout root) {
        TextView title = new TextView(context);
        // The text size is in sp, and the bottom padding of 16 px separates the title from the
        // rows.
        title.setTextSize(18);
        title.setPadding(0, 0, 0, 16);
        root.addView(title);
        return title;
    }
}
