package com.telbenex.userset.phonecode;

import android.text.TextUtils;

import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.account.MobileCountryCode;

import java.util.List;

/**
 * Source of the phone area codes. The callback gets the list, empty when it could not be loaded.
 */
public interface IPhoneCodeRepo {

    void getPhoneCodes(BI.ICallback<List<MobileCountryCode>> callback);

    class Helper {

        /**
         * The first entry marked defaultSelected, else the first entry; null for an empty list.
         */
        public static MobileCountryCode getDefault(List<MobileCountryCode> codes) {
            if (codes == null || codes.isEmpty()) {
                return null;
            }
            for (MobileCountryCode code : codes) {
                if (code.defaultSelected) {
                    return code;
                }
            }
            return codes.get(0);
        }

        /**
         * The entry with this id, else the default entry.
         */
        public static MobileCountryCode findCountryById(List<MobileCountryCode> codes, String id) {
            if (codes != null && !TextUtils.isEmpty(id)) {
                for (MobileCountryCode code : codes) {
                    if (TextUtils.equals(code.id, id)) {
                        return code;
                    }
                }
            }
            return getDefault(codes);
        }
    }
}
