/*
 * Checks JsonUtil's conversions between maps, getter-only beans, JSON objects and arrays, and that
 * empty or wrongly shaped input gives empty text or null rather than an exception.
 */
package sdk.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /**
     * beanToMap reads getters: getUserId gives key "userid", lower-cased, and getLevel's null
     * gives "".
     */
    public static class Player {
        public String getUserId() {
            return "u1";
        }

        public Integer getLevel() {
            return null;
        }
    }

    @Test
    public void convertsBetweenMapsBeansAndJson() {
        // A LinkedHashMap fixes key order, so the whole text can be compared.
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("level", 3);
        datas.put("name", null);
        // Each value is written as a string: 3 becomes "3", null becomes "null".
        assertEquals("{\"level\":\"3\",\"name\":\"null\"}", JsonUtil.maptoJsonString(datas));
        Map<String, Object> reason = new HashMap<String, Object>();
        // Quotes, a backslash and a newline must be escaped to survive the round trip.
        reason.put("reason \"a\"", "card \"x\" declined\\\n");
        assertEquals(reason, JsonUtil.jsonToMap(JsonUtil.maptoJsonString(reason)));

        Map<String, Object> bean = new HashMap<String, Object>();
        bean.put("userid", "u1");
        bean.put("level", "");
        assertEquals(bean, JsonUtil.beanToMap(new Player()));

        Map<String, Object> parsed = JsonUtil.jsonToMap("{\"a\":1,\"b\":\"x\"}");
        // Parsed numbers stay numbers: "a" comes back as Integer 1, not "1".
        assertEquals(1, parsed.get("a"));
        assertEquals("x", parsed.get("b"));
        // JSON null in an array becomes the text "null".
        assertArrayEquals(new String[] {"1", "x", "null"}, JsonUtil.jsonArrayToStringArray("[1,\"x\",null]"));
        List<Map<String, Object>> list = JsonUtil.jsonObjectToList("[{\"a\":1},{\"b\":\"y\"}]");
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).get("a"));
        assertEquals("y", list.get(1).get("b"));
    }

    @Test
    public void emptyOrBadInputGivesEmptyTextOrNull() {
        // An empty map gives "", not "{}".
        assertEquals("", JsonUtil.maptoJsonString(new HashMap<String, Object>()));
        assertNull(JsonUtil.jsonToMap(""));
        // An array where an object is expected, or an object where an array is, gives null.
        assertNull(JsonUtil.jsonToMap("[1]"));
        assertNull(JsonUtil.jsonArrayToStringArray(null));
        assertNull(JsonUtil.jsonArrayToStringArray("{}"));
        assertNull(JsonUtil.jsonObjectToList(""));
        // One non-object element makes the whole list null.
        assertNull(JsonUtil.jsonObjectToList("[{\"a\":1},2]"));
    }
}
