/*
 * Binds a recommended-portfolio row: a name, a two-slot legend of percentage returns, and a small
 * line chart. setData chooses the legend layout by whether model.lines contains "Benchmark". It
 * then builds one chart series for each recognized entry of model.lines and fills every series
 * from model.graphItems, so the x axis and each series get one point per graph item. setColor
 * supplies the gain, loss and flat colors used for the legend percentages, and it must run before
 * setData because those int fields start at 0.
 */
package com.telbenex.smart.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telbenex.smart.R;
import com.telbenex.smart.model.PortfolioRecommend;
import com.evtedex.chart.PointView;
import com.evtedex.chart.data.ChartData;
import com.evtedex.chart.line.LineChartBase;
import com.evtedex.chart.line.SimpleLineChart;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.liberation.adapter.RecyclerBaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 *
 */
public class RecommendHolder {

    private View headerView;
    private TextView nameText;

    private SimpleLineChart lineChart;

    private ViewGroup leftLayout;
    private PointView leftPoint;
    private TextView leftText;
    private TextView leftPnlText;

    private ViewGroup rightLayout;
    private PointView rightPoint;
    private TextView rightText;
    private TextView rightPnlText;

    private int positiveColor;

    private int negativeColor;

    private int neutralColor;

    public RecommendHolder(RecyclerBaseViewHolder holder) {
        bindViews(holder);
    }

    private void bindViews(RecyclerBaseViewHolder holder) {
        headerView = holder.getView(R.id.lay_header);
        nameText = holder.getView(R.id.totalassets_smart_name);

        lineChart = holder.getView(R.id.line_chart);

        leftLayout = holder.getView(R.id.lay_left);
        leftPoint = holder.getView(R.id.point_left);
        leftText = holder.getView(R.id.txt_left);
        leftPnlText = holder.getView(R.id.txt_left_pnl);

        rightLayout = holder.getView(R.id.lay_right);
        rightPoint = holder.getView(R.id.point_right);
        rightText = holder.getView(R.id.txt_right);
        rightPnlText = holder.getView(R.id.txt_right_pnl);
    }

    /**
     * A missing percentage shows as "--" instead of a formatted value; any other value goes
     * through BigDecimalUtility's sign-and-percent formatting.
     */
    private CharSequence formatPercent(BigDecimal percent) {
        if (percent == null) {
            return "--";
        }

        return BigDecimalUtility.withSignAndPercent(percent);
    }

    /**
     * Null or any zero, including 0.00 since compareTo ignores scale, takes the neutral color;
     * otherwise the sign picks the positive or negative color.
     */
    private void setValueTextColor(TextView textView, BigDecimal value) {
        if (textView == null) {
            return;
        }

        if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
            textView.setTextColor(neutralColor);
            return;
        }

