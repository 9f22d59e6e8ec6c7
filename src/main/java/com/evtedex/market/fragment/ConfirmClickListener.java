/*
 * Handles the Confirm button of a confirmation dialog: it emits one placeholder item and completes
 * the waiting Rx stream, which lets the next chained step run, then closes the dialog.
 */
package com.evtedex.market.fragment;

import com.evtedex.dialog.TextDialogInterface;

import io.reactivex.ObservableEmitter;

 class ConfirmClickListener implements TextDialogInterface.OnClickListener {
     final StockGfvFragment fragment;
     final ObservableEmitter emitter;

     ConfirmClickListener(final StockGfvFragment fragment, ObservableEmitter emitter) {
         this.fragment = fragment;
         this.emitter = emitter;
     }

     @Override
     public void onClick(TextDialogInterface dialog, int which) {
         emitter.onNext(new Object());
         emitter.onComplete();
         dialog.dismiss();
    }
}
