/*
 * Holds one entry of the child_record table, keyed by userid and adddate. It stores content,
 * title, acttime, location text, soundurl and bgsoundurl, weatherflag and faceflag, and photourls
 * as JSON text. username, userlogo, fyid, userbirthday and optuserid are protected display fields
 * outside the key. The derived getters format adddate and acttime and parse photourls into a list
 * when read; the class-level @JSONType keeps that parsed list out of fastjson output. toRowKey
 * gives a copy that carries only the key fields.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.tools.DateFormatUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.sql.Timestamp;
import java.util.List;

/**
 * 通行证-幼成长空间-记录表
 */
@JSONType(ignores = { "photourlsProductImages" })
public class ChildRecord  extends NosqlPo{
    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userid;
    /** 操作时间 */
    private Long adddate;
    /** 记录内容 */
    private String content;
    /** 活动时间 */
    private Long acttime;
    /** 用户名 */
    protected String username;
    /** 头像 */
    protected String userlogo;
    /** 所属家园 */
    protected String fyid;
    /** 地点 */
    private String location;
    /** 地点描述 */
    private String locationstr;
    /** 录音地址 */
    private String soundurl;
    /** 背景音乐地址 */
    private String bgsoundurl;
    /** 天气标记 */
    private String weatherflag;
    /** 表情标记 */
    private String faceflag;
    /** 相册地址 */
    private String photourls;
    /** 用户生日 */
    protected long userbirthday;
    /** 记录标题 */
    private String title;
    /**操作人id*/
    protected String optuserid;

    // Does no work; toRowKey builds its copy through it.
    public ChildRecord() {
    }

    @Override
    public String[] getRowKeyNames() {
        // A two-field key in the order userid, adddate. toRowKey copies exactly these two fields.
        return new String[] { "userid", "adddate" };
    }

    @Override
    public String getTablename() {
        return "child_record";
    }

    // Every field except userid and adddate stays at its default on the copy: null for objects and
    // 0 for userbirthday.
    public ChildRecord toRowKey() {
        ChildRecord po = new ChildRecord();
        po.setUserid(userid);
        po.setAdddate(adddate);
        return po;
    }

    public String getAdddateStr() {
        return TimeUtil.getChatTime(adddate);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Long getAdddate() {
        return adddate;
    }

    @Override
    public void setAdddate(Long adddate) {
        this.adddate = adddate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getFyid() {
        return fyid;
    }

    public void setFyid(String fyid) {
        this.fyid = fyid;
    }

    public String getActtimeStr() {
        // Uses the same TimeUtil.getChatTime call as getAdddateStr, but on acttime and without a
        // null check of its own.
        return TimeUtil.getChatTime(acttime);
    }

    public String getActtimeFormat() {
        // Returns null unless acttime is set and positive. The null test comes first, so a null
        // Long is never unboxed. Example: acttime null, 0 or -5 gives null; a positive value
        // becomes a java.sql.Timestamp in epoch milliseconds, which DateFormatUtil.formatShort
        // then formats.
        return acttime != null && acttime > 0 ? DateFormatUtil.formatShort(new Timestamp(acttime)) : null;
    }

    public Long getActtime() {
        return acttime;
    }

    public void setActtime(Long acttime) {
        this.acttime = acttime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationstr() {
        return locationstr;
    }

    public void setLocationstr(String locationstr) {
        this.locationstr = locationstr;
    }

    public String getSoundurl() {
        return soundurl;
    }

    public void setSoundurl(String soundurl) {
        this.soundurl = soundurl;
    }

    public String getPhotourls() {
        return photourls;
    }

    public void setPhotourls(String photourls) {
        this.photourls = photourls;
    }

    public String getWeatherflag() {
        return weatherflag;
    }

    public void setWeatherflag(String weatherflag) {
        this.weatherflag = weatherflag;
    }

    public String getFaceflag() {
        return faceflag;
    }

    public void setFaceflag(String faceflag) {
        this.faceflag = faceflag;
    }

    public List<ProductImage> getPhotourlsProductImages() {
        // Parses photourls as a JSON list on each call and caches nothing. When GuiJsonUtil.isJson
        // rejects the text, the result is null, not an empty list. The property is in the
        // @JSONType ignores, so fastjson writes only the raw photourls string.
        return GuiJsonUtil.isJson(photourls) ? GuiJsonUtil.jsonToJavaLst(photourls, ProductImage.class) : null;
    }

    public boolean hasSoundAble() {
        // True only when the string StringUtil.nvl returns for soundurl has at least one
        // character. Only soundurl is tested; bgsoundurl plays no part.
        return StringUtil.nvl(soundurl).length() > 0;
    }

    public long getUserbirthday() {
        // The field is a primitive long, so an unset birthday reads as 0, not null.
        return userbirthday;
    }

    public void setUserbirthday(long userbirthday) {
        this.userbirthday = userbirthday;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBgsoundurl() {
        return bgsoundurl;
    }

    public void setBgsoundurl(String bgsoundurl) {
        this.bgsoundurl = bgsoundurl;
    }

    public String getOptuserid() {
        return optuserid;
    }

    public void setOptuserid(String optuserid) {
        this.optuserid = optuserid;
    }
}
