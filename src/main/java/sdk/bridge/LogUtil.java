/*
 * Static logging facade over android.util.Log that writes every entry under the tag held in
 * customTagPrefix. A static debug flag, false until setDebug(true), gates each method, so all
 * output is suppressed by default. Most methods prefix the message with the calling class, method,
 * file and line, found by walking the current thread's stack. Variants taking msgs treat the label
 * as a String.format pattern, while the tip variants concatenate text as is. printlnParams builds
 * on d to print a framed key and value listing.
 */
package sdk.bridge;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

/**
 * java日志的输出级别等级管理 使用私有构造器抽象化
 *
 * debug 代表需要输出日志的等级  v:verbose最低级别  i:information 信息 d:debug调试  e:error错误 w:warning警告  wtf:what a terrible failure 严重异常
 */
public  class LogUtil {
	/**
	 * Public and mutable; changing it sends every later entry to the new tag.
	 */
	public static String customTagPrefix = "WT_LOG";

	// 将构造器私有化
	private LogUtil() {
	}

	/**
	 * Scans frames from the innermost outward and returns the first frame outside LogUtil that
	 * directly follows a LogUtil frame, that is, whoever called into the logger. Example: when
	 * JsonUtil.jsonToMap calls e, the frames after getTargetStackTraceElement, getLogPath and e
	 * lead to jsonToMap. Calls made inside printlnParams resolve to its caller, such as
	 * javaCallLuaGloFun.
	 */
	private static StackTraceElement getTargetStackTraceElement() {
		// find the target invoked method
		StackTraceElement targetStackTrace = null;
		boolean shouldTrace = false;
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		for (StackTraceElement stackTraceElement : stackTrace) {
			boolean isLogMethod = stackTraceElement.getClassName().equals(LogUtil.class.getName());
			if (shouldTrace && !isLogMethod) {
				targetStackTrace = stackTraceElement;
				break;
			}
			// Resetting the flag on every frame means only a frame right after a LogUtil frame can
			// match.
			shouldTrace = isLogMethod;
		}
		return targetStackTrace;
	}

	private static String getLogPath() {
		StackTraceElement targetStackTraceElement = getTargetStackTraceElement();
		// Text has the form 【Class.method(File:line)】 built from the caller's frame.
		return "【"+targetStackTraceElement.getClassName() + "." + targetStackTraceElement.getMethodName()
				+ "(" + targetStackTraceElement.getFileName() + ":" + targetStackTraceElement.getLineNumber() + ")"+"】";
	}

	/**
	 * Checked before the stack walk in each method, so disabled logging costs no stack trace.
	 */
	private static boolean debug = false;

	// 默认情况不输出
	public static void setDebug(boolean InDebug) {
		debug = InDebug;
	}

	public static void i(String lable, Object... msgs) {
		if (debug) {
			String prefix = getLogPath();
			// The location prefix becomes part of the format pattern, and msgs fill the
			// placeholders in lable.
			Log.i(customTagPrefix, String.format(prefix+":"+lable, msgs));
		}
	}

	public static void i(Throwable exception, String lable, Object... msgs) {
		if (debug) {
			String prefix = getLogPath();
			Log.i(customTagPrefix, String.format(prefix+":"+lable, msgs), exception);
		}
	}

	public static void d(String lable, Object... msgs) {
		if (debug) {
			String prefix = getLogPath();
			Log.d(customTagPrefix, String.format(prefix+":"+lable, msgs));
		}
	}

	public static void d(Throwable exception, String lable, Object... msgs) {
		if (debug) {
			String prefix = getLogPath();
			Log.d(customTagPrefix, String.format(prefix+":"+lable, msgs), exception);
		}
	}

	public static void e(String lable, Object... msgs) {
		if (debug) {
			String prefix = getLogPath();
			Log.e(customTagPrefix, String.format(prefix+":"+lable, msgs));
		}
	}

	public static void e(Throwable exception, String lable, Object... msgs) {
		if (debug) {
			String prefix = getLogPath();
			Log.e(customTagPrefix, String.format(prefix+":"+lable, msgs), exception);
		}
	}

	public static void d(String tip) {
		if (debug) {
			String prefix = getLogPath();
			Log.d(customTagPrefix,prefix +":"+tip);
		}
	}

	public static void d(String tip, Throwable exception) {
		if (debug) {
			String prefix = getLogPath();
			Log.d(customTagPrefix, prefix +":"+tip, exception);
		}
	}

	public static void e(String tip) {
		if (debug) {
			String prefix = getLogPath();
			Log.e(customTagPrefix, prefix +":"+tip);
		}
	}

	public static void e(String tip, Throwable exception) {
		if (debug) {
			String prefix = getLogPath();
			Log.e(customTagPrefix, prefix +":"+ tip, exception);
		}
	}

	public static void i(String tip) {
		if (debug) {
			String prefix = getLogPath();
			Log.i(customTagPrefix,prefix +":"+tip);
		}
	}

	public static void i(String tip, Throwable exception) {
		if (debug) {
			String prefix = getLogPath();
			Log.i(customTagPrefix, prefix +":"+tip, exception);
		}
	}

	public static void v(String tip) {
		if (debug) {
			String prefix = getLogPath();
			Log.v(customTagPrefix, prefix +":"+tip);
		}
	}

	public static void v(String tip, Throwable exception) {
		if (debug) {
			String prefix = getLogPath();
			Log.v(customTagPrefix, prefix +":"+tip, exception);
		}
	}

	public static void w(String tip) {
		if (debug) {
			String prefix = getLogPath();
			Log.w(customTagPrefix, prefix +":"+tip);
		}
	}

	public static void w(String tip, Throwable exception) {
		if (debug) {
			String prefix = getLogPath();
			Log.w(customTagPrefix, prefix +":"+tip, exception);
		}
	}

	/**
	 * Throwable-only variants skip the location prefix and log just the exception under the tag.
	 */
	public static void w(Throwable exception) {
		if (debug) {
			Log.w(customTagPrefix, exception);
		}
	}

	public static void wtf(String tip) {
		if (debug) {
			String prefix = getLogPath();
			Log.wtf(customTagPrefix, prefix +":"+tip);
		}
	}

	public static void wtf(String tip, Throwable exception) {
		if (debug) {
			String prefix = getLogPath();
			Log.wtf(customTagPrefix, prefix +":"+tip, exception);
		}
	}

	public static void wtf(Throwable exception) {
		if (debug) {
			Log.wtf(customTagPrefix, exception);
		}
	}

	public static void printlnParams(String tip, Map<String, Object> datas) {
		// Title and entries are bracketed by fixed separator lines, each logged as its own d
		// entry.
		LogUtil.d("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
		LogUtil.d("║%s", tip);
		LogUtil.d("\u255f\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
		// A null or empty map prints a single placeholder line instead of entries.
		if (datas == null || datas.isEmpty() || datas.size() == 0) {
			LogUtil.d("║没有数据");
		} else {
			for (Iterator<String> it = datas.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				// Null values print as the text null.
				String value = String.valueOf(datas.get(key));
				LogUtil.d("║key = %s value = %s", key, value);
			}
		}
		LogUtil.d("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
	}
}
