/*
 * Builds one reusable row view for a message type. The row shows the type's name and three channel
 * icons: SMS, app push and mail. Each icon's color shows whether that channel is active. A
 * constructor inflates message_type_item, fills it through refreshContent and sets a click handler
 * that opens MessageTypeSetActivity for the type's category. updateView replaces the MessageSet
 * and MessageType and redraws the same views, so one instance can be refilled without inflating
 * again.
 */
package com.telbenex.useraccount.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.activity.message.set.MessageTypeSetActivity;
import com.telbenex.useraccount.model.MessageSet;
import com.evtedex.commonlib.span.ForegroundColorSpanString;
import com.orhanobut.logger.Logger;

public class MessageTypeComponent {

    private Context context;

    private MessageSet messageSet;

    private MessageSet.MessageType messageType;

    private View rootView;

    private TextView titleView;
    private TextView typeView;


    /**
     * This constructor leaves messageSet and messageType null, so nothing is drawn until
     * updateView supplies them. With a null context it logs and returns before inflating, and
     * getView() then returns null.
     */
    public MessageTypeComponent(Context context) {
        if (context == null) {
            Logger.e("wt>MessageTypeComponent:context is null.");
            return;
        }


        this.context = context;
        initViews();
        refreshContent();
        bindClickListener();
    }

    private void refreshContent() {
        // Without a message type there is nothing to draw, so the views keep their current
        // content.
        if (messageType == null) {
            return;
        }


        titleView.setText(messageType.name);
        // Clearing the text first means repeated calls rebuild the icon row instead of appending
        // icons after the old ones.
        typeView.setText("");

        typeView.append(createIconSpan(context.getString(R.string.icon_message_push), messageType.sms && messageType.setting.sms));

        // A space separates icons only after some text is already present.
        if (typeView.length() > 0){
            typeView.append(" ");
        }

        // Push also needs messageSet.status == 1: with push and setting.push true but status 0,
        // the push icon is drawn dimmed.
        typeView.append(createIconSpan(context.getString(R.string.icon_app_push), messageSet.status == 1 && messageType.push && messageType.setting.push));

        if (typeView.length() > 0){
            typeView.append(" ");
        }

        typeView.append(createIconSpan(context.getString(R.string.icon_mail_push), messageType.email && messageType.setting.email));

    }

    private void bindClickListener() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MessageTypeSetActivity.class);
                // messageType is read at click time, so after updateView the click sends the new
                // category id.
                intent.putExtra("categoryId", messageType.categoryId);
                context.startActivity(intent);
            }
        });
    }

    private void initViews() {
        // No parent is given, so the row is inflated detached; the caller adds getView() to a
        // container.
        rootView = LayoutInflater.from(context).inflate(R.layout.message_type_item, null);
        titleView = rootView.findViewById(R.id.account_message_set_item_title);
        typeView = rootView.findViewById(R.id.account_message_set_item_type_tv);
    }

    private CharSequence createIconSpan(CharSequence iconStr, boolean color) {
        // mainTextColor is used only when setting.status is not 0 and the channel flag is true;
        // otherwise color05. For example, sms and setting.sms both true but setting.status 0 still
        // gives color05.
        return new ForegroundColorSpanString(iconStr, ContextCompat.getColor(context, messageType.setting.status != 0 && color ? R.color.mainTextColor : R.color.color05)).create();
    }

    public View getView() {
        return rootView;
    }

    public void updateView(MessageSet messageSet, MessageSet.MessageType messageType) {
        this.messageSet = messageSet;
        this.messageType = messageType;
        refreshContent();
    }

    /**
     * If any argument is null this logs and returns without inflating, leaving getView() null.
     */
    public MessageTypeComponent(Context context, MessageSet messageSet, MessageSet.MessageType messageType) {
        if (context == null || messageSet == null || messageType == null) {
            Logger.e("wt>MessageTypeComponent:context or messageSet is null.");
            return;
        }

        this.context = context;

        this.messageSet = messageSet;
        this.messageType = messageType;

        initViews();
        refreshContent();
        bindClickListener();
    }
}
