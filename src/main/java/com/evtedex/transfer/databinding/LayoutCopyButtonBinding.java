/*
 * Binds the copy-button layout, a LinearLayout root holding one txt_copy text. inflate expands the
 * resource and delegates to bind. The wire-info binding also calls bind directly on a view it has
 * found, to build its nested copy button.
 */
package com.evtedex.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evtedex.transfer.R;

/**
 * Small copy button.
 */
public final class LayoutCopyButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCopy;

  private LayoutCopyButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCopy) {
    this.rootView = rootView;
    this.txtCopy = txtCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCopyButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCopyButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, gives layout params only. The root is attached here just when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_copy_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCopyButtonBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup. For example, a root without txt_copy breaks with id set to
    // R.id.txt_copy, and the exception names it.
    missingId: {
      id = R.id.txt_copy;
      TextView txtCopy = ViewBindings.findChildViewById(rootView, id);
      if (txtCopy == null) {
        break missingId;
      }

      // The cast means any view passed to bind, including a nested copy button, must be a
      // LinearLayout.
      return new LayoutCopyButtonBinding((LinearLayout) rootView, txtCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
