/*
 * Gives typed access to the about screen's views as final fields, so callers need no repeated id
 * lookups. inflate builds the view tree from about_activity_layout and passes it to bind. bind
 * looks up each required child and either builds the binding or throws when one is absent. The
 * root is a ScrollView, and the aboutRoot field holds that same root rather than a separate child.
 * Each field is set once by the private constructor.
 */
package com.telbenex.useraccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.useraccount.R;

public final class AboutActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutCheckresult;

  @NonNull
  public final RelativeLayout aboutCheckup;

  /**
   * This is the same object that getRoot() returns, because the layout's root carries this id.
   */
  @NonNull
  public final ScrollView aboutRoot;

  @NonNull
  public final RelativeLayout aboutShare;

  @NonNull
  public final ImageView aboutUsIcon;

  @NonNull
  public final TextView aboutVersionname;

  @NonNull
  public final TextView aboutusWebsite;

  @NonNull
  public final RelativeLayout shareWebMessage;

  @NonNull
  public final RelativeLayout shareWeiboMessage;

  private AboutActivityLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView aboutCheckresult, @NonNull RelativeLayout aboutCheckup,
      @NonNull ScrollView aboutRoot, @NonNull RelativeLayout aboutShare,
      @NonNull ImageView aboutUsIcon, @NonNull TextView aboutVersionname,
      @NonNull TextView aboutusWebsite, @NonNull RelativeLayout shareWebMessage,
      @NonNull RelativeLayout shareWeiboMessage) {
    this.rootView = rootView;
    this.aboutCheckresult = aboutCheckresult;
    this.aboutCheckup = aboutCheckup;
    this.aboutRoot = aboutRoot;
    this.aboutShare = aboutShare;
    this.aboutUsIcon = aboutUsIcon;
    this.aboutVersionname = aboutVersionname;
    this.aboutusWebsite = aboutusWebsite;
    this.shareWebMessage = shareWebMessage;
    this.shareWeiboMessage = shareWeiboMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree is built detached with no parent layout parameters; the
    // caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can use its layout parameters, and attaching is done
    // below. With attachToParent true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.about_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutActivityLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a failed lookup the error below can name the
    // view that was missing.
    int id;
    // A null lookup leaves this block at once, and later ids are not checked. The binding is
    // returned from inside only when every lookup succeeds.
    missingId: {
      id = R.id.about_checkresult;
      TextView aboutCheckresult = ViewBindings.findChildViewById(rootView, id);
      if (aboutCheckresult == null) {
        break missingId;
      }

      id = R.id.about_checkup;
      RelativeLayout aboutCheckup = ViewBindings.findChildViewById(rootView, id);
      if (aboutCheckup == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up; a root of another type throws
      // ClassCastException here.
      ScrollView aboutRoot = (ScrollView) rootView;

      id = R.id.about_share;
      RelativeLayout aboutShare = ViewBindings.findChildViewById(rootView, id);
      if (aboutShare == null) {
        break missingId;
      }

      id = R.id.about_us_icon;
      ImageView aboutUsIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsIcon == null) {
        break missingId;
      }

      id = R.id.about_versionname;
      TextView aboutVersionname = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersionname == null) {
        break missingId;
      }

      id = R.id.aboutus_website;
      TextView aboutusWebsite = ViewBindings.findChildViewById(rootView, id);
      if (aboutusWebsite == null) {
        break missingId;
      }

      id = R.id.share_web_message;
      RelativeLayout shareWebMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareWebMessage == null) {
        break missingId;
      }

      id = R.id.share_weibo_message;
      RelativeLayout shareWeiboMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareWeiboMessage == null) {
        break missingId;
      }

      return new AboutActivityLayoutBinding((ScrollView) rootView, aboutCheckresult, aboutCheckup,
          aboutRoot, aboutShare, aboutUsIcon, aboutVersionname, aboutusWebsite, shareWebMessage,
          shareWeiboMessage);
    }
    // Reached only through a break. For example, if about_share is absent, id still holds that id
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
