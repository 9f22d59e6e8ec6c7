/*
 * Shows a row of code cells and captures typing through one EditText laid over them, whose text is
 * shrunk to one pixel and made transparent so only the cells show the characters. Each change to
 * the hidden field's text is copied into the cells by updateCells, one character per cell, and the
 * cell holding the last typed character gets the highlighted background. setCodeSize sets the cell
 * count and the field's length filter together, and it also empties the input. The completion
 * listener is told once the text fills every cell, and again when the keyboard's Done action
 * arrives with a full code.
 */
package a.bbae.weight.custom;

import a.bbae.weight.R;
import a.bbae.weight.util.TextWatcherAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeTextView;

/**
 * 验证码输入框
 */

public class CaptchaEditText extends FrameLayout implements TextView.OnEditorActionListener {
    /**
     * Holds one CodeCell per code character. Its child count is the code length that updateCells,
     * the text watcher and onEditorAction compare against.
     */
    private final LinearLayout codeContainer;
    private EditText inputField;
    private OnCompleteListener completeListener;
    /**
     * Read only while the input field is being built. When it is false, the caret is hidden and
     * the field is re-laid-out after the first layout pass.
     */
    private boolean cursorVisible = true;

    public CaptchaEditText(@NonNull Context context) {
        this(context, null);
    }

