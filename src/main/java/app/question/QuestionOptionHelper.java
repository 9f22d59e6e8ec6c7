/*
 * Finds the option that a question's saved result points to. It returns a fresh empty OptionModel
 * when there is no result or no match, so the caller is never handed null.
 */
package app.question;

import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.open.adapter.question.IQuestionAdapter;
import com.evtedex.open.model.OptionModel;
import com.evtedex.open.model.QuestionModel;

public abstract class QuestionOptionHelper {
    public static OptionModel findSelectedOption(IQuestionAdapter iQuestionAdapter, QuestionModel questionModel) {
        if (questionModel.result == null) {
            return new OptionModel();
        }
        // Only positive ids are searched, so an optionId of 0 or below counts as no selection; for
        // example, optionId 3 returns the first listed option whose id is 3.
        if (questionModel.result.optionId > 0 && CollectionUtils.isNotEmpty(questionModel.optionList)) {
            for (OptionModel option : questionModel.optionList) {
                if (option.id == questionModel.result.optionId) {
                    return option;
                }
            }
        }
        return new OptionModel();
    }
}
