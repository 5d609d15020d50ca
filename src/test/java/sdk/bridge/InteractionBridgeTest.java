/*
 * Checks Interaction_Bridge by giving it a Robolectric-built Cocos2dxActivity before each test and
 * releasing it after. Cocos2dxLuaJavaBridge here logs each Lua call as one line under its TAG, and
 * runOnGLThread runs tasks right away, so a call's effect is in the log when the assertion runs.
 * lua() reads those lines as the record of what Lua got, then clears the log. map builds parameter
 * maps, and received parses the JSON part of one line.
 */
package sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.bridge.Interaction_Bridge.ApiType;
import sdk.bridge.Interaction_Bridge.EasyKey;
import sdk.bridge.Interaction_Bridge.Key;

@RunWith(RobolectricTestRunner.class)
public class InteractionBridgeTest {

    private final Interaction_Bridge bridge = Interaction_Bridge.getInstance();

    @Before
    public void attach() {
        // setup() takes the activity through its lifecycle, so the bridge gets a created, resumed
        // activity.
        bridge.setCocos2dx(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
    }

    @After
    public void detach() {
        bridge.releaseCoco2dx();
    }

    /** What reached Lua, one line a call, as the engine stand-in logs it. */
    private static List<String> lua() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            lines.add(item.msg);
        }
        // Clearing after each read makes every lua() call return only lines logged since the last
        // one; it clears every tag, not just this one.
        ShadowLog.clear();
        return lines;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> datas = new HashMap<String, Object>();
        // Keys and values alternate, so map("a", "1") gives {a=1}; an odd count fails at i + 1,
        // and a key that is not a String fails the cast.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            datas.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return datas;
    }

    @Test
    public void callbacksReachLuaOnlyWhileAnActivityIsAttached() {
        bridge.javaCallBackLua(1, map("a", "1"));
        // One callback gives two lines: the map as JSON, then the release of function 1.
        assertEquals(Arrays.asList("Lua function 1 received: {\"a\":\"1\"}", "Lua function 1 released"), lua());

        // Once detached, neither a function callback nor a global call writes anything; @After
        // then releases a second time.
        bridge.releaseCoco2dx();
        bridge.javaCallBackLua(1, map("a", "1"));
        bridge.javaCallLuaGloFun("onEvent", map("a", "1"));
        assertEquals(Collections.emptyList(), lua());
    }

    @Test
    public void registeredFunctionAnswersItsApiTypeUntilReleased() {
        bridge.setLuaFunc(ApiType.API_INIT_PAY, 11);
        // Registering 12 for the same type leaves 11 answering, as the expected lines show.
        bridge.setLuaFunc(ApiType.API_INIT_PAY, 12);
        bridge.javaCallBackForNoneFunc(ApiType.API_INIT_PAY, map("order", "A"), false);
        // With release false, function 11 stays registered for the next call; with true it also
        // gets a release line.
        bridge.javaCallBackForNoneFunc(ApiType.API_INIT_PAY, map("order", "B"), true);
        assertEquals(Arrays.asList("Lua function 11 received: {\"order\":\"A\"}",
                "Lua function 11 received: {\"order\":\"B\"}", "Lua function 11 released"), lua());

        bridge.javaCallBackForNoneFunc(ApiType.API_INIT_PAY, map("order", "C"), true);
        // The type has no function left, so the bridge logs this error under its own tag and
        // nothing reaches Lua.
        assertEquals("回调接口传递数据失败:找不到回调接口", ShadowLog.getLogsForTag("Interaction_Bridge").get(0).msg);
        assertEquals(Collections.emptyList(), lua());
    }

    @Test
    public void controlKeysAreTakenOutAndReleaseDecides() {
        // All five control keys are removed, so only {"a":"1"} is sent, and JAVACALLBACKLUA
        // released function 3 even though RELEASE was "false".
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUA, map(EasyKey.LUAFUNID, 3, EasyKey.LOG, "l",
                EasyKey.LUAGLOFUNNAME, "g", EasyKey.RELEASE, "false", EasyKey.SIMPLE, "s", "a", "1"));
        // JAVACALLBACKRELEASE releases only when RELEASE reads true in any case: "no" keeps 4,
        // "TRUE" releases 5; a String id works, and with no data left the sent text is empty.
        bridge.javaCallLuaApi(Key.JAVACALLBACKRELEASE, map(EasyKey.LUAFUNID, "4", EasyKey.RELEASE, "no"));
        bridge.javaCallLuaApi(Key.JAVACALLBACKRELEASE, map(EasyKey.LUAFUNID, "5", EasyKey.RELEASE, "TRUE"));
        // Without LUAFUNID this call writes nothing.
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUA, map("a", "1"));
        assertEquals(Arrays.asList("Lua function 3 received: {\"a\":\"1\"}", "Lua function 3 released",
                "Lua function 4 received: ", "Lua function 5 received: ", "Lua function 5 released"), lua());
    }

    /** The JSON that one line of lua() says function luaFunId received. */
    private static JSONObject received(String line, int luaFunId) throws Exception {
        String prefix = "Lua function " + luaFunId + " received: ";
        // The message on failure is the whole line.
        assertTrue(line, line.startsWith(prefix));
        return new JSONObject(line.substring(prefix.length()));
    }

    @Test
    public void easyCallbacksSendTheSimpleTextOrAResult() throws Exception {
        bridge.javaCallLuaApi(Key.JAVACALLBACKEASY, map(EasyKey.LUAFUNID, 6, EasyKey.SIMPLE, "copied"));
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUAEASYSUCCESS, map(EasyKey.LUAFUNID, 7, EasyKey.SIMPLE, "paid"));
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUAEASYFAILED, map(EasyKey.LUAFUNID, 8, EasyKey.SIMPLE, "cancelled"));
        List<String> lines = lua();
        // Each of the three sends is followed by a release line, so receipts sit at indexes 0, 2
        // and 4.
        assertEquals(6, lines.size());
        // JAVACALLBACKEASY passes SIMPLE through as plain text, not JSON.
        assertEquals("Lua function 6 received: copied", lines.get(0));
        // The success and failed keys wrap SIMPLE as REASON next to a RESULT word.
        JSONObject success = received(lines.get(2), 7);
        assertEquals("success", success.get(EasyKey.RESULT));
        assertEquals("paid", success.get(EasyKey.REASON));
        JSONObject failed = received(lines.get(4), 8);
        assertEquals("failed", failed.get(EasyKey.RESULT));
        assertEquals("cancelled", failed.get(EasyKey.REASON));
    }

    @Test
    public void globalFunctionIsCalledByName() {
        bridge.javaCallLuaApi(Key.JAVACALLLUAGLOFUN, map(EasyKey.LUAGLOFUNNAME, "onModel", "model", "x1"));
        // LUAGLOFUNNAME picks the global function and is left out of the JSON; no release line
        // follows.
        assertEquals(Arrays.asList("Lua global function onModel received: {\"model\":\"x1\"}"), lua());
    }
}
