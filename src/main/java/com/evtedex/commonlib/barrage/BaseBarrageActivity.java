package com.evtedex.commonlib.barrage;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;

/**
 * A screen with a barrage layer over its content. Pages hosted by it switch the layer on and off
 * through showBarrage/hideBarrage with their context.
 */
public class BaseBarrageActivity extends BaseActivity {

    private FrameLayout barrageLayer;

    public static void showBarrage(Context context) {
        BaseBarrageActivity activity = find(context);
        if (activity != null) activity.setBarrageVisible(true);
    }

    public static void hideBarrage(Context context) {
        BaseBarrageActivity activity = find(context);
        if (activity != null) activity.setBarrageVisible(false);
    }

    private static BaseBarrageActivity find(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseBarrageActivity) return (BaseBarrageActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The layer is created on first show, over the content and below the title bar's height, and
     * does not take touches.
     */
    protected void setBarrageVisible(boolean visible) {
        if (barrageLayer == null) {
            if (!visible) return;
            barrageLayer = new FrameLayout(this);
            barrageLayer.setClickable(false);
            barrageLayer.setFocusable(false);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(barrageLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        barrageLayer.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
