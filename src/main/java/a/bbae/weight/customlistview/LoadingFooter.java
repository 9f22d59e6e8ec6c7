/*
 * Footer row for a paged list, driven by a four-state enum. setState stores the state and shows
 * the spinner only for Loading and the end text only for TheEnd. It hides the whole row for Idle
 * and Gone, so only two states take space in the list.
 */
package a.bbae.weight.customlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import a.bbae.weight.R;

/**
 * The footer row of a paged list: a spinner while loading, a line at the end, nothing otherwise.
 */
public class LoadingFooter {

    public enum State {
        Idle, TheEnd, Loading, Gone
    }

    private final FrameLayout view;
    private final ProgressBar progress;
    private final TextView endText;
    /**
     * Starts Idle; the constructor's setState call applies it to the views.
     */
    private State state = State.Idle;

    public LoadingFooter(Context context) {
        view = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // 12dp converted to pixels, for example 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        endText = new TextView(context);
        endText.setText(R.string.loading_footer_the_end);
        content.addView(progress);
        content.addView(endText);
        view.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        progress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        endText.setVisibility(state == State.TheEnd ? View.VISIBLE : View.GONE);
        // Idle and Gone look the same and differ only in getState; the paged list loads again only
        // from Idle.
        view.setVisibility(state == State.Idle || state == State.Gone ? View.GONE : View.VISIBLE);
    }
}
