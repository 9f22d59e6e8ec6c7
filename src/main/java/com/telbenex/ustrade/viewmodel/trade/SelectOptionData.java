/*
 * Holds one choice row's state and publishes the object itself as its LiveData value after every
 * change. init replaces the options; each other mutator changes one part of the state and calls
 * notifyChanged. Hidden and disabled state are only recorded: select accepts any listed option, so
 * callers check isEnabled or isHidden themselves, as OptionSellOpenViewModel does with isEnabled
 * before submitting.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One choice row of the trade form (order type, timeliness, ...): its options, which are hidden or
 * disabled (each disabling rule under its own code), the selection and the row's visibility. It
 * is its own LiveData value, so observers see the whole state after every change.
 */
public class SelectOptionData extends MediatorLiveData<SelectOptionData> {

    public final List<SelectOption> options = new ArrayList<>();
    public boolean isVisible = true;
    public boolean readonly;

    private final Set<SelectOption> hidden = EnumSet.noneOf(SelectOption.class);
    /**
     * Each option maps to the set of rule codes disabling it, so independent rules can disable and
     * re-enable it without undoing each other.
     */
    private final Map<SelectOption, Set<Integer>> disabledCodes = new EnumMap<>(SelectOption.class);
    private SelectOption selected;
    private SelectOption defaultOption;

    /**
     * Resets the options, hidden set, disabled codes and selection, but keeps the default option,
     * visibility and readonly.
     */
    public void init(List<SelectOption> items) {
        options.clear();
        options.addAll(items);
        hidden.clear();
        disabledCodes.clear();
        selected = null;
        notifyChanged();
    }

    public LiveData<SelectOptionData> getLiveData() {
        return this;
    }

    public List<SelectOption> getOptions() {
        return options;
    }

    @Nullable
    public SelectOption getSelected() {
        return selected;
    }

    public boolean isSelected(SelectOption option) {
        return selected == option;
    }

    public boolean isUnselected() {
        return selected == null;
    }

    public void select(@Nullable SelectOption option) {
        // Skips an option not in the list and a repeat of the current selection; null clears the
        // selection unless none is set. Hidden or disabled options are accepted.
        if (option != null && !options.contains(option) || option == selected) {
            return;
        }
        selected = option;
        notifyChanged();
    }

    public void setDefaultOption(SelectOption option) {
        defaultOption = option;
    }

    public void selectDefault() {
        // Without a default the first listed option is taken; an empty list selects null.
        select(defaultOption != null ? defaultOption : (options.isEmpty() ? null : options.get(0)));
    }

    public void showOption(SelectOption option) {
        // Notifies only when the set actually changed.
        if (hidden.remove(option)) {
            notifyChanged();
        }
    }

    public void hideOption(SelectOption option) {
        if (hidden.add(option)) {
            notifyChanged();
        }
    }

    public boolean isHidden(SelectOption option) {
        return hidden.contains(option);
    }

    /**
     * Sets or clears the given rule code on the options. An option is enabled only while no code
     * is set on it.
     */
    public void setDisabled(boolean disabled, int code, SelectOption... targets) {
        boolean changed = false;
        for (SelectOption option : targets) {
            Set<Integer> codes = disabledCodes.get(option);
            if (disabled) {
                if (codes == null) {
                    codes = new HashSet<>();
                    disabledCodes.put(option, codes);
                }
                // Example: with PLEDGE_CASH disabled under codes 2 and 3, clearing code 2 leaves
                // it disabled until code 3 is cleared too; adding a code that is already set sends
                // no notification.
                changed |= codes.add(code);
            } else if (codes != null) {
                changed |= codes.remove(code);
            }
        }
        if (changed) {
            notifyChanged();
        }
    }

    public boolean isEnabled(SelectOption option) {
        Set<Integer> codes = disabledCodes.get(option);
        return codes == null || codes.isEmpty();
    }

    public boolean isDisabledBy(SelectOption option, int code) {
        Set<Integer> codes = disabledCodes.get(option);
        return codes != null && codes.contains(code);
    }

    public void show() {
        if (!isVisible) {
            isVisible = true;
            notifyChanged();
        }
    }

    /**
     * Hides the row and forces the given option.
     */
    public void goneAndSelect(SelectOption option) {
        // The option is forced without checking the list, and a call that would change nothing
        // returns without notifying.
        if (!isVisible && selected == option) {
            return;
        }
        isVisible = false;
        selected = option;
        notifyChanged();
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        notifyChanged();
    }

    private void notifyChanged() {
        // The same instance is set each time; LiveData still notifies active observers on every
        // setValue, which must run on the main thread.
        setValue(this);
    }

    @Override
    public String toString() {
        return "SelectOptionData{selected=" + selected + ", visible=" + isVisible + ", hidden=" + hidden + ", disabled=" + disabledCodes + "}";
    }
}
