/*
 * Robolectric tests of the question answer adapters and of the answer preview screen. Each adapter
 * fills a row inflated from item_question_answer. DefaultAdapter shows the option whose id matches
 * the result, MultiLineInputAdapter joins a JSON array of typed lines, and InputAdapter hides a
 * row with no answer. One test opens the preview by its scheme and checks that an uploaded picture
 * loads from the server.
 */
package com.evtedex.open.adapter.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import com.evtedex.open.R;
import com.evtedex.open.model.OptionModel;
import com.evtedex.open.model.QuestionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QuestionAdaptersTest {

    /**
     * Builds an option with only an id and a value, which is all the adapters read.
     */
    private static OptionModel option(int id, String value) {
        OptionModel option = new OptionModel();
        option.id = id;
        option.optionValue = value;
        return option;
    }

    private static View row() {
        // Inflating with a null parent gives a detached row, enough for the adapters to fill its
        // views.
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_question_answer, null);
    }

    @Test
    public void showsTheSelectedOptionAndTheTypedAnswers() {
        QuestionModel choice = new QuestionModel();
        choice.optionList = Arrays.asList(option(1, "Yes"), option(2, "No"));
        choice.result = new QuestionModel.Result();
        // The answer refers to its option by id, so id 2 must show "No" rather than the first
        // option.
        choice.result.optionId = 2;
        View choiceRow = row();
        new DefaultAdapter().adapt(choiceRow, choice);
        assertEquals("No", ((TextView) choiceRow.findViewById(R.id.tv_answer)).getText().toString());

        QuestionModel lines = new QuestionModel();
        lines.result = new QuestionModel.Result();
        // The input is a JSON array string; its two items are shown joined as "Salary, Savings".
        lines.result.input = "[\"Salary\",\"Savings\"]";
        View linesRow = row();
        new MultiLineInputAdapter().adapt(linesRow, lines);
        assertEquals("Salary, Savings", ((TextView) linesRow.findViewById(R.id.tv_answer)).getText().toString());
    }

    /** The preview of the seeded user's ID photo shows the picture the server keeps under its key. */
    @Test
    public void anUploadedPictureIsShownFromTheServer() throws Exception {
        StandIn.start();
        QuestionModel photo = new QuestionModel();
        photo.title = "ID photo";
        photo.result = new QuestionModel.Result();
        // The input holds the key under which the server stores the picture, not the picture
        // itself.
        photo.result.input = "id/front1.png";
        Bundle extra = new Bundle();
        // The questions go into the extras as a Serializable ArrayList under i1.
        extra.putSerializable("i1", new ArrayList<>(Collections.singletonList(photo)));
        Activity preview = StandIn.open(null, SchemeDispatcher.OPEN_PERSONALINFO_PREVIEW, extra).get();

        preview.findViewById(R.id.tv_view_file).performClick();
        // The view file click starts a TrojanActivity; it is built by hand from the recorded
        // intent.
        TrojanActivity page = Robolectric.buildActivity(TrojanActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();

        // the page shows its title bar above the picture
        ImageView picture = (ImageView) ((ViewGroup) page.mTitleBar.getParent()).getChildAt(1);
        // The picture is loaded asynchronously, so the wait ends when the ImageView gets a
        // drawable; a picture that never loads times out the wait.
        StandIn.waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void anUnansweredQuestionSelectsNothing() {
        QuestionModel question = new QuestionModel();
        question.optionList = Arrays.asList(option(1, "Yes"));
        // With no result, findAnswer still returns an option object, whose id is 0, rather than
        // null.
        assertEquals(0, new DefaultAdapter().findAnswer(question).id);

        View row = row();
        new InputAdapter().adapt(row, question);
        // With no result, the input row is hidden with GONE instead of showing an empty answer.
        assertEquals(View.GONE, row.getVisibility());
    }
}
