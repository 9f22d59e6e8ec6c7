/*
 * Reformats an EditText's content in place after each edit. It strips the spaces, regroups the
 * characters in fours and writes the result back only when it differs. A flag held by the watcher
 * keeps its own write-back from being formatted again.
 */
package com.evtedex.commonlib.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtils {

    /**
     * Shows a bank card number in groups of four digits separated by spaces while it is typed,
     * e.g. "1234567890" becomes "1234 5678 90".
     */
    public static void bankCardTextWatcher(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            // Set around the watcher's own replace. That replace fires afterTextChanged again, and
            // without the flag the call would recurse.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Only spaces are removed; any other character is kept and counted in the groups
                // of four.
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before every fourth character after the first. "12345" becomes
                    // "1234 5", and exactly eight characters give "1234 5678" with no trailing
                    // space.
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Writing back only on a difference stops the second, re-entrant pass from editing
                // again and leaves the cursor alone when nothing changed.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }
}
