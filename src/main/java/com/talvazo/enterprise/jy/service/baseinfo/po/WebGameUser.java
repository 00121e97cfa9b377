/*
 * Persistent link between a user and a game, with an edit timestamp. toModel and toPo copy the
 * four listed fields into a new WebGameUserModel or WebGameUser and leave params unset. isAdd
 * reports a new record when StringUtil.nvl of the id has length zero.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

@lombok.Getter
@lombok.Setter
public class WebGameUser extends AbstractPo implements Serializable {
    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;
    private String id;
    // 用户ID  *
    private String userid;
    // 游戏ID  *
    private String gameid;
    // 编辑日期  *
    private Timestamp editDate;

    private String[] params;


    /**
     * The copy shares the same editDate Timestamp object with this instance.
     */
    public WebGameUserModel toModel() {
        WebGameUserModel obj = new WebGameUserModel();
        obj.setId(this.id);
        obj.setUserid(this.userid);
        obj.setGameid(this.gameid);
        obj.setEditDate(this.editDate);
        return obj;
    }

    public WebGameUser toPo() {
        WebGameUser obj = new WebGameUser();
        obj.setId(this.id);
        obj.setUserid(this.userid);
        obj.setGameid(this.gameid);
        obj.setEditDate(this.editDate);
        return obj;
    }

    public boolean isAdd() {
        return StringUtil.nvl(this.id).length() == 0;
    }

}