    public CaptchaEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.codeContainer = new LinearLayout(context);
        this.codeContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The container is added before the input field, so the transparent EditText sits on top
        // and receives the touches and key input aimed at the cells.
        this.addView(codeContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(createInputField(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This must run after createInputField, because setCodeSize puts a length filter on
        // inputField and clears it. Six cells is the starting length.
        this.setCodeSize(6);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CaptchaEditText, defStyleAttr, 0);
        // Without a codeInputType attribute the field is numeric.
        setInputType(typedArray.getInt(R.styleable.CaptchaEditText_codeInputType, InputType.TYPE_CLASS_NUMBER));
        typedArray.recycle();
    }

    private View createCodeCell() {
        CodeCell codeCell = new CodeCell(getContext());
        codeCell.setCodeTextSize(24);
        codeCell.setCodeTextColor(ContextCompat.getColor(getContext(), R.color.captcha_text_color));
        return codeCell;
    }

    private View createInputField() {
        inputField = new EditText(getContext());
        // A one-pixel text size with transparent text, hint and background keeps the typed
        // characters invisible, so only the cells display them.
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
        inputField.setTextColor(Color.TRANSPARENT);
        inputField.setHintTextColor(Color.TRANSPARENT);
        inputField.setGravity(Gravity.TOP);
        inputField.setBackgroundColor(Color.TRANSPARENT);
        inputField.setMaxLines(1);
        inputField.setSingleLine();
        inputField.setPadding(0, 0, 0, 0);
        if (!cursorVisible) {
            inputField.setCursorVisible(false);
            //当外部隐藏光标时，适配屏幕跟随输入移动
            post(() -> {
                //- 先是让EditText的宽度扩展为控件2倍
                ViewGroup.LayoutParams layoutParams = inputField.getLayoutParams();
                // This runs from post() because getWidth() is still 0 before the first layout
                // pass, and every value set here depends on the measured width.
                layoutParams.width = getWidth() * 2;
                inputField.setLayoutParams(layoutParams);
                //- 在让EditText向左移动，并将内间距右侧设置为控件宽度
                inputField.setPadding(0, 0, getWidth(), 0);
                inputField.setTranslationX(-getWidth());
            });
        }
        // Selection is disabled and the movement method is removed, so the hidden text cannot be
        // selected.
        inputField.setTextIsSelectable(false);
        inputField.setMovementMethod(null);
        inputField.addTextChangedListener(new TextWatcherAdapter(s -> {
            // The length filter caps the text at the cell count, so >= in practice means equal.
            // With 6 cells, the listener fires when the sixth character arrives. It is called
            // before the cells are refreshed.
            if (completeListener != null && s.length() >= this.codeContainer.getChildCount()) {
                completeListener.onComplete(getText());
            }
            updateCells();
        }));
        inputField.setOnEditorActionListener(this);
        return inputField;
    }

    private void setInputType(int type) {
        // Numeric and phone types become a plain text class whose key listener accepts only the
        // digits 0 to 9. Any other type is combined with the multi-line flag as given.
        if (type == InputType.TYPE_CLASS_PHONE ||
                type == InputType.TYPE_CLASS_NUMBER) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            inputField.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        } else {
            inputField.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | type);
        }
    }

    @Override
    public void clearFocus() {
        // Clears focus from the inner field only. The FrameLayout's own clearFocus is not called.
        inputField.clearFocus();
    }

    public void clearInput() {
        inputField.setText("");
        updateCells();
    }

    /**
     * Cell i shows character i of the input, or nothing when the text is shorter, and only the
     * cell of the last typed character is highlighted. With text "482", cells 0 to 2 show 4, 8 and
     * 2, cell 2 is highlighted and the rest are blank. With empty text, length-1 is -1, so no cell
     * is highlighted.
     */
    void updateCells() {
        for (int i = 0; i < this.codeContainer.getChildCount(); i++) {
            CharSequence s = i < inputField.length() ? inputField.getText().subSequence(i, i + 1) : "";
            CodeCell codeCell = (CodeCell) this.codeContainer.getChildAt(i);
            codeCell.setCharacter(s);
            codeCell.setHighlighted(i == inputField.length() - 1);
        }
    }

    public CharSequence getText() {
        return inputField.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor preview, a sample digit is shown so that one filled, highlighted
        // cell is visible. Focus is requested on every attach.
        if (this.isInEditMode()) {
            inputField.setText("9");
        }
        updateCells();
        inputField.requestFocus();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The method always returns true, so every editor action is consumed here. The code is
        // reported only for Done, with a listener set, once the text fills all cells.
        if (actionId != EditorInfo.IME_ACTION_DONE) return true;
        if (this.completeListener == null) return true;
        if (inputField.length() < codeContainer.getChildCount()) {
            // 验证码未输入完成
            return true;
        }
        this.completeListener.onComplete(getText());
        return true;
    }

    public void setCodeSize(int codeSize) {
        // A positive i adds that many cells and a negative i removes that many from the end. From
        // 0 cells to 6, i is 6 and six cells are added. From 6 to 4, i is -2 and the while loop
        // removes two.
        int i = codeSize - this.codeContainer.getChildCount();
        for (int nonce = i; nonce > 0; nonce--) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Only the first cell added in this call has no left margin, and each later one gets
            // 12dp. Every cell has width 0 and weight 1, so the row's width is shared equally.
            if (nonce != i) {
                layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            }
            this.codeContainer.addView(createCodeCell(), layoutParams);
        }
        while (i++ < 0) {
            this.codeContainer.removeViewAt(this.codeContainer.getChildCount() - 1);
        }
        // Setting a new filter array replaces any earlier filters, so the field never holds more
        // characters than there are cells.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeSize)});
        clearInput();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.completeListener = onCompleteListener;
    }

    public interface OnCompleteListener {
        void onComplete(CharSequence code);
    }

    /**
     * A single code slot: a 45dp-wide ShapeTextView centred in a FrameLayout, whose background
     * shape is rebuilt by setHighlighted.
     */
    static final class CodeCell extends FrameLayout {
        private final ShapeTextView codeText;

        public CodeCell(Context context) {
            super(context);
            this.codeText = new ShapeTextView(getContext());
            this.codeText.setTextColor(ContextCompat.getColor(getContext(), R.color.captcha_text_color));
            this.codeText.setGravity(Gravity.CENTER);
            this.codeText.setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getContext().getResources().getDisplayMetrics()));
            this.codeText.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getContext().getResources().getDisplayMetrics()));
            addView(this.codeText, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getContext().getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
        }

        void setHighlighted(boolean highlighted) {
            // The shape is rebuilt on every call with a 10dp corner radius and a stroke of 1dp
            // when highlighted or 0 otherwise. The solid fill switches between the highlight and
            // normal colors.
            this.codeText.getShapeDrawableBuilder()
                    .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics()))
                    .setStrokeColor(ContextCompat.getColor(getContext(), R.color.captcha_highlight_stoke))
                    .setStrokeSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, highlighted ? 1 : 0, getContext().getResources().getDisplayMetrics()))
                    .setSolidColor(ContextCompat.getColor(getContext(), highlighted
                            ? R.color.captcha_highlight_background_color
                            : R.color.captcha_background_color)
                    ).intoBackground();
        }

        public void setCharacter(CharSequence character) {
            this.codeText.setText(character);
        }

        public void setCodeTextColor(int color) {
            this.codeText.setTextColor(color);
        }

        public void setCodeTextSize(float size) {
            this.codeText.setTextSize(size);
        }

    }

}
