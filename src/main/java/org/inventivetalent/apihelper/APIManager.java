package org.inventivetalent.apihelper;

/**
 * API management is disabled; all methods are no-ops.
 */
public final class APIManager {

	public static void require(Class<?> apiClass, Object plugin) {
		// disabled
	}

	public static void initAPI(Class<?> apiClass) {
		// disabled
	}

	public static void disableAPI(Class<?> apiClass) {
		// disabled
	}


	/**
	 * Private constructor keeps the class static-only; every call accepts any arguments and does
	 * nothing.
	 */
	private APIManager() {}

}
