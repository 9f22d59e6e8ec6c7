/*
 * Renders a free-text question by showing the text stored in result.input. When a question has no
 * result, the whole row view is hidden instead.
 */
package com.evtedex.open.adapter.question;

import android.view.View;
import android.widget.TextView;

import com.evtedex.open.R;
import com.evtedex.open.model.OptionModel;
import com.evtedex.open.model.QuestionModel;

import app.question.QuestionOptionHelper;

public class InputAdapter implements IQuestionAdapter {
    @Override
    public void adapt(View itemView, QuestionModel item) {
        TextView tvAnswer = itemView.findViewById(R.id.tv_answer);
        QuestionModel.Result result = item.result;
        if (result != null) {
            tvAnswer.setText(result.input);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public OptionModel findAnswer(QuestionModel item) {
        // The selected-option lookup goes through QuestionOptionHelper with this adapter, like the
        // other adapters.
        return QuestionOptionHelper.findSelectedOption(this, item);
    }
}
