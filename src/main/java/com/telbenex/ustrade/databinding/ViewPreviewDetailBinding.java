/*
 * Binds the view_preview_detail layout, whose root must be a RelativeLayout, to typed references
 * for its four required children. inflate builds the tree and passes its root to bind. bind looks
 * up the children in a fixed order and either returns a fully filled binding or throws
 * NullPointerException naming the first missing ID.
 */
package com.telbenex.ustrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.ustrade.R;

public final class ViewPreviewDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Content;

  @NonNull
  public final TextView Item;

  /**
   * Declared as TextView, so the view under icon_arrow_right must be a TextView or a subclass of
   * it; any other class fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView iconArrowRight;

  @NonNull
  public final View line;

  private ViewPreviewDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView Content,
      @NonNull TextView Item, @NonNull TextView iconArrowRight, @NonNull View line) {
    this.rootView = rootView;
    this.Content = Content;
    this.Item = Item;
    this.iconArrowRight = iconArrowRight;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout root as the result, which bind casts to
    // RelativeLayout. parent, if given, only supplies layout parameters until the addView below.
    View root = inflater.inflate(R.layout.view_preview_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPreviewDetailBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the first ID whose lookup failed. For example, if Item is absent, the
    // message names R.id.Item even though Content was found.
    missingId: {
      id = R.id.Content;
      TextView Content = ViewBindings.findChildViewById(rootView, id);
      if (Content == null) {
        break missingId;
      }

      id = R.id.Item;
      TextView Item = ViewBindings.findChildViewById(rootView, id);
      if (Item == null) {
        break missingId;
      }

      id = R.id.icon_arrow_right;
      TextView iconArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (iconArrowRight == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Reached only with all four references non-null. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ViewPreviewDetailBinding((RelativeLayout) rootView, Content, Item, iconArrowRight,
          line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
