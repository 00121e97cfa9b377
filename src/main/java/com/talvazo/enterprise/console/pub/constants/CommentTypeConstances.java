/*
 * Declares five CommentTypeConstances values whose ids "001" to "005" line up with indices 1 to 5,
 * with no method to list or look them up. Each carries a name key of the form "$commenttype."
 * followed by its lowercase field name.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**回复类型
 */
public class CommentTypeConstances extends AbstractConstance {

	protected CommentTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}




//1：非常好, 2：很好, 3：好, 4：一般, 5：差
	@ContanceBy
	public static final CommentTypeConstances FEICHANGHAO = new CommentTypeConstances("001","$commenttype.feichanghao",1);
	@ContanceBy
	public static final CommentTypeConstances HENHAO = new CommentTypeConstances("002","$commenttype.henhao",2);
	@ContanceBy
	public static final CommentTypeConstances HAO = new CommentTypeConstances("003","$commenttype.hao",3);
	@ContanceBy
	public static final CommentTypeConstances YIBAN = new CommentTypeConstances("004","$commenttype.yiban",4);
	@ContanceBy
	public static final CommentTypeConstances CHA = new CommentTypeConstances("005","$commenttype.cha",5);

}
