/*
 * Inflates a three-text row (name, value, icon) into itself and exposes setters that replace those
 * texts. setView sets all three at once, while updateView leaves the name alone for refreshes.
 */
package com.telbenex.useraccount.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.useraccount.R;

/**
 * A status row: name on the left, value and an icon on the right.
 */
public class AccountStatusView extends LinearLayout {

    private final TextView nameText;
    private final TextView valueText;
    private final TextView iconText;

    public AccountStatusView(Context context) {
        this(context, null);
    }

    public AccountStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the layout's views become direct children and the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_account_status, this, true);
        nameText = findViewById(R.id.tv_account_status_name);
        valueText = findViewById(R.id.tv_account_status_value);
        iconText = findViewById(R.id.tv_account_status_icon);
    }

    public void setView(String name, String value, String icon, int gravity) {
        setName(name);
        updateView(value, icon, gravity);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void updateView(String value, String icon, int gravity) {
        valueText.setText(value);
        // The gravity applies only to the value text, not to the name or icon.
        valueText.setGravity(gravity);
        iconText.setText(icon);
    }

    public String getValue() {
        // Reads back whatever text is currently shown, as a String.
        return valueText.getText().toString();
    }
}
