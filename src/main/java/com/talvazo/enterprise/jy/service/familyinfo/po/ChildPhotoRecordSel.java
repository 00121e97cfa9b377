/*
 * Second mapping of the photo link, stored in child_photo_record_sel with only photoid, userid and
 * adddate; its row-key order puts userid first, and toChildPhotoRecord converts it back to
 * ChildPhotoRecord.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * 通行证-幼成长空间-相册对应表
 */
public class ChildPhotoRecordSel extends NosqlPo {
    private static final long serialVersionUID = 1L;

    /** 相册id */
    private String photoid;
    private String userid;
    /** 操作时间 */
    private Long adddate;

    public ChildPhotoRecordSel() {
    }

    @Override
    public String[] getRowKeyNames() {
        // Same three names as ChildPhotoRecord but ordered userid, adddate, photoid. Each name
        // must match a field of this class.
        return new String[] { "userid", "adddate", "photoid" };
    }

    @Override
    public String getTablename() {
        return "child_photo_record_sel";
    }

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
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

    public String getAdddateStr() {
        return TimeUtil.getChatTime(adddate);
    }

    public ChildPhotoRecord toChildPhotoRecord() {
        // The returned ChildPhotoRecord has only these three fields set. selected and oldselected
        // are false, and every other field is null.
        ChildPhotoRecord po = new ChildPhotoRecord();
        po.setAdddate(adddate);
        po.setPhotoid(photoid);
        po.setUserid(userid);
        return po;
    }
}
