/*
 * Shows and edits the settings of the message type named by the "categoryId" extra. On create it
 * attaches one shared listener to all four switches and loads the full MessageSet; the matching
 * type is kept in messageType and drawn by showSetting. Every user toggle calls save, which sends
 * the state of all four switches at once. On success the new Setting replaces the stored one; on
 * failure the stored one is drawn again. The binding flag keeps showSetting's own setChecked calls
 * from firing another save.
 */
package com.telbenex.useraccount.activity.message.set;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.telbenex.useraccount.model.MessageSet;

/**
 * The settings of one message type (extra "categoryId"): whether it is received at all, and by
 * which of the channels the type offers (message, app push, email). Each change is saved at once;
 * a failed save puts the switches back.
 */
public class MessageTypeSetActivity extends BaseActivity {

    private String categoryId;
    private MessageSet.MessageType messageType;
    private SwitchCompat statusSwitch;
    private SwitchCompat smsSwitch;
    private SwitchCompat pushSwitch;
    private SwitchCompat emailSwitch;
    /**
     * True only while showSetting sets the switches; the listener ignores changes made during that
     * time.
     */
    private boolean binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_type_set);
        categoryId = getIntent().getStringExtra("categoryId");
        statusSwitch = findViewById(R.id.message_set_status_switch);
        smsSwitch = findViewById(R.id.message_set_sms_switch);
        pushSwitch = findViewById(R.id.message_set_push_switch);
        emailSwitch = findViewById(R.id.message_set_email_switch);
        CompoundButton.OnCheckedChangeListener listener = (button, checked) -> {
            // messageType is null until the load finishes, so toggles made before then are not
            // saved.
            if (!binding && messageType != null) {
                save();
            }
        };
        statusSwitch.setOnCheckedChangeListener(listener);
        smsSwitch.setOnCheckedChangeListener(listener);
        pushSwitch.setOnCheckedChangeListener(listener);
        emailSwitch.setOnCheckedChangeListener(listener);
        load();
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.message_type_set_title);
    }

    private void load() {
        mCompositeSubscription.add(AccountNetManager.getIns().getMessageSetting()
                .subscribe(this::showMessageSet, this::showPopErrorTips));
    }

    private void showMessageSet(MessageSet messageSet) {
        if (messageSet.types != null) {
            for (MessageSet.MessageType type : messageSet.types) {
                // Keeps the last type whose categoryId equals the extra; a null extra never
                // matches, because equals is only called on non-null ids.
                if (type.categoryId != null && type.categoryId.equals(categoryId)) {
                    messageType = type;
                }
            }
        }
        // With no matching type, or no types at all, the screen closes because there is nothing to
        // edit.
        if (messageType == null) {
            finish();
            return;
        }
        mTitleBar.setCenterTitleView(messageType.name);
        showSetting();
    }

    private void showSetting() {
        MessageSet.Setting setting = messageType.setting;
        binding = true;
        statusSwitch.setChecked(setting.status != 0);
        smsSwitch.setChecked(setting.sms);
        pushSwitch.setChecked(setting.push);
        emailSwitch.setChecked(setting.email);
        binding = false;
        // Visibility follows the channels the type offers, not the user's choices.
        smsSwitch.setVisibility(messageType.sms ? View.VISIBLE : View.GONE);
        pushSwitch.setVisibility(messageType.push ? View.VISIBLE : View.GONE);
        emailSwitch.setVisibility(messageType.email ? View.VISIBLE : View.GONE);
        // Channels can be chosen only while the type is received.
        smsSwitch.setEnabled(setting.status != 0);
        pushSwitch.setEnabled(setting.status != 0);
        emailSwitch.setEnabled(setting.status != 0);
    }

    private void save() {
        MessageSet.Setting setting = new MessageSet.Setting();
        // Status is sent as 1 or 0; showSetting reads any stored status other than 0 as on, so a
        // stored 2 shows as checked and is saved back as 1.
        setting.status = statusSwitch.isChecked() ? 1 : 0;
        setting.sms = smsSwitch.isChecked();
        setting.push = pushSwitch.isChecked();
        setting.email = emailSwitch.isChecked();
        mCompositeSubscription.add(AccountNetManager.getIns().saveMessageSetting(categoryId, setting)
                .subscribe(ok -> {
                    // Storing the sent Setting makes it the state that a later failed save reverts
                    // to; redrawing enables or disables the channel switches to match the new
                    // status.
                    messageType.setting = setting;
                    showSetting();
                }, e -> {
                    showPopErrorTips(e);
                    // Redraws from messageType.setting, which still holds the last saved choice,
                    // so the toggled switch flips back; binding stops that redraw from saving
                    // again.
                    showSetting();
                }));
    }
}
