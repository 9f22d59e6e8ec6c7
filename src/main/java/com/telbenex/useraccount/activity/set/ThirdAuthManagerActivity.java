/*
 * Lists third-party sign-in links as one text row per entry of TYPES, filled from the
 * thirdPartyList response. Each draw clears the old rows first. A row for a linked type opens
 * ThirdDetailFragment through TrojanActivity with REQUEST_DETAIL. When that screen returns
 * RESULT_OK, the list is requested and drawn again.
 */
package com.telbenex.useraccount.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.constant.IntentExtra;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.model.login.ThirdPart;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.fragment.ThirdDetailFragment;

import java.util.List;

/**
 * 关联第三方平台: WeChat (0), Google (2) and Facebook (3) with the account linked to each. A
 * linked row opens its detail (ThirdDetailFragment), where it can be unlinked; the list reloads
 * when that succeeds.
 */
public class ThirdAuthManagerActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to tell the detail screen's result apart from
     * others.
     */
    private static final int REQUEST_DETAIL = 10093;
    /**
     * Sets which types get a row and their order from top to bottom; types that appear in the
     * response but not here are ignored.
     */
    private static final int[] TYPES = {0, 2, 3};

    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_auth_manager);
        rows = findViewById(R.id.third_account_rows);
        loadThirdParts();
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.userset_bind_manager);
    }

    private void loadThirdParts() {
        mCompositeSubscription.add(ApiWrapper.getInstance().thirdPartyList()
                .subscribe(this::showThirdParts, this::showPopErrorTips));
    }

    private void showThirdParts(List<ThirdPart> thirdParts) {
        rows.removeAllViews();
        // 16dp converted to pixels; for example, a density of 2.0 gives 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int type : TYPES) {
            ThirdPart bound = null;
            // When several entries share a type, the last one is used.
            for (ThirdPart part : thirdParts) {
                if (part.type == type) {
                    bound = part;
                }
            }
            TextView row = new TextView(this);
            row.setPadding(pad, pad, pad, pad);
            // A null name still produces the linked text, with an empty name in it.
            String status = bound == null ? getString(R.string.third_account_not_linked)
                    : getString(R.string.third_account_linked, bound.name == null ? "" : bound.name);
            row.setText(providerName(type) + "\n" + status);
            // Unlinked rows get no click handler, so tapping them does nothing.
            if (bound != null) {
                final ThirdPart part = bound;
                click(row, v -> openDetail(part));
            }
            rows.addView(row);
        }
    }

    private String providerName(int type) {
        switch (type) {
            case 0:
                return getString(R.string.userset_wechat);
            case 2:
                return getString(R.string.userset_google);
            default:
                // Also reached for any type other than 0 and 2.
                return getString(R.string.userset_facebook);
        }
    }

    private void openDetail(ThirdPart part) {
        Bundle args = new Bundle();
        args.putInt(IntentExtra.THIRD_TYPE, part.type);
        // The detail screen receives both the type and the whole entry.
        args.putSerializable(IntentExtra.THIRD_PART_BEAN, part);
        TrojanActivity.withFragment(this, ThirdDetailFragment.class, args, REQUEST_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the canceled result a back press leaves, changes nothing.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            loadThirdParts();
        }
    }
}
