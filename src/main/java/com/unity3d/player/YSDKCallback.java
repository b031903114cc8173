/*
 * Receives YSDK login, wakeup, relation and anti-addiction callbacks, writes debug logs for each
 * result, and passes selected outcomes to the Unity side through the owning CustomPlayerActivity's
 * sendUnityYSDKMessage. Init stores the activity in mOwnerActivity. Every path that messages Unity
 * reads that field back, so Init must run before a login with flag 0 or 3101, or any
 * anti-addiction instruction, arrives. A login with flag 0 re-reads the login record in
 * userLoginSuc and reports success to Unity only if that record's ret is 0; for login types other
 * than 2 it then starts anti-addiction timing. Both limit callbacks feed executeInstruction, which
 * forwards at most one instruction until changeExecuteState clears mAntiAddictExecuteState, while
 * wakeup and relation callbacks only log.
 */
package com.unity3d.player;

import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Vector;

/**
 * Implements both listener interfaces in one object, so login, wakeup, relation and both limit
 * notifications on an instance share its single owner activity and its single execute latch.
 */
public class YSDKCallback implements AntiAddictListener, UserListener {
    public static final String TAG = "YSDKCallback";
	/**
	 * Receives every Unity-bound message; null until Init or setOwnerActivity runs, and each send
	 * helper dereferences it without a check.
	 */
	private CustomPlayerActivity mOwnerActivity;
	/**
	 * Latch that lets executeInstruction forward only the first type 1, 2 or 3 instruction;
	 * executeInstruction sets it to true, and only changeExecuteState clears it.
	 */
	private boolean mAntiAddictExecuteState = false;

	/**
	 * Binds this callback to its activity through the static setOwnerActivity; calling it again
	 * replaces the activity used by all later messages.
	 */
	public void Init(CustomPlayerActivity activity) {
		setOwnerActivity(activity, this);
	}

	// UserListener
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		// Logs the whole result first, then the access and pay tokens through maskToken, so only
		// their lengths reach the log: a 32-character token is written as ****(32).
		StringBuilder loginBuilder = newLoginBuilder();
		appendLoginHeader(loginBuilder, GameEventStrings.loginNotifyRetLog());
		appendLoginBody(loginBuilder, toLoginRetText(ret));
		String loginText = toLoginBodyText(loginBuilder);
		String ysdkTag = GameEventStrings.loginNotifyTag();
		logLoginHeader(ysdkTag, loginText);
		logAccessToken(ysdkTag, maskToken(getLoginAccessToken(ret)));
		logPayToken(ysdkTag, maskToken(getLoginPayToken(ret)));

		// Flag and login type get separate log lines, each the label followed by the number, e.g.
		// flag 1002 gives the flag prefix then 1002.
		StringBuilder flagBuilder = newLoginFlagBuilder();
		appendFlagLabel(flagBuilder, GameEventStrings.retFlagPrefix());
		appendRetFlag(flagBuilder, ret.flag);
		String flagText = toFlagText(flagBuilder);
		logFlagText(ysdkTag, flagText);

		StringBuilder loginTypeBuilder = newLoginTypeBuilder();
		appendLoginTypeLabel(loginTypeBuilder, GameEventStrings.retLoginTypeLog());
		appendLoginTypeValue(loginTypeBuilder, getLoginType(ret));
		String loginTypeText = toLoginTypeText(loginTypeBuilder);
		logLoginType(ysdkTag, loginTypeText);

		// Role info is reported for every login notification, successful or not, before the flag
		// is examined; the zone and role arguments come from GameEventStrings and the numeric
		// arguments are fixed.
		YSDKApi.reportGameRoleInfo(GameEventStrings.zoneIdKey(), GameEventStrings.zoneNameKey(), GameEventStrings.roleIdKey(), GameEventStrings.roleNameKey(), 9, 9, 9, null);

