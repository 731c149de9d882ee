/*
 * Static helpers used across the app, many of which reach the application through
 * QinJianApplication.getInstance2() instead of taking a Context. They cover resource lookups with
 * guarded ids, dp and screen-size conversions, soft-keyboard control, network classification, a
 * throttled vibration, text truncation and measurement, and slot-position lookups. The network
 * type is cached in networkType by the synchronized refreshNetworkType, which both
 * isNetworkConnected variants call on every query. The layout unit and the last vibration time
 * live in static fields shared by every caller in the process; reset clears the layout unit so it
 * is measured again.
 */
package com.obdarex.qinjian.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.PropertyStore;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * Time of the last accepted vibrate call in milliseconds; it starts at 0, so the first call
	 * passes the 3000 ms gap.
	 */
	private static long		lastVibrateTime;
	/**
	 * none network
	 **/
	public final static int	NULL_NETWORK	= 0;
	/**
	 * Wi Fi network
	 **/
	public final static int	WIFI_NETWORK	= 1;
	/**
	 * classic network
	 **/
	public final static int	CLASSIC_NETWORK	= 3;
	/**
	 * proxy network
	 **/
	public final static int	PROXY_NETWORK	= 2;
	/**
	 * Written only inside the synchronized refreshNetworkType, and volatile so other threads see
	 * the latest value.
	 */
	private static volatile int networkType = NULL_NETWORK;

	public static boolean	enabled			= true;

	private static final Random	random	= new Random();

	/**
	 * Refreshes the cached type and treats both no network and a proxy host as not connected, so
	 * only WIFI_NETWORK and CLASSIC_NETWORK give true.
	 */
	public static boolean isNetworkConnected(Context context) {
		int net = refreshNetworkType(context);
		return !(net == NULL_NETWORK || net == PROXY_NETWORK);
	}

	/**
	 * Same test, run against the application instance.
	 */
	public static boolean isNetworkConnected() {
		int net = refreshNetworkType(QinJianApplication.getInstance2());
		return !(net == NULL_NETWORK || net == PROXY_NETWORK);
	}

	/** 获取应用程序的版本号 */
	public static String getVersionName() {
		PackageInfo pi = null;
		try {
			PackageManager pm = QinJianApplication.getInstance2().getPackageManager();
			pi = pm.getPackageInfo(QinJianApplication.getInstance2().getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup fails, giving an empty version name.
		return "";
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing when no view has focus, because the window token comes from the focused
		// view.
		if (activity.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) QinJianApplication.getInstance2().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) QinJianApplication.getInstance2().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Classifies the active network in a fixed order: missing or unavailable info gives
	 * NULL_NETWORK, a type name of WIFI gives WIFI_NETWORK, otherwise a default proxy host gives
	 * PROXY_NETWORK and anything else CLASSIC_NETWORK; the result is also stored in networkType.
	 */
	public static synchronized int refreshNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			networkType = NULL_NETWORK;
		} else if ("WIFI".equals(info.getTypeName())) {
			networkType = WIFI_NETWORK;
		} else if (android.net.Proxy.getDefaultHost() != null) {
			networkType = PROXY_NETWORK;
		} else {
			networkType = CLASSIC_NETWORK;
		}
		return networkType;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: dp 3 at density 1.5 gives 4.5 +
	 * 0.5 = 5. A null context gives 0.
	 */
	public static int dpToPx(Context context, float dp) {
		if (context == null) {
			return 0;
		}
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Same conversion using the application's density, with no null guard.
	 */
	public static int dpToPx(float dp) {
		QinJianApplication context = QinJianApplication.getInstance2();
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		return width;
	}

	/**
	 * Reads the height from the activity's default display, while the no-argument getScreenHeight
	 * reads resource display metrics.
	 */
	public static int getScreenHeight(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getAppScreenWidth() {
		QinJianApplication application = QinJianApplication.getInstance2();
		return application.getScreenWidth();
	}

	public static int getAppScreenHeight() {
		QinJianApplication application = QinJianApplication.getInstance2();
		return application.getScreenHeight();
	}

	/**
	 * Cuts text to a budget of maxLen units and may end it with the diandiandian string. Null or
	 * empty input returns null, a maxLen of -1 turns cutting off, and text whose
	 * CharCounter.countCharacters result is below maxLen comes back unchanged.
	 */
	public static String truncateWithEllipsis(String orgString, int maxLen) {
		String newStr = null;
		if (TextUtils.isEmpty(orgString)) {
			newStr = null;
		} else if (maxLen != -1 && CharCounter.countCharacters(orgString) >= maxLen) {
			// idx counts kept units and count holds the units spent; a unit is one char, or two
			// chars on the pair path.
			int idx = 0;
			float count = 0f;
			StringBuffer traversalStr = new StringBuffer();
			int len = orgString.length();
			int zhCount = CharCounter.analyzeText(orgString)[1];
			for (int i = 0; i < len; ++i) {
				String traversalStrTemp = orgString.substring(i);
				if (!TextUtils.isEmpty(traversalStrTemp)) {
					String temp = "";
					// When CharCounter.isThreeByteLead accepts the rest of the string, and that
					// rest is not a lone x or X, the next two chars form one unit and i skips the
					// second. The pair costs 2 if it matches the pattern and nothing otherwise. At
					// the last char there is no pair, so an empty unit is kept at no cost.
					if (CharCounter.isThreeByteLead(traversalStrTemp)
							&& !TextUtils.equals(traversalStrTemp.toLowerCase(), "x")) {
						if (orgString.length() >= i + 2) {
							String substring = orgString.substring(i, i + 2);
							temp = substring;
							i++;
							Boolean isEmoji = Pattern
									.matches(
											"^[\u4e00-\u9fa5]{0,}$|^[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]{0,}$",
											substring);
							if (isEmoji) {
								count += 2;
							}
						}
					} else {
						// A single char costs 2 if it matches the pattern, else 1.
						temp = String.valueOf(orgString.charAt(i));
						if (Pattern.matches("^[\u4e00-\u9fa5]{0,}$", temp)) {
							count += 2;
						} else {
							count++;
						}
					}
					// Keeps units while the running cost stays within maxLen and stops at the
					// first that goes over, so a two-unit char that would pass the budget is
					// dropped whole. If every char takes the single path at cost 1, "abcdef" with
					// maxLen 4 keeps "abcd" and breaks on "e".
					if (count <= maxLen) {
						idx++;
						traversalStr.append(temp);
					} else {
						break;
					}
				}
			}
			// The ellipsis is added only when fewer units were kept than CharCounter.analyzeText
			// reports at index 1; otherwise the cut text is returned without it. To make room, the
			// last unit is removed first: two chars when the last two pass isThreeByteLead, else
			// one.
			if (idx < zhCount) {
				if (traversalStr.length() >= 2) {
					String lengthIs2 = traversalStr.toString().substring(traversalStr.toString().length() - 2);
					boolean lengthIs2Flag = CharCounter.isThreeByteLead(lengthIs2);
					if (lengthIs2Flag) {
						traversalStr.deleteCharAt(traversalStr.length() - 1);
						traversalStr.deleteCharAt(traversalStr.length() - 1);
					} else {
						traversalStr.deleteCharAt(traversalStr.length() - 1);
					}
				} else if (traversalStr.length() > 0) {
					traversalStr.deleteCharAt(traversalStr.length() - 1);
				}
				traversalStr.append(getLocalizedString(R.string.diandiandian));
			}
			newStr = traversalStr.toString();
		} else {
			newStr = orgString;
		}
		return newStr;
	}

	/**
	 * Ids of 0 or below count as absent, so these getters return an empty string, 0, Color.WHITE
	 * or null instead of looking them up.
	 */
	public static String getResString(int id) {
		return (id > 0) ? QinJianApplication.getInstance2().getResources().getString(id) : "";
	}

	public static int getDimensionPx(int id) {
		return (id > 0) ? QinJianApplication.getInstance2().getResources().getDimensionPixelSize(id) : 0;
	}

	public static int getResColor(int id) {
		return (id > 0) ? QinJianApplication.getInstance2().getResources().getColor(id) : Color.WHITE;
	}

	public static String getLocalizedString(int id) {
		return (id > 0) ? QinJianApplication.getInstance2().getResources().getString(id) : "";
	}

	public static Drawable getResDrawable(int id) {
		return (id > 0) ? QinJianApplication.getInstance2().getResources().getDrawable(id) : null;
	}

	/** 计算文字宽度 */
	public static float measureTextWidth(final String text, final int size) {
		// size is a dimension resource id converted through getDimensionPx, so an id of 0 or below
		// gives text size 0. Empty text measures 0, and non-empty text that measures 0 is reported
		// as 1.
		float textWidth = 0f;
		if (!TextUtils.isEmpty(text)) {
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(AppUtils.getDimensionPx(size));
			// Uses the FontLoader typeface when one is present, else the Paint default.
			if (FontLoader.getTypeface() != null) {
				textPaint.setTypeface(FontLoader.getTypeface());
			}
			textWidth = textPaint.measureText(text);
			if (textWidth == 0) {
				textWidth = 1f;
			}
		}
		return textWidth;
	}

	/**
	 * 震动
	 **/
	public static void vibrate() {

		// 加入时间频率控制
		long curTime = System.currentTimeMillis();

		// Calls within 3000 ms of the last accepted one are ignored. The time is recorded even
		// when the setting turns vibration off, so the window still restarts.
		if ((curTime - lastVibrateTime) > 3000) {
			// The setting is read per user id with a default of "true". Boolean.valueOf gives true
			// only for "true" in any letter case, so any other stored text disables vibration.
			boolean isOpenShock = Boolean.valueOf(PropertyStore
					.getInstance(QinJianApplication.getInstance2(),
							SessionManager.getInstance().getUid())
					.getValue("setting_zendong_type", "true"));
			if (isOpenShock) {
				Vibrator vibrator = (Vibrator) QinJianApplication.getInstance2()
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}

			lastVibrateTime = curTime;
		}
	}

	public static String removeWhitespace(String target) {
		if (null != target) {
			// The \s* branch also matches empty spans, where replaceAll removes nothing, so in
			// effect every whitespace run is removed: "a b\n" becomes "ab". Null gives an empty
			// string.
			Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(target);
			return m.replaceAll("");
		}
		return "";
	}

	/**
	 * Cached layout unit; 0 means not yet measured.
	 */
	static int scaledSizeCache = 0;

	/** Forgets the cached layout unit, so the next use measures the screen again. */
	public static void reset() {
		scaledSizeCache = 0;
	}

	public static int getLayoutUnit() {
		if (0 == scaledSizeCache) {
			// Divides the screen width by 300, rounds up and multiplies by 100: a width of 1080
			// gives ceil(3.6) = 4, so 400, and 720 gives 300. A width of 0 leaves the cache at 0,
			// so it is measured again on every call.
			scaledSizeCache = (int) (Math.ceil(QinJianApplication.getInstance2().getScreenWidth() / 300.0f) * 100);
		}
		return scaledSizeCache;
	}

	/**
	 * 比较两个double是否相等
	 */
	public static boolean isApproximatelyEqual(double x, double y) {
		// Both bounds are strict, so a difference of exactly 0.000001 counts as unequal.
		return ((x - y) > -0.000001 && (x - y) < 0.000001);
	}
	
	/** 判断 指定Activity是不是 前端可见的Activity */
	public static boolean isTopActivity(Context context, String activityName) {
		// Compares the fully qualified class name of the most recent task's top activity; a null
		// context or empty name gives false.
		if (context == null || TextUtils.isEmpty(activityName)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			return activityName.equals(cpn.getClassName());
		}
		return false;
	}

	/**
	 * 判断图片地址是否是gif
	 * @return int 0:不是gif; 2:是gif;
	 */
	public static int getGifType(String url) {
		int flag = 0;
		if(!TextUtils.isEmpty(url)){
			// Local paths are tested by their ending, which is case-sensitive, so ".GIF" gives 0.
			// Other URLs use the extension from FileUtils.getFileExtension, compared exactly with
			// "gif".
			if (UrlHelper.isLocalPath(url)) {
				if(url.endsWith(".gif")) {
					flag = 2;
				}
			} else {
				String extension = FileUtils.getFileExtension(url);
				if (!TextUtils.isEmpty(extension) && extension.equals("gif")) {
					flag = 2;
				}
			}
		}

		return flag;
	}

	// Resource, screen, keyboard and network helpers that callers also reach under the names
	// ResourceUtils, NetworkUtils and NetworkUtil.

	public static int getDimension(int id) {
		// Unlike getDimensionPx, ids of 0 or below are not guarded, and the float size is
		// truncated rather than rounded: 10.7 px becomes 10.
		return (int) QinJianApplication.getInstance2().getResources().getDimension(id);
	}

	public static int getScreenWidth() {
		return getScreenWidth(QinJianApplication.getInstance2());
	}

	public static int getScreenHeight() {
		return QinJianApplication.getInstance2().getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isAvailable() {
		return isNetworkConnected();
	}

	/** 中国大陆手机号：1 开头的 11 位数字 */
	public static boolean isMobile(String number) {
		// Trims before matching, so " 12345678901 " passes; it needs exactly 11 digits with a
		// leading 1.
		return number != null && number.trim().matches("^1\\d{10}$");
	}

	public static void hideKeyboard(Activity activity, View view) {
		// Without a view, the decor view's window token is used, so no focused view is needed.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * true: 恢复状态栏；false: 全屏（隐藏状态栏）
	 */
	public static void setWindowState(Activity activity, boolean showStatusBar) {
		if (showStatusBar) {
			activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Reads 4096-byte chunks until read returns -1. The finally block closes the stream even when
	 * reading throws, so the caller no longer owns it afterwards.
	 */
	public static byte[] readBytes(java.io.InputStream in) throws java.io.IOException {
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** A QLove device's favourite slots on the circle menu: slot n sits at position n (keys as numbers or text). */
	private static final java.util.Map<Object, Object> SLOT_POSITIONS = new java.util.HashMap<Object, Object>() {
		// Only get is overridden. It parses the key's trimmed text as an Integer, so get(" 3 ")
		// and get(3) both give 3 with no stored entry, null gives null, and text that is not a
		// whole number throws NumberFormatException. containsKey, size and iteration still see
		// only entries actually put into the map.
		@Override
		public Object get(Object key) {
			return key == null ? null : Integer.valueOf(String.valueOf(key).trim());
		}
	};

	/**
	 * All four getters return this same map, so each of them maps a number to itself in either
	 * direction.
	 */
	public static java.util.Map<Object, Object> getSlotByPosition() { return SLOT_POSITIONS; }

	public static java.util.Map<Object, Object> getPositionBySlot() { return SLOT_POSITIONS; }

	public static java.util.Map<Object, Object> getIndexToPosition() { return SLOT_POSITIONS; }

	public static java.util.Map<Object, Object> getPositionToIndex() { return SLOT_POSITIONS; }
}
