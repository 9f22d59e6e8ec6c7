package com.telbenex.useraccount.activity.set;

import com.evtedex.commonlib.pdf.PdfActivity;
import com.telbenex.useraccount.R;

/**
 * W8表单: the W-8BEN form as a PDF, from the path ("i1") or URL ("i2") the caller passes.
 */
public class W8benPdfActivity extends PdfActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.account_w8ben_pdf_title);
    }
}
