package com.nortanix.app.jiawa.buz;

/**
 * 接口命名
 */
public class CommandNameShopHelper {

	/**绑定用户信息**/
    public static final String  CMD_MEMBER_AUTOBIND = "memberCommand#autoBind";
    
    /**本地商品列表**/
    public static final String  CMD_PRODUCT_LISTNATIVEPRODUCTS = "productCommand#listNativeProducts";
}
