package sdk.bridge;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's example: a game's Java side answering its Lua scripts, run under Robolectric with
 * `mvn -B test -Dtest=BridgeExample`. Not a test: it asserts nothing and prints what reached Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    @Test
    public void run() {
        // Sends Robolectric's captured Android log, where the engine's Lua lines land, to the
        // console.
        ShadowLog.stream = System.out;
        LogUtil.setDebug(true);
        Interaction_Bridge bridge = Interaction_Bridge.getInstance();
        // Without an attached activity no call reaches Lua.
        bridge.setCocos2dx(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());

        // Lua asked to log in and left function 7 for the answer.
        bridge.setLuaFunc(Interaction_Bridge.ApiType.API_INIT_LOGIN, 7);
        Map<String, Object> login = new HashMap<String, Object>();
        login.put("userId", "u1001");
        // Passing true releases function 7 after it gets {"userId":"u1001"}, so a second answer
        // finds no function.
        bridge.javaCallBackForNoneFunc(Interaction_Bridge.ApiType.API_INIT_LOGIN, login, true);

        Map<String, Object> pay = new HashMap<String, Object>();
        pay.put(Interaction_Bridge.EasyKey.LUAFUNID, 8);
        pay.put("orderId", "A-42");
        // Function 8 gets only {"orderId":"A-42"}, since the id key is taken out, and is then
        // released.
        bridge.javaCallLuaApi(Interaction_Bridge.Key.JAVACALLBACKLUA, pay);

        Map<String, Object> copy = new HashMap<String, Object>();
        copy.put(Interaction_Bridge.EasyKey.LUAFUNID, 9);
        copy.put(Interaction_Bridge.EasyKey.SIMPLE, "copied");
        bridge.javaCallLuaApi(Interaction_Bridge.Key.JAVACALLBACKLUAEASYSUCCESS, copy);

        Map<String, Object> model = new HashMap<String, Object>();
        model.put(Interaction_Bridge.EasyKey.LUAGLOFUNNAME, "onSystemModel");
        model.put("model", android.os.Build.MODEL);
        bridge.javaCallLuaApi(Interaction_Bridge.Key.JAVACALLLUAGLOFUN, model);

        bridge.releaseCoco2dx();
    }
}
