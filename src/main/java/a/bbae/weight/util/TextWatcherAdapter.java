/*
 * TextWatcher that ignores the before and during callbacks and passes only afterTextChanged on to
 * one callback.
 */
package a.bbae.weight.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only passes on afterTextChanged.
 */
public class TextWatcherAdapter implements TextWatcher {

    /**
     * A single-method interface, so callers can pass a lambda.
     */
    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }

    private final AfterTextChanged afterTextChanged;

    public TextWatcherAdapter(AfterTextChanged afterTextChanged) {
        this.afterTextChanged = afterTextChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null callback makes the watcher do nothing.
        if (afterTextChanged != null) {
            afterTextChanged.afterTextChanged(s);
        }
    }
}
