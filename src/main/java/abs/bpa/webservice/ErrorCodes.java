/*
 * Holds the string codes a server call can return and turns them into long toast messages for the
 * user. checkAndShowGenericErrors looks a code up in one switch and shows the matching string
 * resource, some of them formatted with values from an ErrorCodesParam. Its boolean tells the
 * caller whether the code was handled, so the caller deals with any other code itself.
 * showConnectionErrorsOnTaskFail covers calls that failed with a Throwable instead of returning a
 * code. Every toast goes through CustomToast.showLong with the app-wide context from
 * BulkPackingAssistantApp.
 */
package abs.bpa.webservice;

import abs.bpa.R;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.CustomToast;

import android.content.Context;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class ErrorCodes {
	/**
	 * Not matched by any switch case, so passing it to checkAndShowGenericErrors shows nothing and
	 * returns false.
	 */
	public static final String CODE_OK = "OK";
	public static final String CODE_SERVICE_UNAVAILABLE = "1000";
	public static final String CODE_UNEXPECTED = "999";
	/**
	 * Shares the CODE_UNEXPECTED message with "999"; the two differ only by the leading minus
	 * sign.
	 */
	public static final String GENERIC_ERROR = "-999";
	
	public static final String CODE_MAXIMUM_NR_LICENSE_EXCEEDED = "ERR_LICENSE_001";

	// login errors
	public static final String CODE_APP_VERSION_TOO_OLD = "998";
	public static final String CODE_INVALIDPLANT = "ERR_LOGIN_002";
	public static final String CODE_LOGIN_INVALID_SYS_USER = "ERR_LOGIN_003";
	public static final String CODE_LOGIN_EMPTY_USER = "ERR_LOGIN_001";
	public static final String CODE_FULL_TASK_USER = "ERR_LOGIN_013";
	public static final String CODE_INVALID_BUSINESS_UNIT = "ERR_LOGIN_017";
	public static final String CODE_LOGIN_BPAGROUPSEQ_SETTING_INVALID = "ERR_LOGIN_016";
	public static final String CODE_BPA_PACK_BY_DEPARTMENT_INCOMPATIBILITY = "ERR_LOGIN_018";

	// scan errors
	public static final String CODE_SCAN_MAT_INVALID_RANGE = "ERR_SCAN_001";
	/**
	 * Shown with the same message as CODE_SCAN_MAT_INVALID_RANGE.
	 */
	public static final String CODE_SCAN_MAT_INVALID_ID = "ERR_SCAN_002";
	public static final String CODE_SCAN_MAT_NOT_CUSTOMER_LOGO = "ERR_SCAN_003";
	public static final String CODE_SCAN_NO_CUSTOMER_ROUTE = "ERR_SCAN_020";
	public static final String CODE_SCAN_REPLACEMENT_LIMIT_REACHED = "ERR_SCAN_019";
	public static final String CODE_SCAN_MAT_REGISTERED = "ERR_SCAN_004";
	public static final String CODE_SCAN_MAT_QUIT = "ERR_SCAN_005";
	public static final String CODE_SCAN_MAT_ASSIGNED_OR_INCIRC = "ERR_SCAN_006";
	/**
	 * Like CODE_SCAN_REPLACEMENT_MAT, both undo codes, CODE_SCAN_MAT_ALREADY_SCANNED and
	 * CODE_SCAN_MAT_NOT_EXPECTED, this code has no case in checkAndShowGenericErrors and yields
	 * false there.
	 */
	public static final String CODE_SCAN_MAT_INCORRECT = "ERR_SCAN_008";
	public static final String CODE_SCAN_PACKING_NOTE_LINE_UPDATE_FAILED = "ERR_SCAN_009";
	public static final String CODE_SCAN_NO_ACTIVE_STOCK_LOCATION = "ERR_SCAN_010";
	public static final String CODE_SCAN_MAT_NO_STORAGE_LOCATIONS = "ERR_SCAN_012";
	public static final String CODE_SCAN_MAT_NOT_ASSIGNED_TO_CUSTOMER = "ERR_SCAN_013";
	public static final String CODE_SCAN_REPLACEMENT_MAT = "ERR_SCAN_014";
	public static final String CODE_SCAN_PLPC_DOES_NOT_EXIST = "ERR_SCAN_016";
	public static final String CODE_SCAN_UNDO_MAT_SCAN = "ERR_SCAN_015";
	public static final String CODE_SCAN_UNDO_PREVIOUS_LINE = "ERR_SCAN_018";
	public static final String CODE_SCAN_REPLACEMENT_NOT_OK = "ERR_SCAN_017";
	public static final String CODE_SCAN_MAT_ALREADY_SCANNED = "ERR_SCAN_011";
	public static final String CODE_SCAN_MAT_NOT_EXPECTED = "ERR_SCAN_007";

	// return errors
	public static final String CODE_SCAN_RETURN_REASON_CODE = "ERR_RETURN_001";
	public static final String CODE_SCAN_RETURN_INVALID_STOCK_ROOM = "ERR_RETURN_002";
	public static final String CODE_SCAN_RETURN_LOCATION_TYPE_NOT_PICK = "ERR_RETURN_003";
	public static final String CODE_SCAN_RETURN_LOCATION_MAKE_EMPTY = "ERR_RETURN_004";
	public static final String CODE_SCAN_RETURN_LOCATION_NO_ACTIVE_PRODUCTS = "ERR_RETURN_005";
	public static final String CODE_SCAN_RETURN_INVALID_LOCATION_TYPE = "ERR_RETURN_006";
	public static final String CODE_SCAN_MULTIPLE_STOCKROOMS = "ERR_RETURN_007";

	// location check errors
	public static final String CODE_SCAN_LOCATION_INVALID_RANGE = "ERR_LOCATION_001";
	public static final String CODE_SCAN_LOCATION_INVALID_ID = "ERR_LOCATION_002";
	public static final String CODE_SCAN_LOCATION_NOT_ACTIVE = "ERR_LOCATION_003";
	/**
	 * This code and CODE_SCAN_LOCATION_NOT_EMPTY have no case in the switch, unlike the other
	 * location codes.
	 */
	public static final String CODE_SCAN_LOCATION_IS_RESERVED = "ERR_LOCATION_004";
	public static final String CODE_SCAN_LOCATION_NOT_HIVE = "ERR_LOCATION_005";
	public static final String CODE_SCAN_LOCATION_NOT_EMPTY = "ERR_LOCATION_006";

	// Source container errors
	public static final String CODE_SCAN_CONTAINER_INVALID_RANGE = "ERR_CONTAINER_001";
	public static final String CODE_SCAN_CONTAINER_INVALID_ID = "ERR_CONTAINER_002";
	public static final String CODE_SCAN_CONTAINER_NOT_ON_BU = "ERR_CONTAINER_003";
	public static final String CODE_SCAN_CONTAINER_NOT_ACTIVE = "ERR_CONTAINER_004";
	public static final String CODE_SCAN_CONTAINER_NOT_A_MAT_CARRY_UNIT = "ERR_CONTAINER_005";
	public static final String CODE_SCAN_CONTAINER_USED_BY_ANOTHER_ROUTE = "ERR_CONTAINER_006";
	public static final String CODE_SCAN_CONTAINER_USED_BY_ANOTHER_APPLICATION = "ERR_CONTAINER_007";
	public static final String CODE_SCAN_CONTAINER_SOIL = "ERR_CONTAINER_008";

	// location check type 2 codes
	public static final String CODE_LOCATION_CHECK_TYPE2 = "LOC_CHECK_001";
	public static final String CODE_LOCATION_CHECK_TYPE2_UNDEFINED = "LOC_CHECK_002";

	/**
	 * Private because the class has only static members and is never instantiated.
	 */
	private ErrorCodes() {
	}

	/**
	 * Passes a fresh ErrorCodesParam, so the two codes whose message takes arguments
	 * (CODE_SCAN_MAT_REGISTERED and CODE_SCAN_MAT_ASSIGNED_OR_INCIRC) are formatted with whatever
	 * that object's getters return by default.
	 */
	public static boolean checkAndShowGenericErrors(String errorCode) {
		return checkAndShowGenericErrors(errorCode, new ErrorCodesParam());
	}

	/**
	 * Returns true only when a toast was shown for errorCode. It returns false for a code with no
	 * case, including CODE_OK, and when anything in the lookup or display throws. For example,
	 * "ERR_SCAN_002" shows the CODE_SCAN_MAT_INVALID_RANGE text and returns true, while
	 * "ERR_SCAN_011" returns false with no toast.
	 */
	public static boolean checkAndShowGenericErrors(String errorCode, ErrorCodesParam params) {
		try {
			// Switching on a null String throws NullPointerException, which the catch below turns
			// into a logged false.
			switch (errorCode) {
			case ErrorCodes.CODE_SERVICE_UNAVAILABLE:
				return showLongCustomToast(R.string.CODE_SERVICE_UNAVAILABLE);
			case ErrorCodes.CODE_UNEXPECTED:
			case GENERIC_ERROR:
				return showLongCustomToast(R.string.CODE_UNEXPECTED);
			case ErrorCodes.CODE_MAXIMUM_NR_LICENSE_EXCEEDED:
				return showLongCustomToast(R.string.CODE_MAXIMUM_NR_LICENSE_EXCEEDED);
			case ErrorCodes.CODE_INVALIDPLANT:
				return showLongCustomToast(R.string.CODE_INVALIDPLANT);
			case ErrorCodes.CODE_APP_VERSION_TOO_OLD:
				// Shows the CODE_INCORRECT_SERVER_VERSION text, not a string named after this
				// constant.
				return showLongCustomToast(R.string.CODE_INCORRECT_SERVER_VERSION);
			case ErrorCodes.CODE_LOGIN_EMPTY_USER:
				return showLongCustomToast(R.string.CODE_LOGIN_EMPTY_USER);
			case ErrorCodes.CODE_LOGIN_INVALID_SYS_USER:
				return showLongCustomToast(R.string.CODE_LOGIN_INVALID_SYS_USER);
			case ErrorCodes.CODE_LOGIN_BPAGROUPSEQ_SETTING_INVALID:
				return showLongCustomToast(R.string.CODE_LOGIN_BPAGROUPSEQ_SETTING_INVALID);
			case ErrorCodes.CODE_FULL_TASK_USER:
				return showLongCustomToast(R.string.CODE_FULL_TASK_USER);

			// scan errors
			case ErrorCodes.CODE_SCAN_MAT_INVALID_RANGE:
			case ErrorCodes.CODE_SCAN_MAT_INVALID_ID:
				return showLongCustomToast(R.string.CODE_SCAN_MAT_INVALID_RANGE);
			case ErrorCodes.CODE_SCAN_MAT_REGISTERED:
				// Formats the message with the section and location taken from params, so a null
				// params throws here and ends in the catch, returning false.
				return showLongMessageOnCustomToast(
						BulkPackingAssistantApp.getContext().getString(R.string.CODE_SCAN_MAT_REGISTERED,
								params.getSection(), params.getLocation()));
			case ErrorCodes.CODE_SCAN_MAT_NOT_CUSTOMER_LOGO:
				return showLongCustomToast(R.string.CODE_SCAN_MAT_NOT_CUSTOMER_LOGO);
			case ErrorCodes.CODE_SCAN_MAT_QUIT:
				return showLongCustomToast(R.string.CODE_SCAN_MAT_QUIT);
			case ErrorCodes.CODE_SCAN_MAT_ASSIGNED_OR_INCIRC:
				// Inserts the mat status description from params into the message. As above, a
				// null params ends in the catch with false.
				return showLongMessageOnCustomToast(BulkPackingAssistantApp.getContext()
						.getString(R.string.CODE_SCAN_MAT_ASSIGNED_OR_INCIRC, params.getLogoMatStatusDesc()));
			case ErrorCodes.CODE_SCAN_PACKING_NOTE_LINE_UPDATE_FAILED:
				return showLongCustomToast(R.string.CODE_SCAN_PACKING_NOTE_LINE_UPDATE_FAILED);
			case ErrorCodes.CODE_SCAN_NO_ACTIVE_STOCK_LOCATION:
				return showLongCustomToast(R.string.CODE_SCAN_NO_ACTIVE_STOCK_LOCATION);
			case ErrorCodes.CODE_SCAN_MAT_NO_STORAGE_LOCATIONS:
				return showLongCustomToast(R.string.CODE_SCAN_MAT_NO_STORAGE_LOCATIONS);
			case ErrorCodes.CODE_SCAN_MAT_NOT_ASSIGNED_TO_CUSTOMER:
				return showLongCustomToast(R.string.CODE_SCAN_MAT_NOT_ASSIGNED_TO_CUSTOMER);

			// return errors
			case ErrorCodes.CODE_SCAN_RETURN_REASON_CODE:
				return showLongCustomToast(R.string.CODE_SCAN_RETURN_REASON_CODE);
			case ErrorCodes.CODE_SCAN_RETURN_INVALID_STOCK_ROOM:
				return showLongCustomToast(R.string.CODE_SCAN_RETURN_INVALID_STOCK_ROOM);
			case ErrorCodes.CODE_SCAN_RETURN_LOCATION_TYPE_NOT_PICK:
				return showLongCustomToast(R.string.CODE_SCAN_RETURN_LOCATION_TYPE_NOT_PICK);
			case ErrorCodes.CODE_SCAN_RETURN_LOCATION_MAKE_EMPTY:
				return showLongCustomToast(R.string.CODE_SCAN_RETURN_LOCATION_MAKE_EMPTY);
			case ErrorCodes.CODE_SCAN_RETURN_LOCATION_NO_ACTIVE_PRODUCTS:
				return showLongCustomToast(R.string.CODE_SCAN_RETURN_LOCATION_NO_ACTIVE_PRODUCTS);
			case ErrorCodes.CODE_SCAN_RETURN_INVALID_LOCATION_TYPE:
				return showLongCustomToast(R.string.CODE_SCAN_RETURN_INVALID_LOCATION_TYPE);
			case ErrorCodes.CODE_SCAN_MULTIPLE_STOCKROOMS:
				return showLongCustomToast(R.string.CODE_SCAN_MULTIPLE_STOCKROOMS);
			case ErrorCodes.CODE_SCAN_REPLACEMENT_LIMIT_REACHED:
				return showLongCustomToast(R.string.msgEnoughMats);
			case ErrorCodes.CODE_SCAN_NO_CUSTOMER_ROUTE:
				return showLongCustomToast(R.string.msgNoActiveRoutes);
				// location check errors
			case ErrorCodes.CODE_SCAN_LOCATION_INVALID_RANGE:
				return showLongCustomToast(R.string.msgInvalidLocationIdCode);
			case ErrorCodes.CODE_SCAN_LOCATION_INVALID_ID:
				return showLongCustomToast(R.string.msgInvalidStockLocation);
			case ErrorCodes.CODE_SCAN_LOCATION_NOT_ACTIVE:
				return showLongCustomToast(R.string.msgStockLocationNotActive);
			case ErrorCodes.CODE_SCAN_LOCATION_NOT_HIVE:
				return showLongCustomToast(R.string.msgStockLocationNotHive);
			case ErrorCodes.CODE_SCAN_CONTAINER_INVALID_RANGE:
				return showLongCustomToast(R.string.CODE_SCAN_CONTAINER_INVALID_RANGE);
			case ErrorCodes.CODE_SCAN_CONTAINER_INVALID_ID:
				return showLongCustomToast(R.string.CODE_SCAN_CONTAINER_INVALID_ID);
			case ErrorCodes.CODE_SCAN_CONTAINER_NOT_ON_BU:
				return showLongCustomToast(R.string.CODE_SCAN_CONTAINER_NOT_ON_BU);
			case ErrorCodes.CODE_SCAN_CONTAINER_NOT_ACTIVE:
				return showLongCustomToast(R.string.CODE_SCAN_CONTAINER_NOT_ACTIVE);
			case ErrorCodes.CODE_SCAN_CONTAINER_NOT_A_MAT_CARRY_UNIT:
				return showLongCustomToast(R.string.CODE_SCAN_CONTAINER_NOT_A_MAT_CARRY_UNIT);
			case ErrorCodes.CODE_SCAN_CONTAINER_USED_BY_ANOTHER_ROUTE:
				return showLongCustomToast(R.string.CODE_SCAN_CONTAINER_USED_BY_ANOTHER_ROUTE);
			case ErrorCodes.CODE_SCAN_CONTAINER_USED_BY_ANOTHER_APPLICATION:
				return showLongCustomToast(R.string.CODE_SCAN_CONTAINER_USED_BY_ANOTHER_APPLICATION);
			case ErrorCodes.CODE_SCAN_PLPC_DOES_NOT_EXIST:
				return showLongCustomToast(R.string.msgPLPCNotExist);
			case ErrorCodes.CODE_SCAN_REPLACEMENT_NOT_OK:
				return showLongCustomToast(R.string.msgReplacementNotOK);
			case ErrorCodes.CODE_SCAN_CONTAINER_SOIL:
				return showLongCustomToast(R.string.msgMatCarryUnitNotClean);
			// These two login codes sit at the end of the switch. Their position makes no
			// difference because every case returns at once.
			case ErrorCodes.CODE_INVALID_BUSINESS_UNIT:
				return showLongCustomToast(R.string.msgInvalidBusinessUnit);
			case ErrorCodes.CODE_BPA_PACK_BY_DEPARTMENT_INCOMPATIBILITY:
				return showLongCustomToast(R.string.msgBPAPackByDepartmentIncompatible);
			// Any code without a case ends here, with nothing shown.
			default:
				return false;
			}
		} catch (Exception e) {
			// Logs with an empty tag and message, then control falls to the false return below.
			BulkPackingAssistantLog.e("", "", e);
		}
		// Reached only after an exception, because every branch of the switch returns.
		return false;
	}

	/**
	 * Always returns true, so each switch case can return its result directly as the handled flag.
	 */
	public static boolean showLongCustomToast(int rId) {
		CustomToast.showLong(BulkPackingAssistantApp.getContext(), rId);
		return true;
	}

	/**
	 * Takes a message that is already formatted, for codes whose text needs arguments; it also
	 * always returns true.
	 */
	public static boolean showLongMessageOnCustomToast(String msg) {
		CustomToast.showLong(BulkPackingAssistantApp.getContext(), msg);
		return true;
	}

	/**
	 * Maps a failed call's Throwable to a toast. ConnectException gets the connectivity message
	 * and SocketTimeoutException the timeout message. Anything else, including null, is logged and
	 * then shown as service unavailable.
	 */
	public static void showConnectionErrorsOnTaskFail(Throwable t) {
		Context context = BulkPackingAssistantApp.getContext();

		if (t instanceof ConnectException) {
			CustomToast.showLong(context, context.getString(R.string.CODE_DEVICE_CONNECTIVITY));
		} else if (t instanceof SocketTimeoutException) {
			CustomToast.showLong(context, context.getString(R.string.CODE_TEST_CONN_TIMEOUT));
		} else {
			// Only a non-null Throwable is logged with its own message and stack trace.
			if (t != null) {
				BulkPackingAssistantLog.e(ErrorCodes.class.getName(), t.getMessage(), t);
				CustomToast.showLong(context, context.getString(R.string.CODE_SERVICE_UNAVAILABLE)); // Fault
																										// inner
																										// exception,
																										// etc.
			} else {
				// With no Throwable to log, the localized general-error text is passed as the log
				// message and the exception argument is null.
				BulkPackingAssistantLog.e(ErrorCodes.class.getName(),
						context.getString(R.string.msgGeneralError), null);
				CustomToast.showLong(context, context.getString(R.string.CODE_SERVICE_UNAVAILABLE)); // Some
																										// other
																										// error
																										// happened.
			}
		}
	}
}
