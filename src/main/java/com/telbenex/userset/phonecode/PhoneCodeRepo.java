/*
 * Loads phone area codes from the server for the login screens and keeps the first non-empty
 * result in memory, so later requests answer at once. A failed request and an unsuccessful reply
 * both reach the callback as an empty list.
 */
package com.telbenex.userset.phonecode;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.account.MobileCountryCode;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class PhoneCodeRepo {

    /**
     * Loads the codes from the server once per repo; each entry's index is its list position.
     */
    public static class ServerRepo implements IPhoneCodeRepo {
        private final CompositeDisposable disposables;
        /**
         * Set only from a non-empty server list, so an empty or failed load is retried on the next
         * call.
         */
        private List<MobileCountryCode> cached;

        public ServerRepo(CompositeDisposable disposables) {
            this.disposables = disposables;
        }

        @Override
        public void getPhoneCodes(BI.ICallback<List<MobileCountryCode>> callback) {
            if (cached != null) {
                callback.call(cached);
                return;
            }
            // The request runs on the io scheduler and the callback runs on the ui thread; the
            // subscription is held in the caller's disposables.
            disposables.add(ApiWrapper.getInstance().getLoginApi().getPhoneCodes()
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(model -> {
                        List<MobileCountryCode> codes = model.isSuccess() && model.Data != null
                                ? model.Data : new ArrayList<>();
                        // Indexes are written before caching, so cached entries keep their
                        // positions; for example, the third entry gets index 2.
                        for (int i = 0; i < codes.size(); i++) {
                            codes.get(i).index = i;
                        }
                        if (!codes.isEmpty()) {
                            cached = codes;
                        }
                        callback.call(codes);
                    }, error -> callback.call(new ArrayList<>())));
        }
    }
}
