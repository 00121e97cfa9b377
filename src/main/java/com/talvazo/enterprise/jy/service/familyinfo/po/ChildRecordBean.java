/*
 * Carries one paged query over ChildRecord entries and its result. The query fields are userid,
 * username, curpage, pageSize, the startacttime and endacttime bounds, and the direction flag with
 * its downAdddate base time. The result fields are totalCount and the page's records in lst. The
 * class is a plain Serializable holder with no logic. Its defaults are page 1, 20 per page, both
 * bounds 0, direction false and downAdddate 0.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

/** 记录（包含分页） */
public class ChildRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 当前页码 */
    private int curpage = 1;
    /** 用户id */
    private String userid;
    /** 查询开始日期 */
    private long startacttime = 0;
    /** 查询结束日期 */
    private long endacttime = 0;
    /** 用户名 */
    protected String username;

    /** 每页大小 */
    private int pageSize = 20;
    /** 总数 */
    private long totalCount = 0;
    /** 数据 */
    private List<ChildRecord> lst;

    /** 加载方向 */
    private boolean direction = false;
    /** 加载最新数据的基准时间 */
    private long downAdddate;

    /**
     * Leaves the field initialisers in effect, so the paging defaults apply until a setter changes
     * them.
     */
    public ChildRecordBean() {
    }

    public int getPageSize() {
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public List<ChildRecord> getLst() {
        // Stays null until setLst runs, because this holder never creates a list itself; callers
        // must check for null before iterating.
        return lst;
    }

    public void setLst(List<ChildRecord> lst) {
        this.lst = lst;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getCurpage() {
        return curpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public long getStartacttime() {
        return startacttime;
    }

    public void setStartacttime(long startacttime) {
        this.startacttime = startacttime;
    }

    public long getEndacttime() {
        return endacttime;
    }

    public void setEndacttime(long endacttime) {
        this.endacttime = endacttime;
    }
}
