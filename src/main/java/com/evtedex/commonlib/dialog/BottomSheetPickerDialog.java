/*
 * A bottom-sheet list picker built on BottomSheetPickerView, forwarding its pick and cancel events
 * to the caller's listeners. A single Config, created with the dialog, carries the title, an
 * identity display transform and this dialog as the select listener. The config and the item list
 * are handed to the picker view when the content view is built. A translucent black vertical
 * gradient behind the sheet fades as the sheet is dragged down. Neither the pick nor the cancel
 * callback dismisses the dialog itself.
 */
package com.evtedex.commonlib.dialog;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import com.evtedex.widget.NestedDragLayout;
import com.evtedex.widget.bottom.sheet.picker.BottomSheetPicker;
import com.evtedex.widget.bottom.sheet.picker.BottomSheetPickerView;

import java.util.List;

public class BottomSheetPickerDialog extends BottomDragDialogFragment implements BottomSheetPicker.OnPickerListener {

    /**
     * (int)(255 * 0.7F) truncates to 178, so the top and middle stops share one alpha.
     */
    private static final int gradientStartColor = Color.argb((int) (255 * 0.7F), 0x00, 0x00, 0x00);
    private static final int gradientMidColor = Color.argb((int) (255 * 0.7F), 0x00, 0x00, 0x00);
    /**
     * (int)(255 * 0.9F) truncates to 229, making the bottom of the backdrop darker.
     */
    private static final int gradientEndColor = Color.argb((int) (255 * 0.9F), 0x00, 0x00, 0x00);

    /**
     * This config is shared with the picker view, so setTitle can be called before the view exists
     * and the title is still applied when the view is built.
     */
    private final BottomSheetPicker.Config<String> config = new BottomSheetPicker.Config<>();
    private OnCancelPickerListener cancelListener;
    private OnItemPickerListener itemPickerListener;
    private List<String> items;

    public BottomSheetPickerDialog() {
        // Items are already strings, so the display transform returns each one unchanged.
        config.setDisplayTrans(item -> item);
        config.setOnSelectListener(this);
    }

    @Override
    public @NonNull
    View getContentView() {
        BottomSheetPickerView pickerView = new BottomSheetPickerView<String>(requireContext());
        pickerView.setConfig(config);
        // The items are read at view creation, so setData must precede showing the dialog.
        pickerView.setData(items);
        return pickerView;
    }

    @Override
    public void onCancel() {
        // This only notifies the listener; with no listener, cancelling from the picker leaves the
        // dialog open.
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    @Override
    public void onPicked(int index) {
        if (itemPickerListener != null) {
            itemPickerListener.onItemPick(this, index);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup layoutRoot = getLayoutRoot();
        NestedDragLayout nestedDragLayout = getNestedDragLayout();

        PaintDrawable paintDrawable = createGradientBackground();
        layoutRoot.setBackground(paintDrawable);

        // Fades the backdrop as the sheet moves. For example, progress 0 gives alpha 255 (full
        // gradient), 0.4 gives 153, and 1 gives 0.
        nestedDragLayout.setOnNestedDragListener((progress, dragging) -> {
            float alpha = (1F - progress) * 255F;
            layoutRoot.getBackground().setAlpha((int) alpha);
            Window window = null;
            // The dialog, and so its window, can be absent, in which case the navigation-bar
            // update is skipped.
            if (getDialog() != null) {
                window = getDialog().getWindow();
            }
            if (window != null) {
                WindowInsetsControllerCompat windowController = new WindowInsetsControllerCompat(window, window.getDecorView());
                // Re-applies the base class's navigation-bar contrast on every drag update,
                // keeping it in line with the fading backdrop.
                windowController.setAppearanceLightNavigationBars(isLightNavigationBars());
            }
        });
    }

    public BottomSheetPickerDialog setData(List<String> items) {
        this.items = items;
        return this;
    }

    public BottomSheetPickerDialog setOnCancelListener(OnCancelPickerListener listener) {
        cancelListener = listener;
        return this;
    }

    public BottomSheetPickerDialog setOnItemPickerListener(OnItemPickerListener listener) {
        this.itemPickerListener = listener;
        return this;
    }

    public BottomSheetPickerDialog setTitle(CharSequence value) {
        config.setTitle(value);
        return this;
    }

    private static PaintDrawable createGradientBackground() {
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        // The shader factory is called with the drawable's current size, so the gradient always
        // spans the full height of the root. The colour stays flat for the top 63% and then
        // darkens from alpha 178 to 229 at the bottom.
        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0F, 0F, 0F, height,
                        new int[]{gradientStartColor, gradientMidColor, gradientEndColor},
                        new float[]{0F, 0.63F, 1F}, Shader.TileMode.CLAMP);
            }
        });
        return paintDrawable;
    }

    public interface OnCancelPickerListener {
        void onCancel(DialogFragment dialog);
    }

    public interface OnItemPickerListener {
        void onItemPick(DialogFragment dialog, int selectedIndex);
    }
}
