package com.obvizo.v2.core.common.utils;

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
}
