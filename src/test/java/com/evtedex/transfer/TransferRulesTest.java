/*
 * Checks the rules under the funding screens by calling them directly, without opening any screen.
 * These are the ACH status code to label lookup, the manual link form checks, the ACH deposit
 * presenter's amount check and the money input filter. The presenter is bound to FakeAmountView,
 * which returns a settable amount and records the last error shown. Each case therefore sets
 * amount, calls checkTransferUnavailableAndTips and reads error.
 */
package com.evtedex.transfer;

import android.content.Context;
import android.text.SpannableString;

import com.evtedex.commonlib.BaseLibActivity;
import com.evtedex.transfer.contracts.transfer.AchDepositTransferContract;
import com.evtedex.transfer.presenter.transfer.AbsTransferPresenter;
import com.evtedex.transfer.presenter.transfer.AchDepositTransferPresenter;
import com.evtedex.transfer.viewmodel.ManuallyBindAchViewModel;
import com.evtedex.transfer.viewmodel.TransferViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the funding screens rest on: ACH status labels, link-form rules, amount checks. */
@RunWith(RobolectricTestRunner.class)
public class TransferRulesTest {

    @Test
    public void theAchItemShowsTheStatusOfTheLink() {
        // Codes 2, 3, 4 and 7 each map to a label resource; 1 and 6 map to null.
        assertEquals(Integer.valueOf(R.string.ach_status_micro_deposit), TransferViewModel.achStatusText(2));
        assertEquals(Integer.valueOf(R.string.ach_status_failed), TransferViewModel.achStatusText(3));
        assertEquals(Integer.valueOf(R.string.ach_status_linked), TransferViewModel.achStatusText(4));
        assertEquals(Integer.valueOf(R.string.ach_status_pending), TransferViewModel.achStatusText(7));
        assertNull(TransferViewModel.achStatusText(1));
        assertNull(TransferViewModel.achStatusText(6));
    }

    @Test
    public void theHolderNameMustBeInEnglishLetters() {
        // Letters with a space, apostrophe and hyphen pass; non-Latin letters, a digit and blank
        // input fail.
        assertTrue(ManuallyBindAchViewModel.isEnglishName("Alex O'Demo-Smith"));
        assertFalse(ManuallyBindAchViewModel.isEnglishName("李雷"));
        assertFalse(ManuallyBindAchViewModel.isEnglishName("Alex 2"));
        assertFalse(ManuallyBindAchViewModel.isEnglishName("  "));
    }

    @Test
    public void aRoutingNumberIsExactlyNineDigits() {
        // Nine digits pass; eight, ten, or nine characters with a letter fail.
        assertTrue(ManuallyBindAchViewModel.isRoutingNumber("021000021"));
        assertFalse(ManuallyBindAchViewModel.isRoutingNumber("02100002"));
        assertFalse(ManuallyBindAchViewModel.isRoutingNumber("0210000210"));
        assertFalse(ManuallyBindAchViewModel.isRoutingNumber("02100002a"));
    }

    @Test
    public void anAccountNumberIsOneToSeventeenDigits() {
        // Seventeen digits is the upper bound: eighteen, an empty string and a hyphenated number
        // fail.
        assertTrue(ManuallyBindAchViewModel.isAccountNumber("12345678901234567"));
        assertFalse(ManuallyBindAchViewModel.isAccountNumber("123456789012345678"));
        assertFalse(ManuallyBindAchViewModel.isAccountNumber(""));
        assertFalse(ManuallyBindAchViewModel.isAccountNumber("1234-5678"));
    }

    @Test
    public void anEmptyZeroOrOverPreciseAmountIsRefused() {
        FakeAmountView view = new FakeAmountView();
        AchDepositTransferPresenter<AchDepositTransferContract.View> presenter = new AchDepositTransferPresenter<>();
        presenter.bindView(view);
        Context context = RuntimeEnvironment.getApplication();

        view.amount = "";
        // True means the transfer is blocked; each bad amount (empty, zero, three decimals) yields
        // its own message.
        assertTrue(presenter.checkTransferUnavailableAndTips());
        assertEquals(context.getString(R.string.ACH_check_in), view.error);
        view.amount = "0";
        assertTrue(presenter.checkTransferUnavailableAndTips());
        assertEquals(context.getString(R.string.ACH_check_in_wrong), view.error);
        view.amount = "10.123";
        assertTrue(presenter.checkTransferUnavailableAndTips());
        assertEquals(context.getString(R.string.ACH_check_in_money), view.error);
        // The error is cleared so the null check below proves a valid amount shows no message, not
        // just a leftover one.
        view.error = null;
        view.amount = "100.5";
        // 100.5 has one decimal and is above zero, so the check returns false.
        assertFalse(presenter.checkTransferUnavailableAndTips());
        assertNull(view.error);
    }

    @Test
    public void aThirdDecimalCannotBeTyped() {
        AbsTransferPresenter.MoneyInputFilter filter = new AbsTransferPresenter.MoneyInputFilter();
        // Per Android's InputFilter contract, null keeps the typed text and an empty result drops
        // it: 5 after 1.2 gives 1.25 and is kept, while 6 after 1.25 would be a third decimal and
        // is dropped.
        assertNull(filter.filter("5", 0, 1, new SpannableString("1.2"), 3, 3));
        assertEquals("", filter.filter("6", 0, 1, new SpannableString("1.25"), 4, 4).toString());
        // a pasted "67" after "1.2" keeps only the digit that fits
        assertEquals("6", filter.filter("67", 0, 2, new SpannableString("1.2"), 3, 3).toString());
    }

    /**
     * Only getTransferAmount and showTransferAmountError carry state; getActivity returns null and
     * the other callbacks do nothing, so these tests hold only while the amount check uses
     * neither.
     */
    private static class FakeAmountView implements AchDepositTransferContract.View {
        String amount;
        String error;

        @Override
        public Context getContext() {
            // The Robolectric application context lets getString resolve the real resources the
            // presenter's messages come from.
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public BaseLibActivity getActivity() {
            return null;
        }

        @Override
        public String getString(int resId) {
            // Going through the application context makes the messages equal the strings the test
            // reads from that context.
            return getContext().getString(resId);
        }

        @Override
        public String getTransferAmount() {
            return amount;
        }

        @Override
        public void showTransferAmountError(String message) {
            error = message;
        }

        @Override
        public void setPageTitle(String title) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void dismissLoading() {
        }

        @Override
        public void showError(Throwable throwable) {
        }

        @Override
        public void setPlanDepositAmount(String amount) {
        }

        @Override
        public void setAchBalanceRemaining(String label, String value) {
        }

        @Override
        public void setDepositLimitPerDay(String label, String value) {
        }

        @Override
        public void setRemainingBankAccount(String bankAccount) {
        }

        @Override
        public void setRemainingBankName(String bankName) {
        }
    }
}
