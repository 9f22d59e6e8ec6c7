/*
 * Holds the static logic behind the four auto-dismiss layouts, all working on the weak, shared
 * editTexts set. On each layout pass, clearAndCollectEditTexts prunes the set and refills it by
 * walking the tree through flatEditText, which calls flattenEditTexts again for every nested
 * group. On ACTION_DOWN, handleTouchOutsideEditText asks findFocusedEditText for a focused field
 * under the layout's root. If the touch falls outside that field's screen rectangle, it hides the
 * keyboard and clears the focus.
 */
package com.evtedex.commonlib.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewParent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Iterator;

public abstract class KeyboardAutoDismissHelper {

    /**
     * Only fields below this layout's root count, so a field still focused in another window (the
     * screen under a dialog) is not taken for this layout's. It returns null when none has focus.
     */
    public static EditText findFocusedEditText(KeyboardAutoDismissAbility ability) {
        for (EditText editText : KeyboardAutoDismissAbility.editTexts) {
            if (editText.isFocused() && isDescendantOf(editText, ability.getRoot())) {
                return editText;
            }
        }
        return null;
    }

    /**
     * A nested layout of these types is also walked through the outer ability, so its fields are
     * added as this root's too.
     */
    public static void flattenEditTexts(KeyboardAutoDismissAbility ability, ViewGroup root) {
        if (root != null) {
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                if (child instanceof EditText) {
                    KeyboardAutoDismissAbility.editTexts.add((EditText) child);
                }
                if (child instanceof ViewGroup) {
                    //递归
                    ability.flatEditText((ViewGroup) child);
                }
            }
        }
    }

    public static void handleTouchOutsideEditText(KeyboardAutoDismissAbility ability, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Only the down event is checked, so a gesture that starts inside the field and then
            // leaves it keeps the focus.
            case MotionEvent.ACTION_DOWN: {
                EditText focusedEditText = ability.findFocusedEditText();
                if (focusedEditText != null) {
                    focusedEditText.getLocationOnScreen(KeyboardAutoDismissAbility.downLocationOnScreen);
                    // Builds the field's rectangle in screen coordinates to compare with the raw
                    // screen touch. For a field at (40, 300) that is 600 by 120, the rectangle is
                    // (40, 300, 640, 420). A tap at (100, 500) falls outside, so the keyboard is
                    // dismissed.
                    KeyboardAutoDismissAbility.downLocationRect.set(
                            KeyboardAutoDismissAbility.downLocationOnScreen[0],
                            KeyboardAutoDismissAbility.downLocationOnScreen[1],
                            KeyboardAutoDismissAbility.downLocationOnScreen[0] + focusedEditText.getWidth(),
                            KeyboardAutoDismissAbility.downLocationOnScreen[1] + focusedEditText.getHeight()
                    );
                    //点击区域在当前的 EditText 之外
                    if (!KeyboardAutoDismissAbility.downLocationRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        // The field's window token tells the input method manager which window's
                        // keyboard to hide. Focus is cleared after that.
                        InputMethodManager imm = (InputMethodManager) ability.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusedEditText.getWindowToken(), 0);
                        focusedEditText.clearFocus();
                    }
                }
                break;
            }
        }
    }

    public static void clearAndCollectEditTexts(KeyboardAutoDismissAbility ability) {
        // This layout's fields and detached fields are dropped first so that views no longer in the tree are not kept.
        Iterator<EditText> iterator = KeyboardAutoDismissAbility.editTexts.iterator();
        while (iterator.hasNext()) {
            EditText editText = iterator.next();
            // A null window token means the field is detached from any window.
            if (editText.getWindowToken() == null || isDescendantOf(editText, ability.getRoot())) {
                iterator.remove();
            }
        }
        // Adds this root's current fields back after the removal above.
        ability.flatEditText(ability.getRoot());
    }

    private static boolean isDescendantOf(View view, View root) {
        // Walks the parent chain upward; a view passed as its own root returns false.
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == root) {
                return true;
            }
        }
        return false;
    }
}
