/*
 * Static helpers for dates, Android keyboard and form handling, bundle arithmetic, string and
 * number parsing, and building the device identity DTO. Dates move between Calendar-based objects
 * and two packed numeric forms: a 14-digit YYYYMMDDhhmmss long and an 8-digit YYYYMMdd day. The
 * day checks chain fromLongToDate into compareSQLDates, and the formatters chain it into a
 * SimpleDateFormat built by getSimpleDateFormat. The bundle helpers all read
 * BPARouteControlBulkPackingDTO quantities and round up, dividing by at least one. Nothing is
 * shared between calls except the static final constants.
 */
package abs.bpa.util;

import abs.bpa.R;
import abs.bpa.dao.rest.request.RestMobileDeviceInfoDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputLayout;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.internal.Util;

public class Utils {

    private static final String TAG = Utils.class.getName();

	private Utils() {
	}

	private static final String TIME_FORMAT = "HH:mm:ss";
	public static final String CR = "\r";
	public static final String LF = "\n";
	public static final String CRLF = CR + LF;
	/**
	 * Sentinel for "no value": fromTimestampToLong returns it for a null timestamp, and
	 * fromLongToDate turns it back into null.
	 */
	public static final int NUMBER_NULL = -999;
	private static final String LONG_DAY_FORMAT = "EEEE";
	private static final String MONTH_AND_DAY_FORMAT = "MMMM dd";

	public static long getTsLong() {
		return fromTimestampToLong(new Timestamp(System.currentTimeMillis()));
	}

	public static long fromTimestampToLong(Timestamp ts) {
		if (ts == null) {
			return NUMBER_NULL;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(ts);
		long retVal;

		// Packs the fields as decimal digits YYYYMMDDhhmmss in a single long, with hours on the
		// 24-hour clock; Calendar.MONTH is zero-based, so the month digits run from 00 to 11.
		retVal = cal.get(Calendar.YEAR) * 10000000000L
				+ cal.get(Calendar.MONTH) * 100000000L
				+ cal.get(Calendar.DAY_OF_MONTH) * 1000000L
				+ cal.get(Calendar.HOUR_OF_DAY) * 10000L
				+ cal.get(Calendar.MINUTE) * 100L
				+ cal.get(Calendar.SECOND);

		return retVal;
	}

	/**
	 * Hides the status bar of the android app
	 *
	 * @param window Window object that belongs to the MainActivity from which this method is intended to be used.
	 */
	public static void hideStatusBar(Window window) {
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	public static void closeKeyboard(Activity act) {
		if (act == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) act
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view holds focus, and hiding needs that view's window
		// token, so each link is checked before the keyboard is hidden.
		if (imm != null && act.getCurrentFocus() != null && act.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
		}
	}

    public static void showKeyboardForced (Context context) {
        InputMethodManager imgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE) ;
        // Toggles the soft keyboard; when it is hidden it opens with SHOW_FORCED, which keeps it
        // open until it is closed explicitly.
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

	public static String formatDateStandardShort(Date date) {
		SimpleDateFormat sdf = getSimpleDateFormat("yyyyMMdd");
		// A null date gives an empty string rather than an exception, and any formatting exception
		// is logged and also leaves the empty string.
		String retVal = "";

		try {
			if (date != null) {
				retVal = sdf.format(date);
			}
		} catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, e.getMessage(), e);
		}

		return retVal;
	}

	public static String formatTime(Date date) {
		SimpleDateFormat formatTime = getSimpleDateFormat(TIME_FORMAT);
		// Has no null check, so the date must be non-null before it reaches format.
		return formatTime.format(date);
	}

	/**
	 * Builds a new SimpleDateFormat in the default locale on each call, so day and month names
	 * follow the device language and no formatter instance is shared between threads.
	 */
	private static SimpleDateFormat getSimpleDateFormat(String format) {
		return new SimpleDateFormat(format, Locale.getDefault());
	}

	/**
	 * Appends fill to data the given number of times; a count of zero or less returns data
	 * unchanged, e.g. ("7", "0", 3) gives "7000".
	 */
	public static String fillStringWithChars(String data, String fill, int times) {
		StringBuilder sb = new StringBuilder(data);

		for (int i = 0; i < times; i++) {
			sb.append(fill);
		}
		return sb.toString();
	}

	public static boolean validateEditText(EditText editText,
			TextInputLayout inputLayout, ScrollView scrollView,
			int errorMessageResId) {

		// Only an exactly empty field fails, so a field holding spaces passes; on failure the
		// error text is loaded through the application context, the optional scroll view moves to
		// the field's bottom edge and the field takes focus.
		if ("".equals(editText.getText().toString())) {
			inputLayout.setError(BulkPackingAssistantApp.getContext().getString(
					errorMessageResId));
			if (scrollView != null) {
				scrollView.scrollTo(0, editText.getBottom());
			}
			editText.requestFocus();
			return false;
		} else {
			// Disabling the error removes any message left by an earlier failed check.
			inputLayout.setErrorEnabled(false);
			return true;
		}
	}

