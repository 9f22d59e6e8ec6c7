package com.evtedex.open.adapter.question;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtedex.open.R;
import com.evtedex.open.model.OptionModel;
import com.evtedex.open.model.QuestionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuestionAdaptersTest {

    private static OptionModel option(int id, String value) {
        OptionModel option = new OptionModel();
        option.id = id;
        option.optionValue = value;
        return option;
    }

    private static View row() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_question_answer, null);
    }

    @Test
    public void showsTheSelectedOptionAndTheTypedAnswers() {
        QuestionModel choice = new QuestionModel();
        choice.optionList = Arrays.asList(option(1, "Yes"), option(2, "No"));
        choice.result = new QuestionModel.Result();
        choice.result.optionId = 2;
        View choiceRow = row();
        new DefaultAdapter().adapt(choiceRow, choice);
        assertEquals("No", ((TextView) choiceRow.findViewById(R.id.tv_answer)).getText().toString());

        QuestionModel lines = new QuestionModel();
        lines.result = new QuestionModel.Result();
        lines.result.input = "[\"Salary\",\"Savings\"]";
        View linesRow = row();
        new MultiLineInputAdapter().adapt(linesRow, lines);
        assertEquals("Salary, Savings", ((TextView) linesRow.findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void anUnansweredQuestionSelectsNothing() {
        QuestionModel question = new QuestionModel();
        question.optionList = Arrays.asList(option(1, "Yes"));
        assertEquals(0, new DefaultAdapter().findAnswer(question).id);

        View row = row();
        new InputAdapter().adapt(row, question);
        assertEquals(View.GONE, row.getVisibility());
    }
}
