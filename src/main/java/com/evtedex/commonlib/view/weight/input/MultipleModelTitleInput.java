package com.evtedex.commonlib.view.weight.input;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * An input row whose bottom line holds several tips, one per index, shown in index order; tips
 * may carry clickable spans.
 */
public class MultipleModelTitleInput extends MagicInputTile {

    /**
     * Told the model chosen by the switch: 0 the first, 1 the second.
     */
    public interface OnModelChangeListener {
        void onModelChanged(int model);
    }

    private final SparseArray<CharSequence> tips = new SparseArray<>();
    private final TextView modelSwitch;
    private CharSequence[] models = new CharSequence[0];
    private int model;
    private OnModelChangeListener modelChangeListener;

    public MultipleModelTitleInput(Context context) {
        this(context, null);
    }

    public MultipleModelTitleInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomView.setMovementMethod(LinkMovementMethod.getInstance());
        modelSwitch = new TextView(context);
        modelSwitch.setPadding(16, 8, 0, 8);
        modelSwitch.setVisibility(GONE);
        modelSwitch.setOnClickListener(v -> setModel(1 - model, true));
        addTrailingView(modelSwitch);
    }

    /**
     * The two models the switch after the input toggles between, such as shares and amount.
     */
    public void setModels(CharSequence first, CharSequence second) {
        models = new CharSequence[]{first, second};
        modelSwitch.setText(models[model]);
    }

    public void setModelSwitchVisible(boolean visible) {
        modelSwitch.setVisibility(visible && models.length == 2 ? VISIBLE : GONE);
    }

    public void setOnModelChangeListener(OnModelChangeListener listener) {
        modelChangeListener = listener;
    }

    public int getModel() {
        return model;
    }

    /**
     * Shows the given model; notify tells the listener.
     */
    public void setModel(int model, boolean notify) {
        if (this.model == model) {
            return;
        }
        this.model = model;
        if (models.length == 2) {
            modelSwitch.setText(models[model]);
        }
        if (notify && modelChangeListener != null) {
            modelChangeListener.onModelChanged(model);
        }
    }

    /**
     * Sets the tip at index, replacing the previous one there; an empty tip removes it.
     */
    public void addBottomTips(int index, CharSequence tip) {
        if (TextUtils.isEmpty(tip)) {
            tips.remove(index);
        } else {
            tips.put(index, tip);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < tips.size(); i++) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(tips.valueAt(i));
        }
        // Shown through the parent, so an error keeps its place until it is cleared.
        setBottomTips(builder);
    }

    public CharSequence getBottomTips() {
        return bottomView.getText();
    }
}
