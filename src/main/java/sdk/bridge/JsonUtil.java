/*
 * Converts between Java maps or beans and JSON text using org.json. maptoJsonString writes a flat
 * object whose values are all strings, the form the bridge sends to Lua. The parsers return null
 * for null, empty or malformed input instead of throwing, and report errors through LogUtil, so
 * they stay silent unless its debug flag is on.
 */
package sdk.bridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 解析封装
 *
 */

public class JsonUtil {

	/**
	 * map转成json
	 */
	public static String maptoJsonString(Map<String, Object> map) {
		StringBuffer sb = new StringBuffer();
		// A null or empty map yields the empty string, not {}.
		if (map != null && !map.isEmpty() && map.size() != 0) {
			sb.append("{");
			for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				String value =  String.valueOf(map.get(key));
				// Every value is written as a quoted, escaped string via String.valueOf;
				// {a=1, b=null} gives {"a":"1","b":"null"} in map iteration order.
				sb.append(JSONObject.quote(key) + ":" + JSONObject.quote(value) + ",");
			}
			// The last comma in the buffer is the separator appended after the final pair, since
			// nothing follows it.
			sb.deleteCharAt(sb.lastIndexOf(","));
			sb.append("}");
			return sb.toString();
		} else {
			return sb.toString();
		}
	}
	
	/**
	 * 把一个对象转化成map
	 */
	public static Map<String, Object> beanToMap(Object bean){
		Map<String, Object> datas = new HashMap<String, Object>();
        // Only methods declared on the bean's own class are scanned, not inherited getters; a null
        // bean throws NullPointerException.
        Method[] methods = bean.getClass().getDeclaredMethods();
        for (Method method : methods) {
             if (method.getName().startsWith("get")) {
            	 String field = method.getName();
            	 // The whole name is lowercased before cutting the prefix, so getUserName becomes
            	 // the key username.
            	 field = field.toLowerCase(Locale.ENGLISH).substring(3);
                 Object value = null;
                try {
					// A getter that needs arguments or cannot be accessed throws here; the error
					// is logged and the key gets an empty string.
					value = method.invoke(bean);
				} catch (Exception e) {
					LogUtil.e("error"+e.toString());
				} 
                datas.put(field, value == null ? "" : value.toString());
             }
         }
         return datas;
	}

	/**
     * json转成map
     */
    public static Map<String, Object> jsonToMap(String json) {
    	Map<String, Object> datas = null;
    	JSONObject jsonObj = null;
    	// 正式解析json
        if (json != null && json.length() > 0) {
            try {               
                jsonObj = new JSONObject(json);
                // 获得json对象key的数组集合
                Iterator<String> keys = jsonObj.keys();
                // The map is created only after parsing succeeds, so malformed text returns null
                // rather than an empty map.
                datas = new HashMap<String, Object>();
               while (keys.hasNext()) {
					String key = keys.next();
					// Only the top level is unpacked: nested values stay JSONObject or JSONArray,
					// and JSON null stays JSONObject.NULL.
					Object value = jsonObj.get(key);
					datas.put(key, value);
				} 
            } catch (JSONException e) {
            	LogUtil.e("error:json->%s",e.toString());
            }
        }
        return datas;
    }
    
    /**
     * jsonArray转StringArray
     */
    public static String[] jsonArrayToStringArray(String json){
    	String[] array = null;
    	JSONArray jsonArray = null;
    	if (json != null && json.length() > 0) {
            try {               
            	jsonArray = new JSONArray(json);
            	array = new String[jsonArray.length()];
            	for (int i = 0; i < jsonArray.length(); i++) {
					// Numbers become their text and nested arrays or objects become JSON text.
					String value = String.valueOf(jsonArray.get(i));
					array[i] = value;
				}
            } catch (JSONException e) {
            	LogUtil.e("error:jsonArray->%s",e.toString());
            }
        }
    	return array;
    }
    
    /**
     * jsonArray转ListMap
     */
    public static List<Map<String, Object>> jsonObjectToList(String json){
    	// Null on a JSONException, which an element that is not an object also raises.
    	List<Map<String, Object>> list = null;
    	JSONArray jsonArray = null;
    	if (json != null && json.length() > 0) {
            try {               
            	jsonArray = new JSONArray(json);
            	list = new ArrayList<Map<String,Object>>();
            	for (int i = 0; i < jsonArray.length(); i++) {
            		// 获得数组中的对象
            		JSONObject jsonObj = jsonArray.getJSONObject(i);
					// 获得json对象key的数组集合
					Iterator<String> keys = jsonObj.keys();
					// Each element becomes a shallow map like the result of jsonToMap.
					Map<String, Object> map = new HashMap<String, Object>();
					while (keys.hasNext()) {
						String key = keys.next();
						Object value = jsonObj.get(key);
						map.put(key, value);
					}
					list.add(map);
				}
            } catch (JSONException e) {
            	LogUtil.e("error:jsonObject->%s",e.toString());
            	list = null;
            }
        }
    	return list;
    }
}
