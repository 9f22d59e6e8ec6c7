/*
 * Builds a 48dp toolbar entirely in code. A full-size FrameLayout overlays three regions by
 * gravity: a left row with a logo glyph and optional text, a centred column with a title row and a
 * row below it, and a right row with progress, five text slots and an image. Most slots start GONE
 * and become visible when a setter, or one of the visibility-setting getters, touches them. The
 * title, tail and centre-click setters return this for chaining; the other methods return void or
 * a view.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import com.evtedex.commonlib.view.ThemeCompat;

/**
 * Title bar of every BaseActivity: left logo and text, a centre title with an optional tail and a
 * line below it, and right-hand texts, image and progress. It is a Toolbar so the activity can use
 * it as its support action bar.
 */
public class BbaeTitleBar extends Toolbar {
    /**
     * Back and close icons are text glyphs drawn by logoView rather than images, so they take the
     * main text colour and the logo's 22sp size.
     */
    private static final String BACK_LOGO = "\u2039";
    private static final String CLOSE_LOGO = "\u2715";

    private final LinearLayout leftLayout;
    private final TextView logoView;
    private final TextView leftTextView;
    private final LinearLayout centerLayout;
    private final TextView centerTitle;
    private final TextView centerTail;
    private final TextView belowTitleTip;
    private final TextView belowTitleText;
    private final LinearLayout rightLayout;
    private final TextView rightTextView;
    private final TextView right3TextView;
    private final TextView right2Text;
    private final TextView right1Text;
    private final TextView rightIconSecondText;
    private final ImageView rightImageView;
    private final ProgressBar progressBar;

    public BbaeTitleBar(Context context) {
        this(context, null);
    }

    public BbaeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zeroing the Toolbar's content insets lets the root frame start at the bar's own edge, so
        // the logo is not pushed in by the default start inset.
        setContentInsetsRelative(0, 0);
        setContentInsetsAbsolute(0, 0);
        setBackgroundColor(ThemeCompat.titleBackgroundColor(context));
        int textColor = ThemeCompat.mainTextColor(context);
        int pad = dp(12);

