/*
 * WeChat Pay configuration that inherits the base class's defaults and credential fields
 * unchanged. It overrides only the abstract members, each returning a fixed value, and both URL
 * methods ignore the trade number.
 */
package com.pay;

public class WeixinDirectPayConfig extends PayConfig {

	private static final long serialVersionUID = 1L;

	@Override
	public String getNotifyUrl(String trade_no) {
		return null;
	}

	@Override
	public String getName() {
		return "微信支付";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String getDescription() {
		return "亿万用户选择，更快捷安全";
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public boolean isRec() {
		return true;
	}

	@Override
	public String getSiteUrl() {
		return "https://pay.weixin.qq.com";
	}

	@Override
	public String getReturnUrl(String trade_no) {
		return null;
	}

}
