/*
 * Checks that LogUtil writes under customTagPrefix only while debug is on, each message led by the
 * caller's class, method, file and line in 【】, with format arguments filled in. The debug flag is
 * static, so @After turns it off again.
 */
package sdk.bridge;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @After
    public void debugOff() {
        LogUtil.setDebug(false);
    }

    private static List<String> written() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.customTagPrefix)) {
            // type is the Android priority constant, so a line reads like "4 【…】:i".
            lines.add(item.type + " " + item.msg);
        }
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void writesEachLevelWithTheCallersPlaceOnlyInDebug() {
        LogUtil.i("off");
        // Debug is off at the start, so nothing is written.
        assertEquals(Collections.emptyList(), written());

        LogUtil.setDebug(true);
        // This is the line number of the next line; each call below sits one line lower, so adding
        // or moving lines between them breaks the expected numbers.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        LogUtil.v("v");
        // Arguments are formatted in: "d=%s" with 1 gives "d=1".
        LogUtil.d("d=%s", 1);
        LogUtil.i("i");
        LogUtil.w("w");
        LogUtil.e("e=%s", "x");
        // wtf writes at ASSERT priority.
        LogUtil.wtf("wtf");
        String at = "【sdk.bridge.LogUtilTest.writesEachLevelWithTheCallersPlaceOnlyInDebug(LogUtilTest.java:";
        assertEquals(Arrays.asList(Log.VERBOSE + " " + at + line + ")】:v", Log.DEBUG + " " + at + (line + 1) + ")】:d=1",
                Log.INFO + " " + at + (line + 2) + ")】:i", Log.WARN + " " + at + (line + 3) + ")】:w",
                Log.ERROR + " " + at + (line + 4) + ")】:e=x", Log.ASSERT + " " + at + (line + 5) + ")】:wtf"), written());
    }

    @Test
    public void printlnParamsBoxesTheMapOrSaysThereIsNone() {
        LogUtil.setDebug(true);
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("k", "v");
        LogUtil.printlnParams("tip", datas);
        LogUtil.printlnParams("none", new HashMap<String, Object>());
        List<String> lines = new ArrayList<String>();
        for (String line : written()) {
            // The caller prefix is cut off up to "】:".
            lines.add(line.substring(line.indexOf("】:") + 2));
        }
        // Each call writes five lines: its title second, then each entry or the fixed no-data line
        // fourth; the other lines are not checked.
        assertEquals(Arrays.asList("║tip", "║key = k value = v", "║none", "║没有数据"),
                Arrays.asList(lines.get(1), lines.get(3), lines.get(6), lines.get(8)));
        assertEquals(10, lines.size());
    }
}
