/*
 * Turns a country name into a lowercase pinyin search string plus a string of initials. convert
 * walks the name one character at a time and keeps any character outside the tested ranges.
 * Characters inside those ranges become their first pinyin reading, and the first letter of that
 * reading is added to the initials. The full text then goes through normalizeSearchText, which
 * decomposes, drops accents and whitespace, and lowercases.
 */
package com.evtedex.login.present.model

import java.text.Normalizer
import java.util.Locale

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * Lightweight pinyin helper used to convert country names into searchable forms.
 */
object RegionalPinyinConverter {
    /**
     * Readings come out lowercase, without tone marks, with ü written as v.
     */
    private val pinyinFormat = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    private val diacriticsRegex = "\\p{InCombiningDiacriticalMarks}+".toRegex()
    private val whitespaceRegex = "\\s+".toRegex()

    /**
     * True when the code point falls in any of the three ranges tested.
     */
    private fun isChineseChar(char: Char): Boolean {
        val code = char.code
        return (code in 0x3400..0x4DBF) ||
            (code in 0x4E00..0x9FFF) ||
            (code in 0xF900..0xFAFF)
    }

    fun convert(value: String): RegionalPinyinResult {
        val full = StringBuilder(value.length)
        val initials = StringBuilder()

        for (index in value.indices) {
            val char = value[index]
            if (!isChineseChar(char)) {
                full.append(char)
                continue
            }

            // A library exception yields null, so that character is kept as it is.
            val pinyin = runCatching {
                PinyinHelper.toHanyuPinyinStringArray(char, pinyinFormat)
                    ?.firstOrNull()
            }.getOrNull()

            if (pinyin.isNullOrBlank()) {
                full.append(char)
                continue
            }

            full.append(pinyin)
            // Only converted characters add initials, so Latin letters never appear in the
            // initials.
            initials.append(pinyin.first())
        }

        val fullText = normalizeSearchText(full.toString())
        val initialsText = initials.toString().lowercase(Locale.ROOT)

        return RegionalPinyinResult(fullText, initialsText)
    }

    /**
     * For example, "Côte d'Ivoire" becomes "coted'ivoire": NFD splits off the circumflex, which
     * the regex removes.
     */
    fun normalizeSearchText(value: String): String {
        val decomposed = Normalizer.normalize(value, Normalizer.Form.NFD)
        return decomposed
            .replace(diacriticsRegex, "")
            .replace(whitespaceRegex, "")
            .lowercase(Locale.ROOT)
    }
}
