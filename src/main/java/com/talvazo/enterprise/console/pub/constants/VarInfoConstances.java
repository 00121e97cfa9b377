/*
 * Defines named configuration-variable keys as static AbstractConstance instances, each holding a
 * lowercase id, a name that is usually a dollar sign plus the upper-cased id, and an integer
 * index. byId and byName find a constant by reflecting over this class's own declared fields. Each
 * reads every static field of this type and returns the first whose id or name equals the
 * argument, or null. Both are stateless and repeat the full field scan on every call.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class VarInfoConstances extends AbstractConstance{
	/**
	 * Id and name are the two lookup keys: byId matches the first constructor argument and byName
	 * the second, e.g. byName("$BASE_UCS_MAXROWS_COUNT") returns this constant.
	 */
	@ContanceBy
	public final static VarInfoConstances BASE_UCS_MAXROWS_COUNT = new VarInfoConstances("base_ucs_maxrows_count","$BASE_UCS_MAXROWS_COUNT",1);
    @ContanceBy
    public final static VarInfoConstances SP_ADD  = new VarInfoConstances("sp_add","$SP_ADD",2);
    @ContanceBy
    public final static VarInfoConstances SP_ADD_COMMENT  = new VarInfoConstances("sp_add_comment","$SP_ADD_COMMENT",3);  
    @ContanceBy
    public final static VarInfoConstances SP_ADD_COMMENT_REPLY  = new VarInfoConstances("sp_add_comment_reply","$SP_ADD_COMMENT_REPLY",4); 
    @ContanceBy
    public final static VarInfoConstances SP_ADD_ERROR  = new VarInfoConstances("sp_add_error","$SP_ADD_ERROR",5); 
    @ContanceBy
    public final static VarInfoConstances US_REGISTER  = new VarInfoConstances("us_register","$US_REGISTER",6); 
    @ContanceBy
    public final static VarInfoConstances US_RECOMMEND  = new VarInfoConstances("us_recommend","$US_RECOMMEND",7);
    @ContanceBy
    public final static VarInfoConstances US_ADD_BW  = new VarInfoConstances("us_add_bw","$US_ADD_BW",8); 
    @ContanceBy
    public final static VarInfoConstances US_ADD_FY  = new VarInfoConstances("us_add_fy","$US_ADD_FY",9);
    @ContanceBy
    public final static VarInfoConstances US_ADD_MAX_FY  = new VarInfoConstances("us_add_max_fy","$US_ADD_MAX_FY",10);
    @ContanceBy
    public final static VarInfoConstances APP_SYSTEM_NO = new VarInfoConstances("app_system_no","$APP_SYSTEM_NO",11);
    
    @ContanceBy
    public final static VarInfoConstances APP_SYSTEM_NAME = new VarInfoConstances("app_system_name","$APP_SYSTEM_NAME",12);
    @ContanceBy
    public final static VarInfoConstances APP_SYSTEM_DOWNLOAD_URL = new VarInfoConstances("app_system_download_url","$APP_SYSTEM_DOWNLOAD_URL",13);
    
    
    @ContanceBy
    public final static VarInfoConstances APP_SYSTEM_FLASH_MD5 = new VarInfoConstances("app_system_flash_md5","$APP_SYSTEM_FLASH_MD5",14);
    @ContanceBy
    public final static VarInfoConstances APP_SYSTEM_FLASH_DOWNLOAD_URL = new VarInfoConstances("app_system_flash_download_url","$APP_SYSTEM_FLASH_DOWNLOAD_URL",15);
    @ContanceBy
    public final static VarInfoConstances APP_USER_FY_COUNT = new VarInfoConstances("app_user_fy_count","$APP_USER_FY_COUNT",16);   
    @ContanceBy
    public final static VarInfoConstances APP_FY_MEMBER_MAX_COUNT = new VarInfoConstances("app_fy_member_max_count","$APP_FY_MEMBER_MAX_COUNT",17);
    @ContanceBy
    public final static VarInfoConstances APP_FY_SPACE_MAX_SIZE = new VarInfoConstances("app_fy_space_max_size","$APP_FY_SPACE_MAX_SIZE",18);
    
    /**
     * Neither byId nor byName reads the index, so index 16 here, also given to APP_USER_FY_COUNT,
     * has no effect on either lookup; the same holds for 17 and 18 on the next two constants.
     */
    @ContanceBy
    public final static VarInfoConstances APP_USER_BBS_QUAN_COUNT = new VarInfoConstances("app_user_bbs_quan_count","$APP_USER_BBS_QUAN_COUNT",16);   
    @ContanceBy
    public final static VarInfoConstances APP_USER_SWITCHROUTE_FLAG = new VarInfoConstances("app_user_switchroute_flag","$APP_USER_SWITCHROUTE_FLAG",17);   
    @ContanceBy
    public final static VarInfoConstances APP_USER_SWITCHGPS_FLAG = new VarInfoConstances("app_user_switchgps_flag","$APP_USER_SWITCHGPS_FLAG",18);   
    @ContanceBy
    public final static VarInfoConstances APP_BW_ASK_SEND_INTERVAL = new VarInfoConstances("app_bw_ask_send_interval","$APP_BW_ASK_SEND_INTERVAL",19); 
    /**
     * Unlike the other ids, this one is wrapped in dollar signs, so byId only finds it when given
     * "$app_admin_userid$"; byId("app_admin_userid") returns null.
     */
    @ContanceBy
    public final static VarInfoConstances APP_ADMIN_USERID = new VarInfoConstances("$app_admin_userid$","$APP_ADMIN_USERID",20); 
    
    @ContanceBy
    public final static VarInfoConstances APP_MEMBER_SPACE_MAX_SIZE = new VarInfoConstances("app_member_space_max_size","$APP_MEMBER_SPACE_MAX_SIZE",21);
    @ContanceBy
    public final static VarInfoConstances APP_MEMBER_SPACE_PR_MAX_SIZE = new VarInfoConstances("app_member_space_pr_max_size","$APP_MEMBER_SPACE_PR_MAX_SIZE",22);
    @ContanceBy
    public final static VarInfoConstances US_ADD_PHOTO  = new VarInfoConstances("us_add_photo","$US_ADD_PHOTO",23);
    @ContanceBy
    public final static VarInfoConstances US_ADD_DSJ  = new VarInfoConstances("us_add_dsj","$US_ADD_DSJ",24);
    @ContanceBy
    public final static VarInfoConstances US_ADD_JKZS = new VarInfoConstances("us_add_jkzs","$US_ADD_JKZS",25);
	/**
	 * Protected, so new values can only be created in this package or by subclasses; the lookups
	 * below see only the fields declared in this class.
	 */
	protected VarInfoConstances(String id, String name, int index) {
		super(id, name, index);
	}
	/**
	 * Returns the constant whose getId() equals id, e.g. byId("sp_add") gives SP_ADD, or null when
	 * no constant matches.
	 */
	public static VarInfoConstances byId(String id) {
		VarInfoConstances ret = null ;
		// getDeclaredFields returns fields of any access level declared here but no inherited
		// ones, so only the constants above are candidates.
		java.lang.reflect.Field[] fs = VarInfoConstances.class.getDeclaredFields();
		for (java.lang.reflect.Field f : fs) {
			// The type check passes only constants, so other field types are never read.
			if (f.getType().equals(VarInfoConstances.class)) {
				VarInfoConstances tmp = null;
				try {
					// Static fields need no instance, hence the null receiver passed to Field.get.
					tmp = (VarInfoConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp.getId().equals(id)) {
					ret = tmp;
					// The first match ends the scan; the scan order is whatever getDeclaredFields
					// returns, which the JDK does not specify.
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * Same scan as byId but keyed on getName(), e.g. byName("$US_REGISTER") gives US_REGISTER;
	 * returns null when nothing matches.
	 */
	public static VarInfoConstances byName(String name) {
		VarInfoConstances ret = null ;
		java.lang.reflect.Field[] fs = VarInfoConstances.class.getDeclaredFields();
		for (java.lang.reflect.Field f : fs) {
			if (f.getType().equals(VarInfoConstances.class)) {
				VarInfoConstances tmp = null;
				try {
					tmp = (VarInfoConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp.getName().equals(name)) {
					ret = tmp;
					break;
				}
			}
		}
		return ret;
	}
}
