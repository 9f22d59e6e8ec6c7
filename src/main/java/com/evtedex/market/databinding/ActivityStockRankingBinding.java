/*
 * Gives typed access to the views of activity_stock_ranking: the three caption texts, the refresh
 * layout and the paged list. bind looks the views up in order through nested checks and builds the
 * binding only once all five are found. Otherwise id still names the first missing view, which the
 * exception reports. inflate goes through bind and attaches to the parent only when asked.
 */
package com.evtedex.market.databinding;

import a.bbae.weight.customlistview.BBAEPageListView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.market.R;

/**
 * Binding for activity_stock_ranking: the three column captions over a paged list in a pull layout.
 */
public final class ActivityStockRankingBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot and cast from the layout's root view in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rankingName;

  @NonNull
  public final TextView rankingPrice;

  @NonNull
  public final TextView rankingUpdown;

  @NonNull
  public final SwipeRefreshLayout pullLayout;

  @NonNull
  public final BBAEPageListView listview;

  private ActivityStockRankingBinding(@NonNull LinearLayout rootView, @NonNull TextView rankingName,
      @NonNull TextView rankingPrice, @NonNull TextView rankingUpdown,
      @NonNull SwipeRefreshLayout pullLayout, @NonNull BBAEPageListView listview) {
    this.rootView = rootView;
    this.rankingName = rankingName;
    this.rankingPrice = rankingPrice;
    this.rankingUpdown = rankingUpdown;
    this.pullLayout = pullLayout;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added explicitly; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_stock_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStockRankingBinding bind(@NonNull View rootView) {
    // id starts at the first lookup and is reassigned before each later one, so on failure it
    // holds the id that was not found. For example, if pull_layout is missing, the message names
    // it and listview is never looked up.
    int id = R.id.ranking_name;
    TextView rankingName = ViewBindings.findChildViewById(rootView, id);
    if (rankingName != null) {
      id = R.id.ranking_price;
      TextView rankingPrice = ViewBindings.findChildViewById(rootView, id);
      if (rankingPrice != null) {
        id = R.id.ranking_updown;
        TextView rankingUpdown = ViewBindings.findChildViewById(rootView, id);
        if (rankingUpdown != null) {
          id = R.id.pull_layout;
          SwipeRefreshLayout pullLayout = ViewBindings.findChildViewById(rootView, id);
          if (pullLayout != null) {
            id = R.id.listview;
            BBAEPageListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview != null) {
              // Reached only when all five lookups succeed; the root is cast to LinearLayout here.
              return new ActivityStockRankingBinding((LinearLayout) rootView, rankingName,
                  rankingPrice, rankingUpdown, pullLayout, listview);
            }
          }
        }
      }
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
