/*
 * Shows a login/registration consent sentence with two tappable links. The first link opens the
 * registration agreement through SchemeDispatcher. The second opens the privacy policy URL in a
 * web view. Every constructor calls init after super, which builds both link spans, enables link
 * clicks and formats the spans into the js_loignOrRegisterPrivacy string.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.span.LinkSpanString;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.S;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册/登录文本
 */
public class AgreementTextView extends AppCompatTextView {

    /**
     * Kept so the click lambdas, which run long after init returns, can reach a Context for
     * dispatching and string lookup.
     */
    private Context context;

    public AgreementTextView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        CharSequence spannable1 = new LinkSpanString(context, context.getString(R.string.js_loignOrRegisterPrivacy_param_0),
                v -> {
                    // These keys and values go to SchemeDispatcher.OPEN_AGREEMENT exactly as
                    // written, including "i1", so their names must match what that scheme handler
                    // reads.
                    Map<String, Object> params = new HashMap<>();
                    params.put("open_sign_protoclName", "registration_agreement");
                    params.put("open_sign_agreement_type", "open_sign_registeragreement");
                    params.put("sign_agreement_show_agree", false);
                    params.put("i1", false);
                    SchemeDispatcher.sendScheme(AgreementTextView.this.context, params, SchemeDispatcher.OPEN_AGREEMENT);
                }).create();
        CharSequence spannable2 = new LinkSpanString(context, context.getString(R.string.js_loignOrRegisterPrivacy_param_1),
                v -> IntentUtils.toWebView(AgreementTextView.this.context.getString(R.string.common_privacy_policy),
                        BbEnv.urlConfig().privacyPolicyUrl(), AgreementTextView.this.context)).create();
        // Without LinkMovementMethod, the clickable spans would be drawn but taps on them would
        // not reach their listeners.
        setMovementMethod(LinkMovementMethod.getInstance());
        // The two spans are passed in this order as the format arguments, so the agreement link
        // comes before the privacy link.
        setText(S.formatSpanned(R.string.js_loignOrRegisterPrivacy, context, spannable1, spannable2));
    }

    public AgreementTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgreementTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
