/*
 * Renders an upload question as a fixed confirmation label plus a visible "view file" link.
 * Tapping the link opens a host screen through TrojanActivity, whose lambda titles that screen and
 * builds a padded ImageView. Glide loads into it the uploaded file URL that UrlUtil derives from
 * result.input.
 */
package com.evtedex.open.adapter.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.constant.UrlUtil;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.open.R;
import com.evtedex.open.model.OptionModel;
import com.evtedex.open.model.QuestionModel;
import com.bumptech.glide.Glide;

import app.question.QuestionOptionHelper;

public class ImagePreviewAdapter implements IQuestionAdapter {

    @Override
    public void adapt(View itemView, QuestionModel item) {
        TextView tvAnswer = itemView.findViewById(R.id.tv_answer);
        TextView tvViewFile = itemView.findViewById(R.id.tv_view_file);
        tvViewFile.setVisibility(View.VISIBLE);
        tvAnswer.setText(BbEnv.getApp().getResources().getString(R.string.open_confirm_uploadpreview));
        // The lambda receives the host activity and returns the ImageView it builds to withTrojan.
        tvViewFile.setOnClickListener(v -> TrojanActivity.withTrojan(v.getContext(), activity -> {
            BaseActivity.setTitle(activity, v.getContext().getString(R.string.open_disclousures_rule));

            ImageView preview = new ImageView(activity);
            preview.setBackgroundColor(ThemeCompat.accountBackground(activity));
            // getDimension yields pixels as a float; the cast truncates it for setPadding, and the
            // padding is applied only on the left and right.
            int padding = (int) activity.getResources().getDimension(R.dimen.dimens_14dp);
            preview.setPadding(padding, 0, padding, 0);
            // When a question has no result, the screen shows an empty padded image and no load is
            // started.
            if (item.result != null) {
                Glide.with(activity)
                        .load(UrlUtil.genUploadedFileUrl(item.result.input))
                        .into(preview);
            }
            return preview;
        }));
    }

    @Override
    public OptionModel findAnswer(QuestionModel item) {
        return QuestionOptionHelper.findSelectedOption(this, item);
    }
}
