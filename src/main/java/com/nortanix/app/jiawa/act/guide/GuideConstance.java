/*
 * Holds a fixed set of guide entries, each pairing a key string with the ordered drawable IDs of
 * that guide's images. The constructor is private, so only the four static instances below exist.
 * Callers pick one of them and read its key and images through the getters.
 */
package com.nortanix.app.jiawa.act.guide;

import com.nortanix.app.jiawa.R;

/**
 * 指导
 */
public class GuideConstance {
    
	/**
	 * In every instance below, this matches the name of the static field that holds it.
	 */
	private final String name;
    private final int[] imageResIds;
    
    /**
     * init
     * @param name
     * @param imageResIds
     */
    private GuideConstance(String name , int[] imageResIds){
        this.name = name;
        this.imageResIds = imageResIds;
    }
    
    /**
     * 主页我要晒的指导
     */
    public static GuideConstance GUIDECONSTANCE_HOME_BW_LIST_ADD =
    		new GuideConstance("GUIDECONSTANCE_HOME_BW_LIST_ADD" , 
    				new int[]{R.drawable.guide_home_bw_add0});
    
    /**
     * 儿童页面的指导
     */
    public static GuideConstance GUIDECONSTANCE_PB_CHILD_CHENGZHANG =
        		new GuideConstance("GUIDECONSTANCE_PB_CHILD_CHENGZHANG" , 
        				new int[]{R.drawable.guide_pb_0,R.drawable.guide_pb_1});
    
    /**
     * 儿童页面的指导
     */
    public static GuideConstance GUIDECONSTANCE_PB_CHILD_DZXC =
        		new GuideConstance("GUIDECONSTANCE_PB_CHILD_DZXC" , 
        				new int[]{R.drawable.guide_pb_2});
    
    /**
     * 儿童页面的指导
     */
    public static GuideConstance GUIDECONSTANCE_PB_CHILD_DSJ =
        		new GuideConstance("GUIDECONSTANCE_PB_CHILD_DSJ" , 
        				new int[]{R.drawable.guide_pb_3});
    
    /**
     * 返回图片资源
     * @return
     */
    public int[] getImageResIds(){
    	// Returns the stored array itself, not a copy, so a caller that writes into it changes the
    	// shared instance.
    	return imageResIds;
    }
    
    /**
     * 返回名称
     * @return
     */
    public String getName(){
    	return name;
    }
}
