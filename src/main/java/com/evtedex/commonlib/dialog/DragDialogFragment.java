/*
 * The base for full-screen dialogs whose content sits in a sheet that can be dragged away.
 * onCreateView inflates a shared frame, binds its parts and puts the subclass layout from
 * layoutId() into the container. Dismissal is two-phase: dismiss() only starts the drag layout's
 * closing animation, and the fragment is really dismissed when the layout reports status 21.
 * Subclasses supply prepareArguments, which runs in onCreate and can cancel the dialog, and
 * onViewReady, which runs after the view exists. Listeners added before the dialog or the view
 * exists are queued and run once each when it becomes available.
 */
package com.evtedex.commonlib.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.layout.KeyboardAnchorLayout;
import com.evtedex.commonlib.utils.Mapping;
import com.evtedex.widget.NestedDragLayout;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class DragDialogFragment extends FullScreenDialogFragment {

    protected TextView txtClose;
    NestedDragLayout dragLayout;
    ConstraintLayout dialogRoot;
    FrameLayout backgroundLayout;
    ImageView topBackgroundImage;
    ImageView logoImage;
    FrameLayout containerLayout;
    View safeBottomSpace;
    KeyboardAnchorLayout keyboardAnchorLayout;
    /**
     * The safe-area sizes are filled in by onSafeAreaInsetsChanged and stay 0 until the first
     * insets arrive.
     */
    int safeBottomSize;
    int safeAreaTop;
    /**
     * Set to false in onCreate when the arguments are rejected; onViewCreated checks it to skip
     * onViewReady.
     */
    boolean argumentsValid = true;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Configured to map drag fractions from 0.3–1 onto alpha values from 1–0, fading the header
     * and backdrop as the sheet is dragged.
     */
    final Mapping alphaMapping = new Mapping();
    /**
     * These are sets, so adding the same callback instance twice before it is ready runs it only
     * once.
     */
    private final Set readyDialogCallbacks;
    private final Set readyViewRunnables;

    public DragDialogFragment() {
        alphaMapping.setSrc(0.3F, 1F);
        alphaMapping.setDest(1F, 0F);
        readyDialogCallbacks = new ArraySet();
        readyViewRunnables = new ArraySet();
    }

    public void addOnDialogReadyListener(BI.ICallback<Dialog> callback) {
        // If the dialog already exists the callback runs immediately; otherwise it waits for
        // onCreateDialog.
        if (getDialog() != null) {
            callback.call(getDialog());
        } else {
            readyDialogCallbacks.add(callback);
        }
    }

    public void addOnViewReadyListener(Runnable runnable) {
        // containerLayout is assigned in onCreateView. A runnable added between onCreateView and
        // onViewCreated therefore runs at once, before the queued ones.
        if (containerLayout != null) {
            runnable.run();
        } else {
            readyViewRunnables.add(runnable);
        }
    }

    @Override
    public void dismiss() {
        // Only starts the closing animation; the real dismissal happens in the status listener set
        // in onCreateView.
        dragLayout.animator(false);
    }

    public <V extends View> V findViewById(@IdRes int resId) {
        View view = getView();
        // Returns null before the view is created or after it is destroyed.
        return view == null ? null : view.findViewById(resId);
    }

    protected @IdRes
    final int fragmentContainerId() {
        return R.id.layout_container;
    }

    public KeyboardAnchorLayout getDragKeyboardAnchorLayout() {
        return keyboardAnchorLayout;
    }

    public int getSafeBottomSize() {
        return safeBottomSize;
    }

    @Override
    protected boolean isLightNavigationBars() {
        return true;
    }

    @Override
    protected boolean isLightStatusBars() {
        return false;
    }

    protected @LayoutRes
    int layoutId() {
        // -1 means the subclass has no layout of its own, and nothing is inflated into the
        // container.
        return -1;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so it closes the dialog through the animation
        // instead of the default path.
        dismiss();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!prepareArguments(getArguments())) {
            argumentsValid = false;
            // Dismisses without animation, because the drag layout does not exist yet at this
            // point.
            super.dismiss();
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        for (BI.ICallback callback : (Set<BI.ICallback>) readyDialogCallbacks) {
            callback.call(dialog);
        }
        // The queue is cleared so that a recreated dialog does not replay old callbacks.
        readyDialogCallbacks.clear();
        return dialog;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_bottom_dialog, container, false);
        dialogRoot = view.findViewById(R.id.layout_dialog_root);
        backgroundLayout = view.findViewById(R.id.layout_background);
        keyboardAnchorLayout = view.findViewById(R.id.drag_input_anchor);
        topBackgroundImage = view.findViewById(R.id.img_top_background);
        logoImage = view.findViewById(R.id.img_logo);
        dragLayout = view.findViewById(R.id.layout_main);
        safeBottomSpace = view.findViewById(R.id.space_safe_bottom);
        containerLayout = view.findViewById(R.id.layout_container);
        txtClose = view.findViewById(R.id.txt_close);
        dragLayout.setOnNestedDragListener((fraction, dragging) -> {
            // Fractions below 0.3 keep everything fully opaque; beyond that the mapping fades the
            // header and backdrop together.
            float alpha = fraction < 0.3 ? 1 : alphaMapping.mapValue(fraction);
            topBackgroundImage.setAlpha(alpha);
            logoImage.setAlpha(alpha);
            backgroundLayout.setAlpha(alpha);
        });
        dragLayout.setOnStatusChangeListener(state -> {
            // Status 21 ends the closing animation; only then is the fragment actually dismissed.
            if (state == 21) {
                super.dismiss();
            }
        });
        txtClose.setOnClickListener(v -> dismiss());
        if (layoutId() != -1) {
            LayoutInflater.from(requireContext()).inflate(layoutId(), containerLayout, true);
        }
        if (getDialog() != null) {
            // The keyboard anchor needs the dialog window; without a dialog it is left unset.
            keyboardAnchorLayout.setWindow(getDialog().getWindow());
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected void onSafeAreaInsetsChanged(@NotNull WindowInsetsCompat insets, int safeTop, int safeBottom) {
        safeAreaTop = safeTop;
        safeBottomSize = safeBottom;
        ViewGroup.LayoutParams layoutParams = safeBottomSpace.getLayoutParams();
        // The spacer is kept at least 1 pixel tall, so an inset of 0 still yields height 1 and an
        // inset of 48 yields 48.
        layoutParams.height = Math.max(safeBottomSize, 1);
        safeBottomSpace.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rejected arguments skip both the queued runnables and onViewReady, and the dialog is
        // dismissed again in case the earlier dismissal had not yet taken effect.
        if (!argumentsValid) {
            super.dismiss();
            return;
        }
        for (Runnable runnable : (Set<Runnable>) readyViewRunnables) {
            runnable.run();
        }
        readyViewRunnables.clear();
        onViewReady(view);
    }

    protected abstract boolean prepareArguments(@Nullable Bundle arguments);

    protected abstract void onViewReady(View view);

    public void setDragEnabled(boolean enabled) {
        // Deferred through the view-ready queue, because dragLayout is null until onCreateView
        // runs.
        addOnViewReadyListener(() -> dragLayout.setDragEnabled(enabled));
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
