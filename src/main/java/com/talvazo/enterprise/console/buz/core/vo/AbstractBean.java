/*
 * Base for configuration beans holding an id, a name and a description, with a reflective debug
 * dump and JSON conversion. The setters carry FieldBy names and getName carries SortBy index 0,
 * both kept at runtime so reflection can map or order these properties. toJson passes the whole
 * object to GuiJsonUtil.
 */
package com.talvazo.enterprise.console.buz.core.vo;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.vo.annoations.FieldBy;
import com.talvazo.enterprise.console.buz.core.vo.annoations.SortBy;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public abstract class AbstractBean {
    /**配置文件描述*/
    private String desc;
	/**唯一标识*/
    private String id;
	private String name; 
    
    public String getId() {
        return id;
    }
    @FieldBy(fieldName="id")
    public void setId(String id) {
        this.id = id;
    }
    

	@SortBy(sortindex=0)
    public String getName() {
            return name;
    }
    @FieldBy(fieldName="name")
    public void setName(String name) {
            this.name = name;
    }
    
    public String getDesc() {
        return desc;
    }
    @FieldBy(fieldName="desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getClass().getName() + "\n");
            String s = "";
            try {
                    // getDeclaredFields on the runtime class lists only the concrete subclass's
                    // own fields, so desc, id and name declared here never appear in the dump.
                    Field[] field = getClass().getDeclaredFields();
                    for (int i = 0; i < field.length; i++) {
                            Class<?> type = field[i].getType();
                            field[i].setAccessible(true);

                            // Arrays print one line per element, so a String[] field tags holding
                            // a and b gives property:tags[0]----value:a and
                            // property:tags[1]----value:b; a null array prints nothing.
                            if (type.isArray()) {
                                    int index = 0;
                                    Object arr = field[i].get(this);
                                    if (arr != null) {
                                            for (int j = 0; j < Array.getLength(arr); j++) {
                                                    Object o = Array.get(arr, j);
                                                    buf.append("property:" + field[i].getName() + "[" + index++ + "]----value:" + o + "\n");
                                            }
                                    }
                            } else {
                                    buf.append("property:" + field[i].getName() + "----value:"
                                                    + field[i].get(this) + "\n");
                            }

                    }
                    s = buf.toString();
            } catch (Exception e) {
            }
            // Any reflection failure is swallowed, and the result is then the empty string rather
            // than a partial dump.
            return s;
    }
    
    public String toJson(){
		return GuiJsonUtil.javaToJSON(this);
	}
    
}
