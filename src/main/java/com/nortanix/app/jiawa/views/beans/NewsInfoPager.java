/*
 * Holds the query condition, result list and paging and sorting state for one news listing.
 * setAllLst stores the full list and takes its size as the total count. getSubLst then sorts that
 * list in place by the chosen sort index and direction, and returns the slice for the current
 * page. The sort value, and the name from getSortFieldName, both come from the @SortBy-annotated
 * method whose sortindex matches this pager's. getOrderbysql builds an ORDER BY fragment from
 * sortDbNames and ORDERS unless explicit SQL was set.
 */
package com.nortanix.app.jiawa.views.beans;

import com.talvazo.enterprise.console.buz.core.util.ProxyUtils;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.buz.core.vo.AbstractVo;
import com.talvazo.enterprise.console.buz.core.vo.annoations.SortBy;
import com.talvazo.enterprise.jy.service.baseinfo.po.NewsInfoModel;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class NewsInfoPager extends AbstractVo implements Serializable{
	private static final long serialVersionUID = 1L;
	// Indexed by order: 0 gives "asc" and 1 gives "desc", matching the comparator, which sorts
	// ascending only when order is 0.
	public final static String ORDERS[]={"asc","desc"};
	private int curPage = 1;
	private int pageSize = 20;
	private int totalCount = 0;
	// -1 in sortindex or order means unsorted: initSort returns early and getOrderbysql falls back
	// to its default.
	private int sortindex=-1;
	private int order=-1;
	/**
	 * 0未刷新，1刷新了
	 */
	private int refresh=0;

	
	private NewsInfoModel t; 		//查询条件	
	private List<NewsInfoModel> lst; 		//查询结果，需要做排序的，建议采用这种方式
	private String orderbysql;//主动提供的排序SQL
	private String[] sortDbNames;

	public NewsInfoModel getT() {
		return t;
	}

	public void setT(NewsInfoModel t) {
		this.t = t;
	}

	// Steps curPage down, and stores the result, until the page start lies inside totalCount. With
	// total 45, size 20 and curPage 5, start goes 80, 60, then 40, so the method returns 3; with
	// total 0 it returns 1.
	public int getCurPage() {
		if (curPage < 1) curPage = 1;
		while (curPage > 1) {
			int start = (curPage - 1) * getPageSize();
			if (start >= getTotalCount())
			{
				curPage --;
			}else
			{				
				break;
			}
		}
		if (curPage < 1) curPage = 1;
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		// A non-positive size becomes 10, not the field's initial 20.
		if (pageSize < 1) pageSize = 10;
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() { 
		int pageCount = 0;
		if (getTotalCount() == 0) return 0;
		// Ceiling division: 45 items at 20 per page gives (45+19)/20 = 3.
		pageCount = (getTotalCount() + getPageSize() - 1) / getPageSize();
		if (pageCount < 0) pageCount = 0;
		return pageCount;
	}

	public int getTotalCount() {
		if (totalCount < 0) totalCount = 0;
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * 返回sublst
	 * @return
	 */
	public List getSubLst() {
		// With one page or fewer, the whole stored list is returned. It is sorted before slicing,
		// so each page follows the sort.
		List subLst = getLst();
	    initSort();
		if (getPageCount() > 1) { //有翻页		
			// With page 3, size 20 and total 45, start is 40 and end 60 is clipped to 45. subList
			// returns a view over lst and throws if end exceeds lst's size, so totalCount must not
			// be larger than the list.
			int start = (getCurPage() - 1) * getPageSize();
			if (start >= getTotalCount()) start=getTotalCount()-getPageSize();
			if (start < 0) start = 0;
			int end = start + getPageSize();
			if (end >= getTotalCount()) end = getTotalCount();
			if (end < 0) end = start;
			subLst = subLst.subList(start, end);
		}
		return subLst;
	}
	
	public List<NewsInfoModel> getLst() {
		if (lst == null) 
			lst = new ArrayList<NewsInfoModel>();
		return lst;
	}
	public void setLst(List <NewsInfoModel> lst) {
		this.lst = lst;
	}

	// Only this setter updates totalCount; setLst and a null argument leave the count unchanged.
	public void setAllLst(List lst) {
		this.lst = lst;
		if(lst!=null) this.totalCount=lst.size();
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getSortindex() {
		return sortindex;
	}

	public void setSortindex(int sortindex) {
		this.sortindex = sortindex;
	}
	public int getRefresh() {
		return refresh;
	}
	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}
	public void initSort(){
		if(getLst().size()==0) return;
		if (getOrder()==-1||getSortindex()==-1) return;
		// Sorts lst in place. A null element or null value compares as equal. Integer and Long
		// values compare numerically and all others as strings via StringUtil.nvl. v2 is cast to
		// v1's type.
		Collections.sort(lst, new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				int i=0;
				if(o1==null||o2==null)return 0;
				Object v1 =  getSortindexValue(o1);
				Object v2 =  getSortindexValue(o2);
				if(v1==null||v2==null)return 0;
				if(v1 instanceof Integer) {
					Integer i1=(Integer)v1;
					Integer i2=(Integer)v2;
					i=getOrder()==0?i1.compareTo(i2):i2.compareTo(i1);
				}else if(v1 instanceof Long) {
					Long i1=(Long)v1;
					Long i2=(Long)v2;
					i=getOrder()==0?i1.compareTo(i2):i2.compareTo(i1);
				}else {
					String i1=StringUtil.nvl(v1);
					String i2=StringUtil.nvl(v2);
					i=getOrder()==0?i1.compareTo(i2):i2.compareTo(i1);
				}
				return i;
			}
		});	 
	}
	// Invokes, with no arguments, the first annotated method whose sortindex matches. If none
	// matches or any exception is thrown, it returns "", which then sorts as a string.
	private Object getSortindexValue(Object obj){
		try {
			  Method m[] = ProxyUtils.getAllMethod(obj.getClass());
			  for(int i=0,l=m.length;i<l;i++) {
			     Method mm=m[i];
			     SortBy sb=mm.getAnnotation(SortBy.class);
				  if(sb!=null){
				      int si=sb.sortindex();
					  if(getSortindex()==si) {
						  mm.setAccessible(true);
					      return mm.invoke(obj);
					  }
				  }
		     }
		} catch (Exception e) { }
		return "";
	}

    public String getSortFieldName(Class<?> clazz) {
		try {
			  Method m[] = ProxyUtils.getAllMethod(clazz);
			  for(int i=0,l=m.length;i<l;i++) {
			     Method mm=m[i];
			     SortBy sb=mm.getAnnotation(SortBy.class);
				  if(sb!=null){
				      int si=sb.sortindex();
					  if(getSortindex()==si) {
						  mm.setAccessible(true);
						  String name=mm.getName();
						  // Drops the "is" prefix, or otherwise the first three characters, then
						  // lowercases the first letter: getEditDate gives editDate and isTop
						  // gives top.
						  return name.startsWith("is")?StringUtil.lowerCaseFirst(name.substring(2)):StringUtil.lowerCaseFirst(name.substring(3));
					  }
				  }
		     }
		} catch (Exception e) { }
		return "";
    }

	public String getOrderbysql() {
		// Non-empty orderbysql wins. Otherwise, with sortDbNames {"TITLE","EDIT_DATE"}, sortindex
		// 1 and order 0, the result is "EDIT_DATE asc". With no valid index the result is
		// "EDIT_DATE desc".
		return orderbysql!=null&&orderbysql.length()>0?orderbysql:(sortindex>-1&&order>-1&&sortDbNames!=null&&sortDbNames.length>sortindex)?sortDbNames[sortindex]+" "+ORDERS[order]:"EDIT_DATE desc";
	}

	public void setOrderbysql(String orderbysql) {
		this.orderbysql = orderbysql;
	}

	public String[] getSortDbNames() {
		return sortDbNames;
	}

	public void setSortDbNames(String[] sortDbNames) {
		this.sortDbNames = sortDbNames;
	}
	
}
