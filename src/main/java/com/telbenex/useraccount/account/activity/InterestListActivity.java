/*
 * start() puts a TimePeriods in the intent under "timePeriods". onCreate reads it back, sets the
 * period range as the subtitle, and builds a "date" argument from the period. It then places the
 * short-interest detail fragment, with that argument, in position_frame.
 */
package com.telbenex.useraccount.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.InterestDetailShortFragment;
import com.telbenex.useraccount.account.model.TimePeriods;

/**
 * Interest of a report period: the short-sale interest detail, with the period as subtitle.
 */
public class InterestListActivity extends BaseActivity {

    public static void start(Context context, TimePeriods timePeriods) {
        Intent intent = new Intent(context, InterestListActivity.class);
        intent.putExtra("timePeriods", timePeriods);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypositions);
        mTitleBar.setCenterTitleView(getString(R.string.report_interest));
        TimePeriods timePeriods = (TimePeriods) getIntent().getSerializableExtra("timePeriods");
        InterestDetailShortFragment fragment = new InterestDetailShortFragment();
        // The detail lists the dates of the period (start,end); without a period, every date.
        Bundle args = new Bundle();
        // The empty default is set first, so the fragment always gets a "date" key even when the
        // extra is missing.
        args.putString("date", "");
        if (timePeriods != null) {
            mTitleBar.setBelowTitleText(timePeriods.getCurrentDateRange());
            // The two request dates are joined with a comma and no space, start first and end
            // second.
            args.putString("date", timePeriods.getRequestStartDate() + "," + timePeriods.getRequestEndDate());
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.position_frame, fragment).commit();
    }
}
