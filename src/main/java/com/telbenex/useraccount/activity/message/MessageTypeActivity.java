/*
 * Builds the message center in code: an unread-count text above a vertical list of rows, one per
 * message type. The unread count is fetched once when the screen is created. The type list is
 * fetched again on each onResume, and each result replaces the rows with MessageTypeComponent
 * views, each built from the whole MessageSet and one of its types. A failed request on either
 * path shows a notice through ErrorUtils and leaves the view as it was.
 */
package com.telbenex.useraccount.activity.message;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.telbenex.useraccount.component.MessageTypeComponent;
import com.telbenex.useraccount.model.MessageSet;

/**
 * The message center: how many messages are unread, and one row per message type with its
 * channels; a row opens the type's settings.
 */
public class MessageTypeActivity extends BaseActivity {

    /**
     * Created in onCreate, which runs before any onResume; its rows are rebuilt on each settings
     * response.
     */
    private LinearLayout typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView unreadText = new TextView(this);
        unreadText.setGravity(Gravity.CENTER);
        content.addView(unreadText);
        typeList = new LinearLayout(this);
        typeList.setOrientation(LinearLayout.VERTICAL);
        content.addView(typeList);
        setContentView(content);
        mTitleBar.setCenterTitleView(getString(R.string.account_messages));
        mCompositeSubscription.add(ApiWrapper.getInstance().getUnreadMessageCount().subscribe(
                count -> unreadText.setText(getString(R.string.account_messages_unread, count)),
                e -> ErrorUtils.showNotice(this, e)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reloaded on every return, so a change made on the settings screen shows here
        mCompositeSubscription.add(AccountNetManager.getIns().getMessageSetting().subscribe(set -> {
            // Cleared before adding, so repeated resumes do not stack duplicate rows; this also
            // drops old rows when the response has no types.
            typeList.removeAllViews();
            if (set.types == null) {
                return;
            }
            for (MessageSet.MessageType type : set.types) {
                typeList.addView(new MessageTypeComponent(this, set, type).getView());
            }
        }, e -> ErrorUtils.showNotice(this, e)));
    }
}
