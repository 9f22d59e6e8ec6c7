/*
 * Binds the RTP one-more-step layout to a message text and a got-it button. inflate expands the
 * layout resource without attaching it, then bind looks up both views in order and passes them to
 * the private constructor. A missing view stops bind with a NullPointerException that names its
 * id.
 */
package com.evtedex.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evtedex.transfer.R;

/**
 * RTP deposit submitted: the user still approves the request in the bank app.
 */
public final class LayoutRtpTransferOneMoreStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtOneMoreStep;

  @NonNull
  public final Button buttonGotIt;

  private LayoutRtpTransferOneMoreStepBinding(@NonNull LinearLayout rootView, @NonNull TextView txtOneMoreStep, @NonNull Button buttonGotIt) {
    this.rootView = rootView;
    this.txtOneMoreStep = txtOneMoreStep;
    this.buttonGotIt = buttonGotIt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRtpTransferOneMoreStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRtpTransferOneMoreStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so a given parent only sets layout params. The root is attached by hand when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_rtp_transfer_one_more_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRtpTransferOneMoreStepBinding bind(@NonNull View rootView) {
    int id;
    // The text is looked up before the button. When both are missing, the exception names
    // txt_one_more_step, because the first break leaves id there.
    missingId: {
      id = R.id.txt_one_more_step;
      TextView txtOneMoreStep = ViewBindings.findChildViewById(rootView, id);
      if (txtOneMoreStep == null) {
        break missingId;
      }

      id = R.id.button_got_it;
      // The view with button_got_it must be a Button. Another type throws ClassCastException
      // rather than reaching the missing-view path.
      Button buttonGotIt = ViewBindings.findChildViewById(rootView, id);
      if (buttonGotIt == null) {
        break missingId;
      }

      // Succeeds only when the root is a LinearLayout, as the cast requires.
      return new LayoutRtpTransferOneMoreStepBinding((LinearLayout) rootView, txtOneMoreStep, buttonGotIt);
    }
    // getResourceName maps the failed id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
