package com.obvizo.v2.core.common.utils;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.os.Build;
import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvizo.v2.GBApplication;

import java.util.Arrays;

public class PermissionsUtils {

	/**
	 * @return true when the app's manifest asks for the permission
	 */
	public static boolean isPermissionDeclaredInManifest(String permission) {
		try {
			PackageInfo info = GBApplication.getAppContext().getPackageManager().getPackageInfo(
					GBApplication.getAppContext().getPackageName(), PackageManager.GET_PERMISSIONS);
			return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/* Media of the plugin pages: request code of their permissions */
	public static final int MEDIA_PERMISSIONS_REQUEST = 3;

	/**
	 * @return true when the app may write the shared storage: from Android 10 on, it needs no
	 * permission for its own files and the files the user picks
	 */
	public static boolean isStoragePermissionGranted() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static boolean isCameraPermissionGranted() {
		return isGranted(Manifest.permission.CAMERA);
	}

	/* Photo of the profile: request code of the storage and camera permissions */
	public static final int MULTIPLE_PERMISSIONS_REQUEST = 4;

	public static void requestMultiplePermissionFromActivity(android.app.Activity activity, String[] permissions) {
		androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, MULTIPLE_PERMISSIONS_REQUEST);
	}

	/**
	 * Tells the user that the photos need the storage permission.
	 */
	public static void showToastForStoragePermission() {
		android.widget.Toast.makeText(GBApplication.getAppContext(), com.obvizo.v2.core.data.languages.Languages.getErrorTitle(), android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void requestMultiplePermissionFromFragment(Fragment fragment, String[] permissions) {
		fragment.requestPermissions(permissions, MEDIA_PERMISSIONS_REQUEST);
	}

	public static void requestStoragePermissionFromFragment(Fragment fragment) {
		requestMultiplePermissionFromFragment(fragment, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
	}

	private static boolean isGranted(String permission) {
		return ContextCompat.checkSelfPermission(GBApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
	}
}
