/*
 * Configuration and callbacks of the bottom sheet picker. Config carries the title, how each item
 * becomes text, and the listener that BottomSheetPickerView calls with a tapped row's index or on
 * cancel.
 */
package com.evtedex.widget.bottom.sheet.picker;

/**
 * What a BottomSheetPickerView shows (Config) and whom it tells of a pick or a cancel.
 */
public class BottomSheetPicker {

    public interface OnPickerListener {
        void onCancel();

        /**
         * index is the item's position in the list given to setData.
         */
        void onPicked(int index);
    }

    public interface DisplayTrans<T> {
        CharSequence trans(T item);
    }

    public static class Config<T> {
        private DisplayTrans<T> displayTrans;
        private OnPickerListener onSelectListener;
        private CharSequence title;

        public void setDisplayTrans(DisplayTrans<T> displayTrans) {
            this.displayTrans = displayTrans;
        }

        public void setOnSelectListener(OnPickerListener listener) {
            this.onSelectListener = listener;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }

        public CharSequence display(T item) {
            // Without a DisplayTrans the item's String.valueOf is shown, so a null item reads
            // "null".
            return displayTrans == null ? String.valueOf(item) : displayTrans.trans(item);
        }

        public OnPickerListener getOnSelectListener() {
            return onSelectListener;
        }
    }
}
