/*
 * Keeps the last phone number and optional area code id in shared preferences with a save
 * timestamp, and returns them only while they are at most 30 days old. readValid clears all three
 * keys once the entry is missing or stale.
 */
package com.evtedex.login.data.local

import android.content.SharedPreferences
import com.evtedex.commonlib.BbEnv
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

internal object LoginPhoneCache {
    data class Entry(
        val phone: String,
        val areaCodeId: String?,
    )

    private val maxAgeMillis = TimeUnit.DAYS.toMillis(30)

    @JvmStatic
    fun readValid(): Entry? {
        val sp: SharedPreferences = BbEnv.getIns().sharedPreferences
        val phone = sp.getString("login_last_success_phone", null)
        val savedAt = sp.getLong("login_last_success_phone_saved_at", 0L)
        val now = System.currentTimeMillis()
        /**
         * Any invalid state clears every key, so the next read starts clean. This includes a
         * never-saved entry (savedAt 0) and a clock set before savedAt.
         */
        if (!isValid(phone, savedAt, now)) {
            sp.edit()
                .remove("login_last_success_phone")
                .remove("login_last_success_area_code_id")
                .remove("login_last_success_phone_saved_at")
                .apply()
            return null
        }

        return Entry(
            phone = phone.orEmpty(),
            areaCodeId = sp.getString("login_last_success_area_code_id", null),
        )
    }

    @JvmStatic
    fun save(phone: String, areaCodeId: String?) {
        if (phone.isBlank()) return
        val editor = BbEnv.getIns().sharedPreferences.edit()
            .putString("login_last_success_phone", phone)
        if (!areaCodeId.isNullOrBlank()) {
            editor.putString("login_last_success_area_code_id", areaCodeId)
        } else {
            // A blank area code removes the old one, so it never pairs with a new phone.
            editor.remove("login_last_success_area_code_id")
        }
        editor.putLong("login_last_success_phone_saved_at", System.currentTimeMillis()).commit()
    }

    internal fun isValid(phone: String?, savedAt: Long, now: Long): Boolean {
        if (phone.isNullOrBlank() || savedAt <= 0L || now < savedAt) return false
        // The bound is inclusive: with savedAt 1 and now exactly 30 days later (1 + 2,592,000,000
        // ms), the entry is still valid.
        return now - savedAt <= maxAgeMillis
    }
}
