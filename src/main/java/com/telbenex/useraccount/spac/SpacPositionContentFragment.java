/*
 * Position list that adds a spac group ahead of stock, option, strategy and portfolio. It supplies
 * the adapter that can render spac, the group order, the spac title and the request that loads
 * spac positions. Tapping a spac child opens the stock position detail screen. Every other group,
 * and a null child, falls through to PositionContentFragment.
 */
package com.telbenex.useraccount.spac;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.activity.PositionDetailStockActivity;
import com.telbenex.useraccount.account.adapter.PositionsAdapter;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.telbenex.useraccount.position.PositionContentFragment;
import com.evtedex.commonlib.interfaces.NullPointerHandler;
import com.evtedex.commonlib.model.CapitalSymbol;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SpacPositionContentFragment extends PositionContentFragment {

    public static final String INTENT_SPAC = "spac";

    @Override
    protected Boolean clickChildEvent(int groupPosition, PositionsAdapter.PositionGroup groupData) {
        if (TextUtils.equals(groupData.type, INTENT_SPAC)) {
            // The child is taken from mChildList at the index passed in as groupPosition. A null
            // entry falls through to the parent handling.
            CapitalSymbol capitalSymbol = groupData.mChildList.get(groupPosition);
            if (capitalSymbol != null) {
                Intent intent = new Intent(mContext, PositionDetailStockActivity.class);
                intent.putExtra("i1", capitalSymbol);
                startActivityForResult(intent, 9527);
                return true;
            }
        }
        return super.clickChildEvent(groupPosition, groupData);
    }

    @Override
    protected void createAdapter() {
        mAdapter = new SpacPositionAdapter(getContext(), mGroupList, fragmentReqType);
    }

    @Override
    protected Map<String, Integer> createOrderDic() {
        Map<String, Integer> orderMap = new HashMap<>();
        orderMap.put(INTENT_SPAC, 0);
        orderMap.put("stock", 1);
        orderMap.put("option", 2);
        orderMap.put("strategy", 3);
        orderMap.put("portfolio", 4);
        return orderMap;
    }

    @Override
    protected String getGroupName(String groupType) {
        if (TextUtils.equals(groupType, INTENT_SPAC)) {
            return getString(R.string.funddetail_type_spac);
        }
        return super.getGroupName(groupType);
    }

    @Override
    protected Observable<OrderRespBean> getReqObservable(@NonNull String groupType) {
        if (TextUtils.equals(groupType, INTENT_SPAC)) {
            // Spac positions come from getMyUSPositions at the current pageNo with page size 400.
            // A group missing from mOrderDic is given order 0.
            return mapObservable(AccountNetManager.getIns().getMyUSPositions(false,pageNo,400,true), groupType
                    , NullPointerHandler.get(mOrderDic.get(groupType), 0));
        }
        return super.getReqObservable(groupType);
    }
}
