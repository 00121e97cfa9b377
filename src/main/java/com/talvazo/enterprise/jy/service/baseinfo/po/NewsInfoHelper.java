package com.talvazo.enterprise.jy.service.baseinfo.po;

/**
*  <pre>
*  提供基本的管理界面的搜索，添加框，显示用的列定义
*  </pre>
*/
public interface NewsInfoHelper
{
  //<editor-fold defaultstate="collapsed" desc="common about *NewsInfo* define">

  /**
   * com.talvazo.enterprise.jy.baseinfo.NewsInfo
   */
  String news_info = "com.talvazo.enterprise.jy.baseinfo.NewsInfo";

  //-------------------------------------------------------------------------
  //  字段定义
  //-------------------------------------------------------------------------

  /**
   * 主键
   */
  String ID = "id";
  /**
   * 主键对应的type
   */
  int ID_Type = java.sql.Types.VARCHAR;

//</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="column 1 define">

  /**
   * 对应categoryService
   */
  String CATEGORY_ID = "categoryId";
  /**
   * 对应categoryId的type
   */
  int CATEGORY_ID_Type = java.sql.Types.VARCHAR;
  /**
   * 选择审核状态
   */
  String CHECK_STATE = "checkState";
  /**
   * 审核状态对应的type
   */
  int CHECK_STATE_Type = java.sql.Types.VARCHAR;
  /**
   * 资讯标题
   */
  String TITLE = "title";
  /**
   * 资讯标题对应的type
   */
  int TITLE_Type = java.sql.Types.VARCHAR;
  /**
   * 作者
   */
  String AUTHOR = "author";
  /**
   * 作者对应的type
   */
  int AUTHOR_Type = java.sql.Types.VARCHAR;
  /**
   * logoUrl
   */
  String LOGO_URL = "logoUrl";
  /**
   * logoUrl对应的type
   */
  int LOGO_URL_Type = java.sql.Types.VARCHAR;
  /**
   * 来源网址
   */
  String ZHUAN_URL = "zhuanUrl";
  /**
   * 来源网址对应的type
   */
  int ZHUAN_URL_Type = java.sql.Types.VARCHAR;
  /**
   * 浏览次数
   */
  String BROWSER_COUNT = "browserCount";
  /**
   * 浏览次数对应的type
   */
  int BROWSER_COUNT_Type = java.sql.Types.INTEGER;
  /**
   * 点"顶"次数
   */
  String DING_VALUE = "dingValue";
  /**
   * 点"顶"次数对应的type
   */
  int DING_VALUE_Type = java.sql.Types.INTEGER;
  /**
   * 点"踩"次数
   */
  String CAI_VALUE = "caiValue";
  /**
   * 点"踩"次数对应的type
   */
  int CAI_VALUE_Type = java.sql.Types.INTEGER;

  /**
   * 资讯内容
   */
  String CONTENT_INFO = "contentInfo";
  /**
   * 资讯内容对应的type
   */
  int CONTENT_INFO_Type = java.sql.Types.LONGVARCHAR;
  /**
   * 词条keyword
   */
  String PAGE_KEY = "pageKey";
  /**
   * 词条关键字对应的type
   */
  int PAGE_KEY_Type = java.sql.Types.VARCHAR;
  /**
   * 词条描述
   */
  String PAGE_DESC = "pageDesc";
  /**
   * 词条描述的type
   */
  int PAGE_DESC_Type = java.sql.Types.VARCHAR;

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

  /**
   * 城市
   */
  String CITY_CODE = "cityCode";
  /**
   * 城市对应的type
   */
  int CITY_CODE_Type = java.sql.Types.VARCHAR;

//</editor-fold>


  //<editor-fold defaultstate="collapsed" desc="column 2 define">

