package a.bbae.weight.custom;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The verification-code boxes show the typed digits and report a full code once. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaEditTextTest {

    private static String cells(CaptchaEditText view) {
        ViewGroup row = (ViewGroup) view.getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            CharSequence text = ((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(0)).getText();
            shown.append(text.length() == 0 ? "_" : text);
        }
        return shown.toString();
    }

    @Test
    public void aFullCodeIsReportedAndExtraDigitsAreDropped() {
        CaptchaEditText view = new CaptchaEditText(RuntimeEnvironment.getApplication());
        List<String> completed = new ArrayList<>();
        view.setOnCompleteListener(code -> completed.add(code.toString()));
        EditText field = (EditText) view.getChildAt(1);

        field.setText("12");
        assertEquals("12____", cells(view));
        // Done on a partial code submits nothing
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0, completed.size());

        field.append("34567");
        assertEquals("123456", view.getText().toString());
        assertEquals("123456", cells(view));
        assertEquals(1, completed.size());
        assertEquals("123456", completed.get(0));

        // a resend clears the boxes
        view.clearInput();
        assertEquals("______", cells(view));
    }
}
