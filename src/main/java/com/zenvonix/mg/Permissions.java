package com.zenvonix.mg;

/** 权限清单 */
public final class Permissions {
	
	/**
	 * JPush需要的权限
	 */
	public static final class JPushPermissions{
		/**
		 * The permission name is prefixed with the application package com.zenvonix.mg.
		 */
		public static final String MESSAGE_PERMISSION = "com.zenvonix.mg.permission.JPUSH_MESSAGE";
	}
}
