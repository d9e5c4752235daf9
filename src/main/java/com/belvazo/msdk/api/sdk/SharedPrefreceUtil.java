/*
 * Persists per-role timestamps as strings in one private preferences file, using the caller's id
 * directly as the key. Both setter and getter pairs share that file and key space, so an id given
 * to both setters keeps only the last value written.
 */
package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefreceUtil {

	public static final String CREATE_ROLE_TIME = "_createRoleTime";
	public static final String LEVEL_UP_TIME = "_levelupTime";
	private static final String SQ_UC_PREFRE = "sq_uc_prefre";

	public static void setCreateRoleTime(Context context, String roleId, String roleCreateTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SQ_UC_PREFRE, Context.MODE_PRIVATE).edit();
		editor.putString(roleId, roleCreateTime);
		// commit writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}
	
	public static String getCreateRoleTime(Context context, String roleId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SQ_UC_PREFRE,
				Context.MODE_PRIVATE);
		// Returns "-1" when nothing was ever stored under this id.
		return sharedPreferences.getString(roleId, "-1");
	}

	public static void setRoleLevelUPTime(Context context, String levelRoleId, String roleCreateTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SQ_UC_PREFRE, Context.MODE_PRIVATE).edit();
		editor.putString(levelRoleId, roleCreateTime);
		editor.commit();
	}

	public static String getRoleLevelUPTime(Context context, String levelRoleId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SQ_UC_PREFRE,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString(levelRoleId, "-1");
	}

}
