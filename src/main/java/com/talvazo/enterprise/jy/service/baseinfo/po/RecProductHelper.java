package com.talvazo.enterprise.jy.service.baseinfo.po;

/**
*  <pre>
*  提供基本的管理界面的搜索，添加框，显示用的列定义
*  </pre>
*/
public interface RecProductHelper
{
  //<editor-fold defaultstate="collapsed" desc="common about *RecProduct* define">

  /**
   * com.talvazo.enterprise.jy.baseinfo.RecProduct
   */
  String rec_product = "com.talvazo.enterprise.jy.baseinfo.RecProduct";

  //-------------------------------------------------------------------------
  //  字段定义
  //-------------------------------------------------------------------------

  /**
   * id
   */
  String ID = "id";
  /**
   * id对应的type
   */
  int ID_Type = java.sql.Types.VARCHAR;

//</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="column 1 define">

  /**
   * 名称
   */
  String NAME = "name";
  /**
   * 名称对应的type
   */
  int NAME_Type = java.sql.Types.VARCHAR;
  /**
   * versionValue
   */
  String VERSION_VALUE = "versionValue";
  /**
   * versionValue对应的type
   */
  int VERSION_VALUE_Type = java.sql.Types.VARCHAR;
  /**
   * sizeValue
   */
  String SIZE_VALUE = "sizeValue";
  /**
   * sizeValue对应的type
   */
  int SIZE_VALUE_Type = java.sql.Types.VARCHAR;
  /**
   * logo图标
   */
  String LOGO = "logo";
  /**
   * logo对应的type
   */
  int LOGO_Type = java.sql.Types.VARCHAR;

  /**
   * downloadUrl
   */
  String DOWNLOAD_URL = "downloadUrl";
  /**
   * downloadUrl对应的type
   */
  int DOWNLOAD_URL_Type = java.sql.Types.VARCHAR;

  /**
   * 排序
   */
  String SORT_INDEX = "sortIndex";
  /**
   * 排序对应的type
   */
  int SORT_INDEX_Type = java.sql.Types.INTEGER;

  /**
   * 是否加入推荐
   */
  String IS_UP = "isUp";
  /**
   * isUp对应的type
   */
  int IS_UP_Type = java.sql.Types.VARCHAR;

  /**
   * 下载数量
   */
  String DING_VALUE = "dingValue";
  /**
   * 下载数量对应的type
   */
  int DING_VALUE_Type = java.sql.Types.VARCHAR;

  /**
   * 说明
   */
  String INFO = "info";
  /**
   * 说明对应的type
   */
  int INFO_Type = java.sql.Types.VARCHAR;
  /**
   * 图片
   */
  String IMAGES = "images";
  /**
   * 图片对应的type
   */
  int IMAGES_Type = java.sql.Types.VARCHAR;
  /**
   * shortInfo
   */
  String SHORT_INFO = "shortInfo";
  /**
   * shortInfo对应的type
   */
  int SHORT_INFO_Type = java.sql.Types.VARCHAR;

  /**
   * 编辑者ID
   */
  String EDIT_ID = "editId";
  /**
   * 编辑者ID对应的type
   */
  int EDIT_ID_Type = java.sql.Types.VARCHAR;

  /**
   * 修改日期
   */
  String EDIT_DATE = "editDate";
  /**
   * 修改日期对应的type
   */
  int EDIT_DATE_Type = java.sql.Types.TIMESTAMP;


//</editor-fold>

  //-------------------------------------------------------------------------
  //  在数据库中的字段名定义
  //--------------------  -----------------------------------------------------

  /**
   * ID
   */
  String DB_ID = "ID";


  /**
   * NAME
   */
  String DB_NAME = "NAME";
  /**
   * VERSION_VALUE
   */
  String DB_VERSION_VALUE = "VERSION_VALUE";

  /**
   * SIZE_VALUE
   */
  String DB_SIZE_VALUE = "SIZE_VALUE";
  /**
   * LOGO
   */
  String DB_LOGO = "LOGO";
  /**
   * downloadUrl
   */
  String DB_DOWNLOAD_URL = "DOWNLOAD_URL";
  /**
   * 排序
   */
  String DB_SORT_INDEX = "SORT_INDEX";
  /**
   * 是否加入推荐
   */
  String DB_IS_UP = "IS_UP";
  /**
   * 下载数量
   */
  String DB_DING_VALUE = "DING_VALUE";
  /**
   * 说明
   */
  String DB_INFO = "INFO";
  /**
   * 图片
   */
  String DB_IMAGES = "IMAGES";
  /**
   * shortInfo
   */
  String DB_SHORT_INFO = "SHORT_INFO";

  /**
   * EDIT_ID
   */
  String DB_EDIT_ID = "EDIT_ID";
  /**
   * EDIT_DATE
   */
  String DB_EDIT_DATE = "EDIT_DATE";

}
