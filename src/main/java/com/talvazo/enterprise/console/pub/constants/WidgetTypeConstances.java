/*
 * Declares the widget types as static AbstractConstance values, each built from a three-digit
 * code, a name key beginning "$widgettype." and an index.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**
 * 类描述: 栏目类型
 */
public class WidgetTypeConstances extends AbstractConstance {
    /**
     * 模块（新闻列表）
     */
    @ContanceBy
    public final static WidgetTypeConstances NEWS = new WidgetTypeConstances("001", "$widgettype.news", 1);
    @ContanceBy
    public final static WidgetTypeConstances SPS = new WidgetTypeConstances("002", "$widgettype.sps", 2);

    /**
     * Protected, so values are only created in this package or by subclasses.
     */
    protected WidgetTypeConstances(String id, String name, int index) {
        super(id, name, index);
    }
}
