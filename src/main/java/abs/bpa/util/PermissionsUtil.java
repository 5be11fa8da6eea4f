package abs.bpa.util;

import abs.bpa.R;
import abs.bpa.activity.dialogs.PermissionDialog;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

/**
 * This enum represents the permissions that the application needs to read/write on 
 * device's data/resources<br>
 * 
 * If you ever need a new permission, just follow the bellow instructions<br>
 * <ol>
 * 	<li><strong>Add a new enum constant</strong> below passing the necessary fields
 * 	(the <code>permissionID</code> must be unique)</li>
 * 	<li><strong>Implement</strong> {@link PermissionsUtil.PermissionListener} in the component that will get back the callback when
 *  permission is granted</li>
 *  <li>Instruct <code>activity/dialogFragment</code> to check for permission (where it will request it too):
 *  	<ol>
 *  		<li>Pass it as an arg in <code>checkPermissionAndDoAction(this, NEW_PERMISSION_CONSTANT)</code></li>
 *  		<li>In <code>onRequestPermissionsResult</code> add the statement <code>PermissionsUtil.actionOnPermissionGranted(requestCode, grantResults, this, NEW_PERMISSION_CONSTANT)</code> and if the 
 *  		permission was <code>granted</code>, the <code>onPermissionGranted(PermissionsUtil)</code> method will be called (in your <code>activity/dialogFragment</code>)</li>
 *  	</ol>		
 * 	</li>
 * </ol>
 */
public enum PermissionsUtil {
	REQUEST_STORAGE(0, Manifest.permission.WRITE_EXTERNAL_STORAGE, BulkPackingAssistantApp.getContext().getResources().getString(R.string.txtStorage)),
	REQUEST_LOCATION(1, Manifest.permission.ACCESS_FINE_LOCATION, BulkPackingAssistantApp.getContext().getResources().getString(R.string.txtLocation)),
	REQUEST_CAMERA(2, Manifest.permission.CAMERA, BulkPackingAssistantApp.getContext().getResources().getString(R.string.txtCamera)),
	REQUEST_PHONE(3, Manifest.permission.CALL_PHONE, BulkPackingAssistantApp.getContext().getResources().getString(R.string.txtPhone));
	/**
	 * Callback for components that request a permission through this enum;
	 * invoked once the permission is granted
	 */
	public interface PermissionListener{
		void onPermissionGranted(PermissionsUtil permission);
	};
	
	/**ATTRIBUTES BEGIN**/
	private final int permissionID;
	private final String permissionName;
	private final String androidPermission;
	/**ATTRIBUTES END**/
	
	/**
	 * Construct an enum with the given parameters
	 * @param permissionID
	 * @param androidPermission
	 * @param permissionName
	 */
	PermissionsUtil(int permissionID, String androidPermission, String permissionName){
		this.permissionID = permissionID;
		this.permissionName = permissionName;
		this.androidPermission = androidPermission;		
	}
	
	public int getPermissionID() {
		return permissionID;
	}
	
	public String getPermissionName() {
		return permissionName;
	}
	
	/**
	 * Check if the given permission is already granted, if it isnt. It will request it
	 * @param activity
	 * @param permission
	 */
	public static void checkPermissionAndDoAction(Activity activity, PermissionsUtil permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(activity, permission.androidPermission) != PackageManager.PERMISSION_GRANTED) {
	            ActivityCompat.requestPermissions(activity,
	                    new String[]{permission.androidPermission},
	                    permission.permissionID);
		}else {
			((PermissionListener) activity).onPermissionGranted(permission);
		}		
	}
	
	/**
	 * Check if the given permission is already granted, if it isnt. It will request it
	 * @param dialogFragment
	 * @param permission
	 */
	public static void checkPermissionAndDoAction(DialogFragment dialogFragment, PermissionsUtil permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(Objects.requireNonNull (dialogFragment.getActivity ()), permission.androidPermission) != PackageManager.PERMISSION_GRANTED) {
	            dialogFragment.requestPermissions(
	                    new String[]{permission.androidPermission},
	                    permission.permissionID);
		}else {
			((PermissionListener) dialogFragment).onPermissionGranted(permission);
		}		
	}
	
	/**
	 * Shows a dialog that will allow the user to go to the applications permissions 
	 * page of it's phone and allow this permission
	 * @param permissionName
	 */
	private static void showPermissionDialog(String permissionName, AppCompatActivity appCompatActivity) {
	    FragmentManager fm = appCompatActivity.getSupportFragmentManager();
	    PermissionDialog permissionDialog = new PermissionDialog();
		Bundle bundle = new Bundle();
		bundle.putString("PARAM_PERMISSION_NAME", permissionName);
		permissionDialog.setArguments(bundle);
		permissionDialog.show(fm, "");
	}
	
	/**
	 * Handles a permission request result: notifies the listener when granted,
	 * otherwise shows the permission dialog if no rationale should be shown
	 * 
	 * @param permission
	 */
	public static void actionOnPermissionGranted(int requestCode, @NonNull int[] grantResults, AppCompatActivity appCompatActivity,  PermissionsUtil permission){
		if(requestCode == permission.permissionID) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				((PermissionListener) appCompatActivity).onPermissionGranted(permission);
	        } else if(!ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity, permission.androidPermission)){
	        	PermissionsUtil.showPermissionDialog(permission.getPermissionName(), appCompatActivity);
	        }

		}
	}
	
	/**
	 * Handles a permission request result: notifies the listener when granted,
	 * otherwise shows the permission dialog if no rationale should be shown
	 * 
	 * @param permission
	 */
	public static void actionOnPermissionGranted(int requestCode, @NonNull int[] grantResults, DialogFragment dialogFragment,  PermissionsUtil permission){
		if(requestCode == permission.permissionID) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				((PermissionListener) dialogFragment).onPermissionGranted(permission);
	        } else if(!ActivityCompat.shouldShowRequestPermissionRationale(dialogFragment.getActivity(), permission.androidPermission)){
	        	PermissionsUtil.showPermissionDialog(permission.getPermissionName(), (AppCompatActivity) dialogFragment.getActivity());
	        }

		}
	}

}
