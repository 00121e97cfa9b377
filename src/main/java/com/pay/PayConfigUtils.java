/*
 * Builds a new mutable list on every call, holding one WeixinDirectPayConfig.
 */
package com.pay;

import java.util.ArrayList;
import java.util.List;

public class PayConfigUtils {

	/**
	 * @return 所有使用中的支付方式
	 */
	public static List<PayConfig> getUsedLst(){
		List<PayConfig> used = new ArrayList<PayConfig>();
		used.add(new WeixinDirectPayConfig());
		return used;
	}
}
