/*
 * Drives the splash activity's YSDK login and anti-addiction bridge under Robolectric. It checks
 * two things: the calls logged under the YSDK tag, and the Unity-tag messages sent to the
 * YSDKWrapper object, written as object.method(argument). Each test builds a fresh activity and
 * clears the shadow log. Most tests first run init and login through signedInCallback, so the
 * captured callback is in its signed-in state before login, wakeup, relation or anti-addiction
 * results are fed to it by hand.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.matrix.happyboss.Logs;
import com.game.matrix.happyboss.SplashPlayerActivity;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CustomPlayerActivityTest {
    /**
     * Rebuilt before each test; setup() takes it through create, start and resume.
     */
    private SplashPlayerActivity game;

    @Before
    public void launchGame() {
        game = Robolectric.buildActivity(SplashPlayerActivity.class).setup().get();
        // Clears whatever the activity logged while starting, so assertions see only the test's
        // own steps.
        ShadowLog.reset();
    }

    /**
     * Keeps only the Unity messages addressed to YSDKWrapper and drops any other Unity-tag lines.
     */
    private static List<String> wrapperMessages() {
        return Logs.of("Unity").stream().filter(m -> m.startsWith("YSDKWrapper."))
                .collect(Collectors.toList());
    }

    /**
     * Init has to run before the callback is read, because init is where it gets registered. The
     * log is cleared after login so that login's own success message does not leak into later
     * assertions.
     */
    private YSDKCallback signedInCallback() {
        game.initYSDK_U2A();
        game.loginYSDK_U2A();
        ShadowLog.reset();
        return CustomPlayerActivity.getYsdkCallback(game);
    }

    /**
     * Sets only the two fields the callback branches on; every other field keeps its default.
     */
    private static UserLoginRet login(int flag, int loginType) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.loginType = loginType;
        return ret;
    }

    /**
     * Only results with ret 0 and types 1 to 3 are forwarded to Unity in these tests.
     */
    private static AntiAddictRet instruction(int ret, int type, int modal, String title, String content, String url) {
        AntiAddictRet instruction = new AntiAddictRet();
        instruction.ret = ret;
        instruction.type = type;
        instruction.modal = modal;
        instruction.title = title;
        instruction.content = content;
        instruction.url = url;
        return instruction;
    }

    @Test
    public void guestSignInTellsUnityItSucceeded() {
        game.initYSDK_U2A();
        YSDKCallback callback = CustomPlayerActivity.getYsdkCallback(game);
        // Init must register one and the same callback object as both the user listener and the
        // anti-addiction listener; the log compares them by their string form.
        assertTrue(Logs.of("YSDK").containsAll(List.of("init debug=false",
                "setUserListener " + callback, "setAntiAddictListener " + callback)));

        game.loginYSDK_U2A();
        assertTrue(Logs.of("YSDK").contains("login Guest"));
        // A guest login reports success to Unity exactly once, and the game-start call follows it.
        assertEquals(List.of("YSDKWrapper.OnLoginResultNotify_A2U(true)"), wrapperMessages());
        assertTrue(Logs.of("YSDK").contains("setAntiAddictGameStart"));
    }

    @Test
    public void loginLogMasksTokensAndTypeTwoStartsNoAntiAddiction() {
        YSDKCallback callback = signedInCallback();
        UserLoginRet ret = login(0, 2);
        ret.accessToken = "secret-token";
        ret.payToken = "pay";
        // Tokens are logged as four stars plus their length: "secret-token" has 12 characters,
        // giving ****(12), and "pay" gives ****(3).
        callback.OnLoginNotify(ret);

        List<String> logs = Logs.of("YSDKCallback");
        assertTrue(logs.containsAll(List.of("****(12)", "****(3)")));
        assertFalse(logs.stream().anyMatch(m -> m.contains("secret-token") || m.contains("pay")));
        assertEquals(List.of("YSDKWrapper.OnLoginResultNotify_A2U(true)"), wrapperMessages());
        // With loginType 2 the success still reaches Unity, but no anti-addiction game-start call
        // is made.
        assertFalse(Logs.of("YSDK").contains("setAntiAddictGameStart"));
    }

    @Test
    public void onlyFlag3101OfTheFailuresReachesUnity() {
        YSDKCallback callback = signedInCallback();
        // All these flags stay silent. 9999 shows that an unlisted flag is silent too.
        int[] silent = {1001, 1002, 1003, 1004, 1005, 2000, 2001, 2002, 2003, 2004, 3100, 3103, 3104, 3105, 9999};
        for (int flag : silent) {
            callback.OnLoginNotify(login(flag, 0));
        }
        assertTrue(wrapperMessages().isEmpty());

        // Of the failures tried here, 3101 is the only one that reports false to Unity.
        callback.OnLoginNotify(login(3101, 0));
        assertEquals(List.of("YSDKWrapper.OnLoginResultNotify_A2U(false)"), wrapperMessages());
    }

    @Test
    public void successFlagAfterLogoutSendsNothing() {
        YSDKCallback callback = signedInCallback();
        game.logoutYSDK_U2A();
        assertTrue(Logs.of("YSDK").contains("logout"));

        // After logout even flag 0 is not reported, so the callback tracks the sign-in state
        // rather than acting on the flag alone.
        callback.OnLoginNotify(login(0, 0));
        assertTrue(wrapperMessages().isEmpty());
    }

    @Test
    public void everyActivityResultReachesYsdk() {
        // Request and result codes are passed to YSDK unchanged, -1 and 0 alike, in the order they
        // arrive.
        game.onActivityResult(7, -1, null);
        game.onActivityResult(10001, 0, null);
        assertEquals(List.of("onActivityResult 7 -1", "onActivityResult 10001 0"),
                Logs.of("YSDK").stream().filter(m -> m.startsWith("onActivityResult")).collect(Collectors.toList()));
    }

    @Test
    public void instructionsReachUnityOneAtATime() {
        YSDKCallback callback = signedInCallback();
        callback.onTimeLimitNotify(instruction(0, 1, 0, "T", "C", null));
        // This one arrives while the first instruction is still being shown. It is dropped, not
        // queued: T2 never appears later.
        callback.onLoginLimitNotify(instruction(0, 2, 0, "T2", "C2", null));
        assertEquals(List.of("YSDKWrapper.OnExecuteInstruction_A2U(1;T;C)"), wrapperMessages());

        // Finishing an instruction frees the slot so the next one is sent.
        game.onExecuteInstructionFinish_U2A();
        callback.onLoginLimitNotify(instruction(0, 2, 0, "T", "C", null));
        game.onExecuteInstructionFinish_U2A();
        // Type 3 is written as type;modal;url rather than type;title;content, so type 3, modal 1
        // and url U give 3;1;U.
        callback.onTimeLimitNotify(instruction(0, 3, 1, null, null, "U"));

        assertEquals(List.of("YSDKWrapper.OnExecuteInstruction_A2U(1;T;C)",
                "YSDKWrapper.OnExecuteInstruction_A2U(2;T;C)",
                "YSDKWrapper.OnExecuteInstruction_A2U(3;1;U)"), wrapperMessages());
        // Each forwarded instruction is reported back as executed once; the dropped one is not.
        assertEquals(3, Logs.of("YSDK").stream().filter(m -> m.startsWith("reportAntiAddictExecute")).count());
    }

    @Test
    public void failedOrUnknownInstructionsSendNothing() {
        YSDKCallback callback = signedInCallback();
        // ret 1 is a failure and type 4 is not handled. Neither reaches Unity, and neither makes
        // any YSDK call.
        callback.onTimeLimitNotify(instruction(1, 1, 0, "T", "C", null));
        callback.onLoginLimitNotify(instruction(0, 4, 0, "T", "C", null));

        assertTrue(wrapperMessages().isEmpty());
        assertTrue(Logs.of("YSDK").isEmpty());
    }

    @Test
    public void finishingAnInstructionBeforeInitDoesNothing() {
        // Finishing with no prior init must neither send anything nor throw.
        game.onExecuteInstructionFinish_U2A();
        assertTrue(wrapperMessages().isEmpty());
    }

    @Test
    public void wakeupFlagsAreLogged() {
        YSDKCallback callback = signedInCallback();
        // Flags 3303, 3301 and 3302 log diff account, need login and logout in that order; flag 0
        // logs none of the three.
        int[] flags = {3303, 3301, 3302, 0};
        for (int flag : flags) {
            WakeupRet ret = new WakeupRet();
            ret.flag = flag;
            callback.OnWakeupNotify(ret);
        }
        List<String> outcomes = Logs.of("YSDKCallback").stream()
                .filter(m -> List.of("diff account", "need login", "logout").contains(m))
                .collect(Collectors.toList());
        assertEquals(List.of("diff account", "need login", "logout"), outcomes);
    }

    @Test
    public void relationLogsTheFirstPersonOrThatThereIsNone() {
        YSDKCallback callback = signedInCallback();
        PersonInfo person = new PersonInfo();
        person.nickName = "Ann";
        person.province = "Yunnan";
        UserRelationRet ret = new UserRelationRet();
        // Only the first person in the list is logged. Keys are spelled as the callback writes
        // them, for example "provice".
        ret.persons = new Vector<>(List.of(person, new PersonInfo()));
        callback.OnRelationNotify(ret);
        // An empty list and a null list both log the same "bad" line, so the callback checks for
        // both before reading element 0.
        ret.persons = new Vector<>();
        callback.OnRelationNotify(ret);
        ret.persons = null;
        callback.OnRelationNotify(ret);

        List<String> logs = Logs.of("YSDKCallback");
        assertTrue(logs.get(0).contains("nick_name: Ann\n"));
        assertTrue(logs.get(0).contains("provice: Yunnan\n"));
        assertTrue(logs.get(1).endsWith("relationRet.persons is bad"));
        assertTrue(logs.get(2).endsWith("relationRet.persons is bad"));
    }

    @Test
    public void messagesGoToTheirUnityObjects() {
        // sendUnityMessage targets the named object, while sendUnityYSDKMessage always targets
        // YSDKWrapper.
        game.sendUnityMessage("Shop", "Buy", "7");
        game.sendUnityYSDKMessage("Ping", "1");
        assertEquals(List.of("Shop.Buy(7)", "YSDKWrapper.Ping(1)"), Logs.of("Unity"));
    }
}
