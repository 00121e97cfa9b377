/*
 * Plain serializable pair that links a user id to a grade's varid, with Lombok accessors and no
 * copy or persistence helpers.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.io.Serializable;

@lombok.Getter
@lombok.Setter
public class UserGradeBean implements Serializable {
    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;
    // 关联userpoints  *
    private String userid;
    // 等级定义的id（即保留的varid）  *
    private String varid;


}
