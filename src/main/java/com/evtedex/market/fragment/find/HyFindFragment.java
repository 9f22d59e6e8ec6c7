package com.evtedex.market.fragment.find;

import com.evtedex.commonlib.constant.HyConstant;
import com.evtedex.lib.hybrid.fragment.AbsHyFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The discover tab: the hybrid discover page, told when it becomes visible or hidden.
 */
public class HyFindFragment extends AbsHyFragment {
    protected boolean paused;

    @Override
    protected String getPagePath() {
        return HyConstant.HY_DISCOVER_PAGE;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Sends "ViewState" with {"viewIsAppearing": visible}.
     */
    protected void sendJsViewState(boolean visible) {
        JSONObject data = new JSONObject();
        try {
            data.put("viewIsAppearing", visible);
        } catch (JSONException ignored) {
        }
        callJsPlugin("ViewState", data);
    }
}
