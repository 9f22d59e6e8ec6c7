/*
 * Lists help entries as tiles, and each tile opens a page. The charge standard and FAQ tiles open
 * AppWebActivity through openWebView, the privacy policy goes through IntentUtils.toWebView, and
 * the about tile starts AboutActivity. onCreate sets the layout before building the title bar and
 * tile handlers, since both look up views in it.
 */
package com.telbenex.useraccount.account.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.view.weight.tile.ListTile;

public class HelpCenterActivity extends BaseActivity {

    private void initTitleBar() {
        mTitleBar.setCenterTitleView(getString(R.string.account_help));
        mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterActivity.this.finish();
            }
        });
    }

    protected void initView() {

    }

    /**
     * Each lookup is cast to ListTile, so these layout IDs must name ListTile views or the cast
     * throws. The charge page passes no right text, while the FAQ page passes its own title as
     * that text.
     */
    private void initAction() {
        ((ListTile) findViewById(R.id.account_chargestandard)).setOnPress(v -> openWebView(HelpCenterActivity.this.getString(R.string.account_charge), BbEnv.urlConfig().accountFeeUrl(), null)
        );

        ((ListTile) findViewById(R.id.about_us)).setOnPress(v -> startActivity(new Intent(mContext, AboutActivity.class)));

        ((ListTile) findViewById(R.id.agreement_rl)).setOnPress(v -> IntentUtils.toWebView(HelpCenterActivity.this.mContext.getString(R.string.common_privacy_policy), BbEnv.urlConfig().privacyPolicyUrl(), HelpCenterActivity.this.mContext));

        ((ListTile) findViewById(R.id.account_helpcenter)).setOnPress(v -> openWebView(HelpCenterActivity.this.getString(R.string.account_help), BbEnv.urlConfig().faq(), HelpCenterActivity.this.getString(R.string.account_help))
        );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter);
        initTitleBar();
        initView();
        initAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the title, URL and optional right-side text as the extras "title", "url" and
     * "rightText". A null rightText is not put at all, so the receiving screen finds that key
     * absent rather than mapped to null.
     */
    public void openWebView(String title, String url, String rightText) {
        Intent intent = new Intent(this, AppWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (rightText != null) {
            intent.putExtra("rightText", rightText);
        }
        startActivity(intent);
    }
}
