package com.evtedex.login.activity;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.activitys.GuideCommonActivity;
import com.evtedex.commonlib.fragments.GuideFragment;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.login.R;

import java.util.List;

/**
 * The welcome page for a user who is not logged in (scheme guide): one guide page whose "Start"
 * opens the login. A successful login is handed back to whoever opened the welcome page (request
 * 130), with the login's result data.
 */
public class GuideActivity extends GuideCommonActivity {
    private static final int REQUEST_LOGIN = 130;

    @Override
    protected void addPages(List<Fragment> pages) {
        pages.add(GuideFragment.newInstance(GuideFragment.GUIDE_START, R.drawable.guide_welcome));
    }

    @Override
    public void onFinish() {
        SchemeDispatcher.sendScheme(this, REQUEST_LOGIN, SchemeDispatcher.USER_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
