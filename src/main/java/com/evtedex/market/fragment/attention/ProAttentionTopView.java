/*
 * Header view for the watchlist screen. It takes its show-data setting from local preferences and
 * replaces the header name with an edit button. The button's taps go to the onEditClick hook,
 * which ProAttentionFragment overrides. It always shows the eye toggle and ignores any top-click
 * listener passed in.
 */
package com.evtedex.market.fragment.attention;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.market.R;
import com.evtedex.market.view.market.AttentionTopView;

import io.reactivex.disposables.CompositeDisposable;

class ProAttentionTopView extends AttentionTopView {

  private FrameLayout startContainer;

  public ProAttentionTopView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProAttentionTopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ProAttentionTopView(Activity context, ApiWrapper apiWrapper, CompositeDisposable dis) {
    super(context, apiWrapper, dis);
  }

  @Override
  protected void initData() {
    super.initData();
    //是否展示数据取本地存储的设置
    isShowData = SPUtility.getBoolean2SP("SP_CLOSE_ASSETS_HINT");
  }

  @Override
  public void initView(Context context) {
    super.initView(context);
    // Looked up after super.initView, so the layout inflated there must contain
    // fl_start_container.
    startContainer = findViewById(R.id.fl_start_container);
    findViewById(R.id.headerview_name).setVisibility(View.GONE);
    LayoutInflater.from(context).inflate(R.layout.market_top_attention_list, startContainer);
    TextView textView = startContainer.findViewById(R.id.tv_edit_icon);
    textView.setTypeface(TypeFaceManager.getIns().getTypeFace());
    startContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onEditClick(v);
      }
    });
    mTvEye.setVisibility(View.VISIBLE);
  }

  /**
   * Empty by default; the fragment's subclass overrides it to open the portfolio editor.
   */
  public void onEditClick(View v) {
  }

  /**
   * Left empty, so a listener passed in is never attached to the top area.
   */
  @Override
  public void setTopClick(OnClickListener onClickListener) {

  }
}
