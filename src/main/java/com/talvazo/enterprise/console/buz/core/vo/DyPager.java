/*
 * Pages a list of IDyPager items in which each item weighs one row plus its children, so a page
 * holds items until their combined weight reaches the page size. setLst stores the list and sets
 * totalCount to that summed weight. getCurPage and getPageSize clamp their fields in place, and
 * getPageCount and getSubLst walk the list with those values.
 */
package com.talvazo.enterprise.console.buz.core.vo;

import java.util.ArrayList;
import java.util.List;

public class DyPager<T extends IDyPager> extends AbstractVo{
	private int curPage;// 当前页
	private int pageSize; // 每页的大小
	private int totalCount;// 总记录数
	private List<T> lst;
	/**按钮操作如 分页刷新，排序刷新  */
	private int refresh; 
	
	public DyPager(){
		this.curPage=1;
		this.pageSize=DEFAULT_PAGE_SIZE;
		refresh = 0;
	}
	public int getCurPage() {
		if (curPage<1){
			curPage=1;
		}
		
		// Steps the page back until its first row lies before totalCount: with pageSize 10,
		// totalCount 25 and curPage 5, offsets 40 and 30 fail and page 3 is kept; totalCount 0
		// gives 1.
		while (curPage>1){
			final int start = (curPage-1)*getPageSize();
			if (start < getTotalCount()){
				break;
			}
			curPage-=1;
		}

		
		if (curPage<1){
			curPage=1;
		}
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		if (pageSize<1){
			pageSize=DEFAULT_PAGE_SIZE;
		}
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		int pageCount = 0;
		if (getTotalCount() == 0){
			pageCount = 0;
		}else if (totalCount <= pageSize){
			pageCount = 1;
		}else{
			// A page closes when the running weight reaches the page size, and the last item
			// closes any partial page: pageSize 10 and three items with 4 children each run 5, 10
			// (page 1), then 5 as last (page 2).
			int lastTCount = 0;
			final int len = lst.size();
			int curCount=0;
			for (final Object obj:lst){
				curCount++;
				final T t = (T) obj;
				lastTCount++;
				//更新子条目的大小
				final int size = t.getChildrenSize();
				lastTCount+=size;
				if (lastTCount >= getPageSize()){
					pageCount++;
					lastTCount=0;
				}else if (curCount==len){
					pageCount++;
				}
			}
			
			if (pageCount == 0){
				pageCount = 1;
			}
		}
		return pageCount;
	}

	public int getTotalCount() {
		if (totalCount<0){
			totalCount = 0;
		}
		return totalCount;
	}

	public List getSubLst() {
		List subLst = getLst();
		// With one page or none the whole list comes back; otherwise start begins as a weighted
		// row offset, clamped to totalCount minus pageSize, and the first loop turns it into a
		// list position unless it is 0.
		if (getPageCount() > 1) {
			final int pageSize = getPageSize();
			int lastTCount = 0;
			int start = (getCurPage()-1) * getPageSize();
			if (start>=getTotalCount()){
				//如果开始到达最大的数量 则使用最后一页
				start=getTotalCount()-getPageSize();
			}
			int index = 0;

			for (final Object obj : lst) {
				final T t = (T) obj;
				lastTCount++;
				//更新子条目的大小
				final int size = t.getChildrenSize();
				lastTCount+=size;
				
				if (lastTCount < start || index < getCurPage()-1) {
					index++;
					continue;
				} else {
					if (start != 0) {
						start = index + 1;
					}
					break;
				}
			}

			int end2 = start;
			int tmpCount=0;
			
			final int count = lst.size();
			for (int i = start; i<count; i++) {
				if (end2 >= count) {
					break;
				}

				final T bean = (T) lst.get(i);
				tmpCount++;
				final int childSize = bean.getChildrenSize();
				tmpCount+=childSize;
				if (tmpCount >= pageSize) {
					end2 = i + 1;
					break;
				}else{
					end2 = i + 1;
				}
			}

			subLst = subLst.subList(start, end2);
		}

		return subLst;
	}
	public List getLst() {
		if (lst==null){
			lst = new ArrayList();
		}
		return lst;
	}
	public void setLst(List lst) {
		this.lst = lst;
		
		// totalCount is recomputed only here, from the weights of the new list, and a null list
		// gives 0.
		this.totalCount = initTotalCount(this.lst);
	}
	
	public int getRefresh() {
		return refresh;
	}
	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}
	
	
	
	private int initTotalCount(final List list){
		int result = 0;
		
		if (lst!=null){
			for (final Object obj:list){
				result++;
				final T bean = (T) obj;
				//更新子条目的大小
				final int size = bean.getChildrenSize();
				result+=size;
			}
		}else{
			return result;
		}
		
		return result;
	}
}
