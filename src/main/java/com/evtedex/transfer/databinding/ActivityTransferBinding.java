/*
 * View binding for the funding-method screen, built on CodeBoundDataBinding so it also acts as a
 * data binding. inflate loads the layout without attaching it, adds it to the parent on request
 * and hands it to bind. bind looks up each required child and throws, naming the first missing ID.
 * setViewModel only keeps the model in mTransferViewModel.
 */
package com.evtedex.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.evtedex.transfer.R;
import com.evtedex.transfer.viewmodel.TransferViewModel;

/**
 * Funding-method list and the FAQ link.
 */
public class ActivityTransferBinding extends CodeBoundDataBinding {
  @NonNull
  public final LinearLayout llTransfer;

  @NonNull
  public final TextView faqButton;

  @Nullable
  protected TransferViewModel mTransferViewModel;

  /**
   * Private, so instances come only from bind after both children are found.
   */
  private ActivityTransferBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTransfer, @NonNull TextView faqButton) {
    super(rootView);
    this.llTransfer = llTransfer;
    this.faqButton = faqButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The cast holds because bind passes rootView cast to LinearLayout.
    return (LinearLayout) super.getRoot();
  }

  public void setViewModel(@Nullable TransferViewModel viewModel) {
    this.mTransferViewModel = viewModel;
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand below, and only when attachToParent is true; parent must then be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out while id still holds the view it was looking for,
    // and the code after the block turns that id into the error message.
    missingId: {
      id = R.id.ll_transfer;
      LinearLayout llTransfer = ViewBindings.findChildViewById(rootView, id);
      if (llTransfer == null) {
        break missingId;
      }

      id = R.id.faq_button;
      TextView faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      return new ActivityTransferBinding((LinearLayout) rootView, llTransfer, faqButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
