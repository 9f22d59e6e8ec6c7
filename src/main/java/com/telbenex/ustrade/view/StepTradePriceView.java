/*
 * Extends TradePriceView so that its add and subtract buttons move the price by a fixed step, and
 * every price shown is truncated to a set scale. setStep supplies the step and scale. Without a
 * step the buttons do nothing, and updatePrice works out the scale from each incoming price.
 */
package com.telbenex.ustrade.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.filters.NumericInputFilter;
import com.evtedex.commonlib.utils.BigDecimalUtility;

import java.math.BigDecimal;

public class StepTradePriceView extends TradePriceView {

  /**
   * Null until setStep is called; a null step disables both buttons.
   */
  private BigDecimal step;

  /**
   * The number of decimal places used for ROUND_DOWN and given to the input's NumericInputFilter.
   */
  private int scale;

  public StepTradePriceView(Context context) {
    super(context);
  }

  public StepTradePriceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StepTradePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Replaces the superclass listeners on mBtAdd and mBtSubtract with step-based ones.
   */
  @Override
  protected void initListener() {
    mBtAdd.setOnClickListener(new StepClickListener(true));
    mBtSubtract.setOnClickListener(new StepClickListener(false));
  }

  public void setStep(BigDecimal step, int scale) {
    this.step = step;
    this.scale = scale;
  }

  @Override
  public void updatePrice(BigDecimal price) {
    // Without a step, the scale is one less than BigDecimalUtility.getScale(price, 2) and is
    // recomputed on every update.
    if (step == null) {
      scale = BigDecimalUtility.getScale(price, 2) - 1;
    }
    // Finds the first NumericInputFilter on the edit text and gives it the same scale, so typed
    // input matches the shown decimals; if no such filter exists, only the text changes.
    InputFilter[] filters = mHintInput.getEditText().getFilters();
    NumericInputFilter numericInputFilter = null;
    for (InputFilter inputFilter : filters) {
      if (inputFilter instanceof NumericInputFilter) {
        numericInputFilter = (NumericInputFilter) inputFilter;
        break;
      }
    }
    if (numericInputFilter != null) {
      numericInputFilter.setScale(scale);
    }

    // ROUND_DOWN truncates instead of rounding, e.g. 12.349 at scale 2 becomes 12.34.
    mHintInput.setText(BigDecimalUtility.toPlainString(price.setScale(scale, BigDecimal.ROUND_DOWN)));
  }

  private class StepClickListener implements OnClickListener {

    private final boolean isAdd;

    public StepClickListener(boolean isAdd) {
      this.isAdd = isAdd;
    }

    @Override
    public void onClick(View v) {
      BigDecimal inputValue = BBEnvHelper.toBigDecimalBeforeCalculation(mHintInput.getText());
      // 如果没有 Step 的情况下暂不进行操作
      if (step == null) {
        return;
      }
      if (isAdd) {
        // Adds one step and truncates, e.g. 1.23 plus a step of 0.05 at scale 2 gives 1.28.
        mHintInput.setText(BigDecimalUtility.toPlainString(inputValue.add(step).setScale(scale, BigDecimal.ROUND_DOWN)));
      } else {
        // Subtraction is clamped at zero, e.g. 0.03 minus 0.05 gives zero at the current scale
        // rather than a negative price.
        mHintInput.setText(
                BigDecimalUtility.toPlainString(inputValue.subtract(step).max(BigDecimal.ZERO)
            .setScale(scale, BigDecimal.ROUND_DOWN)));
      }
    }
  }
}
