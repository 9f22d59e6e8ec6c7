/*
 * Extends DialogInterface with a silent dismiss, and adds int constants for button style and row
 * direction plus the click callback. It also declares ButtonInfo, a mutable description of one
 * button: builders collect these, and the dialog reads them when it builds its views.
 */
package com.evtedex.dialog;

import android.content.DialogInterface;

import androidx.annotation.IntDef;

/**
 * 文字弹窗接口，现用于暴露Dialog的方法
 */
public interface TextDialogInterface extends DialogInterface {
    /**
     * 静默关闭
     */
    void dismissSilent();

    @IntDef({ButtonType.NORMAL, ButtonType.LIGHT, ButtonType.CUSTOM})
    @interface ButtonType {
        /**
         * 自定义文字颜色与大小的弹窗按钮类型
         */
        int CUSTOM = 2;
        /**
         * 用于强调的弹窗按钮类型
         */
        int LIGHT = 1;
        /**
         * 默认的弹窗按钮类型
         */
        int NORMAL = 0;
    }

    @IntDef({ButtonOrientation.HORIZONTAL, ButtonOrientation.VERTICAL})
    @interface ButtonOrientation {
        int HORIZONTAL = 0;
        int VERTICAL = 1;
    }

    /**
     * 弹窗按钮点击事件回调
     */
    interface OnClickListener {
        /**
         * position is the button's 0-based index in the order buttons were added; dividers are not
         * counted.
         */
        void onClick(final TextDialogInterface dialog, int position);
    }

    /**
     * 弹窗按钮信息
     */
    final class ButtonInfo {
        /**
         * Fixed at construction; afterwards only text, listener, colour, size and weight can
         * change, through their setters.
         */
        @ButtonType
        public final int type;
        public CharSequence text;
        public OnClickListener listener;

        /**
         * Layout weight: 1 gives equal shares in a horizontal row and the plain button height in a
         * vertical one.
         */
        public int weight = 1;

        /**
         * 如果选用Custom样式，应该在构造后同时调用
         *
         * @see #setTextColor(int)
         * @see #setTextSize(float)
         */
        public int textColor;
        public float textSize;

        public ButtonInfo() {
            // Defaults to NORMAL with null text and a null listener.
            this(ButtonType.NORMAL);
        }

        public ButtonInfo(int type) {
            this(type, null, null);
        }

        public ButtonInfo(int type, CharSequence text, OnClickListener listener) {
            this.type = type;
            this.text = text;
            this.listener = listener;
        }

        public ButtonInfo(CharSequence text, int textColor, float textSize, OnClickListener listener) {
            // Always CUSTOM, so the colour and size given here are the ones the dialog uses.
            this.type = ButtonType.CUSTOM;
            this.text = text;
            this.textColor = textColor;
            this.textSize = textSize;
            this.listener = listener;
        }

        /**
         * Each setter returns this so that calls can chain.
         */
        public ButtonInfo setOnClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ButtonInfo setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public ButtonInfo setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ButtonInfo setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public ButtonInfo setWeight(int weight) {
            this.weight = weight;
            return this;
        }
    }
}
