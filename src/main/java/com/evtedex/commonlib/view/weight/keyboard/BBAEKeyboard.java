/*
 * Number keyboard built in code and hidden at start. Digit, point and delete buttons forward to
 * the KeyboardClickListener as onText or delete, and the full-width OK button calls confirm and
 * then hides the keyboard. Shortcut key sets are registered by name through initHotkey and rebuilt
 * into the shortcut row on each showKeyboard call. onShow and onHide fire only when visibility
 * actually changes, so repeated show or hide calls report nothing.
 */
package com.evtedex.commonlib.view.weight.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-app number keyboard: top actions, a row of shortcut keys chosen by key set name, then
 * 1-9, point, 0, delete and done.
 */
public class BBAEKeyboard extends LinearLayout {

    /**
     * Key sets by name; registering a name again replaces its earlier set.
     */
    private final Map<String, List<HotKeyModel>> hotkeys = new HashMap<>();
    private final LinearLayout topActions;
    private final LinearLayout hotkeyRow;
    /**
     * Points at the "." button once the constructor has built the rows, so showPoint can be called
     * at any time after construction.
     */
    private Button pointKey;
    private KeyboardClickListener listener;

    public BBAEKeyboard(Context context) {
        this(context, null);
    }

    public BBAEKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topActions = new LinearLayout(context);
        topActions.setOrientation(VERTICAL);
        addView(topActions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hotkeyRow = new LinearLayout(context);
        addView(hotkeyRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Four rows of three; the last row holds point, zero and the delete symbol, which onKey
        // turns into a delete call.
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", "⌫"}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(v -> onKey(key));
                if (".".equals(key)) {
                    pointKey = button;
                }
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            if (listener != null) {
                listener.confirm();
            }
            // Runs after confirm, so confirm still sees the keyboard visible and onHide follows
            // it.
            hideKeyboard();
        });
        addView(done, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    private void onKey(String key) {
        // With no listener set, key taps do nothing.
        if (listener == null) {
            return;
        }
        if ("⌫".equals(key)) {
            listener.delete();
        } else {
            listener.onText(key);
        }
    }

    public void setKeyboardClickListener(KeyboardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Registers a set of shortcut keys under a name, shown by {@link #showKeyboard(String)}.
     */
    public void initHotkey(String name, List<HotKeyModel> keys) {
        hotkeys.put(name, keys);
    }

    /**
     * Shows the keyboard with the shortcut keys of the named set (none for an unknown name).
     */
    public void showKeyboard(String name) {
        // Old shortcut buttons go first, so switching sets never leaves keys from the previous
        // one.
        hotkeyRow.removeAllViews();
        List<HotKeyModel> keys = hotkeys.get(name);
        for (HotKeyModel key : keys == null ? Collections.<HotKeyModel>emptyList() : keys) {
            Button button = new Button(getContext());
            button.setText(key.name);
            // Each button runs its model's action directly; the keyboard listener is not told.
            button.setOnClickListener(v -> key.action.run());
            hotkeyRow.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Showing while already visible only swaps the shortcut row and fires no onShow.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    public void hideKeyboard() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onHide();
            }
        }
    }

    public void showPoint(boolean show) {
        // Disabling rather than hiding keeps the point in place, so the bottom row stays three
        // columns wide.
        pointKey.setEnabled(show);
    }

    public void addTopAction(View view) {
        // A view already in the top area is not added twice; a view held by another parent has to
        // be removed from it first, since a ViewGroup refuses a child that already has a parent.
        if (view.getParent() == topActions) {
            return;
        }
        topActions.addView(view);
    }

    public void removeTopAction(View view) {
        topActions.removeView(view);
    }
}
