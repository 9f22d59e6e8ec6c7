/*
 * Renders a question whose answer is several text lines, stored in result.input as a JSON array of
 * strings and shown joined into one line.
 */
package com.evtedex.open.adapter.question;

import android.view.View;
import android.widget.TextView;

import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.open.R;
import com.evtedex.open.model.OptionModel;
import com.evtedex.open.model.QuestionModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.question.QuestionOptionHelper;

public class MultiLineInputAdapter implements IQuestionAdapter {
    @Override
    public void adapt(View itemView, QuestionModel item) {
        TextView tvAnswer = itemView.findViewById(R.id.tv_answer);
        // The anonymous TypeToken subclass keeps the ArrayList<String> type at runtime so Gson can
        // build the list; input ["a","b"] becomes a list of two strings.
        List<String> answers = new Gson()
                .fromJson(item.result.input, new TypeToken<ArrayList<String>>() {
                }.getType());
        // The identity mapper passes each string through as is, and ", " separates the items, so
        // ["a","b"] displays as "a, b".
        tvAnswer.setText(CollectionUtils.join(answers, ", ", o -> o).toString());
    }

    @Override
    public OptionModel findAnswer(QuestionModel item) {
        return QuestionOptionHelper.findSelectedOption(this, item);
    }
}
