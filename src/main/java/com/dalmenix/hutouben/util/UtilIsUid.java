/*
 * Returns the cached "id" preference, with "" as the default.
 */
package com.dalmenix.hutouben.util;

import com.dalmenix.hutouben.base.MyApplcation;

/**此类用于取出缓存的uid
 */
public class UtilIsUid {

	public static String isUid(){
		return (String) SPUtils.get(MyApplcation.ctx, null,"id","");
	}
}
