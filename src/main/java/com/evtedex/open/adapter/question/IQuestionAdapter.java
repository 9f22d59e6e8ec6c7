/*
 * Contract for per-question renderers, which fill a row view from a question and look up its
 * selected option.
 */
package com.evtedex.open.adapter.question;

import android.view.View;

import com.evtedex.open.model.OptionModel;
import com.evtedex.open.model.QuestionModel;

public interface IQuestionAdapter {

    void adapt(View itemView, QuestionModel item);

    OptionModel findAnswer(QuestionModel item);
}
