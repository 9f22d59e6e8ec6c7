/*
 * Handles the Cancel button of a confirmation dialog: it closes the dialog, then fails the waiting
 * Rx stream with StockGfvFragment.UserCancelException so the subscriber can tell a user cancel
 * apart from a real error.
 */
package com.evtedex.market.fragment;

import com.evtedex.dialog.TextDialogInterface;

import io.reactivex.ObservableEmitter;

 class CancelClickListener implements TextDialogInterface.OnClickListener {
     final StockGfvFragment fragment;
     final ObservableEmitter emitter;

     CancelClickListener(final StockGfvFragment fragment, ObservableEmitter emitter) {
         this.fragment = fragment;
         this.emitter = emitter;
     }

     @Override
     public void onClick(TextDialogInterface dialog, int which) {
         dialog.dismiss();
         emitter.onError(new StockGfvFragment.UserCancelException());
    }
}
