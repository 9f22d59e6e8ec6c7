/*
 * Adapts Android's TextWatcher to three optional single-method listeners and forwards each
 * callback only when its listener is set, so a caller supplies just the stages it needs.
 */
package com.evtedex.commonlib.interfaces;

import android.text.Editable;
import android.text.TextWatcher;

public class SimpleTextWatcher implements TextWatcher {

    private OnBeforeTextChange beforeChangeListener;
    private OnTextChange changeListener;
    private OnAfterTextChanged afterChangeListener;

    /**
     * Leaves all three listeners null, so every callback is ignored.
     */
    public SimpleTextWatcher() {

    }

    /**
     * The three single-listener constructors take interfaces with five, four and one parameters,
     * so a lambda argument selects its overload by parameter count.
     */
    public SimpleTextWatcher(OnBeforeTextChange beforeChangeListener) {
        this(beforeChangeListener, null, null);
    }

    public SimpleTextWatcher(OnTextChange changeListener) {
        this(null, changeListener, null);
    }

    public SimpleTextWatcher(OnAfterTextChanged afterChangeListener) {
        this(null, null, afterChangeListener);
    }

    public SimpleTextWatcher(OnBeforeTextChange beforeChangeListener, OnTextChange changeListener, OnAfterTextChanged afterChangeListener) {
        this.beforeChangeListener = beforeChangeListener;
        this.changeListener = changeListener;
        this.afterChangeListener = afterChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int startIndex, int changeCount, int afterCount) {
        if (beforeChangeListener != null) {
            // Passes the listener itself as the first argument, so a lambda can refer to its own
            // instance.
            beforeChangeListener.onChanged(beforeChangeListener, charSequence, startIndex, changeCount, afterCount);
        }
    }

    /**
     * Under the TextWatcher contract, the third argument in this callback is the length of the old
     * text just replaced, and the fourth is the length of the new text.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int startIndex, int changeCount, int afterCount) {
        if (changeListener != null) {
            changeListener.onChanged(charSequence, startIndex, changeCount, afterCount);
        }
    }

    /**
     * Edits to the Editable made inside the listener fire this watcher again, so a listener that
     * changes the text needs its own guard against recursion.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (afterChangeListener != null) {
            afterChangeListener.onChanged(editable);
        }
    }


    public interface OnBeforeTextChange {
        void onChanged(OnBeforeTextChange me, CharSequence charSequence, int startIndex, int changeCount, int afterCount);
    }

    public interface OnTextChange {
        void onChanged(CharSequence charSequence, int startIndex, int changeCount, int afterCount);
    }

    public interface OnAfterTextChanged {
        void onChanged(Editable editable);
    }
}
