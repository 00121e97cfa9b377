/*
 * Persistent name-value record with an info note and editor id and date. toModel and toPo copy the
 * five listed fields into a new VarInfoModel or VarInfo and leave params unset. isAdd reports a
 * record as new when StringUtil.nvl of the id has length zero.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

@lombok.Getter
@lombok.Setter
public class VarInfo extends AbstractPo implements Serializable {
    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;
    private String id;
    // 变量值  *
    private String value;
    // 备注信息  *
    private String info;
    // 编辑者id  *
    private String editId;
    // 编辑日期  *
    private Timestamp editDate;

    private String[] params;


    /**
     * The copy is shallow: editDate refers to the same Timestamp object in both instances.
     */
    public VarInfoModel toModel() {
        VarInfoModel obj = new VarInfoModel();
        obj.setId(this.id);
        obj.setValue(this.value);
        obj.setInfo(this.info);
        obj.setEditId(this.editId);
        obj.setEditDate(this.editDate);
        return obj;
    }

    public VarInfo toPo() {
        VarInfo obj = new VarInfo();
        obj.setId(this.id);
        obj.setValue(this.value);
        obj.setInfo(this.info);
        obj.setEditId(this.editId);
        obj.setEditDate(this.editDate);
        return obj;
    }

    public boolean isAdd() {
        return StringUtil.nvl(this.id).length() == 0;
    }

}
