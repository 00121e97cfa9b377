/*
 * Paging holder for FyFile results of one fyid. The query fields are curPage, pageSize, direction
 * and downAdddate, and the result fields are totalCount and lst. There is no logic. The defaults
 * are page 1, 10 per page, direction false and downAdddate 0, and Java supplies the no-arg
 * constructor.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

/** 家园文件（包含分页） */
public class FyFileBean implements Serializable{
    private static final long serialVersionUID = 1L;

    /** 每页大小 */
    private int pageSize = 10;
    /** 总数 */
    private long totalCount = 0;
    /** 当前页码 */
    private int curPage = 1;
    /** 数据 */
    private List<FyFile> lst;
    /** 历史基准时间 */
    private long downAdddate;
    /** 加载方向 */
    private boolean direction = false;
    /** 家园id */
    private String fyid;



    public int getPageSize() {
        // Defaults to 10, where ChildRecordBean starts at 20.
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getDownAdddate() {
        return downAdddate;
    }

    public void setDownAdddate(long downAdddate) {
        this.downAdddate = downAdddate;
    }

    public boolean isDirection() {
        return direction;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public String getFyid() {
        return fyid;
    }

    public void setFyid(String fyid) {
        this.fyid = fyid;
    }

    public List<FyFile> getLst() {
        // Stays null until setLst is called, because nothing here creates an empty list.
        return lst;
    }

    public void setLst(List<FyFile> lst) {
        this.lst = lst;
    }
}
