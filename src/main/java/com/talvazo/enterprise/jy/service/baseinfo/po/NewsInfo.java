package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.WebFormatter;
import com.talvazo.enterprise.jy.service.baseinfo.bean.TjScopeBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 *  <pre>
 *  proerties对应的po,数据库有的,网页展示有的字段都定义了
 *  </pre>
 */
@JSONType(ignores = {"imageUrlsProductImages", "tjScopeBean"})
public class NewsInfo extends AbstractPo implements Serializable
{
  // Two getters are derived, and @JSONType keeps fastjson from writing them:
  // imageUrlsProductImages and tjScopeBean. Only the raw imageUrls and tjScopeJson strings are
  // serialized.
  private static final long serialVersionUID = 1L;

  /**
   * id
   */
  private String id;

  /**
   * category_id
   */
  private String categoryId;

  /**
   * CHECK_STATE
   */
  private String checkState;
  /**
   * TITLE
   */
  private String title;
  /**
   * AUTHOR
   */
  private String author;
  /**
   * LOGO_URL
   */
  private String logoUrl;
  /**
   * zhuanUrl
   */
  private String zhuanUrl;
  /**
   * BROWSER_COUNT
   */
  private Integer browserCount;
  /**
   * DING_VALUE
   */
  private Integer dingValue;
  /**
   * cai_value
   */
  private Integer caiValue;

  /**
   * CONTENT_INFO
   */
  private String contentInfo;
  /**
   * PAGE_KEY
   */
  private String pageKey;
  /**
   * PAGEDESC
   */
  private String pageDesc;

  /**
   * EDIT_ID
   */
  private String editId;
  /**
   * EDIT_DATE
   */
  private java.sql.Timestamp editDate;


  /**
   * CITY_CODE
   */
  private String cityCode;

  /**
   * 创建者roleId
   */
  private String roleId;


  /**
   * 发布时间
   */
  private java.sql.Timestamp releaseDate;
  /**
   * 发布状态
   */
  private String releaseState;

  /**
   * RECNEWS 存三张json格式的图
   */
  private String imageUrls;


  /**
   * FAV_COUNT
   */
  private Integer favCount;


  /**
   * tj_flag
   */
  private String tjFlag;

  /**
   * tj_scope_json
   */
  private String tjScopeJson;

  /**
   * default constructor
   */
  public NewsInfo()
  {
  }


  //--------------------------------------------------------------------------
  //  PROP PROPERTY
  //--------------------------------------------------------------------------

  /*
   * get the id
   * @return the id
   */
  @Override
  public String getId()
  {
    return this.id;
  }

  /*
   * set the id
   * @param id the id
   */
  @Override
  public void setId(String id)
  {
    this.id = id;
  }

  /*
   * get the categoryId
   * @return the categoryId
   */
  public String getCategoryId()
  {
    return this.categoryId;
  }

  /*
   * set the categoryId
   * @param categoryId the categoryId
   */
  public void setCategoryId(String categoryId)
  {
    this.categoryId = categoryId;
  }

  /*
   * get the CHECK_STATE
   * @return the CHECK_STATE
   */
  public String getCheckState()
  {
    return this.checkState;
  }

  /*
   * set the CHECK_STATE
   * @param checkState the CHECK_STATE
   */
  public void setCheckState(String checkState)
  {
    this.checkState = checkState;
  }

  /**
   * get the TITLE
   * @return the TITLE
   */
  public String getTitle()
  {
    return this.title;
  }

  /**
   * set the TITLE
   * @param title the TITLE
   */
  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * get the AUTHOR
   * @return the AUTHOR
   */
  public String getAuthor()
  {
    return this.author;
  }

  /**
   * set the AUTHOR
   * @param author the AUTHOR
   */
  public void setAuthor(String author)
  {
    this.author = author;
  }

  /**
   * get the LOGO_URL
   * @return the LOGO_URL
   */
  public String getLogoUrl()
  {
    return this.logoUrl;
  }

  /**
   * set the LOGO_URL
   * @param logoUrl the LOGO_URL
   */
  public void setLogoUrl(String logoUrl)
  {
    this.logoUrl = logoUrl;
  }

  public String getZhuanUrl()
  {
    return this.zhuanUrl;
  }

  public void setZhuanUrl(String zhuanUrl)
  {
    this.zhuanUrl = zhuanUrl;
  }

  public Integer getBrowserCount()
  {
    return this.browserCount;
  }

  /*
   * set the BROWSER_COUNT
   * @param browserCount the BROWSER_COUNT
   */
  public void setBrowserCount(Integer browserCount)
  {
    this.browserCount = browserCount;
  }

  public Integer getDingValue()
  {
    return this.dingValue;
  }

