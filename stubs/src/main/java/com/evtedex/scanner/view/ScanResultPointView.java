package com.evtedex.scanner.view;

/**
 * Stand-in for the scanner's result-point overlay: only its listener type is used by the app.
 */
public class ScanResultPointView {

    public interface OnResultPointClickListener {
        void onPointShow();

        void onPointClick(String point);

        void onCancel();
    }
}
