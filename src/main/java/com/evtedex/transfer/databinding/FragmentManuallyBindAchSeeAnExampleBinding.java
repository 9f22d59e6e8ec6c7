/*
 * View binding for the manual ACH example layout: an example text and a got-it button. inflate
 * loads the layout detached, attaches it to the parent when asked and calls bind. bind finds
 * txt_example and then btn_got_it, and throws a NullPointerException naming the first one missing.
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

public final class FragmentManuallyBindAchSeeAnExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtExample;

  @NonNull
  public final Button btnGotIt;

  /**
   * Private, so a binding exists only through bind and always has both views non-null.
   */
  private FragmentManuallyBindAchSeeAnExampleBinding(@NonNull LinearLayout rootView, @NonNull TextView txtExample, @NonNull Button btnGotIt) {
    this.rootView = rootView;
    this.txtExample = txtExample;
    this.btnGotIt = btnGotIt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManuallyBindAchSeeAnExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManuallyBindAchSeeAnExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_manually_bind_ach_see_an_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManuallyBindAchSeeAnExampleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the throw after the block can name the view that was not
    // found.
    missingId: {
      id = R.id.txt_example;
      TextView txtExample = ViewBindings.findChildViewById(rootView, id);
      if (txtExample == null) {
        break missingId;
      }

      id = R.id.btn_got_it;
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      return new FragmentManuallyBindAchSeeAnExampleBinding((LinearLayout) rootView, txtExample, btnGotIt);
    }
    // Reached only through a break; getResourceName gives the readable name for id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
