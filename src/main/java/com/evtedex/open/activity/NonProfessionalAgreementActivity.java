package com.evtedex.open.activity;

import com.evtedex.open.R;

/**
 * The non-professional subscriber declaration (a web agreement); signing it returns RESULT_OK.
 */
public class NonProfessionalAgreementActivity extends OpenAgreementActivity {

    @Override
    protected String defaultProtocolName() {
        return "non_professional_agreement";
    }

    @Override
    protected int defaultTitle() {
        return R.string.open_non_professional_title;
    }
}
