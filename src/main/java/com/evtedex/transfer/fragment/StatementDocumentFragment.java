/*
 * Shows a menu of statement document types. Each of the four entries opens StatementListActivity
 * with a document type code and a localized title. Clicks come through RxView and are throttled,
 * so only the first tap in each one-second window acts. The title bar's left action closes the
 * host activity.
 */
package com.evtedex.transfer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.StatementListActivity;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 证明文件
 */
public class StatementDocumentFragment extends BaseFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_statementdocument, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindClickListeners(view);
    }

    @Override
    public void onTitleBarReady(@NonNull BbaeTitleBar titleBar) {
        titleBar.setCenterTitleView(getString(R.string.js_accountElectronic));
        // Finishes the whole host activity rather than popping this fragment.
        titleBar.setLeftTextViewOnClickListener(v -> requireActivity().finish());
    }

    /**
     * 绑定控件的点击事件
     */
    private void bindClickListeners(View view) {
        //Document Type
        RxView.clicks(view.findViewById(R.id.statement_trade_confirm))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    // throttleFirst passes the first click and drops any others within one second.
                    // For example, a double tap 300 ms apart opens a single list.
                    @Override
                    public void accept(Unit unit) {
                        go2aboutList("CONFIRM", getString(R.string.statement_tradeconfirm));
                    }
                });

        // Asset statement entry, sent with the type code STATEMENT.
        RxView.clicks(view.findViewById(R.id.statement_assetcomplete))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        go2aboutList("STATEMENT", getString(R.string.statement_assetcomplete));
                    }
                });

        // Tax entry, sent with the type code TAX.
        RxView.clicks(view.findViewById(R.id.statement_tax_administration))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        go2aboutList("TAX", getString(R.string.statement_tax_administration));
                    }
                });

        RxView.clicks(view.findViewById(R.id.statement_fpsl))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // Reads the title through ContextCompat with getContext(), unlike the
                        // other entries, which use the fragment's getString.
                        go2aboutList("FPSL", ContextCompat.getString(getContext(), R.string.Report_Lending_FullyPaid));
                    }
                });
    }

    /**
     * Puts the type code under the extra "type" and the shown title under "title".
     */
    public void go2aboutList(String docType, String toolbarName) {
        Intent intent = new Intent(getContext(), StatementListActivity.class);
        intent.putExtra("type", docType);
        intent.putExtra("title", toolbarName);
        startActivity(intent);
    }


}