	public static ProgressDialog showProgressDialog(Context ctx, String title,
			String msg) {
		return ProgressDialog.show(ctx, title, msg);
	}

	/**
	 * 
	 * @param dateLong
	 *            Date to be converted in the format YYYYMMdd
	 */
	public static java.sql.Date fromLongToDate(long dateLong) {
		// Splits the 8-digit value arithmetically: the year is value / 10000, the month is the
		// middle two digits minus one because Calendar months are zero-based, and the day is the
		// last two digits; NUMBER_NULL yields null.
		if (dateLong == NUMBER_NULL) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, (int) dateLong / 10000);
		c.set(Calendar.MONTH, (int) ((dateLong % 10000) / 100) - 1);
		c.set(Calendar.DAY_OF_MONTH, (int) (dateLong % 100));
		// The day comparisons here read only year, month and day, so the clock fields do not
		// affect isToday or isTomorrow.
		c.set(Calendar.HOUR, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return new java.sql.Date(c.getTime().getTime());
	}

	public static String formatLongDateToMonthAndDay(long dateLong) {
		// dateLong must not be NUMBER_NULL, because the resulting null date would be passed
		// straight to format.
		java.sql.Date date = fromLongToDate(dateLong);
		SimpleDateFormat sdf = getSimpleDateFormat(MONTH_AND_DAY_FORMAT);
		return sdf.format(date);
	}

	public static boolean isToday(long schDelvDate) {
		return compareSQLDates(Calendar.getInstance().getTime(),
				fromLongToDate(schDelvDate)) == 0;
	}

	/*
	 * Compares only year, month and date
	 */
	public static int compareSQLDates(Date d1, Date d2) {

		// Null ordering: two nulls are equal and a null sorts before any date, so isToday and
		// isTomorrow return false for NUMBER_NULL.
		if (d1 == null && d2 == null) {
			return 0;
		} else if (d1 == null) {
			return -1;
		} else if (d2 == null) {
			return 1;
		}

		// Compares year, then month, then day of month, and returns the first non-zero result as
		// -1, 0 or 1.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(d1);
		c2.setTime(d2);
		int compYears = compareIntegers(c1.get(Calendar.YEAR),
				c2.get(Calendar.YEAR));

		if (compYears != 0) {
			return compYears;
		}
		int compMonths = compareIntegers(c1.get(Calendar.MONTH),
				c2.get(Calendar.MONTH));

		if (compMonths != 0) {
			return compMonths;
		}

		return compareIntegers(c1.get(Calendar.DATE), c2.get(Calendar.DATE));

	}

	public static int compareIntegers(int i1, int i2) {
		if (i1 < i2) {
			return -1;
		} else if (i1 > i2) {
			return 1;
		} else {
			return 0;
		}
	}

	public static boolean isTomorrow(long shipmentDate) {
		Calendar cal = Calendar.getInstance();
		// Adding to DAY_OF_YEAR rolls over the end of a month or year, so on the last day of a
		// year "tomorrow" is the first day of the next one.
		cal.add(Calendar.DAY_OF_YEAR, 1);

		return compareSQLDates(cal.getTime(), fromLongToDate(shipmentDate)) == 0;
	}

	public static String formatLongDateOnlyDay(long dateLong) {
		java.sql.Date date = fromLongToDate(dateLong);
		SimpleDateFormat sdf = getSimpleDateFormat(LONG_DAY_FORMAT);
		return sdf.format(date);
	}

	/**
	 * Fills the DTO from the fixed app code "BPA", the installed app version, the OS release and
	 * values stored in device preferences.
	 */
	public static RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
		RestMobileDeviceInfoDTO dto = new RestMobileDeviceInfoDTO();
		String systemUser;

