/*
 * Shows a full-screen dialog holding a block of text, plain or rendered as Markdown, with cancel,
 * continue and close controls. Each constructor calls initView. initView inflates the layout,
 * looks up the views, wires the click handlers and stretches the window to full height and device
 * width. showDialogByType then fills the text, stores the callback and shows the dialog. The
 * button handlers read that stored callback at click time. Markdown links dismiss the dialog and
 * then go either to the scheme dispatcher or to a hybrid web page.
 */
package com.telbenex.ustrade.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.interfaces.TradeCallBack;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.lib.hybrid.activity.HyContentActivity;

import ru.noties.markwon.AbstractMarkwonPlugin;
import ru.noties.markwon.Markwon;
import ru.noties.markwon.MarkwonConfiguration;
import ru.noties.markwon.core.MarkwonTheme;
import ru.noties.markwon.core.spans.LinkSpan;
import ru.noties.markwon.image.ImagesPlugin;

public class FullScreenDialog extends Dialog {
    private TextView infoText;
    private Context context;
    private View contentView;
    private Button cancelButton;
    private Button continueButton;
    private TextView closeView;
    /**
     * Assigned only in showDialogByType, so it stays null until that runs and may also be passed
     * in as null.
     */
    private TradeCallBack callBack;

    public FullScreenDialog(@NonNull Context context) {
        super(context, R.style.popupDialog);
        initView(context);
    }

    protected FullScreenDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public FullScreenDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.popupDialog);
        initView(context);
    }

    /**
     * Both buttons dismiss first and notify afterwards, so the callback runs with the dialog
     * already closing; the close view only dismisses and sends no callback.
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Null check covers a dialog shown with no callback, or a click arriving before
                // showDialogByType set one.
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onConfirm();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(Context context) {
        // Kept for the link resolver, which casts it to Activity for scheme links and builds
        // Intents from it.
        this.context = context;
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout params are given explicitly to
        // setContentView below.
        contentView = LayoutInflater.from(context).inflate(R.layout.full_screen_dialog, null);
        this.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        infoText = findViewById(R.id.full_screen_info_tv);
        closeView = findViewById(R.id.full_screen_close_iv);
        cancelButton = findViewById(R.id.full_screen_cancel);
        continueButton = findViewById(R.id.full_screen_continue);
        // The close view is a TextView drawn in the shared font from TypeFaceManager rather than
        // an image.
        closeView.setTypeface(TypeFaceManager.getIns().getTypeFace());
        // Runs after all four lookups because bindListeners dereferences each of those views.
        bindListeners();
        // The window is resized after the content is set: height matches the parent and width
        // comes from DeviceUtil's window width.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = DeviceUtil.getWindowsWidth(getContext());
        this.getWindow().setAttributes(lp);
    }

    /**
     * Builds a new Markwon instance on every Markdown call, with a link color, a custom link
     * resolver and image support; the non-Markdown path just sets the raw text.
     */
    public void showDialogByType(boolean isMarkdown, String content, TradeCallBack callBack) {
        if (isMarkdown) {
            Markwon build = Markwon.builder(getContext())
                    .usePlugin(
                            new AbstractMarkwonPlugin() {
                                @Override
                                public void configureTheme(MarkwonTheme.Builder builder) {
                                    // Links in the rendered text take the SC10 color resource.
                                    builder.linkColor(getContext().getResources().getColor(R.color.SC10));
                                }
                            })
                    .usePlugin(
                            new AbstractMarkwonPlugin() {
                                @Override
                                public void configureConfiguration(MarkwonConfiguration.Builder builder) {
                                    builder.linkResolver(
                                            new LinkSpan.Resolver() {
                                                @Override
                                                public void resolve(View view, String link) {
                                                    // A null or empty link does nothing and leaves the
                                                    // dialog open.
                                                    if (!TextUtils.isEmpty(link)) {
                                                        // Dismisses before navigating, so the dialog is not
                                                        // left on top of the destination.
                                                        FullScreenDialog.this.dismiss();
                                                        // Scheme links go to the server dispatcher with the
                                                        // stored context cast to Activity, so this path
                                                        // needs an Activity context or the cast throws
                                                        // ClassCastException.
                                                        if (BbEnv.isStartWithScheme(link)) {
                                                            BbEnv.getIns().getServerDispatcher().sendServerScheme((Activity) context, link, 0);
                                                        } else {
                                                            // Any other link opens HyContentActivity, with the
                                                            // URL passed in "hy_url" and "hy_activity_page" set
                                                            // to true.
                                                            Intent intent = new Intent(context, HyContentActivity.class);
                                                            intent.putExtra("hy_url", link);
                                                            intent.putExtra("hy_activity_page", true);
                                                            getContext().startActivity(intent);
                                                        }

                                                    }
                                                }
                                            });
                                }
                            })
                    .usePlugin(ImagesPlugin.create(context)).build();
            build.setMarkdown(infoText, content);
        } else {
            infoText.setText(content);
        }
        // Stored before show() so that button clicks made once the dialog is visible see this
        // call's callback.
        this.callBack = callBack;
        show();
    }
}
