/*
 * Persistent record of a user–friend pair, with two integer state flags and add and edit
 * timestamps. toModel and toPo copy the seven listed fields into a new UserFriendfySetModel or
 * UserFriendfySet and leave params unset. isAdd reports a record as new when StringUtil.nvl of the
 * id has length zero. The two string getters format the timestamps for display.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.Serializable;
import java.sql.Timestamp;

@lombok.Getter
@lombok.Setter
public class UserFriendfySet extends AbstractPo implements Serializable {
    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;
    /**
     * isAdd tests this field to tell a new record from a stored one.
     */
    private String id;
    // 用户ID
    private String userid;
    // 朋友ID
    private String fyid;
    // 1分享给用户看、2分享给朋友看  *
    private Integer state1;
    // 1朋友能看到用户、2仅我能看到  *
    private Integer state2;
    // 增加日期  *
    private Timestamp adddate;
    // 修改日期  *
    private Timestamp editDate;

    private String[] params;


    /**
     * The copy is field by field and shallow: both objects refer to the same Timestamp instances,
     * so mutating one date object affects both.
     */
    public UserFriendfySetModel toModel() {
        UserFriendfySetModel obj = new UserFriendfySetModel();
        obj.setId(this.id);
        obj.setUserid(this.userid);
        obj.setFyid(this.fyid);
        obj.setState1(this.state1);
        obj.setState2(this.state2);
        obj.setAdddate(this.adddate);
        obj.setEditDate(this.editDate);
        return obj;
    }

    public UserFriendfySet toPo() {
        UserFriendfySet obj = new UserFriendfySet();
        obj.setId(this.id);
        obj.setUserid(this.userid);
        obj.setFyid(this.fyid);
        obj.setState1(this.state1);
        obj.setState2(this.state2);
        obj.setAdddate(this.adddate);
        obj.setEditDate(this.editDate);
        return obj;
    }

    public boolean isAdd() {
        return StringUtil.nvl(this.id).length() == 0;
    }

    /**
     * Returns an empty string when StringUtil.nvl of adddate has length zero. Otherwise it passes
     * the timestamp's epoch milliseconds to TimeUtil.getChatTime. getEditdateStr below applies the
     * same rule to editDate.
     */
    public String getAdddateStr() {
        return StringUtil.nvl(this.adddate).length()==0?"":(TimeUtil.getChatTime(this.adddate.getTime()));
    }

    public String getEditdateStr() {
        return StringUtil.nvl(this.editDate).length()==0?"":(TimeUtil.getChatTime(this.editDate.getTime()));
    }

}
