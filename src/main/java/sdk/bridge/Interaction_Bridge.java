/*
 * Routes results from Java SDK code back into Lua running in a Cocos2d-x activity. Callers either
 * pass a Lua function id directly, or register one per integer api type with setLuaFunc and answer
 * later through javaCallBackForNoneFunc. Both paths end in the private javaCallBackLua, which
 * posts the call onto the GL thread. Map payloads become flat JSON strings via JsonUtil. Nothing
 * reaches Lua until setCocos2dx has stored the activity, and releaseCoco2dx stops delivery again.
 */
package sdk.bridge;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 与lua交互桥接层
 *
 */

public class Interaction_Bridge {

    // lua回调接口缓存
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Integer> luaFuncLists = new HashMap<Integer, Integer>();

    /**
     * Held across calls; every Lua callback path checks it for null and silently drops the call
     * while it is unset or after releaseCoco2dx().
     */
    private Cocos2dxActivity mCocos2dx = null;

    /**
     * The holder class is initialized by the JVM on first access, so the single instance is
     * created lazily.
     */
    public static Interaction_Bridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final Interaction_Bridge INSTANCE = new Interaction_Bridge();
    }

    private Interaction_Bridge() {
    }

    /**
     * Integer keys under which setLuaFunc stores a Lua function id and javaCallBackForNoneFunc
     * later looks it up.
     */
    public static class ApiType {
        // api type explain
        public static final int API_INIT_SDK = 0;                //初始化SDK
        public static final int API_INIT_LOGIN = 1;              //SDK登录
        public static final int API_INIT_LOGOUT = 2;             //SDK注销
        public static final int API_INIT_EXTENDDATA = 3;         //扩展信息接口
        public static final int API_INIT_PAY = 4;                //付费点接口
        public static final int API_GET_LOCAL_IP_ADDRESS = 5;    //获取IP地址
        public static final int API_GET_MAC_ADDRESS = 6;         //获取mac地址
        public static final int API_COPY_STRING = 7;             //剪切板复制
        public static final int API_GET_SYSTEM_MODEL = 8;        //获取设备型号
        public static final int API_GET_SYSTEM_VERSION = 9;      //获取系统版本
    }

    public static class EasyKey {
        public static final String LOG = "log";
        public static final String MSG = "msg";
        public static final String LUAFUNID = "luaFunId";
        public static final String LUAGLOFUNNAME = "luaGloFunName";
        public static final String RELEASE = "release";
        public static final String SIMPLE = "simple";
        public static final String RESULT = "result";
        public static final String REASON = "reason";
        public static final String SUCCESS = "success";
        public static final String FAILED = "failed";
        public static final String SDKTYPE = "sdkType";

        /**
         * Sentinel id meaning no Lua function was given; javaCallLuaApi starts from it and the
         * private javaCallBackLua drops any call carrying it.
         */
        public static final int NOT_CALLBACK = -5225;
    }

    public void setCocos2dx(Cocos2dxActivity coco2dx) {
        this.mCocos2dx = coco2dx;
    }

    public void releaseCoco2dx() {
        this.mCocos2dx = null;
    }

    /**
     * The first id registered for an api type wins, and later calls with that type are ignored
     * until a released javaCallBackForNoneFunc removes the entry; setLuaFunc(4, 10) then
     * setLuaFunc(4, 11) leaves 10 stored.
     */
    public void setLuaFunc(int apiType, int luaFuncId) {
        if (!luaFuncLists.containsKey(apiType)) {
            luaFuncLists.put(apiType, luaFuncId);
        }
    }

    /**
     * 按apiType取出缓存的lua回调并传递数据
     *
     * @param apiType 接口类型
     * @param datas     数据集合
     * @param isRelease 是否要立刻回收
     */
    public void javaCallBackForNoneFunc(int apiType, Map<String, Object> datas, boolean isRelease) {
        try {
            if (luaFuncLists != null && luaFuncLists.containsKey(apiType)) {

                int luaFunId = luaFuncLists.get(apiType);
                javaCallBackLua(luaFunId, JsonUtil.maptoJsonString(datas), isRelease);

                // The entry is removed on the calling thread whether or not an activity was set,
                // so after a released call the type needs a new setLuaFunc.
                if (isRelease) {
                    luaFuncLists.remove(apiType);
                }
            } else {
                // Uses android Log directly, so missing registrations and caught exceptions are
                // logged even while LogUtil debug output is off.
                Log.e("Interaction_Bridge", "回调接口传递数据失败:找不到回调接口");
            }
        } catch (Exception e) {
            Log.e("Interaction_Bridge", "回调接口传递数据失败:"+e.toString());
        }
    }

    /**
     * 回调lua的方式
     */
    public enum Key {
        /**
         * Selects which delivery javaCallLuaApi performs; each constant maps to one public method
         * below.
         */
        JAVACALLBACKLUA, JAVACALLBACKRELEASE, JAVACALLBACKEASY, JAVACALLBACKLUAEASYSUCCESS, JAVACALLBACKLUAEASYFAILED, JAVACALLLUAGLOFUN
    }

    // 回调lua公开接口
    public void javaCallLuaApi(Key type, Map<String, Object> datas) {

        // 获取必要的字段
        String log = null;
        // Control keys are read and removed from datas, so the caller's map is changed and only
        // the remaining entries travel to Lua; by default there is no callback id and release is
        // on.
        int luaFunId = EasyKey.NOT_CALLBACK;
        String luaGloFunName = null;
        boolean isRelease = true;
        String simple = null;

        // 日志输出
        if (datas.containsKey(EasyKey.LOG)) {
            log = String.valueOf(datas.get(EasyKey.LOG));
            datas.remove(EasyKey.LOG);
        }

        // 回调函数id
        if (datas.containsKey(EasyKey.LUAFUNID)) {
            // Accepts a number or numeric text, since the value goes through String.valueOf;
            // non-numeric text throws NumberFormatException to the caller.
            luaFunId = Integer.valueOf(String.valueOf(datas.get(EasyKey.LUAFUNID)));
            datas.remove(EasyKey.LUAFUNID);
        }

        // lua全局函数名
        if (datas.containsKey(EasyKey.LUAGLOFUNNAME)) {
            luaGloFunName = String.valueOf(datas.get(EasyKey.LUAGLOFUNNAME));
            datas.remove(EasyKey.LUAGLOFUNNAME);
        }

        // lua回调加强参数 是否回收
        if (datas.containsKey(EasyKey.RELEASE)) {
            // Only the text true, in any case, gives true; any other value present, such as 1 or
            // yes, turns release off.
            isRelease = Boolean.valueOf(String.valueOf(datas.get(EasyKey.RELEASE)));
            datas.remove(EasyKey.RELEASE);
        }

        // 简易回调的信息
        if (datas.containsKey(EasyKey.SIMPLE)) {
            simple = String.valueOf(datas.get(EasyKey.SIMPLE));
            datas.remove(EasyKey.SIMPLE);
        }

        // Example: {luaFunId=12, release=false, score=5} with JAVACALLBACKRELEASE sends
        // {"score":"5"} to function 12 and keeps it alive for later calls.
        switch (type) {
            // 回调lua
            case JAVACALLBACKLUA:
                javaCallBackLua(luaFunId, datas);
                break;

            // 回调给lua 并释放
            case JAVACALLBACKRELEASE:
                javaCallBackRelease(luaFunId, datas, isRelease);
                break;

            // 简易的回调方式
            case JAVACALLBACKEASY:
                // Sends the simple text as is, not wrapped in JSON; it is null when the key was
                // absent.
                javaCallBackEasy(luaFunId, simple);
                break;

            // 回调给lua 标记回调成功
            case JAVACALLBACKLUAEASYSUCCESS:
                javaCallBackEasySuccess(luaFunId, simple);
                break;

            // 回调给lua 标记回调失败
            case JAVACALLBACKLUAEASYFAILED:
                javaCallBackEasyFailed(luaFunId, simple);
                break;

            // 调用lua全局函数
            case JAVACALLLUAGLOFUN:
                javaCallLuaGloFun(luaGloFunName, datas);
                break;

            default:
                // The extracted log text is printed only in this branch.
                LogUtil.i("[Lua 日志输出：%s]", log);
                break;
        }
    }

    /**
     * 回调lua函数
     *
     * @param luaFunId 回调函数id
     * @param datas    数据集合
     */
    public void javaCallBackLua(int luaFunId, Map<String, Object> datas) {
        // Releases the Lua function after this single call.
        javaCallBackRelease(luaFunId, datas, true);
    }

    public void javaCallBackRelease(int luaFunId, Map<String, Object> datas, boolean isRelease) {
        javaCallBackLua(luaFunId, JsonUtil.maptoJsonString(datas), isRelease);
    }

    /**
     * 简易回调 容错参数简化
     *
     * @param luaFunId 回调函数id
     */
    public void javaCallBackEasy(int luaFunId, String data) {
        javaCallBackLua(luaFunId, data, true);
    }

    /**
     * 简易回调,回调成功
     *
     * @param luaFunId 回调函数id
     */
    public void javaCallBackEasySuccess(int luaFunId, String reason) {
        Map<String, Object> datas = new WeakHashMap<String, Object>();
        // Sends {"result":"success","reason":...}; a null reason is serialized as the text null by
        // JsonUtil.
        datas.put(EasyKey.RESULT, EasyKey.SUCCESS);
        datas.put(EasyKey.REASON, reason);
        javaCallBackLua(luaFunId, datas);
    }

    /**
     * 简易回调,回调失败
     *
     * @param luaFunId 回调函数id
     */
    public void javaCallBackEasyFailed(int luaFunId, String reason) {
        Map<String, Object> datas = new WeakHashMap<String, Object>();
        // Same shape as the success case, with result set to failed.
        datas.put(EasyKey.RESULT, EasyKey.FAILED);
        datas.put(EasyKey.REASON, reason);
        javaCallBackLua(luaFunId, datas);
    }

    /**
     * 调用lua全局函数
     *
     * @param luaGloFunName 全局函数名
     * @param datas         数据集合
     */
    public void javaCallLuaGloFun(String luaGloFunName, Map<String, Object> datas) {
        // Logs the name and payload even when no activity is set and nothing is sent.
        LogUtil.printlnParams(luaGloFunName, datas);
        // 线程通信回调到lua
        if (mCocos2dx != null) {
            mCocos2dx.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The JSON is built inside the runnable, so datas is read on the GL thread and
                    // changes made after this method returns show up in what Lua receives.
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaGloFunName, JsonUtil.maptoJsonString(datas));
                }
            });
        }
    }

    /**
     * @param luaFunId  lua回调函数
     * @param message   传给lua的参数
     * @param isRelease 是否要立刻回收
     */
    private void javaCallBackLua(int luaFunId, String message, boolean isRelease) {
        // Calls without an activity or with the NOT_CALLBACK id are dropped without logging.
        if (mCocos2dx != null && EasyKey.NOT_CALLBACK != luaFunId) {
            LogUtil.e("[Java 回调 Lua:%s]", message);
            // Lua is invoked on the GL thread, so the call is posted and this method returns
            // before Lua sees the message.
            mCocos2dx.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunId, message);
                    // Release follows the call inside the same runnable, so the id stays valid
                    // until Lua has run it.
                    if (isRelease) {
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunId);
                    }
                }
            });
        }

    }
}
