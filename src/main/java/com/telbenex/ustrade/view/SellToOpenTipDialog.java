/*
 * Shows a full-height tip dialog with a message, cancel and continue buttons, a back control and a
 * checkbox. Each constructor runs initView, which inflates the layout, looks up and wires the
 * views and sizes the window. showDialogWithCallBack stores the callback and shows the dialog.
 * Button clicks and checkbox toggles go to that callback and are skipped while it is null.
 */
package com.telbenex.ustrade.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.interfaces.TradeCallBack;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.utils.DeviceUtil;

public class SellToOpenTipDialog extends Dialog {
  private TextView infoText;
  private TextView leftBackText;
  private Context context;
  private View contentView;
  private Button cancelButton;
  private Button continueButton;
  private CheckBox sellToOpenCheckBox;
  /**
   * Assigned only in showDialogWithCallBack, so it is null until that runs.
   */
  private TradeCallBack callBack;

  public SellToOpenTipDialog(@NonNull Context context) {
    super(context, R.style.popupDialog);
    initView(context);
  }

  protected SellToOpenTipDialog(
      @NonNull Context context,
      boolean cancelable,
      @Nullable DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    initView(context);
  }

  public SellToOpenTipDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    initView(context);
  }

  /**
   * The tip text is set after initView, because infoText is only found there.
   */
  public SellToOpenTipDialog(@NonNull Context context, String sellToOpenTip) {
    super(context, R.style.popupDialog);
    initView(context);
    infoText.setText(sellToOpenTip);
  }

  /**
   * Both buttons dismiss first and notify afterwards; the back text only dismisses; the checkbox
   * notifies without closing the dialog.
   */
  private void bindListeners() {
    cancelButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
            if (callBack != null) {
              callBack.onCancel();
            }
          }
        });
    continueButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
            if (callBack != null) {
              callBack.onConfirm();
            }
          }
        });

    leftBackText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });

    sellToOpenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Forwards every toggle with the new checked state, so the callback sees each change while
        // the dialog is open.
        if (callBack != null) {
          callBack.onCheckedChanged(isChecked);
        }
      }
    });
  }

  private void initView(Context context) {
    this.context = context;
    // Window features must be requested before setContentView, or Android throws an
    // AndroidRuntimeException.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    contentView = LayoutInflater.from(context).inflate(R.layout.sell_to_open_tip_dialog, null);
    this.setContentView(
        contentView,
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    leftBackText = findViewById(R.id.left_back_tv);
    cancelButton = findViewById(R.id.full_screen_cancel);
    continueButton = findViewById(R.id.full_screen_continue);
    sellToOpenCheckBox = findViewById(R.id.sell_to_open_info_cb);
    infoText = findViewById(R.id.full_screen_info_tv);
    // The back control is a TextView drawn in the shared font from TypeFaceManager.
    leftBackText.setTypeface(TypeFaceManager.getIns().getTypeFace());
    // Runs after every lookup because bindListeners dereferences all four views.
    bindListeners();
    // Height matches the parent and width comes from DeviceUtil's window width, applied after the
    // content is set.
    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.width = DeviceUtil.getWindowsWidth(getContext());
    this.getWindow().setAttributes(lp);
  }

  /**
   * The callback must come through here, because no other method sets it.
   */
  public void showDialogWithCallBack(TradeCallBack callBack) {
    this.callBack = callBack;
    show();
  }
}
