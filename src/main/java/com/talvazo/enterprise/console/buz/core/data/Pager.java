/*
 * Holds a full in-memory list together with paging and sorting state, and hands out one page of
 * it. The page number, page size and total count are normalised in their getters, which also store
 * the corrected values. getSubLst first sorts the whole list in place through initSort, which
 * reads each element's value from its @SortBy getter matching sortindex, and then slices out the
 * current page. getOrderbysql builds an ordering clause from the same sortindex and order, and the
 * static pager splits any list into fixed-size chunks.
 */
package com.talvazo.enterprise.console.buz.core.data;

import com.talvazo.enterprise.console.buz.core.util.ProxyUtils;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.buz.core.vo.AbstractVo;
import com.talvazo.enterprise.console.buz.core.vo.annoations.SortBy;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Pager<T> extends AbstractVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Indexed by order in getOrderbysql: 0 picks asc and any other order picks desc.
     */
    public static final String[] ORDERS = new String[] { "asc", "desc" };

    private T t;

    private int curPage = 1; // 当前页号

    private int pageSize = 10; // 页大小

    private int totalCount = 0; // 总记录数

    private int sortindex = -1; // 排序字段索引

    private int order = -1; // 排序方式，0升序，1降序

    private int refresh = 0; // 是否刷新

    private String orderbysql; // 排序子句，要在外部进行赋值

    private String[] sortDbNames; // 按sortindex索引的排序数据库字段名

    private String userid;

    /**
     * Whole unpaged list; initSort reorders it in place and getSubLst returns a subList view of
     * it.
     */
    private List lst;

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    /**
     * Values below 1 are stored back as 1, so this getter changes state.
     */
    public int getCurPage() {
        if (curPage < 1) {
            curPage = 1;
        }
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getPageSize() {
        if (pageSize < 1) {
            pageSize = 10;
        }
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Ceiling division: 25 records at 10 per page give (25+9)/10 = 3 pages. A sum that overflows
     * int turns negative and is clamped to 0.
     */
    public int getPageCount() {
        int pageCount = 0;
        if (getTotalCount() == 0) {
            pageCount = 0;
        } else {
            pageCount = (getTotalCount() + getPageSize() - 1) / getPageSize();
            if (pageCount < 0) {
                pageCount = 0;
            }
        }
        return pageCount;
    }

    public int getTotalCount() {
        if (totalCount < 0) {
            totalCount = 0;
        }
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
    *获取子列表
    * 
    */
    public List getSubLst() {
        // Sorting changes lst itself before slicing. Slicing happens only with more than one page
        // and relies on totalCount matching the list size: after setLst alone totalCount may stay
        // 0 and the full list comes back, and a totalCount above the size makes subList throw.
        List subLst = getLst();
        initSort();
        if (getPageCount() > 1) {
            int start = (getCurPage() - 1) * getPageSize();
            // A page past the end shows the last page-size window: 25 records, page 5, size 10
            // give start 40, reset to 15, and end 25.
            if (start >= getTotalCount()) {
                start = getTotalCount() - getPageSize();
            }
            if (start < 0) {
                start = 0;
            }
            int end = start + getPageSize();
            if (end >= getTotalCount()) {
                end = getTotalCount();
            }
            if (end < 0) {
                end = start;
            }
            subLst = subLst.subList(start, end);
        }
        return subLst;
    }

    public List getLst() {
        if (lst == null) {
            lst = new ArrayList();
        }
        return lst;
    }

    public void setLst(List lst) {
        this.lst = lst;
    }

    public void setAllLst(List lst) {
        this.lst = lst;
        if (lst != null) {
            totalCount = lst.size();
        }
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

    /**
     * Does nothing when the list is empty or when order or sortindex is -1. Order 0 sorts
     * ascending and any other value descending; null elements and null values compare as equal.
     */
    public void initSort() {
        if (getLst().size() == 0 || getOrder() == -1 || getSortindex() == -1) {
            return;
        }
        Collections.sort(lst, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                int result = 0;

                if (o1 == null || o2 == null) {
                    return result;
                }

                Object v1 = getSortindexValue(o1);
                Object v2 = getSortindexValue(o2);
                if (v1 == null || v2 == null) {
                    return result;
                }

                // Only the first value's type is tested, so both values must share it. Integer and
                // Long compare numerically; anything else compares as text through StringUtil.nvl,
                // so "10" sorts before "9".
                if (v1 instanceof Integer) {
                    Integer left = (Integer) v1;
                    Integer right = (Integer) v2;
                    result = getOrder() == 0 ? left.compareTo(right) : right
                            .compareTo(left);
                } else if (v1 instanceof Long) {
                    Long left = (Long) v1;
                    Long right = (Long) v2;
                    result = getOrder() == 0 ? left.compareTo(right) : right
                            .compareTo(left);
                } else {
                    String left = StringUtil.nvl(v1);
                    String right = StringUtil.nvl(v2);
                    result = getOrder() == 0 ? left.compareTo(right) : right
                            .compareTo(left);
                }

                return result;
            };
        });

    }

    private Object getSortindexValue(Object obj) {
        try {
            Method[] ms = ProxyUtils.getAllMethod(obj.getClass());
            for (Method m : ms) {
                SortBy by = m.getAnnotation(SortBy.class);
                if (by != null) {
                    int si = by.sortindex();
                    if (getSortindex() == si) {
                        m.setAccessible(true);
                        return m.invoke(obj);
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same lookup as getSortindexValue, but on a class, returning a property name: names starting
     * with is lose two characters, all others lose three, and StringUtil.lowerCaseFirst is applied
     * to the rest. No match or any failure returns an empty string.
     */
    public String getSortFieldName(Class<?> clazz) {
        try {
            Method[] ms = ProxyUtils.getAllMethod(clazz);
            for (Method m : ms) {
                SortBy by = m.getAnnotation(SortBy.class);
                if (by != null) {
                    int si = by.sortindex();
                    if (getSortindex() == si) {
                        m.setAccessible(true);
                        String name = m.getName();
                        return name.startsWith("is") ? StringUtil
                                .lowerCaseFirst(name.substring(2)) : StringUtil
                                .lowerCaseFirst(name.substring(3));
                    }
                }
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * A non-empty orderbysql wins. Otherwise sortDbNames[sortindex] plus asc or desc is used when
     * sortindex, order and the array length allow it, e.g. {NAME, EDIT_DATE} with sortindex 1 and
     * order 0 gives "EDIT_DATE asc". Otherwise the result is "EDIT_DATE desc".
     */
    public String getOrderbysql() {
        return (orderbysql != null && orderbysql.length() > 0) ? orderbysql
                : (sortindex > -1 && order > -1 && sortDbNames != null && sortDbNames.length > sortindex) ? sortDbNames[sortindex]
                        + " " + ORDERS[order == 0 ? 0 : 1]
                        : "EDIT_DATE desc";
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

    /**
     * Splits lst into consecutive chunks: five items at size 2 give [a,b], [c,d], [e]. A null list
     * or a pageSize of 1 or less returns an empty list. index counts items in the current chunk,
     * and pageIndex names the chunk to fill, which is created on first use.
     */
    public static <T> List<List<T>> pager(List<T> lst, int pageSize) {
        List<List<T>> pageLst = new ArrayList<List<T>>();
        int index = 0;
        int pageIndex = 0;

        if (lst == null || pageSize <= 1) {
            return pageLst;
        }

        for (int i = 0; i < lst.size(); i++) {
            List<T> tmpLst;
            if (pageLst.size() == pageIndex) {
                tmpLst = new ArrayList<T>();
                pageLst.add(tmpLst);
            } else {
                tmpLst = pageLst.get(pageIndex);
            }
            tmpLst.add(lst.get(i));

            index++;
            if (index >= pageSize) {
                index = 0;
                pageIndex++;
            }
        }

        return pageLst;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
