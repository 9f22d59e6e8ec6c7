package com.telbenex.useraccount.activity.message;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;

/**
 * The message center: how many messages are unread.
 */
public class MessageTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView unreadText = new TextView(this);
        unreadText.setGravity(Gravity.CENTER);
        setContentView(unreadText);
        mTitleBar.setCenterTitleView(getString(R.string.account_messages));
        mCompositeSubscription.add(ApiWrapper.getInstance().getUnreadMessageCount().subscribe(
                count -> unreadText.setText(getString(R.string.account_messages_unread, count)),
                e -> ErrorUtils.showNotice(this, e)));
    }
}
