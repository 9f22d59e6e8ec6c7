/*
 * Shows a text dialog whose title, message, button row and dividers are all read from a Builder
 * when the dialog is first created. Callers chain Builder setters, then call build or show.
 * onCreate inflates the binding, and bindDialogViews copies the builder's fields into the views.
 * createButton, createButtonParams, createDivider and createDividerParams produce each button and
 * the line between neighbours. A click goes to that button's listener with the button's index, and
 * dismissSilent closes the dialog without the dismiss callback.
 */
package com.evtedex.dialog;

import a.bbae.weight.R;
import a.bbae.weight.custom.TouchableTextView;
import a.bbae.weight.databinding.DialogBbaeTextBinding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 携带【文字】的弹窗，基于{@link Dialog}实现【文字】弹窗的展示。
 *
 * @see #newBuilder()
 * @see TextDialogInterface
 * @see TouchableTextView
 */
public class BBAETextDialog extends Dialog implements TextDialogInterface {

    /**
     * Kept by reference, not copied, so Builder changes made after build but before the first show
     * (when onCreate runs) appear in the dialog. If this is null, bindDialogViews leaves the
     * inflated layout untouched.
     */
    @Nullable
    private Builder builder;
    private DialogBbaeTextBinding binding;

    private BBAETextDialog(@NonNull Context context, @Nullable Builder builder) {
        super(context);
        this.builder = builder;
    }

    /**
     * 获取一个{@link Builder}对象，用于创建{@link BBAETextDialog}实例
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    private float getDimen(@DimenRes int res) {
        return getContext().getResources().getDimension(res);
    }

    private int getDimenPixelSize(@DimenRes int res) {
        return getContext().getResources().getDimensionPixelSize(res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be inflated and set as content before bindDialogViews fills them.
        binding = DialogBbaeTextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindDialogViews();
        Window window = getWindow();
        // Without a window the content is still bound; only the background and size are skipped.
        if (null == window) return;
        // Replaces the window's default background, so only the inflated layout's own drawing
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed width from the dimen; the height follows the content.
        lp.width = getDimenPixelSize(R.dimen.text_dialog_width);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    private void bindDialogViews() {
        if (null == builder) {
            return;
        }
        // 标题
        binding.dialogTitle.setText(builder.title);
        // A null or empty title hides the title view instead of leaving a blank row.
        binding.dialogTitle.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        binding.dialogMessage.setText(builder.message);
        binding.dialogMessage.setGravity(builder.gravity);

        // 方向设置
        switch (builder.orientation) {
            // Any orientation value other than these two constants keeps the orientation from the
            // layout.
            case ButtonOrientation.HORIZONTAL:
                binding.dialogActions.setOrientation(LinearLayout.HORIZONTAL);
                break;
            case ButtonOrientation.VERTICAL:
                binding.dialogActions.setOrientation(LinearLayout.VERTICAL);
                break;
        }

        // 是否显示分割线
        binding.dividerMessageButton.setVisibility(builder.buttons.isEmpty() ? View.GONE : View.VISIBLE);
        // The divider above and the action row are shown only when at least one button exists.
        binding.dialogActions.setVisibility(builder.buttons.isEmpty() ? View.GONE : View.VISIBLE);
        // Clears old children so that binding again does not duplicate buttons.
        binding.dialogActions.removeAllViews();
        // 遍历按钮放入布局，同时加入按钮间分割线
        for (int i = 0; i < builder.buttons.size(); i++) {
            ButtonInfo buttonInfo = builder.buttons.get(i);
            // i is the index in builder.buttons and becomes the listener's position, not the child
            // index, because dividers are children too. Three buttons give the children button0,
            // divider, button1, divider, button2, and the third button still reports position 2.
            binding.dialogActions.addView(createButton(buttonInfo, i), createButtonParams(buttonInfo.weight));
            // n buttons get n − 1 dividers, with none after the last button.
            if (i < builder.buttons.size() - 1) {
                binding.dialogActions.addView(createDivider(), createDividerParams());
            }
        }
    }

    /**
     * LIGHT and NORMAL take colour resources, while CUSTOM uses info.textColor as given.
     */
    private int resolveButtonTextColor(ButtonInfo info) {
        final int textColor;
        switch (info.type) {
            case ButtonType.LIGHT:
                textColor = ContextCompat.getColor(getContext(), R.color.text_dialog_button_light_color);
                break;
            // default sits above NORMAL with no break, so any unknown type falls through to the
            // default colour.
            default:
            case ButtonType.NORMAL:
                textColor = ContextCompat.getColor(getContext(), R.color.text_dialog_button_default_color);
                break;
            case ButtonType.CUSTOM:
                textColor = info.textColor;
                break;
        }
        return textColor;
    }

