package com.talvazo.enterprise.jy.service.baseinfo.po;

public class BgSoundModel extends BgSound
{
    private static final long serialVersionUID = 1L;
    /**
     * Default sort column. The array is public and mutable.
     */
    public static final String[] SORT_DB_NAMES = new String[]{"ID"};
}
