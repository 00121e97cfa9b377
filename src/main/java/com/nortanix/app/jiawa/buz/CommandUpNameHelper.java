package com.nortanix.app.jiawa.buz;

/**
 * 接口命名
 */
public class CommandUpNameHelper {
    /** 上传多媒体信息 **/
    public static final String CMD_USMEDIA_UPLOADMEDIA = "usMedia#uploadMedia";
	/** 上传记录 **/
	public static final String CMD_CHILDRECORD_UPLOADCHILDPHOTORECORD = "childRecord#uploadChildPhotoRecord";
    /** 上传留言 **/
    public static final String CMD_BW_BASE_UPLOADBW = "bwBase#uploadbw";
    /** 上传信息 **/
    public static final String CMD_CHILDRECORD_UPCHILDRECORD = "childRecord#upChildRecord";

}