		dto.setAppCode("BPA");
		dto.setAppVersion(BulkPackingAssistantApp.retrieveApplicationVersion(BulkPackingAssistantApp.getContext()));
		systemUser = BulkPackingAssistantApp.getDevicePreferencesValue("SYSTEMUSER");
		dto.setSystemUser(systemUser);
		try {
			// The stored password is encrypted with ABSCripto before it is set; if that throws,
			// the password stays null and the rest of the DTO is still built.
			dto.setPassword(ABSCripto.encryptPassword(BulkPackingAssistantApp.getDevicePreferencesValue("SYSTEMUSERPASSWORD")));
		} catch (Exception e) {
			dto.setPassword(null);
		}
		dto.setPlantCode(BulkPackingAssistantApp.getDevicePreferencesValue("PLANTCODE"));
		dto.setBusinessUnitCode(BulkPackingAssistantApp.getDevicePreferencesValue("BUSINESSUNIT"));
		dto.setUuid(BulkPackingAssistantApp.getDevicePreferencesValue("DEVICEUUID"));
		dto.setOsVersion(Build.VERSION.RELEASE);
		return dto;
	}

	public static String getBundledRemainingQuantity(
			BPARouteControlBulkPackingDTO item) {
		int quantityToBePacked = item.getQuantityToBePacked();
		int quantityPacked = item.getQuantityPacked() == null ? 0 : item
				.getQuantityPacked().intValue();
		int pendingQuantity = quantityToBePacked - quantityPacked;
		int bundleSize = item.getBundleSize();
		// Pending pieces are rounded up to whole bundles, and Math.max(1, bundleSize) treats a
		// zero or negative size as one piece per bundle; e.g. 25 to pack, 10 packed, size 6 gives
		// ceil(15 / 6) = 3.
		int pendingBundles = (int) Math.ceil((double) pendingQuantity
				/ (double) Math.max(1, bundleSize));

		return String.valueOf(pendingBundles);
	}

	public static String getBundledToPackQuantity(
			BPARouteControlBulkPackingDTO item) {
		int quantityToBePacked = item.getQuantityToBePacked();
		int bundleSize = item.getBundleSize();
		// Applies the same rounding to the full quantity, e.g. 25 pieces with bundle size 6 gives
		// 5.
		int bundledQuantityToBePacked = (int) Math.ceil((double) quantityToBePacked
				/ (double) Math.max(1, bundleSize));

		return String.valueOf(bundledQuantityToBePacked);
	}

	public static String getAlreadyPackedBundles(
			BPARouteControlBulkPackingDTO item) {
		int quantityPacked = item.getQuantityPacked() == null ? 0 : item
				.getQuantityPacked().intValue();
		int bundleSize = item.getBundleSize();
		// A partly filled bundle counts as packed, e.g. 10 pieces with size 6 gives 2.
		int alreadyPackedBundles = (int) Math.ceil((double) quantityPacked
				/ (double) Math.max(1, bundleSize));

		return String.valueOf(alreadyPackedBundles);
	}

	public static String getRemainingPiecesToPack(
			BPARouteControlBulkPackingDTO item) {
		int quantityToBePacked = item.getQuantityToBePacked();
		int quantityPacked = item.getQuantityPacked() == null ? 0 : item
				.getQuantityPacked().intValue();
		// Gives the plain piece difference with no bundling, which is negative when the packed
		// quantity exceeds the target.
		return String.valueOf(quantityToBePacked - quantityPacked);
	}

	public static Integer getTotalPiecesFromBundles(
			BPARouteControlBulkPackingDTO item) {
		// Parses the string from getBundledToPackQuantity and multiplies by the size again, giving
		// the piece capacity of whole bundles, e.g. 25 pieces with size 6 gives 5 * 6 = 30.
		return Integer.parseInt(Utils.getBundledToPackQuantity(item))
				* Math.max(1, item.getBundleSize());
	}

	public static boolean isEmptyString(String str) {
		// Strips only space characters, so a string of tabs or newlines does not count as empty.
		return str == null || str.replace(" ", "").isEmpty();
	}

	public static String getStringOrEmptyString(String str) {
		return isEmptyString(str) ? "" : str;
	}

	public static int getAbsVersionFromString(String versionAsString) {

		// The text must start with at least major.minor digits; the matched prefix loses its dots
		// and the digits are read as one number, e.g. "2.10.3-beta" gives 2103, while "7" gives 0.
		String pattern = "^\\d+(\\.\\d+)(\\.\\d+)?";
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(versionAsString);

		if (matcher.find()) {
			String versionNumber = matcher.group();

			versionNumber = versionNumber.replaceAll("[^\\d]", "");
			return Integer.parseInt(versionNumber);
		} else {
			return 0;
		}
	}

	public static boolean isHostIpValid(final Context context, final String absWebServices) {
		// Canonicalizes the host with OkHttp's utility and treats a null or blank result as
		// invalid, showing a long toast and returning false.
		String prepHostName = Util.canonicalizeHost(absWebServices);
		if (Utils.isEmptyString(prepHostName)) {
			CustomToast.showLong(context, context.getString(R.string.msgHostIPURLInvalid));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Any parse failure, including null or out-of-range input, returns 0, so callers cannot tell
	 * it apart from a real "0".
	 */
	public static int safelyParseInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (final Exception e) {
			return 0;
		}
	}

	/**
	 * Works like safelyParseInt for long values: any exception yields 0.
	 */
	public static long safelyParseLong(String str) {
		try {
			return Long.parseLong(str);
		} catch (final Exception e) {
			return 0;
		}
	}
}
