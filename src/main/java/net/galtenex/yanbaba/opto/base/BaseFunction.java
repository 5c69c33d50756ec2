/*
 * Starts an activity by its class from a given context. It sets FLAG_ACTIVITY_PREVIOUS_IS_TOP on
 * the intent and can also attach extras from a bundle.
 */
package net.galtenex.yanbaba.opto.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * activity跳转工具
 */
public class BaseFunction {
	/**
	 * activity直接跳转
	 * 
	 * @param startIntent
	 * @param endClass
	 */
	public static void intentClass(Context startIntent, Class<?> endClass) {
		Intent intent = new Intent(startIntent, endClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		startIntent.startActivity(intent);

	}

	/**
	 * 复杂bundle传值
	 * 
	 * @param startIntent
	 * @param endClass
	 * @param bundle
	 */
	public static void intentClass(Context startIntent, Class<?> endClass, Bundle bundle) {
		Intent intent = new Intent(startIntent, endClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

		// The bundle's entries become the intent's extras, which the target activity reads from
		// its intent.
		intent.putExtras(bundle);
		startIntent.startActivity(intent);

	}

}