		int loginResultFlag = ret.flag;
		// 其余返回码只记录日志
		switch (loginResultFlag) {
			// Flag 0 runs userLoginSuc first, which may message Unity, and only then tests the
			// login type; anti-addiction timing starts for a type other than 2 even when
			// userLoginSuc found a nonzero ret and sent nothing.
			case 0:
				// 游戏登录成功
				logNoError(ysdkTag, GameEventStrings.retFlagSucc());
				invokeUserLoginSuc(this);
				// 登录类型不为 2 时开启防沉迷
				if (getLoginTypeForAntiAddict(ret) != 2) {
					// Type 1 reaches this call, type 2 skips it; the boolean from
					// setAntiAddictGameStart is discarded.
					startAntiAddictGame();
				}
				break;
			// Every listed code from 1001 to 3105 except 3101 only writes one log line under the
			// login tag; no field changes and nothing reaches Unity.
			case 1001:
				logCode1001(ysdkTag, GameEventStrings.retFlagQqUserCancel());
				break;
			case 1002:
				logCode1002(ysdkTag, GameEventStrings.retFlagQqLoginFail());
				break;
			case 1003:
				logCode1003(ysdkTag, GameEventStrings.retFlagQqNetworkErr());
				break;
			case 1004:
				logCode1004(ysdkTag, GameEventStrings.retFlagQqNotInstall());
				break;
			case 1005:
				logCode1005(ysdkTag, GameEventStrings.retFlagQqNotSupportApi());
				break;
			case 2000:
				logCode2000(ysdkTag, GameEventStrings.retFlagWxNotInstall());
				break;
			case 2001:
				logCode2001(ysdkTag, GameEventStrings.retFlagWxNotSupportApi());
				break;
			case 2002:
				logCode2002(ysdkTag, GameEventStrings.retFlagWxUserCancel());
				break;
			case 2003:
				logCode2003(ysdkTag, GameEventStrings.retFlagWxUserDeny());
				break;
			case 2004:
				logCode2004(ysdkTag, GameEventStrings.retFlagWxLoginFail());
				break;
			case 3100:
				logCode3100(ysdkTag, GameEventStrings.retFlagTokenInvalid());
				break;
			case 3101:
				logCode3101(ysdkTag, GameEventStrings.retFlagNotRegisterRealName());
				// 3101 is the only failure code that notifies Unity, sending falseString under
				// loginResultNotifyKey; the success path takes its key from a different accessor,
				// loginResultNotifyA2U, so the Unity side must listen for whatever names those two
				// return.
				sendAntiAddictMessage(getOwnerForAntiAddict(this), GameEventStrings.loginResultNotifyKey(), GameEventStrings.falseString());
				break;
			case 3103:
				logCode3103(ysdkTag, GameEventStrings.retFlagNeedRegisterRealName());
				break;
			case 3104:
				logCode3104(ysdkTag, GameEventStrings.retFlagFreeLoginAuthFailed());
				break;
			case 3105:
				logCode3105(ysdkTag, GameEventStrings.retFlagUserLogout());
				break;
		}
	}

	/**
	 * Reached only from the flag-0 case of OnLoginNotify. It ignores the notification object,
	 * fills a fresh UserLoginRet from YSDKApi.getLoginRecord, and decides success from that
	 * record's ret field rather than from the notified flag.
	 */
	private void userLoginSuc() {
		UserLoginRet ret = createUserLoginRet();
		// The int returned by getLoginRecord is discarded; success is judged only by ret.ret
		// below, and the logged flag and platform are the record's, not the notification's.
		fetchLoginRecord(ret);

		StringBuilder userLoginBuilder = newUserLoginBuilder();
		appendUserLoginTag(userLoginBuilder, GameEventStrings.flagPrefix());
		appendLoginFlag(userLoginBuilder, ret.flag);
		String userLoginText = toUserLoginText(userLoginBuilder);
		String ysdkTag = GameEventStrings.userLoginTag();
		logUserLogin(ysdkTag, userLoginText);
		StringBuilder platformBuilder = newUserPlatformBuilder();
		appendPlatformTag(platformBuilder, GameEventStrings.platformPrefix());
		appendPlatformValue(platformBuilder, ret.platform);
		String platformText = toPlatformText(platformBuilder);
		logPlatform(ysdkTag, platformText);

		// Any nonzero ret stops here after one log line, so Unity receives neither true nor false
		// from this method for that login.
		if (ret.ret != 0) {
			logLoginFailed(ysdkTag, GameEventStrings.userLoginErrorLog());
			return;
		}
		logLoginSucceeded(ysdkTag, GameEventStrings.userLoginSuccessLog());
		// Sends trueString under loginResultNotifyA2U; mOwnerActivity must already be set or this
		// call throws.
		sendLoginSucMessage(getOwnerForLoginSuc(this), GameEventStrings.loginResultNotifyA2U(), GameEventStrings.trueString());
	}

	/**
	 * Only logs: three lines for flag, msg and platform, then at most one line chosen by flag; no
	 * branch changes a field or messages Unity.
	 */
	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		String ysdkTag = GameEventStrings.wakeupTag();
		logWakeupHeader(ysdkTag, GameEventStrings.calledMessage());
		StringBuilder wakeupBuilder = newWakeupBuilder();
		appendWakeupHeader(wakeupBuilder, GameEventStrings.wakeupFlagLabel());
		appendWakeupFlag(wakeupBuilder, ret.flag);
		String wakeupText = toWakeupText(wakeupBuilder);
		logWakeupText(ysdkTag, wakeupText);
		StringBuilder wakeupMsgBuilder = newWakeupMsgBuilder();
		appendWakeupMsgLabel(wakeupMsgBuilder, GameEventStrings.wakeupMsgLabel());
		appendWakeupMsg(wakeupMsgBuilder, getWakeupMsg(ret));
		String wakeupMsgText = toWakeupMsgText(wakeupMsgBuilder);
		logWakeupMsg(ysdkTag, wakeupMsgText);
		StringBuilder wakeupPlatformBuilder = newWakeupPlatformBuilder();
		appendWakeupPlatformLabel(wakeupPlatformBuilder, GameEventStrings.wakeupPlatformLabel());
		appendWakeupPlatform(wakeupPlatformBuilder, ret.platform);
		String wakeupPlatformText = toWakeupPlatformText(wakeupPlatformBuilder);
		logWakeupPlatform(ysdkTag, wakeupPlatformText);

		// 3302 writes nothing more, 3303 and 3301 each log their own message, and any other flag,
		// 0 included, logs the logout message.
		if (3302 == ret.flag)
		{
			// 3302 时不做处理
		}
		else if (3303 == ret.flag)
		{
			logCode3303(ysdkTag, GameEventStrings.diffAccountMessage());
		}
		else if (3301 == ret.flag)
		{
			logCode3301(ysdkTag, GameEventStrings.needLoginMessage());
		}
		else
		{
			logWakeupDefault(ysdkTag, GameEventStrings.logoutMessage());
		}
	}

	/**
	 * Builds one multi-line text in which each label and value is closed by the newline string,
	 * and logs it once at the end; nothing is returned or sent to Unity.
	 */
	@Override
	public void OnRelationNotify(UserRelationRet ret) {
		StringBuilder relationBuilder = newRelationBuilder();
		appendRelationHeader(relationBuilder, GameEventStrings.flagLabel());
		appendRelationFlag(relationBuilder, ret.flag);
		String newlineText = GameEventStrings.newline();
		appendRelationFlagEnd(relationBuilder, newlineText);
		appendRelationMsgLabel(relationBuilder, GameEventStrings.msgLabel());
		appendRelationMsg(relationBuilder, getRelationMsg(ret));
		appendRelationMsgEnd(relationBuilder, newlineText);
		appendRelationPlatformLabel(relationBuilder, GameEventStrings.platformLabel());
		appendRelationPlatform(relationBuilder, ret.platform);
		appendRelationPlatformEnd(relationBuilder, newlineText);
		// The null test comes first and && short-circuits, so a null vector never reaches size();
		// an empty vector also takes the else branch, which keeps firstElement from throwing.
		if (getRelationPersons(ret) != null && countPersons(getRelationPersonsForCount(ret)) > 0)
		{
			// Only the first person is described even when the vector holds several, and the cast
			// assumes the element is a PersonInfo; StringBuilder writes any null field as the text
			// null.
			PersonInfo oPersonInfo = (PersonInfo) getFirstPerson(getRelationPersonsForFirst(ret));
			appendPersonHeader(relationBuilder, GameEventStrings.userInfoJsonLog());
			appendHeaderEnd(relationBuilder, newlineText);

			appendNicknameLabel(relationBuilder, GameEventStrings.nickNameLabel());
			appendNickname(relationBuilder, getNickname(oPersonInfo));
			appendNicknameEnd(relationBuilder, newlineText);
			appendOpenIdLabel(relationBuilder, GameEventStrings.openIdLabel());
			appendOpenId(relationBuilder, getOpenId(oPersonInfo));
			appendOpenIdEnd(relationBuilder, newlineText);
			appendUserIdLabel(relationBuilder, GameEventStrings.userIdLabel());
			appendUserId(relationBuilder, getUserId(oPersonInfo));
			appendUserIdEnd(relationBuilder, newlineText);
			appendGenderLabel(relationBuilder, GameEventStrings.genderLabel());
			appendGender(relationBuilder, getGender(oPersonInfo));
			appendGenderEnd(relationBuilder, newlineText);
			appendPictureSmallLabel(relationBuilder, GameEventStrings.pictureSmallLabel());
			appendPictureSmall(relationBuilder, getPictureSmall(oPersonInfo));
			appendPictureSmallEnd(relationBuilder, newlineText);
			appendPictureMiddleLabel(relationBuilder, GameEventStrings.pictureMiddleLabel());
			appendPictureMiddle(relationBuilder, getPictureMiddle(oPersonInfo));
			appendPictureMiddleEnd(relationBuilder, newlineText);
			appendPictureLargeLabel(relationBuilder, GameEventStrings.pictureLargeLabel());
			appendPictureLarge(relationBuilder, getPictureLarge(oPersonInfo));
			appendPictureLargeEnd(relationBuilder, newlineText);

			appendProvinceLabel(relationBuilder, GameEventStrings.provinceLabel());
			appendProvince(relationBuilder, getProvince(oPersonInfo));
			appendProvinceEnd(relationBuilder, newlineText);
			appendCityLabel(relationBuilder, GameEventStrings.cityLabel());
			appendCity(relationBuilder, getCity(oPersonInfo));
			appendCityEnd(relationBuilder, newlineText);
			appendCountryLabel(relationBuilder, GameEventStrings.countryLabel());
			appendCountry(relationBuilder, getCountry(oPersonInfo));
			appendCountryEnd(relationBuilder, newlineText);
		}
		else
		{
			// Replaces all person details with one message, appended right after the platform
			// line.
			appendRelationEmptyMsg(relationBuilder, GameEventStrings.relationPersonsBadLog());
		}
		// The finished relation text is placed after the relationNotifyName header in a second
		// builder, so the whole report goes out as a single message under relationTag.
		StringBuilder relationResultBuilder = newRelationResultBuilder();
		appendRelationResultHeader(relationResultBuilder, GameEventStrings.relationNotifyName());
		appendRelationResult(relationResultBuilder, toRelationText(relationBuilder));
		String relationResultText = toRelationResultText(relationResultBuilder);
		logRelationResult(GameEventStrings.relationTag(), relationResultText);
	}
	// end UserListener

	// AntiAddictListener
	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		// Logs the whole AntiAddictRet, then forwards it to executeInstruction only when ret is 0;
		// any other value is logged and dropped.
		StringBuilder timeLimitBuilder = newTimeLimitBuilder();
		appendTimeLimitHeader(timeLimitBuilder, GameEventStrings.timeLimitNotifyLog());
		appendTimeLimitMsg(timeLimitBuilder, describeTimeLimitRet(ret));
		String timeLimitText = toTimeLimitText(timeLimitBuilder);
		logTimeLimit(GameEventStrings.timeLimitTag(), timeLimitText);
		if (ret.ret == 0) {
			invokeTimeLimitExecute(this, ret);
		}
	}

	@Override
	public void onLoginLimitNotify(AntiAddictRet ret) {
		// Same flow as onTimeLimitNotify with its own log strings; both share executeInstruction
		// and its one latch, so an instruction forwarded from either callback blocks later ones
		// from both until changeExecuteState(false).
		StringBuilder loginLimitBuilder = newLoginLimitBuilder();
		appendLoginLimitHeader(loginLimitBuilder, GameEventStrings.loginLimitNotifyLog());
		appendLoginLimitMsg(loginLimitBuilder, describeLoginLimitRet(ret));
		String loginLimitText = toLoginLimitText(loginLimitBuilder);
		logLoginLimit(GameEventStrings.loginLimitTag(), loginLimitText);
		if (ret.ret == 0) {
			invokeLoginLimitExecute(this, ret);
		}
	}

	private void executeInstruction(AntiAddictRet ret) {
		StringBuilder executeLogBuilder = newInstructionBuilder();
		appendInstructionTag(executeLogBuilder, GameEventStrings.antiAddictExecuteLog());
		// The latch is logged as true or false before any decision, so an instruction that is
		// skipped still leaves this line.
		appendExecuteState(executeLogBuilder, mAntiAddictExecuteState);
		String executeLogText = toInstructionText(executeLogBuilder);
		logInstruction(GameEventStrings.executeInstructionTag(), executeLogText);

		switch (ret.modal) {
			case 1:
			case 2:
				break;
		}
		String messageName = GameEventStrings.executeInstructionA2U();
		String separator = GameEventStrings.semicolon();
		// Only types 1, 2 and 3 are forwarded; any other type ends after the log line without
		// touching the latch or reporting execution.
		switch (ret.type) {
			case 1:
				// Return rather than break: with the latch already true, nothing is sent and
				// reportAntiAddictExecute is not called for this instruction.
				if (mAntiAddictExecuteState) return;
				// Set before the message is built and sent, so the latch is already true while the
				// message is built and sent, and every later type 1, 2 or 3 instruction is skipped
				// until it is cleared.
				mAntiAddictExecuteState = true;

				CustomPlayerActivity activityType1 = getOwnerForTypeOne(this);
				// The message reads type, separator, title, separator, content: type 1, title T,
				// content C and separator s give 1sTsC, all under the executeInstructionA2U name.
				StringBuilder builderType1 = newTypeOneBuilder();
				appendTypeOne(builderType1, ret.type);
				appendTagOne(builderType1, separator);
				appendTitleOne(builderType1, getTypeOneTitle(ret));
				appendTagOneTwo(builderType1, separator);
				appendContentOne(builderType1, getTypeOneContent(ret));
				sendTypeOneMessage(activityType1, messageName,
						toTypeOneText(builderType1));
				// Execution is reported with the current time in milliseconds only after Unity has
				// been messaged.
				YSDKApi.reportAntiAddictExecute(ret, currentTimeTypeOne());
				break;
			case 2:
				if (mAntiAddictExecuteState) return;
				mAntiAddictExecuteState = true;

				CustomPlayerActivity activityType2 = getOwnerForTypeTwo(this);
				// Same layout as type 1, beginning with 2.
				StringBuilder builderType2 = newTypeTwoBuilder();
				appendTypeTwo(builderType2, ret.type);
				appendTagTwoOne(builderType2, separator);
				appendTitleTwo(builderType2, getTypeTwoTitle(ret));
				appendTagTwoTwo(builderType2, separator);
				appendTypeTwoContent(builderType2, getTypeTwoContent(ret));
				sendTypeTwoMessage(activityType2, messageName,
						toTypeTwoText(builderType2));

				YSDKApi.reportAntiAddictExecute(ret, currentTimeTypeTwo());
				break;
			case 3:
				if (mAntiAddictExecuteState) return;
				mAntiAddictExecuteState = true;

				CustomPlayerActivity activityType3 = getOwnerForTypeThree(this);
				// Type 3 carries modal and url instead of title and content: type 3, modal 1, url
				// U and separator s give 3s1sU.
				StringBuilder builderType3 = newTypeThreeBuilder();
				appendTypeThree(builderType3, ret.type);
				appendTagThreeOne(builderType3, separator);
				appendModal(builderType3, ret.modal);
				appendTagThreeTwo(builderType3, separator);
				appendUrl(builderType3, getTypeThreeUrl(ret));
				sendTypeThreeMessage(activityType3, messageName,
						toTypeThreeText(builderType3));

				// Reported the same way as types 1 and 2, through its own time helper.
				YSDKApi.reportAntiAddictExecute(ret, currentTimeTypeThree());
				break;
		}
	}

	/**
	 * The only way to clear the latch: false lets the next type 1, 2 or 3 instruction through,
	 * true keeps them suppressed.
	 */
	public void changeExecuteState(boolean b) {
		mAntiAddictExecuteState = b;
	}

	/**
	 * Static, taking the target callback as a parameter; Init passes itself. There is no null
	 * check, so a null activity is stored as given.
	 */
	public static void setOwnerActivity(CustomPlayerActivity activity, YSDKCallback callback) {
		callback.mOwnerActivity = activity;
	}

	// 日志中不输出完整的令牌
	private static String maskToken(String token) {
		// Null stays null; any other token, even an empty one, becomes four asterisks and its
		// length in parentheses, e.g. a 10-character token gives ****(10).
		if (token == null) {
			return null;
		}
		return "****(" + token.length() + ")";
	}

	/**
	 * Each builder made by the newXxxBuilder helpers serves one log line or message, and every
	 * appendXxx helper returns the builder it was given, so callers may ignore the result.
	 */
	public static StringBuilder newLoginBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendLoginHeader(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Uses UserLoginRet's own toString, so the log body holds whatever that method prints.
	 */
	public static String toLoginRetText(UserLoginRet ret) {
		return ret.toString();
	}

	public static StringBuilder appendLoginBody(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String toLoginBodyText(StringBuilder builder) {
		return builder.toString();
	}

	/**
	 * The Log helpers return Log.d's count of bytes written, which no caller uses.
	 */
	public static int logLoginHeader(String tag, String message) {
		return Log.d(tag, message);
	}

	/**
	 * Raw token; OnLoginNotify passes it through maskToken before it is logged.
	 */
	public static String getLoginAccessToken(UserLoginRet ret) {
		return ret.getAccessToken();
	}

	public static int logAccessToken(String tag, String message) {
		return Log.d(tag, message);
	}

	public static String getLoginPayToken(UserLoginRet ret) {
		return ret.getPayToken();
	}

	public static int logPayToken(String tag, String message) {
		return Log.d(tag, message);
	}

	public static StringBuilder newLoginFlagBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendFlagLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Appends the int as decimal text, e.g. flag 2002 becomes 2002.
	 */
	public static StringBuilder appendRetFlag(StringBuilder builder, int flag) {
		return builder.append(flag);
	}

	public static String toFlagText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logFlagText(String tag, String message) {
		return Log.d(tag, message);
	}

	public static StringBuilder newLoginTypeBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendLoginTypeLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Returns the same ret.getLoginType() value as getLoginTypeForAntiAddict; this one feeds the
	 * log line, the other the type-2 test.
	 */
	public static int getLoginType(UserLoginRet ret) {
		return ret.getLoginType();
	}

	public static StringBuilder appendLoginTypeValue(StringBuilder builder, int loginType) {
		return builder.append(loginType);
	}

	public static String toLoginTypeText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logLoginType(String tag, String message) {
		return Log.d(tag, message);
	}

	/**
	 * The logCode helpers are identical Log.d wrappers, one per case in OnLoginNotify's switch, so
	 * changing one alters only that code's output.
	 */
	public static int logNoError(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode1001(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode1002(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode1003(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode1004(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode1005(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode2000(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode2001(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode2002(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode2003(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode2004(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode3100(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode3101(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode3103(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode3104(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode3105(String tag, String message) {
		return Log.d(tag, message);
	}

	public static StringBuilder newUserLoginBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendUserLoginTag(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Logs the flag of the re-read record, which may differ from the flag that OnLoginNotify
	 * received.
	 */
	public static StringBuilder appendLoginFlag(StringBuilder builder, int flag) {
		return builder.append(flag);
	}

	public static String toUserLoginText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logUserLogin(String tag, String message) {
		return Log.d(tag, message);
	}

	public static StringBuilder newUserPlatformBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendPlatformTag(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendPlatformValue(StringBuilder builder, int platform) {
		return builder.append(platform);
	}

	public static String toPlatformText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logPlatform(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logLoginFailed(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logLoginSucceeded(String tag, String message) {
		return Log.d(tag, message);
	}

	/**
	 * Empty record that fetchLoginRecord fills; userLoginSuc reads flag, platform and ret from it
	 * only after that call.
	 */
	public static UserLoginRet createUserLoginRet() {
		return new UserLoginRet();
	}

	/**
	 * Returns getLoginRecord's int result, which userLoginSuc discards.
	 */
	public static int fetchLoginRecord(UserLoginRet ret) {
		return YSDKApi.getLoginRecord(ret);
	}

	/**
	 * Returns mOwnerActivity unchecked; sendLoginSucMessage calls the activity directly, so a null
	 * owner throws there.
	 */
	public static CustomPlayerActivity getOwnerForLoginSuc(YSDKCallback callback) {
		return callback.mOwnerActivity;
	}

	public static void sendLoginSucMessage(CustomPlayerActivity activity, String messageName, String message) {
		activity.sendUnityYSDKMessage(messageName, message);
	}

	/**
	 * Static bridge to the private userLoginSuc, used only by the flag-0 case of OnLoginNotify.
	 */
	public static void invokeUserLoginSuc(YSDKCallback callback) {
		callback.userLoginSuc();
	}

	public static int getLoginTypeForAntiAddict(UserLoginRet ret) {
		return ret.getLoginType();
	}

	/**
	 * Returns setAntiAddictGameStart's boolean, which OnLoginNotify ignores.
	 */
	public static boolean startAntiAddictGame() {
		return YSDKApi.setAntiAddictGameStart();
	}

	public static StringBuilder newInstructionBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendInstructionTag(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Appends the latch as true or false.
	 */
	public static StringBuilder appendExecuteState(StringBuilder builder, boolean state) {
		return builder.append(state);
	}

	public static String toInstructionText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logInstruction(String tag, String message) {
		return Log.d(tag, message);
	}

	/**
	 * The getOwnerForTypeOne, TypeTwo, TypeThree and AntiAddict helpers all return the same
	 * mOwnerActivity field.
	 */
	public static CustomPlayerActivity getOwnerForTypeOne(YSDKCallback callback) {
		return callback.mOwnerActivity;
	}

	public static StringBuilder newTypeOneBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendTypeOne(StringBuilder builder, int type) {
		return builder.append(type);
	}

	public static StringBuilder appendTagOne(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Title and content go into the message unmodified; StringBuilder writes a null value as the
	 * text null.
	 */
	public static String getTypeOneTitle(AntiAddictRet ret) {
		return ret.title;
	}

	public static StringBuilder appendTitleOne(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendTagOneTwo(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getTypeOneContent(AntiAddictRet ret) {
		return ret.content;
	}

	public static StringBuilder appendContentOne(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String toTypeOneText(StringBuilder builder) {
		return builder.toString();
	}

	public static void sendTypeOneMessage(CustomPlayerActivity activity, String messageName, String message) {
		activity.sendUnityYSDKMessage(messageName, message);
	}

	/**
	 * Wall-clock milliseconds since the epoch, passed as the execute time to
	 * reportAntiAddictExecute; types 2 and 3 use identical helpers.
	 */
	public static long currentTimeTypeOne() {
		return System.currentTimeMillis();
	}

	public static CustomPlayerActivity getOwnerForTypeTwo(YSDKCallback callback) {
		return callback.mOwnerActivity;
	}

	public static StringBuilder newTypeTwoBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendTypeTwo(StringBuilder builder, int type) {
		return builder.append(type);
	}

	public static StringBuilder appendTagTwoOne(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Same title field as getTypeOneTitle, read for the type-2 message.
	 */
	public static String getTypeTwoTitle(AntiAddictRet ret) {
		return ret.title;
	}

	public static StringBuilder appendTitleTwo(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendTagTwoTwo(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getTypeTwoContent(AntiAddictRet ret) {
		return ret.content;
	}

	public static StringBuilder appendTypeTwoContent(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String toTypeTwoText(StringBuilder builder) {
		return builder.toString();
	}

	public static void sendTypeTwoMessage(CustomPlayerActivity activity, String messageName, String message) {
		activity.sendUnityYSDKMessage(messageName, message);
	}

	public static long currentTimeTypeTwo() {
		return System.currentTimeMillis();
	}

	public static CustomPlayerActivity getOwnerForTypeThree(YSDKCallback callback) {
		return callback.mOwnerActivity;
	}

	public static StringBuilder newTypeThreeBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendTypeThree(StringBuilder builder, int type) {
		return builder.append(type);
	}

	public static StringBuilder appendTagThreeOne(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Appends the modal as decimal text; only type-3 messages include it.
	 */
	public static StringBuilder appendModal(StringBuilder builder, int modal) {
		return builder.append(modal);
	}

	public static StringBuilder appendTagThreeTwo(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * The url is appended unescaped, so any separator text inside it appears in the message
	 * unchanged.
	 */
	public static String getTypeThreeUrl(AntiAddictRet ret) {
		return ret.url;
	}

	public static StringBuilder appendUrl(StringBuilder builder, String url) {
		return builder.append(url);
	}

	public static String toTypeThreeText(StringBuilder builder) {
		return builder.toString();
	}

	public static void sendTypeThreeMessage(CustomPlayerActivity activity, String messageName, String message) {
		activity.sendUnityYSDKMessage(messageName, message);
	}

	public static long currentTimeTypeThree() {
		return System.currentTimeMillis();
	}

	public static CustomPlayerActivity getOwnerForAntiAddict(YSDKCallback callback) {
		return callback.mOwnerActivity;
	}

	/**
	 * Used only by flag 3101 in OnLoginNotify; needs a non-null activity.
	 */
	public static void sendAntiAddictMessage(CustomPlayerActivity activity, String messageName, String message) {
		activity.sendUnityYSDKMessage(messageName, message);
	}

	public static int logWakeupHeader(String tag, String message) {
		return Log.d(tag, message);
	}

	public static StringBuilder newWakeupBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendWakeupHeader(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendWakeupFlag(StringBuilder builder, int flag) {
		return builder.append(flag);
	}

	public static String toWakeupText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logWakeupText(String tag, String message) {
		return Log.d(tag, message);
	}

	public static StringBuilder newWakeupMsgBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendWakeupMsgLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Message text read straight from the WakeupRet field, logged after its label.
	 */
	public static String getWakeupMsg(WakeupRet ret) {
		return ret.msg;
	}

	public static StringBuilder appendWakeupMsg(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String toWakeupMsgText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logWakeupMsg(String tag, String message) {
		return Log.d(tag, message);
	}

	public static StringBuilder newWakeupPlatformBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendWakeupPlatformLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendWakeupPlatform(StringBuilder builder, int platform) {
		return builder.append(platform);
	}

	public static String toWakeupPlatformText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logWakeupPlatform(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode3303(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int logCode3301(String tag, String message) {
		return Log.d(tag, message);
	}

	/**
	 * Covers every wakeup flag other than 3301, 3302 and 3303.
	 */
	public static int logWakeupDefault(String tag, String message) {
		return Log.d(tag, message);
	}

	public static StringBuilder newTimeLimitBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendTimeLimitHeader(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Whole AntiAddictRet text via its own toString, logged after the time-limit header.
	 */
	public static String describeTimeLimitRet(AntiAddictRet ret) {
		return ret.toString();
	}

	public static StringBuilder appendTimeLimitMsg(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String toTimeLimitText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logTimeLimit(String tag, String message) {
		return Log.d(tag, message);
	}

	/**
	 * Static bridge to the private executeInstruction, called only when ret is 0;
	 * invokeLoginLimitExecute does the same for the login-limit path.
	 */
	public static void invokeTimeLimitExecute(YSDKCallback callback, AntiAddictRet ret) {
		callback.executeInstruction(ret);
	}

	public static StringBuilder newLoginLimitBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendLoginLimitHeader(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Whole AntiAddictRet text via its own toString, logged after the login-limit header.
	 */
	public static String describeLoginLimitRet(AntiAddictRet ret) {
		return ret.toString();
	}

	public static StringBuilder appendLoginLimitMsg(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String toLoginLimitText(StringBuilder builder) {
		return builder.toString();
	}

	public static int logLoginLimit(String tag, String message) {
		return Log.d(tag, message);
	}

	public static void invokeLoginLimitExecute(YSDKCallback callback, AntiAddictRet ret) {
		callback.executeInstruction(ret);
	}

	public static StringBuilder newRelationBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendRelationHeader(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendRelationFlag(StringBuilder builder, int flag) {
		return builder.append(flag);
	}

	public static StringBuilder appendRelationFlagEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendRelationMsgLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getRelationMsg(UserRelationRet ret) {
		return ret.msg;
	}

	public static StringBuilder appendRelationMsg(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendRelationMsgEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendRelationPlatformLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendRelationPlatform(StringBuilder builder, int platform) {
		return builder.append(platform);
	}

	public static StringBuilder appendRelationPlatformEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * The three persons getters return the same vector; OnRelationNotify uses one for the null
	 * test, one for the count and one for the first element.
	 */
	public static Vector getRelationPersons(UserRelationRet ret) {
		return ret.persons;
	}

	public static Vector getRelationPersonsForCount(UserRelationRet ret) {
		return ret.persons;
	}

	/**
	 * Calling size() on a null vector would throw, so OnRelationNotify calls this only after the
	 * null test.
	 */
	public static int countPersons(Vector persons) {
		return persons.size();
	}

	public static Vector getRelationPersonsForFirst(UserRelationRet ret) {
		return ret.persons;
	}

	/**
	 * firstElement throws NoSuchElementException on an empty vector; OnRelationNotify calls it
	 * only when the count is above zero.
	 */
	public static Object getFirstPerson(Vector persons) {
		return persons.firstElement();
	}

	public static StringBuilder appendPersonHeader(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendHeaderEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendNicknameLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * The PersonInfo getters read public fields directly; their values go into the relation log
	 * unchanged.
	 */
	public static String getNickname(PersonInfo info) {
		return info.nickName;
	}

	public static StringBuilder appendNickname(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendNicknameEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendOpenIdLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getOpenId(PersonInfo info) {
		return info.openId;
	}

	public static StringBuilder appendOpenId(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendOpenIdEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendUserIdLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getUserId(PersonInfo info) {
		return info.userId;
	}

	public static StringBuilder appendUserId(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendUserIdEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendGenderLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getGender(PersonInfo info) {
		return info.gender;
	}

	public static StringBuilder appendGender(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendGenderEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendPictureSmallLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getPictureSmall(PersonInfo info) {
		return info.pictureSmall;
	}

	public static StringBuilder appendPictureSmall(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendPictureSmallEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendPictureMiddleLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getPictureMiddle(PersonInfo info) {
		return info.pictureMiddle;
	}

	public static StringBuilder appendPictureMiddle(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendPictureMiddleEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendPictureLargeLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getPictureLarge(PersonInfo info) {
		return info.pictureLarge;
	}

	public static StringBuilder appendPictureLarge(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendPictureLargeEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendProvinceLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getProvince(PersonInfo info) {
		return info.province;
	}

	public static StringBuilder appendProvince(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendProvinceEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendCityLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getCity(PersonInfo info) {
		return info.city;
	}

	public static StringBuilder appendCity(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendCityEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendCountryLabel(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String getCountry(PersonInfo info) {
		return info.country;
	}

	public static StringBuilder appendCountry(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder appendCountryEnd(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Appended instead of any person details when persons is null or empty.
	 */
	public static StringBuilder appendRelationEmptyMsg(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static StringBuilder newRelationResultBuilder() {
		return new StringBuilder();
	}

	public static StringBuilder appendRelationResultHeader(StringBuilder builder, String text) {
		return builder.append(text);
	}

	/**
	 * Turns the relation builder into text, which is then appended to the result builder after its
	 * header.
	 */
	public static String toRelationText(StringBuilder builder) {
		return builder.toString();
	}

	public static StringBuilder appendRelationResult(StringBuilder builder, String text) {
		return builder.append(text);
	}

	public static String toRelationResultText(StringBuilder builder) {
		return builder.toString();
	}

	/**
	 * The single Log.d call of OnRelationNotify, issued under relationTag.
	 */
	public static int logRelationResult(String tag, String message) {
		return Log.d(tag, message);
	}
}
