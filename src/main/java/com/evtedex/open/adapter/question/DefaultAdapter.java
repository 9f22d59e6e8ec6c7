/*
 * Renders a question whose answer is a chosen option: the option QuestionOptionHelper finds for
 * this adapter and the question supplies the optionValue shown in the answer text.
 */
package com.evtedex.open.adapter.question;

import android.view.View;
import android.widget.TextView;

import com.evtedex.open.R;
import com.evtedex.open.model.OptionModel;
import com.evtedex.open.model.QuestionModel;

import app.question.QuestionOptionHelper;

public class DefaultAdapter implements IQuestionAdapter {

    @Override
    public void adapt(View itemView, QuestionModel item) {
        TextView tvAnswer = itemView.findViewById(R.id.tv_answer);
        OptionModel selectedOption = findAnswer(item);
        tvAnswer.setText(selectedOption.optionValue);
    }

    @Override
    public OptionModel findAnswer(QuestionModel item) {
        return QuestionOptionHelper.findSelectedOption(this, item);
    }
}