        textView.setTextColor(value.compareTo(BigDecimal.ZERO) > 0
                ? positiveColor : negativeColor);
    }

    public void setColor(int positiveColor, int negativeColor, int neutralColor) {
        this.positiveColor = positiveColor;
        this.negativeColor = negativeColor;
        this.neutralColor = neutralColor;
    }

    public void setData(PortfolioRecommend model, Context context) {
        if (model == null || context == null) {
            return;
        }

        headerView.setVisibility(model.showHeader ? View.VISIBLE : View.GONE);
        nameText.setText(model.portfolioName);

        // With a benchmark, the left slot shows the portfolio's return and the right slot the
        // benchmark's, with its point colored SC8 to match the benchmark line drawn below. Without
        // one, the left slot is hidden and the right slot shows the portfolio return with SC10,
        // the color of the stdConfig line.
        if (model.lines != null && model.lines.contains("Benchmark")) {
            ViewUtil.visible(leftLayout);

            setValueTextColor(leftPnlText, model.stdConfigPercent);
            leftPnlText.setText(formatPercent(model.stdConfigPercent));

            rightText.setText(R.string.advisor_benchmark_n);
            rightPoint.setPointColor(
                    ContextCompat.getColor(context, R.color.SC8));

            setValueTextColor(rightPnlText, model.benchmarkPercent);
            rightPnlText.setText(formatPercent(model.benchmarkPercent));
        } else {
            ViewUtil.invisible(leftLayout);

            rightText.setText(R.string.advisor_this_portfolio_n);
            rightPoint.setPointColor(
                    ContextCompat.getColor(context, R.color.SC10));

            setValueTextColor(rightPnlText, model.stdConfigPercent);
            rightPnlText.setText(formatPercent(model.stdConfigPercent));
        }

        // 图表
        lineChart.setDrawBackground(false);
        // Chart styling is applied on every bind, before the null check on lines, so it takes
        // effect even when no new data is loaded.
        lineChart.setDrawHighlight(false);
        lineChart.setDrawAxis(false);

        lineChart.setBottomExtraHeight(0);

        // When lines is null, setData is never called on the chart, so it keeps what it last drew.
        if (null != model.lines) {
            ChartData<LineChartBase.EntrySet> data = new ChartData<>();

            List<LineChartBase.XAxis> xAxis = new ArrayList<>();
            data.setxValues(xAxis);

            List<LineChartBase.EntrySet> dataSets = new ArrayList<>();
            data.setData(dataSets);

            LineChartBase.EntrySet stdConfigDataSet = null;
            LineChartBase.EntrySet bmDataSet = null;
            LineChartBase.EntrySet bp500DataSet = null;

            // Only "stdConfig", "Benchmark" and "bp500" create a series; other kinds are ignored,
            // and series are added in the order the kinds appear. A kind listed twice adds a
            // second series, and only the later one receives entries.
            for (String lineKind : model.lines) {
                if (TextUtils.equals(lineKind, "stdConfig")) {
                    stdConfigDataSet = new LineChartBase.EntrySet<>("stdConfig",
                            ContextCompat.getColor(context, R.color.SC10), new ArrayList<>());
                    stdConfigDataSet.setStrokeWidth(4);

                    dataSets.add(stdConfigDataSet);
                } else if (TextUtils.equals(lineKind, "Benchmark")) {
                    bmDataSet = new LineChartBase.EntrySet<>("benchmark",
                            ContextCompat.getColor(context, R.color.SC8), new ArrayList<>());
                    bmDataSet.setStrokeWidth(4);

                    dataSets.add(bmDataSet);
                } else if (TextUtils.equals(lineKind, "bp500")) {
                    bp500DataSet = new LineChartBase.EntrySet<>("bp500",
                            ContextCompat.getColor(context, R.color.SC9), new ArrayList<>());
                    bp500DataSet.setStrokeWidth(4);

                    dataSets.add(bp500DataSet);
                }
            }

            // Each graph item adds one x label and one entry to every series that exists, which
            // keeps all series the same length as the axis. For three items with lines stdConfig
            // and Benchmark, the axis gets three dates and each of the two series gets three
            // values, while bp500Value is skipped.
            List<PortfolioRecommend.GraphItem> graphItems = model.graphItems;
            if (graphItems != null) {
                for (PortfolioRecommend.GraphItem item : graphItems) {
                    xAxis.add(new LineChartBase.SimpleXAxis(item.date));

                    if (stdConfigDataSet != null) {
                        stdConfigDataSet.getEntries().add(new LineChartBase.Entry(item.stdConfigValue));
                    }

                    if (bmDataSet != null) {
                        bmDataSet.getEntries().add(new LineChartBase.Entry(item.benchmarkValue));
                    }

                    if (bp500DataSet != null) {
                        bp500DataSet.getEntries().add(new LineChartBase.Entry(item.bp500Value));
                    }
                }

                // The visible count equals the item count so the whole history fits. When
                // graphItems is null this is skipped, and the series are handed over empty.
                lineChart.setVisibleCount(model.graphItems.size());
            }

            // The filled model is handed to the chart, and invalidate asks the view to redraw with
            // it.
            lineChart.setData(data);
            lineChart.invalidate();

        }
    }
}
