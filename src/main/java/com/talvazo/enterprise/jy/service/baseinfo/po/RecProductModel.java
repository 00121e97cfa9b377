/*
 * Extends RecProduct without new fields; RecProduct.toModel builds one, and SORT_DB_NAMES names
 * the single column "ID" for sorting.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

/**
 *  <pre>
 *  proerties对应的model,数据库没有的字段的定义一般放在这里
 *  </pre>
 */
public class RecProductModel extends RecProduct
{
  private static final long serialVersionUID = 1L;



  //--------------------------------------------------------------------------
  //  SORT NAME USED
  //--------------------------------------------------------------------------

  /**
   * SORT_DB_NAMES
   */
  public static final String[] SORT_DB_NAMES =
  {
    "ID"
  };

}
