/*
 * View binding for the dialog_bbae_text layout. inflate builds the layout and hands its root to
 * bind, which looks up the four child views by id and wraps them with the root. An id that is not
 * found makes bind throw with that id's resource name instead of returning a partly filled
 * binding.
 */
package a.bbae.weight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import a.bbae.weight.R;

/**
 * Binds dialog_bbae_text: title, message, the divider above the buttons and the button row.
 */
public final class DialogBbaeTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogActions;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final View dividerMessageButton;

  /**
   * Only bind calls this, after each view has been found, so every field is non-null.
   */
  private DialogBbaeTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogActions, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull View dividerMessageButton) {
    this.rootView = rootView;
    this.dialogActions = dialogActions;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.dividerMessageButton = dividerMessageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBbaeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBbaeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the returned root is the layout's own view; the
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.dialog_bbae_text, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBbaeTextBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.dialog_actions;
      LinearLayout dialogActions = ViewBindings.findChildViewById(rootView, id);
      if (dialogActions == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.divider_message_button;
      View dividerMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (dividerMessageButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DialogBbaeTextBinding((LinearLayout) rootView, dialogActions, dialogMessage,
          dialogTitle, dividerMessageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
