/*
 * Holds serializable settings for one payment channel. This base class keeps the shared defaults
 * (utf-8 charset, MD5 signing, empty credentials, CNY currency) with plain accessors. Each
 * subclass supplies its display details and per-trade addresses through the abstract methods.
 */
package com.pay;

import java.io.Serializable;

public abstract class PayConfig implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized instances be read back after recompiling, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String charset = "utf-8"; // 字符编码格式
	private String sign_type = "MD5"; // 签名方式
	/**
	 * Unlike the string fields, this and notifyMethod have no default and stay null until their
	 * setters are called.
	 */
	private RequestMethod requestMethod;
	private NotifyMethod notifyMethod;
	/**
	 * Partner, key and shanghao start as empty strings rather than null, so their getters return
	 * null only if a setter stores one.
	 */
	private String partner = "";// 合作身份者id
	private String key = "";
	private String shanghao = "";
	
	/**
	 * CNY is the only CurrencyType constant, so this default is currently the only value that can
	 * be set.
	 */
	private CurrencyType currencyTypes = CurrencyType.CNY;

	public static enum NotifyMethod {
		sync, async
	}

	public static enum RequestMethod {
		post, get
	}

	public static enum CurrencyType {
		CNY;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(RequestMethod requestMethod) {
		this.requestMethod = requestMethod;
	}

	public NotifyMethod getNotifyMethod() {
		return notifyMethod;
	}

	public void setNotifyMethod(NotifyMethod notifyMethod) {
		this.notifyMethod = notifyMethod;
	}

	/**
	 * The trade number is passed in so a subclass can build a separate address for each trade.
	 */
	public abstract String getNotifyUrl(String trade_no);

	public abstract String getName();

	public abstract String getVersion();

	public abstract String getDescription();

	public abstract int getIconResId();

	public abstract String getSiteUrl();

	public abstract String getReturnUrl(String trade_no);

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getShanghao() {
		return shanghao;
	}

	public void setShanghao(String shanghao) {
		this.shanghao = shanghao;
	}

	public abstract boolean isRec();

	public PayConfig.CurrencyType getCurrencyTypes() {
		return currencyTypes;
	}

	public void setCurrencyTypes(PayConfig.CurrencyType currencyTypes) {
		this.currencyTypes = currencyTypes;
	}

}
