/*
 * Resolves a resource id from its type and name in the app's own package; getIdentifier gives 0
 * when nothing matches.
 */
package com.weltavel.sdk.utils;

import android.content.Context;

public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className,
				context.getPackageName());
	}

}