        FrameLayout root = new FrameLayout(context);
        // The frame spans the full width at a fixed 48dp height. Its regions are overlaid, not
        // laid out side by side, so the title stays centred on the bar whatever the widths of the
        // left and right rows.
        addView(root, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The back glyph is set here, so every bar shows it until a caller swaps it for the close
        // glyph.
        logoView = textView(context, 22, textColor);
        logoView.setPadding(pad, 0, pad, 0);
        logoView.setText(BACK_LOGO);
        leftTextView = textView(context, 15, textColor);
        // The left text starts hidden and appears only through setLeftTextViewContent.
        leftTextView.setVisibility(GONE);
        leftLayout.addView(logoView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftLayout.addView(leftTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        root.addView(leftLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setGravity(Gravity.CENTER);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER);
        // The title is bold on a single line ellipsized at the end, so a long title is cut off
        // instead of wrapping into the row below.
        centerTitle = textView(context, 17, textColor);
        centerTitle.setTypeface(Typeface.DEFAULT_BOLD);
        centerTitle.setSingleLine();
        centerTitle.setEllipsize(TextUtils.TruncateAt.END);
        centerTail = textView(context, 14, textColor);
        // The 4dp start gap separates the tail from the title; the tail stays hidden until
        // setCenterTitleTail.
        centerTail.setPadding(dp(4), 0, 0, 0);
        centerTail.setVisibility(GONE);
        titleRow.addView(centerTitle);
        titleRow.addView(centerTail);
        LinearLayout belowRow = new LinearLayout(context);
        belowRow.setGravity(Gravity.CENTER);
        belowTitleTip = textView(context, 10, textColor);
        belowTitleTip.setPadding(dp(3), 0, dp(3), 0);
        belowTitleTip.setVisibility(GONE);
        belowTitleText = textView(context, 11, textColor);
        belowTitleText.setVisibility(GONE);
        belowRow.addView(belowTitleTip);
        belowRow.addView(belowTitleText);
        centerLayout.addView(titleRow);
        centerLayout.addView(belowRow);
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The 80dp margin on each side keeps the centre column clear of the left and right rows; a
        // title wider than the space left is ellipsized.
        centerParams.leftMargin = dp(80);
        centerParams.rightMargin = dp(80);
        root.addView(centerLayout, centerParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The 6dp end padding keeps the last visible right slot off the bar's edge.
        rightLayout.setPadding(0, 0, dp(6), 0);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        rightTextView = rightText(context, textColor);
        right3TextView = rightText(context, textColor);
        right2Text = rightText(context, textColor);
        right1Text = rightText(context, textColor);
        rightIconSecondText = rightText(context, textColor);
        rightImageView = new ImageView(context);
        rightImageView.setPadding(dp(6), 0, dp(6), 0);
        rightImageView.setVisibility(GONE);
        // Children are added in this order, so from start to end the right row reads progress,
        // rightTextView, right3, right2, right1, the icon-second text, then the image.
        rightLayout.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        rightLayout.addView(rightTextView, rightParams());
        rightLayout.addView(right3TextView, rightParams());
        rightLayout.addView(right2Text, rightParams());
        rightLayout.addView(right1Text, rightParams());
        rightLayout.addView(rightIconSecondText, rightParams());
        rightLayout.addView(rightImageView, rightParams());
        root.addView(rightLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * Converts dp to pixels with the display density and truncates. For example, at density 3.0
     * dp(48) gives 144 pixels and dp(12) gives 36.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Every text slot is centred in its own box and sized in sp, so it follows the user's font
     * scale.
     */
    private static TextView textView(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Right-hand slots share 16sp text and 6dp side padding, and start hidden until a setter or a
     * showing getter makes them visible.
     */
    private TextView rightText(Context context, int color) {
        TextView view = textView(context, 16, color);
        view.setPadding(dp(6), 0, dp(6), 0);
        view.setVisibility(GONE);
        return view;
    }

    private static LinearLayout.LayoutParams rightParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /*****************中间标题*****************/

    /**
     * Sets the title and clears the tail.
     */
    public BbaeTitleBar setCenterTitleView(CharSequence title) {
        // Delegates with clearTail true, so a plain title call always drops any tail set earlier.
        return setCenterTitleView(title, true);
    }

    /**
     * With clearTail false a tail set earlier stays after the title.
     */
    public BbaeTitleBar setCenterTitleView(CharSequence title, boolean clearTail) {
        centerTitle.setText(title);
        // The tail is both emptied and hidden, so a later call with clearTail false will not bring
        // back an old tail.
        if (clearTail) {
            centerTail.setText(null);
            centerTail.setVisibility(GONE);
        }
        return this;
    }

    public BbaeTitleBar setCenterTitleTail(CharSequence tail, Typeface typeface) {
        // This typeface applies only to the tail; the title keeps its bold face.
        centerTail.setTypeface(typeface);
        centerTail.setText(tail);
        centerTail.setVisibility(VISIBLE);
        return this;
    }

    public BbaeTitleBar setCenterClick(View.OnClickListener listener) {
        // The listener sits on the whole centre column, so taps on the title, tail, tip or
        // subtitle all reach it.
        centerLayout.setOnClickListener(listener);
        return this;
    }

    public String getCenterTitle() {
        // Returns the full title text, not the ellipsized form drawn on screen.
        return centerTitle.getText().toString();
    }

    public void setBelowTitleText(CharSequence text) {
        belowTitleText.setText(text);
        // Null or empty text hides the subtitle, so the row below collapses instead of leaving a
        // blank line.
        belowTitleText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public String getBelowTitleText() {
        return belowTitleText.getText().toString();
    }

    public void setBelowTitleTextColor(int color) {
        belowTitleText.setTextColor(color);
    }

    /**
     * A small tag before the line below the title: text in textColor on a rounded bgColor patch
     * outlined in textColor.
     */
    public void setBelowTitleTextTip(CharSequence text, int textColor, int bgColor) {
        // A new drawable is built on each call, so colours from an earlier tip do not carry over.
        // The stroke is 1 pixel wide, while the corner radius is 2dp.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(2));
        bg.setColor(bgColor);
        bg.setStroke(1, textColor);
        belowTitleTip.setBackground(bg);
        belowTitleTip.setTextColor(textColor);
        belowTitleTip.setText(text);
        belowTitleTip.setVisibility(VISIBLE);
    }

    public void hideBelowTitleTextTipVisible() {
        // Only hides the tip; its text and background stay until the next setBelowTitleTextTip
        // replaces them.
        belowTitleTip.setVisibility(GONE);
    }

    /*****************左侧*****************/

    public void setLeftBackLogo() {
        // The background is cleared so a circle set by setLeftCloseLogoWithCircleBg does not stay
        // behind the back glyph.
        logoView.setBackground(null);
        logoView.setText(BACK_LOGO);
        logoView.setVisibility(VISIBLE);
    }

    public void setLeftCloseLogo() {
        // Also clears the background, so switching from the circled close glyph to the plain one
        // drops the circle.
        logoView.setBackground(null);
        logoView.setText(CLOSE_LOGO);
        logoView.setVisibility(VISIBLE);
    }

    public void setLeftCloseLogoWithCircleBg() {
        // An oval filled with the theme's account background is placed behind the close glyph.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ThemeCompat.accountBackground(getContext()));
        logoView.setBackground(circle);
        logoView.setText(CLOSE_LOGO);
        logoView.setVisibility(VISIBLE);
    }

    public void setLogoViewOnClickListener(View.OnClickListener listener) {
        // Covers only the glyph; setLeftViewOnClickListener puts the same listener on the left
        // text as well.
        logoView.setOnClickListener(listener);
    }

    public void setLeftViewOnClickListener(View.OnClickListener listener) {
        // Each of the two views gets the same listener, replacing any listener set on it earlier.
        logoView.setOnClickListener(listener);
        leftTextView.setOnClickListener(listener);
    }

    public void setLeftTextViewContent(CharSequence text) {
        // Showing the text does not hide the logo; the two sit side by side in the left row.
        leftTextView.setText(text);
        leftTextView.setVisibility(VISIBLE);
    }

    public void setLeftTextViewOnClickListener(View.OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
    }

    /*****************右侧*****************/

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public void setRightViewOnClickListener(View.OnClickListener listener) {
        // The listener is on the whole right row. A child with its own click listener takes its
        // own taps, so this one fires for taps on the rest of the row.
        rightLayout.setOnClickListener(listener);
    }

    public TextView getRightText() {
        // Returns the slot without changing its visibility, unlike getRightTextViewContent, which
        // also shows it.
        return rightTextView;
    }

    public TextView getRightTextViewContent() {
        rightTextView.setVisibility(VISIBLE);
        return rightTextView;
    }

    public void setRightTextViewContent(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setRightTextViewOnClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public TextView getRight1Text() {
        // Like getRightText, this leaves the slot's visibility unchanged, so the caller must show
        // it before it appears.
        return right1Text;
    }

    public TextView getRight2Text() {
        // Getting this slot also makes it visible, so merely asking for it reserves its space in
        // the row.
        right2Text.setVisibility(VISIBLE);
        return right2Text;
    }

    public TextView getRight3TextView() {
        right3TextView.setVisibility(VISIBLE);
        return right3TextView;
    }

    public void setRight3TextViewContent(CharSequence text) {
        right3TextView.setText(text);
        right3TextView.setVisibility(VISIBLE);
    }

    public void setRight3TextViewColor(int color) {
        right3TextView.setTextColor(color);
    }

    public void setRight3ViewOnClickListener(View.OnClickListener listener) {
        right3TextView.setOnClickListener(listener);
    }

    public void setRight3ViewEnable(boolean enable) {
        right3TextView.setEnabled(enable);
    }

    /**
     * False hides the third right view, true shows it.
     */
    public void setRight3Viewdismiss(boolean visible) {
        right3TextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getRightIconSecondText() {
        // Also makes the slot visible as a side effect of getting it.
        rightIconSecondText.setVisibility(VISIBLE);
        return rightIconSecondText;
    }

    public void setRightImageView(@DrawableRes int resId) {
        // The image appears at the end of the right row, after any text slots that are shown.
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }

    public void setRightImageViewOnClickListener(View.OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    /*****************进度*****************/

    public void showProgress() {
        // Progress sits at the start of the right row and does not hide the other right slots.
        progressBar.setVisibility(VISIBLE);
    }

    public void dismissProgress() {
        progressBar.setVisibility(GONE);
    }
}