  /**
   * 创建者roleId
   */
  String ROLE_ID = "roleId";
  /**
   * 创建者roleId对应的type
   */
  int ROLE_ID_Type = java.sql.Types.VARCHAR;
  /**
   * 发布时间
   */
  String RELEASE_DATE = "releaseDate";
  /**
   * 发布日期对应的type
   */
  int RELEASE_DATE_Type = java.sql.Types.TIMESTAMP;
  /**
   * 发布状态
   */
  String RELEASE_STATE = "releaseState";
  /**
   * 发布状态对应的type
   */
  int RELEASE_STATE_Type = java.sql.Types.VARCHAR;
  /**
   * RECNEWS 存三张json格式的图
   */
  String IMAGE_URLS = "imageUrls";
  /**
   * RECNEWS 存三张json格式的图对应的type
   */
  int IMAGE_URLS_Type = java.sql.Types.VARCHAR;

  /**
   * 收藏数量
   */
  String FAV_COUNT = "favCount";
  /**
   * favCount 对应的type
   */
  int FAV_COUNT_Type = java.sql.Types.INTEGER;

  /**
   * 是否开启精准投放,1:是,0:否,
   */
  String TJ_FLAG = "tjFlag";
  /**
   * tjFlag 对应的type
   */
  int TJ_FLAG_Type = java.sql.Types.VARCHAR;
  /**
   * 投放范围
   */
  String TJ_SCOPE_JSON = "tjScopeJson";
  /**
   * tjScopeJson 对应的type
   */
  int TJ_SCOPE_JSON_Type = java.sql.Types.VARCHAR;

//</editor-fold>

  //-------------------------------------------------------------------------
  //  在数据库中的字段名定义
  //--------------------  -----------------------------------------------------

  /**
   * id
   */
  String DB_ID = "ID";


  /**
   * categoryId
   */
  String DB_CATEGORY_ID = "CATEGORY_ID";
  /**
   * CHECK_STATE
   */
  String DB_CHECK_STATE = "CHECK_STATE";
  /**
   * TITLE
   */
  String DB_TITLE = "TITLE";
  /**
   * AUTHOR
   */
  String DB_AUTHOR = "AUTHOR";
  /**
   * LOGO_URL
   */
  String DB_LOGO_URL = "LOGO_URL";
  /**
   * ZHUAN_URL
   */
  String DB_ZHUAN_URL = "ZHUAN_URL";
  /**
   * BROWSER_COUNT
   */
  String DB_BROWSER_COUNT = "BROWSER_COUNT";
  /**
   * DING_VALUE
   */
  String DB_DING_VALUE = "DING_VALUE";
  /**
   * CAI_VALUE
   */
  String DB_CAI_VALUE = "CAI_VALUE";
  /**
   * CONTENT_INFO
   */
  String DB_CONTENT_INFO = "CONTENT_INFO";
  /**
   * PAGE_KEY
   */
  String DB_PAGE_KEY = "PAGE_KEY";
  /**
   * PAGEDESC
   */
  String DB_PAGE_DESC = "PAGE_DESC";
  /**
   * EDIT_ID
   */
  String DB_EDIT_ID = "EDIT_ID";
  /**
   * EDIT_DATE
   */
  String DB_EDIT_DATE = "EDIT_DATE";
  /**
   * CITY_CODE
   */
  String DB_CITY_CODE = "CITY_CODE";

  /**
   * 创建者roleId
   */
  String DB_ROLE_ID = "ROLE_ID";
  /**
   * 发布日期
   */
  String DB_RELEASE_DATE = "RELEASE_DATE";
  /**
   * 发布状态
   */
  String DB_RELEASE_STATE = "RELEASE_STATE";
  /**
   * 图片
   */
  String DB_IMAGE_URLS = "IMAGE_URLS";
  /**
   * 收藏数量
   */
  String DB_FAV_COUNT = "FAV_COUNT";
  /**
   * TJ_FLAG
   */
  String DB_TJ_FLAG = "TJ_FLAG";
  /**
   * TJ_SCOPE_JSON
   */
  String DB_TJ_SCOPE_JSON = "TJ_SCOPE_JSON";
}
