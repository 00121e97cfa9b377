/*
 * Declares four feedback states as fixed instances, with ids "001" to "004" and indexes 1 to 4 in
 * step; this class has no all() lookup.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class FeedbackStateConstances extends AbstractConstance {
    @ContanceBy
    public static final FeedbackStateConstances INIT = new FeedbackStateConstances("001", "$feedbackState.init", 1);
    @ContanceBy
    public static final FeedbackStateConstances HANDING = new FeedbackStateConstances("002", "$feedbackState.handing", 2);
    @ContanceBy
    public static final FeedbackStateConstances COMPLETED = new FeedbackStateConstances("003", "$feedbackState.completed", 3);
    @ContanceBy
    public static final FeedbackStateConstances CANCEL = new FeedbackStateConstances("004", "$feedbackState.cancel", 4);

    /**
     * Forwards id, name and index to AbstractConstance; it is protected, so new states come only
     * from this class, its subclasses or the package.
     */
    protected FeedbackStateConstances(String id, String name, int index) {
        super(id, name, index);
    }
}
