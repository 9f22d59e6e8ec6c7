// Stand-in for the app's copy of the android-lockpattern library (group.pals.android.lib.ui.
// lockpattern, the "lock pattern" gesture screen), which no registry serves. Only what the app
// uses: started with the boolean extra "i1" true it sets a new pattern (drawn twice), otherwise it
// asks for the stored one; either way it finishes with RESULT_OK once done. The pattern is kept,
// as SHA-1 of its dot sequence, under the app's preference key "gesture" (SPConstant.SP_GESTURE),
// which BaseActivity reads to decide whether the lock is due.
package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.constant.SPConstant;
import com.evtedex.commonlib.utils.SPUtility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class LockPatternActivity extends Activity {
    /** Fewest dots a new pattern may have. */
    public static final int MIN_DOTS = 4;

    private boolean createMode;
    private String firstPattern;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createMode = getIntent().getBooleanExtra("i1", false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 48, 0, 48);
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LockPatternView patternView = new LockPatternView(this);
        root.addView(patternView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        message.setText(createMode ? "Draw an unlock pattern" : "Draw your unlock pattern");
    }

    /** Called with the dots of each finished pattern, 0..8 row by row. */
    void onPatternDrawn(List<Integer> dots) {
        String sha1 = sha1(dots);
        if (!createMode) {
            if (sha1.equals(SPUtility.getString2SP(SPConstant.SP_GESTURE))) {
                setResult(RESULT_OK);
                finish();
            } else {
                message.setText("Wrong pattern, try again");
            }
            return;
        }
        if (firstPattern == null) {
            if (dots.size() < MIN_DOTS) {
                message.setText("Connect at least " + MIN_DOTS + " dots, try again");
                return;
            }
            firstPattern = sha1;
            message.setText("Draw the pattern again to confirm");
        } else if (firstPattern.equals(sha1)) {
            SPUtility.add2SP(SPConstant.SP_GESTURE, sha1);
            setResult(RESULT_OK);
            finish();
        } else {
            firstPattern = null;
            message.setText("The patterns differ, draw a new pattern");
        }
    }

    /**
     * Asking for the pattern cannot be skipped: back leaves the app instead of closing the lock.
     */
    @Override
    public void onBackPressed() {
        if (createMode) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }

    static String sha1(List<Integer> dots) {
        StringBuilder sequence = new StringBuilder();
        for (int dot : dots) {
            sequence.append(dot);
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(sequence.toString().getBytes(StandardCharsets.US_ASCII));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 3x3 grid of dots; a drag links the dots it passes, each once. */
    static class LockPatternView extends View {
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<Integer> dots = new ArrayList<>();
        private float touchX;
        private float touchY;

        LockPatternView(Context context) {
            super(context);
            dotPaint.setColor(Color.GRAY);
            linePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            linePaint.setStrokeWidth(8);
        }

        private float cell() {
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        private float centerX(int dot) {
            return (getWidth() - cell() * 3) / 2 + cell() * (dot % 3 + 0.5f);
        }

        private float centerY(int dot) {
            return (getHeight() - cell() * 3) / 2 + cell() * (dot / 3 + 0.5f);
        }

        /** The dot whose circle holds the point, or -1. */
        int dotAt(float x, float y) {
            for (int dot = 0; dot < 9; dot++) {
                float dx = x - centerX(dot);
                float dy = y - centerY(dot);
                if (dx * dx + dy * dy <= cell() * cell() / 9) {
                    return dot;
                }
            }
            return -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dots.clear();
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    int dot = dotAt(touchX, touchY);
                    if (dot >= 0 && !dots.contains(dot)) {
                        dots.add(dot);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!dots.isEmpty()) {
                        List<Integer> drawn = new ArrayList<>(dots);
                        dots.clear();
                        ((LockPatternActivity) getContext()).onPatternDrawn(drawn);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    dots.clear();
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = cell() / 8;
            for (int dot = 0; dot < 9; dot++) {
                dotPaint.setColor(dots.contains(dot) ? linePaint.getColor() : Color.GRAY);
                canvas.drawCircle(centerX(dot), centerY(dot), radius, dotPaint);
            }
            for (int i = 1; i < dots.size(); i++) {
                canvas.drawLine(centerX(dots.get(i - 1)), centerY(dots.get(i - 1)),
                        centerX(dots.get(i)), centerY(dots.get(i)), linePaint);
            }
            if (!dots.isEmpty()) {
                int last = dots.get(dots.size() - 1);
                canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
            }
        }
    }
}
