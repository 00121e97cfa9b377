/*
 * Holds one row of the child_photo_record table: photoid, its photojson text, and the userid and
 * adddate of the action, plus display fields and two selection flags. getRowKeyNames returns
 * photoid, userid and adddate. Those same three fields are the only ones that toRowKey and
 * toChildPhotoRecordSel copy, so nothing else survives either copy. getPhotojsonProductImage
 * parses photojson into a ProductImage each time it is read.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * 通行证-幼成长空间-相册对应表
 */
@JSONType(ignores = { "photojsonProductImage" })
public class ChildPhotoRecord extends NosqlPo {
    private static final long serialVersionUID = 1L;

    // oldselected and selected are not among the row-key names, and neither copy method carries
    // them, so their values exist only on this instance.
    protected boolean oldselected;

    protected boolean selected;
    /** 相册id */
    private String photoid;
    /** 相册地址 */
    private String photojson;

    /** 操作人id */
    private String userid;
    /** 操作时间 */
    private Long adddate;
    /** 用户名 */
    protected String username;
    /** 头像 */
    protected String userlogo;
    /** 所属家园 */
    protected String fyid;
    /** 当前登陆用户id */
    protected String loginuserid;

    // Does no work of its own; toRowKey and ChildPhotoRecordSel.toChildPhotoRecord build their
    // fresh copies through it.
    public ChildPhotoRecord() {
    }

    @Override
    public String[] getRowKeyNames() {
        // Returns field names in the fixed order photoid, userid, adddate. ChildPhotoRecordSel
        // returns the same three names in the order userid, adddate, photoid, and the converters
        // in both classes copy exactly these fields.
        return new String[] { "photoid", "userid", "adddate" };
    }

    @Override
    public String getTablename() {
        // ChildPhotoRecordSel returns child_photo_record_sel, so the two classes map to separate
        // tables that hold the same three key fields.
        return "child_photo_record";
    }

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getPhotojson() {
        return photojson;
    }

    public void setPhotojson(String photojson) {
        this.photojson = photojson;
    }

    // Copies only photoid, userid and adddate. Every other field is null on the returned
    // object.
    public ChildPhotoRecord toRowKey() {
        ChildPhotoRecord po = new ChildPhotoRecord();
        po.setPhotoid(photoid);
        po.setUserid(userid);
        po.setAdddate(adddate);
        return po;
    }

    public String getAdddateStr() {
        // adddate is passed straight to TimeUtil.getChatTime with no null check here, so an unset
        // adddate gets whatever handling that method gives it.
        return TimeUtil.getChatTime(adddate);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public ProductImage getPhotojsonProductImage() {
        // Parses again on every call and caches nothing. When GuiJsonUtil.isJson rejects
        // photojson, the result is null rather than an exception, so callers must test for null.
        // The class-level @JSONType lists this property in its ignores, so fastjson leaves the
        // parsed ProductImage out of its output and writes only the raw photojson string.
        return GuiJsonUtil.isJson(photojson) ? GuiJsonUtil.jsonToJava(photojson, ProductImage.class) : null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOldselected() {
        return oldselected;
    }

    public void setOldselected(boolean oldselected) {
        this.oldselected = oldselected;
    }

    public ChildPhotoRecordSel toChildPhotoRecordSel() {
        // Copies only adddate, photoid and userid. Flags, photojson and display fields stay unset.
        // ChildPhotoRecordSel.toChildPhotoRecord copies the same three fields back, so a round
        // trip keeps only those.
        ChildPhotoRecordSel po = new ChildPhotoRecordSel();
        po.setAdddate(adddate);
        po.setPhotoid(photoid);
        po.setUserid(userid);
        return po;
    }

    public String getLoginuserid() {
        return loginuserid;
    }

    public void setLoginuserid(String loginuserid) {
        this.loginuserid = loginuserid;
    }
}
