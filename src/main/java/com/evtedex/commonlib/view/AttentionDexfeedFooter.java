/*
 * A deprecated footer that inflates a fixed layout. Tapping its tip view opens a hybrid web page
 * on the JMS host, with an empty title and a close icon requested. Only the tip view is registered
 * as a click target, even though the footer itself implements the click listener.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

@Deprecated
public class AttentionDexfeedFooter extends RelativeLayout implements View.OnClickListener {

    public AttentionDexfeedFooter(Context context) {
        this(context, null);
    }

    public AttentionDexfeedFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_attention_dex_feed, this);
        findViewById(R.id.detail_tip_info).setOnClickListener(this);
        // The view is set visible here, so the footer shows as soon as it is built.
        this.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // An empty title is passed, leaving the hybrid page to supply its own.
        bundle.putString("hy_title", "");
        bundle.putString("hy_url", DeURLConstant.JMSHost + "m/dxFeed.html");
        bundle.putBoolean("hy_need_close_icon", true);
        SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.HYBRID_BASE, bundle);
    }
}