  /**
   * set the DING_VALUE
   * @param dingValue the DING_VALUE
   */
  public void setDingValue(Integer dingValue)
  {
    this.dingValue = dingValue;
  }

  public Integer getCaiValue()
  {
    return this.caiValue;
  }

  /**
   * set the cai_value
   * @param caiValue the cai_value
   */
  public void setCaiValue(Integer caiValue)
  {
    this.caiValue = caiValue;
  }

  /**
   * get the CONTENT_INFO
   * @return the CONTENT_INFO
   */
  public String getContentInfo()
  {
    return this.contentInfo;
  }

  /**
   * 获取text
   * @return
   */
  public String getContentText()
  {
    // Converted from contentInfo on every call and never stored, so setContentInfo is the only way
    // to change it.
    return WebFormatter.html2text(this.contentInfo);
  }

  /**
   * set the CONTENT_INFO
   * @param contentInfo the CONTENT_INFO
   */
  public void setContentInfo(String contentInfo)
  {
    this.contentInfo = contentInfo;
  }

  /**
   * get the PAGE_KEY
   * @return the PAGE_KEY
   */
  public String getPageKey()
  {
    return this.pageKey;
  }

  /**
   * set the PAGE_KEY
   * @param pageKey the PAGE_KEY
   */
  public void setPageKey(String pageKey)
  {
    this.pageKey = pageKey;
  }

  /**
   * get the PAGEDESC
   * @return the PAGEDESC
   */
  public String getPageDesc()
  {
    return this.pageDesc;
  }

  /**
   * set the PAGEDESC
   * @param pageDesc the PAGEDESC
   */
  public void setPageDesc(String pageDesc)
  {
    this.pageDesc = pageDesc;
  }

  /*
   * 获取 EDIT_ID
   * @return 返回 EDIT_ID
   */
  public String getEditId()
  {
    return this.editId;
  }

  /*
   * 设置 EDIT_ID
   * @param editId 设置 EDIT_ID
   */
  public void setEditId(String editId)
  {
    this.editId = editId;
  }

  /*
   * 获取 EDIT_DATE
   * @return 返回 EDIT_DATE
   */
  public java.sql.Timestamp getEditDate()
  {
    return this.editDate;
  }

  /*
   * 设置 EDIT_DATE
   * @param editDate 设置 EDIT_DATE
   */
  public void setEditDate(java.sql.Timestamp editDate)
  {
    this.editDate = editDate;
  }

  /**
   * get the CITY_CODE
   * @return the CITY_CODE
   */
  public String getCityCode()
  {
    return this.cityCode;
  }

  /**
   * set the CITY_CODE
   * @param cityCode the CITY_CODE
   */
  public void setCityCode(String cityCode)
  {
    this.cityCode = cityCode;
  }


  /**
   * @return the roleId
   */
  public String getRoleId()
  {
    return this.roleId;
  }

  /**
   * @param roleId the roleId to set
   */
  public void setRoleId(String roleId)
  {
    this.roleId = roleId;
  }

  /**
   * @return the releaseDate
   */
  public java.sql.Timestamp getReleaseDate()
  {
    return this.releaseDate;
  }

  /**
   * @param releaseDate the releaseDate to set
   */
  public void setReleaseDate(java.sql.Timestamp releaseDate)
  {
    this.releaseDate = releaseDate;
  }

  /**
   * @return the releaseState
   */
  public String getReleaseState()
  {
    return this.releaseState;
  }

  /**
   * @param releaseState the releaseState to set
   */
  public void setReleaseState(String releaseState)
  {
    this.releaseState = releaseState;
  }

  /**
   * @return the imageUrls
   */
  public String getImageUrls()
  {
    return this.imageUrls;
  }

  /**
   * @param imageUrls the imageUrls to set
   */
  public void setImageUrls(String imageUrls)
  {
    this.imageUrls = imageUrls;
  }

  /**
   * @return the tjFlag
   */
  public String getTjFlag()
  {
    return this.tjFlag;
  }

  /**
   * @param tjFlag the tjFlag to set
   */
  public void setTjFlag(String tjFlag)
  {
    this.tjFlag = tjFlag;
  }

  /**
   * @return the tjScopeJson
   */
  public String getTjScopeJson()
  {
    return this.tjScopeJson;
  }

  /**
   * @param tjScopeJson the tjScopeJson to set
   */
  public void setTjScopeJson(String tjScopeJson)
  {
    this.tjScopeJson = tjScopeJson;
  }


  //--------------------------------------------------------------------------
  //  OTHER METHOD
  //--------------------------------------------------------------------------