    @NonNull
    LinearLayout.LayoutParams createButtonParams(int weight) {
        int height = getDimenPixelSize(R.dimen.text_dialog_button_height);
        // ButtonOrientation.HORIZONTAL and LinearLayout.HORIZONTAL are both 0, so this branch
        // matches the builder's horizontal setting.
        if (builder.orientation == LinearLayout.HORIZONTAL) {
            // 横向排列时按权重分配宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, weight);
            params.setMarginStart(getDimenPixelSize(R.dimen.text_dialog_button_margin_start));
            params.setMarginEnd(getDimenPixelSize(R.dimen.text_dialog_button_margin_end));
            return params;
        } else {
            // Vertically the weight multiplies the fixed height instead: weight 2 with a 48px
            // dimen gives a 96px button.
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * weight);
        }
    }

    @NonNull
    ViewGroup.LayoutParams createDividerParams() {
        // The same dimen is the divider's thickness: its width in a horizontal row, its height in
        // a vertical one.
        int width = getDimenPixelSize(R.dimen.text_dialog_button_divide_line_size);
        if (builder.orientation == LinearLayout.HORIZONTAL) {
            return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
    }

    @NonNull
    View createDivider() {
        View lineView = new View(getContext());
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_dialog_divide_line_color));
        return lineView;
    }

    @NonNull
    View createButton(ButtonInfo buttonInfo, int position) {
        TouchableTextView textView = new TouchableTextView(getContext());
        textView.setOpaque(0.3f);
        textView.setTextColor(resolveButtonTextColor(buttonInfo));

        // 设置按钮UI相关
        textView.setText(buttonInfo.text);

        // One line only; for non-custom buttons the autosize below shrinks the text to fit it.
        textView.setMaxLines(1);
        if (buttonInfo.type == ButtonType.CUSTOM) {
            // CUSTOM buttons use the caller's size, with no autosize.
            textView.setTextSize(buttonInfo.textSize);
        } else {
            textView.setTextSize(getDimen(R.dimen.text_dialog_button_text_size));
            // Uniform autosize between the min and max dimens, stepping by the grow-step dimen,
            // all in pixels because COMPLEX_UNIT_PX is passed.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,
                    getDimenPixelSize(R.dimen.text_dialog_button_text_size_min),
                    getDimenPixelSize(R.dimen.text_dialog_button_text_size),
                    getDimenPixelSize(R.dimen.text_dialog_button_text_size_grow_step),
                    TypedValue.COMPLEX_UNIT_PX);
        }

        textView.setGravity(Gravity.CENTER);

        // Without a listener the button still shows, but a click does nothing.
        if (buttonInfo.listener != null) {
            // 点击事件：监听外部传入的按钮点击事件回调
            textView.setOnClickListener(v -> buttonInfo.listener.onClick(BBAETextDialog.this, position));
        }
        return textView;
    }

    @Override
    public void dismissSilent() {
        // 清除关闭监听后再关闭，不触发关闭回调
        setOnDismissListener(null);
        // The dismiss listener cleared above stays cleared for this instance, so dismissing after
        // a later show also skips it.
        super.dismiss();
    }

    /**
     * 构建{@link BBAETextDialog}辅助类
     */
    public static final class Builder {
        /**
         * Read by bindDialogViews; a null or empty title hides the title view.
         */
        CharSequence title;
        CharSequence message;
        int gravity;

        @ButtonOrientation
        int orientation;
        /**
         * Buttons keep insertion order, which sets both display order and the position each
         * listener receives.
         */
        List<ButtonInfo> buttons = new ArrayList<>();

        public Builder() {
            // Defaults are a centred message and a horizontal button row.
            gravity = Gravity.CENTER;
            orientation = ButtonOrientation.HORIZONTAL;
        }

        @NonNull
        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        @NonNull
        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setOrientation(@ButtonOrientation int orientation) {
            this.orientation = orientation;
            return this;
        }

        @NonNull
        public Builder addButton(@NonNull ButtonInfo buttonInfo) {
            buttons.add(buttonInfo);
            return this;
        }

        @NonNull
        public Builder addButton(@Nullable CharSequence text, @Nullable TextDialogInterface.OnClickListener listener) {
            // The NORMAL type gets the default colour resource and autosized text.
            return addButton(new ButtonInfo(ButtonType.NORMAL, text, listener));
        }

        @NonNull
        public Builder addLightButton(@Nullable CharSequence text, @Nullable TextDialogInterface.OnClickListener listener) {
            return addButton(new ButtonInfo(ButtonType.LIGHT, text, listener));
        }

        @NonNull
        public Builder addCustomButton(@Nullable CharSequence text, @ColorInt int textColor, float textSize, @Nullable TextDialogInterface.OnClickListener listener) {
            // Builds a CUSTOM ButtonInfo so that textColor and textSize are applied as given.
            ButtonInfo buttonInfo = new ButtonInfo(text, textColor, textSize, listener);
            return addButton(buttonInfo);
        }

        /**
         * 构建{@link BBAETextDialog} 对象
         *
         * @param context 上下文
         */
        public BBAETextDialog build(@NonNull Context context) {
            // Passes this builder itself, so several dialogs built from one Builder share its
            // button list.
            return new BBAETextDialog(context, this);
        }

        public void show(@NonNull Context context) {
            // Builds a new dialog on each call and returns nothing; afterwards the only handle on
            // it is the dialog argument passed to button listeners.
            build(context).show();
        }
    }
}
