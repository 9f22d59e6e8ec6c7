/*
 * Renders one RecyclerView list that mixes position rows and recommendation rows between a top
 * view and a footer view. Each row is wrapped in a RecycleViewItemData whose data type picks both
 * the layout and the holder that binds it. Position rows are inserted at the front of the shared
 * datas list and recommendation rows are appended, so with these methods positions come before
 * recommendations. Up, down and main text colors are read once from preferences in the constructor
 * and passed to every holder on bind.
 */
package com.telbenex.smart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telbenex.smart.R;
import com.telbenex.smart.model.PortfolioRecommend;
import com.telbenex.smart.viewHolder.PositionHolder;
import com.telbenex.smart.viewHolder.RecommendHolder;
import com.evtedex.commonlib.model.PortfolioPosition;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.liberation.adapter.RecyclerBaseAdapter;
import com.evtedex.liberation.adapter.RecyclerBaseViewHolder;
import com.evtedex.liberation.adapter.RecylerOnItemClickListener;
import com.evtedex.liberation.model.RecycleViewItemData;

import java.util.List;

public class PortfolioAdapter extends RecyclerBaseAdapter<RecycleViewItemData> {

    /**
     * Row type codes stored in each RecycleViewItemData and returned as-is by getItemViewType, so
     * they must differ from the 1 and 2 used for header and footer.
     */
    public static final int TYPE_POSITION = 10;
    public static final int TYPE_RECOMMEND = 11;

    private int upColor;
    private int downColor;
    private int mainTextColor;

    public PortfolioAdapter(Context context, View topView, View listFooterView) {
        super(context, topView, listFooterView);
        initUpDownColors();
        initMainTextColor();
    }

    private void initUpDownColors() {
        // The isRed preference swaps which of SC9 and SC8 is used for rises and which for falls.
        if (SPUtility.getBoolean2SP("isRed")) {
            upColor = context.getResources().getColor(R.color.SC9);
            downColor = context.getResources().getColor(R.color.SC8);
        } else {
            upColor = context.getResources().getColor(R.color.SC8);
            downColor = context.getResources().getColor(R.color.SC9);
        }
    }

    private void initMainTextColor() {
        if (SPUtility.getBoolean2SP("isWhiteStyle")) {
            mainTextColor = context.getResources().getColor(R.color.SC4);
        } else {
            mainTextColor = context.getResources().getColor(R.color.SC1);
        }
    }

    /**
     * Inserts at index 0 so position rows sit above recommendation rows; a null list or null datas
     * is ignored, and the caller must notify the adapter itself.
     */
    public void addPositionData(List<RecycleViewItemData> positions) {
        if(datas != null && positions != null) {
            datas.addAll(0, positions);
        }
    }

    public void addRecommendData(List<RecycleViewItemData> recommends) {
        if(datas != null && recommends != null) {
            datas.addAll(recommends);
        }
    }

    /**
     * Removes every entry of datas equal to one in the given list, so passing the list earlier
     * given to addPositionData takes those rows out; a null list is a no-op, which covers a
     * refresh before any positions were loaded.
     */
    public void clearPositionData(List<RecycleViewItemData> positions) {
        if(datas != null && positions != null) {
            datas.removeAll(positions);
        }
    }
    public void clearRecommendData(List<RecycleViewItemData> recommends) {
        if(datas != null && recommends != null) {
            datas.removeAll(recommends);
        }
    }

    public List<RecycleViewItemData> getData() {
        return datas;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return 1;
        }
        else if(isFooter(position)) {
            return 2;
        }
        // Shifts the adapter position past the header so it indexes datas; with one header,
        // adapter position 3 reads datas.get(2).
        position -= getHeaderCount();
        return datas.get(position).getDataType();
    }

    @Override
    protected int getLayoutID(int viewType) {
        if (viewType == TYPE_POSITION) {
            return R.layout.item_portfolio_position;
        } else if (viewType == TYPE_RECOMMEND) {
            return R.layout.item_portfolio_recommond;
        }
        // Any other view type, including the header's 1 and the footer's 2, gets 0 here.
        return 0;
    }

    @Override
    protected void onBindView(RecyclerBaseViewHolder holder, int position) {
        // Footer rows have no backing item, so binding stops before indexing datas.
        if(isFooter(position))
            return;

        position -= getHeaderCount();
        RecycleViewItemData itemData = datas.get(position);
        if (itemData.getDataType() == TYPE_POSITION) {
            // The item object is cast to the model matching its type code, so an item whose code
            // and object disagree would throw ClassCastException.
            PositionHolder positionHolder = new PositionHolder(holder);
            positionHolder.setColor(upColor, downColor, mainTextColor);
            positionHolder.setData((PortfolioPosition) itemData.getT(), context);
        } else if (itemData.getDataType() == TYPE_RECOMMEND) {
            RecommendHolder recommendHolder = new RecommendHolder(holder);
            recommendHolder.setColor(upColor, downColor, mainTextColor);
            recommendHolder.setData((PortfolioRecommend) itemData.getT(), context);
        }
    }

    @Override
    public void setOnItemClickListener(RecylerOnItemClickListener l) {
        super.setOnItemClickListener(l);
    }

    @NonNull
    @Override
    public RecyclerBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
