/*
 * Holds a user's account profile as public serializable fields, many of them int or string codes
 * whose meanings are given by the constants near the end of the class. The boolean helpers compare
 * those fields against the constants: login is judged from userName, account opening from
 * accountStatus, margin from accountType, ACH binding from achStatus and email verification from
 * emailVerified. The nested W8Info carries name, citizenship, ID and birth data and flags a
 * reminder from its own status. Fields start at Java defaults except accountType (1, settled) and
 * the two mask strings ("--").
 */
package com.evtedex.commonlib.model.account;

import android.text.TextUtils;

import com.evtedex.commonlib.interfaces.IDCardStatus;
import com.evtedex.commonlib.interfaces.IDType;
import com.evtedex.commonlib.utils.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @Description: 基类
 */
public class BaseUserInfo implements Serializable {
    // 0：个人；1：机构
    public int accountHolderType;

    /**
     * Starts as "--" rather than null, as does fullNameMask; the unmasked accountNumber has no
     * default.
     */
    public String accountNumberMask = "--";

    public String accountNumber;

    /**
     * Holds an ACCOUNT_STATUS_* code; isRegistrationCompleted accepts only 2, while
     * isAccountOpened accepts every code except 0, 1, 3 and 6.
     */
    public int accountStatus;

    // 期权状态
    public int optionStatus;

    public int optionLevel;

    public String optionRejectMsg;

    /**
     * 账户类型
     * 3:保证金账户
     */
    public Integer accountType = 1;

    /**
     * Holds an AchStatus code, read by isAchUnbound and isAchBoundUp.
     */
    @AchStatus
    public int achStatus;

    @Deprecated
    public boolean isWireIn;

    public String bdUrl;
    public String fullName;
    public String fullNameMask = "--";
    public String rejectMsg;

    /**
     * Takes one of the ID_TYPE_* codes: 0 ID card, 1 SSN, 2 passport.
     */
    @IDType
    public int idType;

    public String idNumber;

    @IDCardStatus
    public int idCardStatus; //证件状态 0：审核中；1：验证不通过；2：正常； 3 已过期 4将要到期
    public String userName;
    public String email;

    public String cUserId;

    public String maskUserId;

    public String citizenship; // 证件所属地区，简称，CN/HK
    public MobileCountryCode areaCode;

    /**
     * Codes match RISK_STATUS_*, just as surveyStatus uses SURVEY_STATUS_*.
     */
    public int riskStatus; // 0 未做评测 1，已做评测 2，已过期
    public String inviteCode; //邀请码

    public int surveyStatus;// 0 未做评测 1，已做评测 2，已过期

    public int gfvCount; //每日GFV操作次数

    public boolean USResident = false;

    public boolean isIdCardLongTerm; //永久有效

    /* 邮箱验证标志*/
    public int emailVerified;

    /*手机号码*/
    public String mobile;


    public String marginRejectMsg;

    public boolean hasMarginCall;

    /**
     * Holds a MARGIN_STATUS_* code; until set it reads 0, which is MARGIN_STATUS_OPENNING, not
     * MARGIN_STATUS_DEFAULT (-1).
     */
    public int marginStatus;

    public boolean unSettleEnable;
    /**
     * 账户购买力异常信息
     */
    public String unSettleRestrictReason;

    public String idCardExpiredDateStr; // 证件有效期提示语，1.为空时不提示 2.不为空时提示

    public String idCardRejectCode;

    public String idCardRejectMsg;

    public int restrictType; //0正常 1限制 2冻结

    public String restrictMsg;


    /**
     * Uses OPTION_IGNORE_TRUE (1) or OPTION_IGNORE_FALSE (0); ignoreMarginFailed uses the
     * MARGIN_IGNORE_* pair the same way.
     */
    public int ignoreOptionFailed;

    public int ignoreMarginFailed;

    public String location;

    /**
     * Compared by isPlaidAch against ACH_TYPE_PLAID_TOKEN; the other named value is
     * ACH_TYPE_MICRO_DEPOSIT.
     */
    public String achType; //ACH 类型

    public W8Info w8Info;

    // 账户信息
    public String midName;
    public String lastName;
    public String firstName;

    public Address mailAddress;

    // 拼音姓名
    public String pinYinName;

    public String pinYinFirstName;

    public String pinYinLastName;

    public boolean canUseUnSettle;

    public BigDecimal tradeCommissionRate; // 交易费率 0.0025 代表 0.25%

    public String wechatNumber;

    // 是否需要上传证明文件
    public boolean needUploadProofFile;

