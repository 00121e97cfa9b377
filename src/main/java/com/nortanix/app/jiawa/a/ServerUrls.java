/*
 * Builds every server endpoint from a host prefix and a website root, combined with fixed ports
 * and paths. The prefix comes from the system property jiawa.server, and the website root from
 * jiawa.site. The root methods return the service bases, the command methods append /cmd.jj to
 * them, and the share methods append path segments built from their arguments in order. It also
 * holds the shop template id list that isShopTemplateTailiids checks.
 */
package com.nortanix.app.jiawa.a;

public class ServerUrls {

	/**
	 * The property is read once, when the class is initialised, so setting it after the first use
	 * of ServerUrls changes nothing.
	 */
	private static final String PREFIX=System.getProperty("jiawa.server", "http://app.service.example");

	private static final String WEB = PREFIX + ":19088/web";
	private static final String UPWEB = PREFIX + ":19188/web";
	private static final String FILE = PREFIX + ":16688";
	private static final String SHOP = PREFIX + ":19088/jiawashop";
	private static final String SITE = System.getProperty("jiawa.site", "http://www.service.example");
	private static final String SHARE = PREFIX + ":19288/share";
	
	private static final String OUTPORT = "1";

	public static String calc_url_download(){
		return calc_url_website() + "/datas/download.jsp";
	}
	
	public static String calc_url_website() {
		return SITE;
	}

	public static String calc_web_root() {
		return WEB + ("1".equals(OUTPORT) ? "" : "");
	}

	public static String calc_upweb_root() {
		return UPWEB + ("1".equals(OUTPORT) ? "" : "");
	}

	public static String calc_file_root() {
		return FILE + ("1".equals(OUTPORT) ? "" : "");
	}

	public static String calc_url_shop() {
		return SHOP + ("1".equals(OUTPORT) ? "" : "");
	}
	
	public static String calc_share_root() {
		return SHARE + ("1".equals(OUTPORT) ? "" : "");
	}

	public static String calc_update() {
		return calc_web_root() + "/common/version.jj";
	}

	public static String calc_token() {
		return "YOUR_API_TOKEN";
	}

	public static String calc_referer() {
		return "referer.example";
	}
	
	public static String calc_command() {
		return calc_web_root() + "/cmd.jj";
	}
	
	public static String calc_upcommand() {
		return calc_upweb_root() + "/cmd.jj";
	}
	
	public static String calc_shopcommand() {
		return calc_url_shop() + "/cmd.jj";
	}
	
	public static String calc_protocol(){
		return calc_web_root()+ "/datas/html/common/protocol.html";
	}
	public static String calc_terms(){
		return calc_web_root()+ "/datas/html/common/userterms.html";
	}
	
	
	/**
	 * Arguments are joined into the path in order. calc_share_child_customphotos("u1", 1500) gives
	 * the share root followed by /photos/u1/1500/share.html.
	 */
	public static String calc_share_child_customphotos(String userid,long adddate){
		return calc_share_root()+"/photos/"+userid+"/"+adddate+"/share.html";
	}
	public static String calc_share_child_sysphotos(String userid,String age,String adddate){
		return calc_share_root()+"/sysphotos/"+userid+"/"+age+"/"+adddate+"/share.html";
	}
	public static String calc_share_child_record(String userid,long adddate){
		return calc_share_root()+"/record/"+userid+"/"+adddate+"/share.html";
	}
	public static String calc_share_bwbase(String userid,String bwid){
		return calc_share_root()+"/bw/"+userid+"/"+bwid+"/share.html";
	}
	public static String calc_share_newsinfo(String id){
		return calc_share_root()+"/newsinfo/"+id+"/share.html";
	}
	public static String calc_share_bainian(){
		return calc_share_root()+"/bainiango.html";
	}
	public static String calc_bangzhuzhongxinurl(){
		return calc_share_root()+ "/faq/1/share.html";
	}
	
	
	/**
	 * Returns one id here, but the value is read as a comma-separated list by
	 * isShopTemplateTailiids.
	 */
	public static String calc_shop_template_tailiid(){
		//店铺模板
		//可多个id,逗号分隔,也可不使用模板
		return "shop2016";
	}
	public static boolean isShopTemplateTailiids(String id){
		// Each entry is trimmed and blank entries are skipped. For a list " a, ,b", ids "a" and
		// "b" match, while an empty or null id never matches.
		for (String t : calc_shop_template_tailiid().split(",")) {
			String tid = t.trim();
			if (tid.length() > 0 && tid.equals(id)) {
				return true;
			}
		}
		return false;
	}
	
}
