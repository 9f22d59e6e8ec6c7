/*
 * A single-line, ellipsized headline bar that cycles through Information items and opens the
 * current one's url through SchemeDispatcher when tapped. setTopMessageItem replaces the list and
 * restarts the rotation; the switcher runnable advances index every SWITCH_MILLIS and reposts
 * itself, and attaching and detaching start and stop it. items, index and the runnable are shared
 * by all of these.
 */
package com.evtedex.commonlib.view.banner;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.model.Information;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The headlines bar of a detail screen: shows the headlines one after another, every 3 s, and
 * opens the tapped one's page. Hidden while there are none.
 */
public class DetailTopMessage extends LinearLayout {

    private static final long SWITCH_MILLIS = 3000L;

    private final TextView textView;
    private final List<Information> items = new ArrayList<>();
    private int index;

    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            // With one item there is nothing to rotate, so the runnable stops without reposting.
            if (items.size() > 1) {
                // Wraps to the start: with 3 items the index runs 0, 1, 2, 0.
                index = (index + 1) % items.size();
                showCurrent();
                postDelayed(this, SWITCH_MILLIS);
            }
        }
    };

    public DetailTopMessage(Context context) {
        this(context, null);
    }

    public DetailTopMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            // The bounds check covers an empty list; an item without a url does nothing on tap.
            if (index < items.size() && !TextUtils.isEmpty(items.get(index).url)) {
                Bundle bundle = new Bundle();
                // The page title is the same subject-or-content text shown in the bar.
                bundle.putString("hy_title", title(items.get(index)));
                bundle.putString("hy_url", items.get(index).url);
                SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.HYBRID_BASE, bundle);
            }
        });
        setVisibility(GONE);
    }

    /**
     * Headlines (Information items; others are skipped), replacing those shown.
     */
    public void setTopMessageItem(ArrayList list) {
        // Stops the old rotation first so only one chain of switcher posts exists after the reset.
        removeCallbacks(switcher);
        items.clear();
        index = 0;
        if (list != null) {
            for (Object o : list) {
                if (o instanceof Information) {
                    items.add((Information) o);
                }
            }
        }
        // Only Information entries count, so a list with none of them hides the bar.
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
        if (!items.isEmpty()) {
            showCurrent();
            postDelayed(switcher, SWITCH_MILLIS);
        }
    }

    private void showCurrent() {
        textView.setText(title(items.get(index)));
    }

    /**
     * Falls back to content when subject is null or empty.
     */
    private static String title(Information information) {
        return TextUtils.isEmpty(information.subject) ? information.content : information.subject;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a single pending switcher when the view is attached again.
        removeCallbacks(switcher);
        postDelayed(switcher, SWITCH_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }
}