    public boolean defaultAllowExtHourFill; //是否默认允许夜盘单

    public boolean isExtHrsTrader; //当前用户是否允许夜盘单

    public boolean canShowGFV; //当前用户是否允许gfv

    @AccountSecondLevelStatus
    public String accountSecondLevelStatus;

    public Integer proofType; //上传类型

    public boolean skipOrderPreview;

    public String coiDesc;

    /**
     * Boxed, so it may be null as well as a CoiStatus code from 0 through 4.
     */
    public Integer coiStatus;

    public boolean pdt;

    public boolean openRobotService;

    public boolean openMarginService;

    public boolean openSelfService; // 是否开通自助服务

    public boolean achUpdateMode; //银行账户信息修改开关

    public boolean isFunded; // 是否入金

    /**
     * Treats the user as logged in purely on a non-empty userName; no other field is checked.
     */
    public boolean isLogin() {
        return StringUtil.isNotEmpty(userName);
    }

    /**
     * True only for accountStatus 2; a frozen account (4) passes isAccountOpened but is not
     * counted as completed here.
     */
    public boolean isRegistrationCompleted() {
        return accountStatus == ACCOUNT_STATUS_OPEN_FINISH;
    }

    /**
     * Works by exclusion: not-opened 0, waiting 1, rejected 3 and in-review 6 return false, and
     * any other code, including frozen 4 or an unnamed value such as 5, returns true.
     */
    public boolean isAccountOpened() {
        return accountStatus != ACCOUNT_STATUS_NO_OPEN &&
                accountStatus != ACCOUNT_STATUS_INREVIEW &&
                accountStatus != ACCOUNT_STATUS_WAITING_REVIEW &&
                accountStatus != ACCOUNT_STATUS_OPEN_REJECT;
    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal, so a null achType
     * returns false.
     */
    public boolean isPlaidAch() {
        return TextUtils.equals(achType, ACH_TYPE_PLAID_TOKEN);
    }

    /**
     * Comparing the Integer field with an int constant unboxes it, so accountType must not be null
     * when this runs; the default 1 gives false.
     */
    public boolean isMarginAccount() {
        return accountType == ACCOUNT_TYPE_MARGIN;
    }

    /**
     * Null-tolerant form: a null info returns false instead of throwing.
     */
    public static boolean isMarginAccount(UserInfo info) {
        return info != null && info.isMarginAccount();
    }

    /**
     * Initial 0, not-opened 1 and unbound 6 count as unbound; not-verified 2, failed 3, unbinding
     * 5 and in-progress 7 return false both here and from isAchBoundUp.
     */
    public boolean isAchUnbound() {
        return achStatus == AchStatus.INITIALIZE
                || achStatus == AchStatus.NOT_OPEN
                || achStatus == AchStatus.UN_BIND_SUCCESS;
    }

    public boolean isAchBoundUp() {
        return achStatus == AchStatus.BIND_SUCCESS;
    }

    /**
     * Only 1 counts; 0 or any other value means not verified.
     */
    public boolean isEmailVerified() {
        return emailVerified == EMAIL_VERIFIED_YES;
    }

    public static final int ACCOUNT_HOLDER_TYPE_PERSONAL = 0;
    public static final int ACCOUNT_HOLDER_TYPE_COMPANY = 1;

    /**
     * Values for accountType, which defaults to 1; only 3 marks a margin account.
     */
    public static final int ACCOUNT_TYPE_SETTLED = 1;
    public static final int ACCOUNT_TYPE_UNSETTLE = 2;
    public static final int ACCOUNT_TYPE_MARGIN = 3;

    /**
     * Codes for accountStatus; 5 has no named constant here.
     */
    public static final int ACCOUNT_STATUS_NO_OPEN = 0;
    public static final int ACCOUNT_STATUS_WAITING_REVIEW = 1;
    public static final int ACCOUNT_STATUS_OPEN_FINISH = 2;
    public static final int ACCOUNT_STATUS_OPEN_REJECT = 3;
    public static final int ACCOUNT_STATUS_OPEN_FREEZING = 4;
    public static final int ACCOUNT_STATUS_INREVIEW = 6;

    public static final int OPTION_STATUS_OPENNING = 0;
    public static final int OPTION_STATUS_CHECKED_OPENNING = 1;
    public static final int OPTION_STATUS_COMMON_OPENED = 2;
    public static final int OPTION_STATUS_COMMON_OPEN_REJECT = 3;
    public static final int OPTION_STATUS_LEVEL3_UPGRADEING = 4;
    public static final int OPTION_STATUS_LEVEL3_UPDAGRADE_COMMIT = 5;

    //level4升级
    public static final int OPTION_STATUS_LEVEL4_UPDAGRADE_INIT = 8;
    public static final int OPTION_STATUS_LEVEL4_UPDAGRADEING = 9;
    //level2升级
    public static final int OPTION_STATUS_LEVEL2_UPDAGRADE_INIT = 12;
    public static final int OPTION_STATUS_LEVEL2_UPDAGRADEING = 13;

    /**
     * Sentinel outside the option status codes, whose level 3, level 4 and level 2 upgrade groups
     * use 4-5, 8-9 and 12-13.
     */
    public static final int OPTION_STATUS_DEFAULT = -1;

    public static final int MARGIN_STATUS_DEFAULT = -1;
    public static final int MARGIN_STATUS_OPENNING = 0;
    public static final int MARGIN_STATUS_CHECKED_OPENNING = 1;
    public static final int MARGIN_STATUS_OPENED = 2;
    public static final int MARGIN_STATUS_OPEN_REJECT = 3;

    public static final int RISK_STATUS_NO = 0;
    public static final int RISK_STATUS_NORMAL = 1;
    public static final int RISK_STATUS_EXPIRED = 2;

    public static final int SURVEY_STATUS_NO = 0;
    public static final int SURVEY_STATUS_NORMAL = 1;
    public static final int SURVEY_STATUS_EXPIRED = 2;

    public static final int EMAIL_VERIFIED_YES = 1;
    public static final int EMAIL_VERIFIED_NO = 0;

    public static final int RESTRICT_TYPE_NORMAL = 0;//0正常
    public static final int RESTRICT_TYPE_RESTRICT = 1;//1限制
    public static final int RESTRICT_TYPE_FREEZING = 2; //冻结

    /**
     * Only these two W8Info status codes make needRemind return true.
     */
    public static final int W_8BEN_WILL_EXPIRED = 2; //即将过期
    public static final int W_8BEN_HAD_EXPIRED = 3; //已经过期

    public static final int MARGIN_IGNORE_TRUE = 1;
    public static final int MARGIN_IGNORE_FALSE = 0;

    public static final int OPTION_IGNORE_TRUE = 1;
    public static final int OPTION_IGNORE_FALSE = 0;





    public static final int ID_CARD_STATUS_INREVIEW = 0;
    public static final int ID_CARD_STATUS_INVALIDATE = 1;
    public static final int ID_CARD_STATUS_NORMAL = 2;
    public static final int ID_CARD_STATUS_EXPIRED = 3;
    public static final int ID_CARD_STATUS_WILL_EXPIRED = 4;

    public static final int ID_TYPE_ID_CARD = 0;
    public static final int ID_TYPE_SSN = 1;
    public static final int ID_TYPE_PASSPORT = 2;

    public interface CoiStatus {
        int NEED_REVIEW = 0;
        int APPROVED = 1;
        int REJECTED = 2;
        int CLOSE_TO_EXPIRE = 3;
        int EXPIRED = 4;
    }

    public static final String ACH_TYPE_PLAID_TOKEN = "PLAID_TOKEN";
    public static final String ACH_TYPE_MICRO_DEPOSIT = "MICRO_DEPOSIT";

    /**
     * As a non-static inner class, each W8Info keeps a reference to its enclosing BaseUserInfo,
     * which Java serialization writes out along with it.
     */
    public class W8Info implements Serializable {
        public String name;
        public String citizen;
        public int status;
        public String idCard;
        public String dateOfBirth;
        public String permanentCountry;

        /**
         * True for status 2 or 3; any other status, including the default 0, gives false.
         */
        public boolean needRemind() {
            return status == BaseUserInfo.W_8BEN_WILL_EXPIRED || status == BaseUserInfo.W_8BEN_HAD_EXPIRED;
        }
    }


    /**
     * Annotation type used as a holder of int constants for achStatus; PENDING is an alias, so
     * PENDING and IN_PROGRESS both equal 7.
     */
    public @interface AchStatus {
        int INITIALIZE = 0;
        int NOT_OPEN = 1;
        int NOT_VERIFY = 2;
        int VERIFY_FAIL = 3;
        int BIND_SUCCESS = 4;
        int UNBINDING = 5;
        int UN_BIND_SUCCESS = 6;
        int IN_PROGRESS = 7;
        int PENDING = IN_PROGRESS;
    }
}
