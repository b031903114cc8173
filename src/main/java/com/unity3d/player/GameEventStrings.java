/*
 * Supplies fixed texts as static methods, each returning a string literal: log tags, the openings
 * of log messages, field labels, bare key names and "ret.flag ..." status texts. Trailing spaces
 * and colons are part of each value, so text appended after one lands directly next to it. Several
 * methods return the same text, such as msgLabel and wakeupMsgLabel. Each one can still be edited
 * on its own without changing the others.
 */
package com.unity3d.player;

public class GameEventStrings {
    public static String semicolon() { return ";"; }
    /**
     * This and the other ...Tag methods all return the same "YSDKCallback" text. Changing one
     * does not change the others.
     */
    public static String userLoginTag() { return "YSDKCallback"; }
    public static String loginNotifyTag() { return "YSDKCallback"; }
    public static String newline() { return "\n"; }
    /**
     * flagPrefix has a space after the colon, but flagLabel and wakeupFlagLabel return "flag:"
     * with none. Appending "0" gives "flag: 0" in the first case and "flag:0" in the others.
     */
    public static String flagPrefix() { return "flag: "; }
    public static String cityLabel() { return "city: "; }
    public static String relationTag() { return "YSDKCallback"; }
    public static String countryLabel() { return "country: "; }
    /**
     * retFlagPrefix is "ret.flag: " with a colon. The retFlag... status texts below instead read
     * "ret.flag " followed directly by a name, as in "ret.flag Succ".
     */
    public static String retFlagPrefix() { return "ret.flag: "; }
    /**
     * trueString and falseString return the lowercase words "true" and "false", the same text
     * String.valueOf(boolean) produces.
     */
    public static String trueString() { return "true"; }
    public static String nickNameLabel() { return "nick_name: "; }
    public static String openIdLabel() { return "open_id: "; }
    public static String needLoginMessage() { return "need login"; }
    /**
     * platformLabel returns "platform:" without a space, while platformPrefix returns "platform: "
     * with one.
     */
    public static String platformLabel() { return "platform:"; }
    public static String flagLabel() { return "flag:"; }
    /**
     * The texts ending in "ret " leave room for a value. For example, loginLimitNotifyLog() + 3
     * gives "onLoginLimitNotify() ret 3", and timeLimitNotifyLog works the same way.
     */
    public static String loginLimitNotifyLog() { return "onLoginLimitNotify() ret "; }
    public static String wakeupTag() { return "YSDKCallback"; }
    /**
     * zoneIdKey, zoneNameKey, roleIdKey and roleNameKey return bare names with no colon or space,
     * unlike the ...Label methods.
     */
    public static String zoneIdKey() { return "zoneId"; }
    public static String zoneNameKey() { return "zoneName"; }
    public static String roleIdKey() { return "roleId"; }
    public static String roleNameKey() { return "roleName"; }
    public static String timeLimitTag() { return "YSDKCallback"; }
    public static String msgLabel() { return "msg:"; }
    public static String timeLimitNotifyLog() { return "onTimeLimitNotify() ret "; }
    public static String userIdLabel() { return "userId: "; }
    public static String logoutMessage() { return "logout"; }
    public static String wakeupMsgLabel() { return "msg:"; }
    public static String executeInstructionTag() { return "YSDKCallback"; }
    public static String calledMessage() { return "called"; }
    public static String wakeupFlagLabel() { return "flag:"; }
    /**
     * Ends with a space, so an appended value follows it: appending 1 gives "executeInstruction()
     * mAntiAddictExecuteState 1".
     */
    public static String antiAddictExecuteLog() { return "executeInstruction() mAntiAddictExecuteState "; }
    public static String loginLimitTag() { return "YSDKCallback"; }
    public static String wakeupPlatformLabel() { return "platform:"; }
    public static String platformPrefix() { return "platform: "; }
    public static String genderLabel() { return "gender: "; }
    public static String relationNotifyName() { return "OnRelationNotify"; }
    public static String falseString() { return "false"; }
    public static String relationPersonsBadLog() { return "relationRet.persons is bad"; }
    public static String pictureMiddleLabel() { return "picture_middle: "; }
    /**
     * Ends in a colon with no space, so appended text starts right after the colon.
     */
    public static String userInfoJsonLog() { return "UserInfoResponse json:"; }
    public static String retFlagSucc() { return "ret.flag Succ"; }
    public static String retLoginTypeLog() { return "ret.getLoginType() "; }
    public static String retFlagTokenInvalid() { return "ret.flag Login_TokenInvalid"; }
    public static String executeInstructionA2U() { return "OnExecuteInstruction_A2U"; }
    public static String userLoginErrorLog() { return "UserLogin error!!!"; }
    public static String diffAccountMessage() { return "diff account"; }
    public static String pictureSmallLabel() { return "picture_small: "; }
    /**
     * loginResultNotifyKey and loginResultNotifyA2U both return "OnLoginResultNotify_A2U"; editing
     * one leaves the other unchanged.
     */
    public static String loginResultNotifyKey() { return "OnLoginResultNotify_A2U"; }
    public static String pictureLargeLabel() { return "picture_large: "; }
    public static String retFlagUserLogout() { return "ret.flag Login_User_Logout"; }
    public static String userLoginSuccessLog() { return "UserLogin Success"; }
    public static String provinceLabel() { return "provice: "; }
    public static String retFlagFreeLoginAuthFailed() { return "ret.flag Login_Free_Login_Auth_Failed"; }
    public static String retFlagNeedRegisterRealName() { return "ret.flag Login_NeedRegisterRealName"; }
    public static String retFlagNotRegisterRealName() { return "ret.flag Login_NotRegisterRealName"; }
    public static String retFlagWxLoginFail() { return "ret.flag WX_LoginFail"; }
    public static String retFlagWxUserCancel() { return "ret.flag WX_UserCancel"; }
    public static String retFlagWxUserDeny() { return "ret.flag WX_UserDeny"; }
    public static String retFlagWxNotInstall() { return "ret.flag WX_NotInstall"; }
    public static String retFlagWxNotSupportApi() { return "ret.flag WX_NotSupportApi"; }
    public static String retFlagQqUserCancel() { return "ret.flag QQ_UserCancel"; }
    public static String retFlagQqLoginFail() { return "ret.flag QQ_LoginFail"; }
    public static String retFlagQqNetworkErr() { return "ret.flag QQ_NetworkErr"; }
    public static String retFlagQqNotInstall() { return "ret.flag QQ_NotInstall"; }
    public static String retFlagQqNotSupportApi() { return "ret.flag QQ_NotSupportApi"; }
    public static String loginResultNotifyA2U() { return "OnLoginResultNotify_A2U"; }
    /**
     * Ends with ": ", which separates the label from the value appended next.
     */
    public static String loginNotifyRetLog() { return "OnLoginNotify ret: "; }
}
