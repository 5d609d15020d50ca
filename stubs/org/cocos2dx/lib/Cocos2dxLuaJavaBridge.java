// Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge, which is not rebuilt here: there is no
// Lua VM, so each call writes one line to the Android log saying what Lua received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * This returns nothing here, while the engine's native call returns an int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "Lua function " + luaFunctionId + " received: " + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "Lua global function " + luaFunctionName + " received: " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "Lua function " + luaFunctionId + " released");
    }
}