  /**
   * 转为NewsInfoModel
   * @return NewsInfoModel
   */
  public NewsInfoModel toModel()
  {
    // Copies every stored field one by one. A field added to this class must be added here and in
    // toPo, or it is silently lost. params is not copied. Timestamps are passed by reference, so
    // both objects share the same mutable instance.
    NewsInfoModel obj = new NewsInfoModel();
    obj.setId(this.id);
    obj.setCategoryId(this.categoryId);
    obj.setCheckState(this.checkState);
    obj.setTitle(this.title);
    obj.setAuthor(this.author);
    obj.setLogoUrl(this.logoUrl);
    obj.setZhuanUrl(this.zhuanUrl);
    obj.setBrowserCount(this.browserCount);
    obj.setDingValue(this.dingValue);
    obj.setCaiValue(this.caiValue);
    obj.setContentInfo(this.contentInfo);
    obj.setPageKey(this.pageKey);
    obj.setPageDesc(this.pageDesc);
    obj.setEditId(this.editId);
    obj.setEditDate(this.editDate);
    obj.setCityCode(this.cityCode);
    obj.setRoleId(this.roleId);
    obj.setReleaseDate(this.releaseDate);
    obj.setReleaseState(this.releaseState);
    obj.setImageUrls(this.imageUrls);
    obj.setFavCount(this.favCount);
    obj.setTjFlag(this.tjFlag);
    obj.setTjScopeJson(this.tjScopeJson);
    return obj;
  }

  /**
   * 转为NewsInfo
   * @return NewsInfo
   */
  public NewsInfo toPo()
  {
    // Called on a NewsInfoModel, this yields a plain NewsInfo and drops the model-only fields,
    // such as categoryName, the date-range filters and hotCategoryIds. params is not copied
    // either.
    NewsInfo obj = new NewsInfo();
    obj.setId(this.id);
    obj.setCategoryId(this.categoryId);
    obj.setCheckState(this.checkState);
    obj.setTitle(this.title);
    obj.setAuthor(this.author);
    obj.setLogoUrl(this.logoUrl);
    obj.setZhuanUrl(this.zhuanUrl);
    obj.setBrowserCount(this.browserCount);
    obj.setDingValue(this.dingValue);
    obj.setCaiValue(this.caiValue);
    obj.setContentInfo(this.contentInfo);
    obj.setPageKey(this.pageKey);
    obj.setPageDesc(this.pageDesc);
    obj.setEditId(this.editId);
    obj.setEditDate(this.editDate);
    obj.setCityCode(this.cityCode);
    obj.setRoleId(this.roleId);
    obj.setReleaseDate(this.releaseDate);
    obj.setReleaseState(this.releaseState);
    obj.setImageUrls(this.imageUrls);
    obj.setFavCount(this.favCount);
    obj.setTjFlag(this.tjFlag);
    obj.setTjScopeJson(this.tjScopeJson);
    return obj;
  }

  /**
   * (add/update)
   * @return boolean
   */
  public boolean isAdd()
  {
    // No id, or an empty one, marks a record that has not been stored yet (add). Any other id,
    // whatever its content, means update.
    return StringUtil.nvl(this.id).length() == 0;
  }


  /**
   * params
   */
  private String[] params;

  /*
   * 获取 params
   * @return 返回 params
   */
  @Override
  public String[] getParams()
  {
    // Returns the stored array itself, so changes a caller makes to it show up in this object.
    return this.params;
  }

  /*
   * 设置 params
   * @param params 设置 params
   */
  @Override
  public void setParams(String[] params)
  {
    this.params = params;
  }

  public List<ProductImage> getImageUrlsProductImages()
  {
    // The list is parsed again from imageUrls on each call and is not cached. Setting imageUrls is
    // the only way to change it.
    return ProductImage.getProductImages(this.imageUrls);
  }

  /**
   * 转换成str
   * @return str
   */
  public String getReleaseDateStr()
  {
    // Gives an empty string, not null, when releaseDate is unset.
    String s = "";
    if (releaseDate != null)
    {
      // A new formatter is created per call because SimpleDateFormat instances are not
      // thread-safe. The pattern is zero-padded with a 24-hour clock and uses the JVM's default
      // time zone.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      s = format.format(releaseDate);
    }
    return s;
  }

  public TjScopeBean getTjScopeBean()
  {
    TjScopeBean bean = null;
    // Returns null when tjScopeJson is null, blank or not JSON, so callers must check for null
    // before reading the scope.
    if (GuiJsonUtil.isJson(this.tjScopeJson))
    {
      bean = GuiJsonUtil.jsonToJava(this.tjScopeJson, TjScopeBean.class);
    }

    return bean;
  }

  // Although it sits apart from the other accessors, favCount is carried by both toModel and toPo.
  public Integer getFavCount()
  {
    return favCount;
  }

  public void setFavCount(Integer favCount)
  {
    this.favCount = favCount;
  }

}
