/*
 * Full-screen tip dialog with cancel, continue and close controls; the choice is reported through
 * a StatusCallBack passed to showDialogByType. Each constructor calls initView, which inflates the
 * layout, finds the views, binds the click handlers and stretches the window to the device width
 * and full height. Cancel closes the dialog and reports onFail(null). Continue reports onSuccess
 * and leaves the dialog open. Close only dismisses it.
 */
package com.evtedex.transfer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.transfer.R;

public class TransferPreviewTipDialog extends Dialog {

    private Context context;
    private View contentView;
    private Button cancelButton;
    private Button continueButton;
    private TextView closeIcon;
    private TextView infoText;
    /**
     * Null until showDialogByType sets it; every click handler checks for null.
     */
    private StatusCallBack callback;

    public interface StatusCallBack {
        void onSuccess(Object status);
        void onFail(Exception status);
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    // onFail gets null, not an exception, so receivers must not dereference it.
                    callback.onFail(null);
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes the Continue button's view and does not dismiss, so the receiver must
                    // close the dialog itself.
                    callback.onSuccess(v);
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the icon notifies neither onSuccess nor onFail.
                dismiss();
            }
        });
    }

    private void initView(Context context) {
        this.context = context;
        // Must come before setContentView, since requesting a window feature after content is
        // added throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.transfer_preview_tip_dialog_layout, null);
        setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        infoText = contentView.findViewById(R.id.full_screen_info_tv);
        closeIcon = contentView.findViewById(R.id.full_screen_close_iv);
        cancelButton = contentView.findViewById(R.id.full_screen_cancel);
        continueButton = contentView.findViewById(R.id.full_screen_continue);

        // The close control is a TextView drawn with the shared typeface from TypeFaceManager.
        closeIcon.setTypeface(TypeFaceManager.getIns().getTypeFace());
        bindClickListeners();

        Window dialogWindow = getWindow();
        // Sizes the dialog window to the device width from DeviceUtil and to full height,
        // overriding the theme's size.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = DeviceUtil.getWindowsWidth(getContext());
        dialogWindow.setAttributes(lp);
    }

    /**
     * Replaces any earlier callback, so only the latest caller is notified.
     */
    public void showDialogByType(final StatusCallBack callback) {
        this.callback = callback;
        show();
    }

    public TransferPreviewTipDialog(@NonNull Context context) {
        // Uses the popupDialog style unless a theme is given.
        super(context, R.style.popupDialog);
        initView(context);
    }

    public TransferPreviewTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected TransferPreviewTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }
}
