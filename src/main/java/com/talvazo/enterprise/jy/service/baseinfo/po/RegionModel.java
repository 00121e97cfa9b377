/*
 * Subclasses Region, adding nothing except a fixed serialVersionUID.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

/**
 * 地区实体类
 */
public class RegionModel extends Region
{
    private static final long serialVersionUID = 1L;
}
