/*
 * Extends NewsInfo with values that have no column in the NewsInfoHelper database list: a category
 * name, start and end bounds for edit and release dates kept as strings rather than Timestamps,
 * and a list of category ids. NewsInfo.toModel leaves all of these null, and toPo on a model
 * returns a plain NewsInfo without them.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.util.List;

/**
 *  <pre>
 *  proerties对应的model,数据库没有的字段的定义一般放在这里
 *  </pre>
 */
public class NewsInfoModel extends NewsInfo
{
  private static final long serialVersionUID = 1L;

  /**
   * categoryName
   */
  private String categoryName;

  /**
   * startEditDate
   */
  private String startEditDate;

  /**
   * endEditDate
   */
  private String endEditDate;

  /**
   * startReleaseDate
   */
  private String startReleaseDate;

  /**
   * endReleaseDate
   */
  private String endReleaseDate;

  /**
   * hotCategoryIds
   */
  private List<String> hotCategoryIds;

  public String getCategoryName()
  {
    return categoryName;
  }

  public void setCategoryName(String categoryName)
  {
    this.categoryName = categoryName;
  }

  /**
   * The range bounds are plain strings; nothing here parses them or checks them against editDate
   * or releaseDate, so their format is set by whoever fills and reads them.
   */
  public String getStartEditDate()
  {
    return startEditDate;
  }

  public void setStartEditDate(String startEditDate)
  {
    this.startEditDate = startEditDate;
  }

  public String getEndEditDate()
  {
    return endEditDate;
  }

  public void setEndEditDate(String endEditDate)
  {
    this.endEditDate = endEditDate;
  }

  public String getStartReleaseDate()
  {
    return startReleaseDate;
  }

  public void setStartReleaseDate(String startReleaseDate)
  {
    this.startReleaseDate = startReleaseDate;
  }

  public String getEndReleaseDate()
  {
    return endReleaseDate;
  }

  public void setEndReleaseDate(String endReleaseDate)
  {
    this.endReleaseDate = endReleaseDate;
  }

  /**
   * Returns the stored list itself, so a caller that changes it changes this model's state.
   */
  public List<String> getHotCategoryIds()
  {
    return hotCategoryIds;
  }

  public void setHotCategoryIds(List<String> hotCategoryIds)
  {
    this.hotCategoryIds = hotCategoryIds;
  }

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
