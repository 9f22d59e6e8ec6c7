/*
 * Binds the RTP introduction layout to an intro text and a continue button. inflate expands the
 * layout without attaching it and delegates to bind. bind resolves both views under the root and
 * builds the binding, or throws a NullPointerException naming the first missing id.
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
 * Instant bank transfer (RTP) introduction page.
 */
public final class LayoutRtpTransferIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtRtpIntroduce;

  @NonNull
  public final Button btnContinue;

  private LayoutRtpTransferIntroduceBinding(@NonNull LinearLayout rootView, @NonNull TextView txtRtpIntroduce, @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.txtRtpIntroduce = txtRtpIntroduce;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRtpTransferIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRtpTransferIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params while attach stays false. The addView below
    // attaches the root on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_rtp_transfer_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRtpTransferIntroduceBinding bind(@NonNull View rootView) {
    int id;
    // The intro text is checked first. If only btn_continue is absent, id ends as
    // R.id.btn_continue and the message carries its resource name.
    missingId: {
      id = R.id.txt_rtp_introduce;
      TextView txtRtpIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (txtRtpIntroduce == null) {
        break missingId;
      }

      // The lookup is confined to this root, so the btn_continue name shared with the other start
      // screens finds only this layout's button.
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new LayoutRtpTransferIntroduceBinding((LinearLayout) rootView, txtRtpIntroduce, btnContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
