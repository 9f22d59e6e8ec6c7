package com.evtedex.open.activity.confirm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.open.R;
import com.evtedex.open.adapter.question.DefaultAdapter;
import com.evtedex.open.adapter.question.IQuestionAdapter;
import com.evtedex.open.adapter.question.ImagePreviewAdapter;
import com.evtedex.open.adapter.question.InputAdapter;
import com.evtedex.open.adapter.question.MultiLineInputAdapter;
import com.evtedex.open.model.QuestionModel;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Preview of the personal information given while opening the account: each question (extra
 * "i1", a list of QuestionModel) with its answer, filled by the question adapter that fits it.
 */
public class AccountPersonalInfoPreviewActivity extends BaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.open_personal_info_preview_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_preview);
        LinearLayout list = findViewById(R.id.personal_info_list);
        Serializable extra = getIntent().getSerializableExtra("i1");
        if (!(extra instanceof List)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Object o : (List<?>) extra) {
            QuestionModel question = (QuestionModel) o;
            View item = inflater.inflate(R.layout.item_personal_info_question, list, false);
            ((TextView) item.findViewById(R.id.tv_question_title)).setText(question.title);
            adapterFor(question).adapt(item, question);
            list.addView(item);
        }
    }

    /**
     * A chosen option shows its value; typed text shows as typed, a JSON array as a list and an
     * uploaded picture as a link to it.
     */
    static IQuestionAdapter adapterFor(QuestionModel question) {
        QuestionModel.Result result = question.result;
        if (result == null) {
            return new InputAdapter();
        }
        if (result.optionId > 0) {
            return new DefaultAdapter();
        }
        String input = result.input == null ? "" : result.input.trim();
        if (input.startsWith("[")) {
            return new MultiLineInputAdapter();
        }
        String lower = input.toLowerCase(Locale.US);
        if (!TextUtils.isEmpty(lower) && !lower.contains(" ")
                && (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png"))) {
            return new ImagePreviewAdapter();
        }
        return new InputAdapter();
    }
}
