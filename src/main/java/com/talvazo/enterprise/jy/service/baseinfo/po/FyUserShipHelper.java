package com.talvazo.enterprise.jy.service.baseinfo.po;

/**
*  <pre>
*  提供基本的管理界面的搜索，添加框，显示用的列定义
*  </pre>
*/
public interface FyUserShipHelper
{
  //<editor-fold defaultstate="collapsed" desc="common about *FyUserShip* define">

  /**
   * com.talvazo.enterprise.jy.baseinfo.FyUserShip
   */
  String fy_user_ship = "com.talvazo.enterprise.jy.baseinfo.FyUserShip";

  //-------------------------------------------------------------------------
  //  字段定义
  //-------------------------------------------------------------------------

  /**
   * 主键id
   */
  String ID = "id";
  /**
   * id对应的type
   */
  int ID_Type = java.sql.Types.VARCHAR;

//</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="column 1 define">

  /**
   * 父亲id
   */
  String FYID = "fyid";
  /**
   * fyid对应的type
   */
  int FYID_Type = java.sql.Types.VARCHAR;

  /**
   * reqUserId
   */
  String USERID = "userid";
  /**
   * userid对应的type
   */
  int USERID_Type = java.sql.Types.VARCHAR;

  /**
   * respUserId
   */
  String TOUSERID = "touserid";
  /**
   * touserid对应的type
   */
  int TOUSERID_Type = java.sql.Types.VARCHAR;

  /**
   * 孩子名字
   */
  String TOUSERNAME = "tousername";
  /**
   * tousername对应的type
   */
  int TOUSERNAME_Type = java.sql.Types.VARCHAR;

  /**
   * shipId
   */
  String SHIPID = "shipid";
  /**
   * shipid对应的type
   */
  int SHIPID_Type = java.sql.Types.VARCHAR;

  /**
   * 加入家庭时间
   */
  String ADDDATE = "adddate";
  /**
   * adddate对应的type
   */
  int ADDDATE_Type = java.sql.Types.TIMESTAMP;
  /**
   * 修改时间
   */
  String EDIT_DATE = "editdate";
  /**
   * editdate对应的type
   */
  int EDIT_DATE_Type = java.sql.Types.TIMESTAMP;

//</editor-fold>

  //-------------------------------------------------------------------------
  //  在数据库中的字段名定义
  //--------------------  -----------------------------------------------------

  /**
   * id
   */
  String DB_ID = "ID";


  /**
   * fyid
   */
  String DB_FYID = "FYID";
  /**
   * userid
   */
  String DB_USERID = "USERID";
  /**
   * touserid
   */
  String DB_TOUSERID = "TOUSERID";
  /**
   * tousername
   */
  String DB_TOUSERNAME = "TOUSERNAME";
  /**
   * shipid
   */
  String DB_SHIPID = "SHIPID";
  /**
   * adddate
   */
  String DB_ADDDATE = "ADDDATE";
  /**
   * editdate
   */
  String DB_EDIT_DATE = "EDIT_DATE";
}
