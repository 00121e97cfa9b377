/*
 * Serializable holder of a user id, an fyid and three integer flags, read and written only through
 * plain getters and setters with no checks.
 */
package com.talvazo.enterprise.jy.service.baseinfo.bean;

import java.io.Serializable;

public class FyUserPowerBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String userid;
    private String fyid;
    /**
     * New instances start with pb_qunliao and pb_loaction at 0 and show_route at 1 until a setter
     * overrides them.
     */
    private int pb_qunliao=0;
    private int pb_loaction=0;
    private int show_route=1;
    public String getUserid()
    {
        return userid;
    }
    public void setUserid(String userid)
    {
        this.userid = userid;
    }
    public String getFyid()
    {
        return fyid;
    }
    public void setFyid(String fyid)
    {
        this.fyid = fyid;
    }
    public int getPb_qunliao()
    {
        return pb_qunliao;
    }
    public void setPb_qunliao(int pb_qunliao)
    {
        this.pb_qunliao = pb_qunliao;
    }
    public int getPb_loaction()
    {
        return pb_loaction;
    }
    public void setPb_loaction(int pb_loaction)
    {
        this.pb_loaction = pb_loaction;
    }
    public int getShow_route()
    {
        return show_route;
    }
    public void setShow_route(int show_route)
    {
        this.show_route = show_route;
    }
    
}
