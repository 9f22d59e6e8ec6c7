/*
 * Endpoint paths for registration, password reset and change, ticket login, account contact
 * changes and third-party binding, held as string constants. Each path is relative, with no
 * leading slash, and carries its own API version segment, so the base it is joined to supplies the
 * host.
 */
package com.evtedex.commonlib.constant;

/**
 * Paths of the login, bind and contact-change endpoints that URLConstant does not hold.
 */
public class LoginUrlConstant {
    public static final String REGISTER = "api/v2/security/register";
    public static final String RESET_PASSWORD = "api/v2/security/resetPassword";
    public static final String LOGIN_BY_TICKET = "api/v3/app/security/authentication/loginByTicket";
    public static final String PIVOTAL_INFO = "api/v2/account/pivotalInfo";
    public static final String CHANGE_EMAIL_MOBILE = "api/v2/account/changeEmailMobile";
    public static final String OFFER_EMAIL = "api/v2/account/offerEmail";
    public static final String BINDING_MOBILE_OR_EMAIL = "api/v2/thirdParty/bindingMobileOrEmail";
    public static final String THIRD_VALIDATE_TOKEN = "api/v2/thirdParty/validateToken";
    public static final String CHANGE_PASSWORD = "api/v2/security/changePassword";
}
