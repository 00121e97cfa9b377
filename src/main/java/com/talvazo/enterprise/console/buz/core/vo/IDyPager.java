package com.talvazo.enterprise.console.buz.core.vo;

/**DyPager用数据结构定义*/
public interface IDyPager{
	
	/**将自己的所有子条目算上 统计*/
	public int getChildrenSize();
}
