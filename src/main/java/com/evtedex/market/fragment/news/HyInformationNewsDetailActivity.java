package com.evtedex.market.fragment.news;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtedex.commonlib.model.Information;
import com.evtedex.lib.hybrid.activity.HyContentActivity;

/**
 * Opens one news item ("i1", an Information): its own url when it has one, else the news page
 * of the hybrid site for its id.
 */
public class HyInformationNewsDetailActivity extends HyContentActivity {

    public static final String NEWS_DETAIL_PATH = "m/newsDetail.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Information information = (Information) getIntent().getSerializableExtra("i1");
        if (information != null) {
            getIntent().putExtra("hy_url", !TextUtils.isEmpty(information.url) ? information.url
                    : NEWS_DETAIL_PATH + "?id=" + information.id);
            if (!TextUtils.isEmpty(information.subject)) {
                getIntent().putExtra("hy_title", information.subject);
            }
        }
        super.onCreate(savedInstanceState);
    }
}
