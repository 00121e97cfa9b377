/*
 * Adds nothing to CityOnline except its own serialVersionUID.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

/**
 * 城市热门实体类
 */
public class CityOnlineModel extends CityOnline
{
    private static final long serialVersionUID = 1L;
}
