/*
 * Static checks and helpers for sign-up data and session state. They cover regex validators for
 * email, ASCII, address text and lengths, and an 18-character ID checksum. They also parse birth
 * dates and ages from ID numbers or MM/dd/yyyy strings, and apply a five-minute idle timeout.
 * updateOperationTime records the latest activity in BbEnv, and isTimeOut and needGesture read it
 * back along with the stored token.
 */
package com.evtedex.commonlib.utils;

import android.text.TextUtils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthUtility {

    public static boolean email(CharSequence email) {
        return AppPatterns.findRegex("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
                .matcher(email).matches();
    }

    /**
     * Unlike email, this rejects null or empty input and trims surrounding whitespace before
     * matching.
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email.trim());
        return m.matches();
    }

    public static boolean ascii(CharSequence characters) {
        // Accepts one or more characters from space through tilde; an empty string fails.
        return AppPatterns.findRegex("^[\\u0020-\\u007E]+").matcher(characters).matches();
    }

    public static boolean address(CharSequence address) {
        // The escaped comma followed by -. forms the range comma to dot. So comma, hyphen and dot
        // are allowed, along with letters, digits, space, #, / and &.
        return AppPatterns.findRegex("[a-zA-Z0-9 \\,-.#/&]+").matcher(address).matches();
    }

    public static boolean numberCharSpaceDot(CharSequence value) {
        // Allows letters, digits, space, comma and hyphen only; a dot is not in the class.
        return AppPatterns.findRegex("[a-zA-Z0-9 \\,-]+").matcher(value).matches();
    }

    public static boolean maxLength(CharSequence value, int maxLength) {
        // Null fails both length checks.
        return value != null && value.length() <= maxLength;
    }

    public static boolean length(CharSequence value, int length) {
        return value != null && value.length() == length;
    }

    public static boolean check18IdentifyID(String identCode) {
        //加权因子
        int[] factor = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        //校验码
        char[] verify = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        //校验结果
        boolean Flag = true;
        // Every character must be a digit except the last, which may also be X or x; any other
        // length fails. A null input throws NullPointerException.
        if (18 == identCode.length()) {
            for (int i = 0; i < 18; i++) {
                char num = identCode.charAt(i);
                if ((num < '0' || num > '9') && !(('X' == num || 'x' == num) && 17 == i)) {
                    Flag = false;
                    break;
                }
            }
        } else {
            Flag = false;
        }

        //判断校验码是否准确
        //求和结果
        if (Flag) {
            long sum = 0;
            // Weighted sum of the first 17 digits. Its remainder mod 11 picks the expected check
            // character: a sum of 23 gives 23 % 11 = 1 and expects verify[1]. The last character
            // is uppercased before comparing, so x matches X.
            for (int i = 0; i <= 16; i++) {
                sum += (identCode.charAt(i) - '0') * factor[i];
            }

            char verifyX = verify[(int) (sum % 11)];
            char verifyT = identCode.charAt(17);
            Flag = verifyX == Character.toUpperCase(verifyT);
        }

        return Flag;
    }

    // 从身份证 ID读取年龄
    public static int getAgeIdCard(String idCardNo) {
        int leh = 0;
        int s = 0;

        try {
            // Characters 6 to 13 are read as yyyyMMdd. A string shorter than 14 throws
            // StringIndexOutOfBoundsException, which is not caught here. An unparsable date is
            // caught and leaves the result 0.
            String dd = idCardNo.substring(6, 14);     //输入日期
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            Date birthday = df.parse(dd);              //生日
            Calendar cal = new GregorianCalendar();
            cal.setTime(birthday);
            int y = cal.get(Calendar.YEAR);            //生日

            SimpleDateFormat dfY = new SimpleDateFormat("yyyy", Locale.CHINESE);
            Date today = new Date();                    //今天
            s = Integer.parseInt(dfY.format(today));   //当年
            // Only years are compared, so someone whose birthday falls later in the current year
            // is counted one year older.
            leh = s - y;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return leh;
    }

    // 从 MM/dd/yyyy 格式的日期读取年龄
    public static int getAgeMMddyyy(String idCardNo) {
        int leh = 0;
        int s = 0;

        try {
            String dd = idCardNo;      //输入日期

            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.CHINESE);
            Date birthday = df.parse(dd);           //生日

            Calendar cal = new GregorianCalendar();
            cal.setTime(birthday);
            int y = cal.get(Calendar.YEAR);           //生日

            SimpleDateFormat dfY = new SimpleDateFormat("yyyy", Locale.CHINESE);
            Date today = new Date();                    //今天
            s = Integer.parseInt(dfY.format(today));   //当年

            // Same year-only difference as getAgeIdCard; unparsable input returns 0.
            leh = s - y;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return leh;
    }

    // 从身份证 ID读取生日，并按 pattern 格式化
    public static String getBirthDateByIdCard(String idCardNo, final String pattern) {
        String dateStr2 = null;

        try {
            String dd = idCardNo.substring(6, 14);     //输入日期

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);  //设置日期格式
            Date birthday = df.parse(dd);                // 生日

            SimpleDateFormat sdf2 = new SimpleDateFormat(pattern, Locale.CHINESE);
            // Returns null when the ID date cannot be parsed.
            dateStr2 = sdf2.format(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateStr2;
    }

    /**
     * Reads the whole string as MM/dd/yyyy and reformats it with pattern; returns null on a parse
     * failure.
     */
    public static String getBirthDateByStr(String idCardNo, final String pattern) {
        String dateStr2 = null;

        try {
            String dd = idCardNo;     //输入日期
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.CHINESE);  //设置日期格式
            Date birthday = df.parse(dd);                // 生日

            SimpleDateFormat sdf2 = new SimpleDateFormat(pattern, Locale.CHINESE);
            dateStr2 = sdf2.format(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateStr2;
    }

    /**
     * 更新操作时间
     */
    public static void updateOperationTime() {
        BbEnv.getIns().setLastOperationTime(new Date(System.currentTimeMillis()));
    }

    /**
     * 过期返回True 否则 False
     */
    static public boolean isTimeOut() {
        Date lastOperationTime = BbEnv.getIns().getLastOperationTime();
        // No recorded operation is treated as expired.
        if (lastOperationTime == null) return true;
        Date now = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(lastOperationTime);
        // Expired only when now is strictly later than the last operation plus five minutes.
        cal.add(Calendar.MINUTE, 5);
        int i = now.compareTo(cal.getTime());
        return i > 0;
    }

    public static String getToken() {
        return BbEnv.getIns().getSharedPreferences().getString("token", null);
    }

    public static boolean needGesture() {
        String token = getToken();
        // Without a stored token no gesture check is required, whatever the idle time.
        if (token != null) {
            boolean timeOut = isTimeOut();
            L.ti("GesturePassword", "timeOut: " + timeOut);
            return timeOut;
        }

        return false;

    }
}
