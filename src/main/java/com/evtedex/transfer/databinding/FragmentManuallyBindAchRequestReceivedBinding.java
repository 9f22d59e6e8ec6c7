/*
 * View binding for the manual ACH request-received layout, exposing the confirmation text and a
 * continue button. inflate loads the layout detached, adds it to the parent when attachToParent is
 * true, and calls bind. bind finds txt_request_received and then btn_continue, and throws a
 * NullPointerException with the missing resource name if either is absent.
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

public final class FragmentManuallyBindAchRequestReceivedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtRequestReceived;

  @NonNull
  public final Button btnContinue;

  /**
   * Only bind calls this, after both lookups succeed.
   */
  private FragmentManuallyBindAchRequestReceivedBinding(@NonNull LinearLayout rootView, @NonNull TextView txtRequestReceived, @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.txtRequestReceived = txtRequestReceived;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManuallyBindAchRequestReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManuallyBindAchRequestReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the returned view as the layout root,
    // which bind needs for its cast.
    View root = inflater.inflate(R.layout.fragment_manually_bind_ach_request_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManuallyBindAchRequestReceivedBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets both missing-view cases share the single throw after it.
    missingId: {
      id = R.id.txt_request_received;
      TextView txtRequestReceived = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestReceived == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      return new FragmentManuallyBindAchRequestReceivedBinding((LinearLayout) rootView, txtRequestReceived, btnContinue);
    }
    // The message uses the resource name, not the number, so it names the view as it appears in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
