package com.evtedex.transfer.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A data binding whose views are filled in code: no layout variables, no observed fields, nothing
 * pending to execute.
 */
abstract class CodeBoundDataBinding extends ViewDataBinding {

  CodeBoundDataBinding(@NonNull View rootView) {
    super((Object) null, rootView, 0);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
