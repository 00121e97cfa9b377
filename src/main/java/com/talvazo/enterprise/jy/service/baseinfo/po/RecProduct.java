package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 *  <pre>
 *  proerties对应的po,数据库有的,网页展示有的字段都定义了
 *  </pre>
 */
@JSONType(ignores = {"imgurljsonCount", "imagesProductImages"})
public class RecProduct extends AbstractPo implements Serializable
{
  // Unlike NewsInfo, dingValue is a String here, matching its VARCHAR type in RecProductHelper.
  private static final long serialVersionUID = 1L;

  /**
   * id
   */
  private String id;

  /**
   * NAME
   */
  private String name;
  /**
   * VERSION_VALUE
   */
  private String versionValue;
  /**
   * SIZE_VALUE
   */
  private String sizeValue;
  /**
   * LOGO
   */
  private String logo;
  /**
   * DOWNLOAD_URL
   */
  private String downloadUrl;
  /**
   * SORT_INDEX
   */
  private Integer sortIndex;
  /**
   * IS_UP
   */
  private String isUp;
  /**
   * dingValue
   */
  private String dingValue;
  /**
   * INFO
   */
  private String info;
  /**
   * IMAGES
   */
  private String images;
  /**
   * shortInfo
   */
  private String shortInfo;

  /**
   * EDIT_ID
   */
  private String editId;
  /**
   * EDIT_DATE
   */
  private java.sql.Timestamp editDate;


  /**
   * default constructor
   */
  public RecProduct()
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

  /**
   * get the NAME
   * @return the NAME
   */
  public String getName()
  {
    return this.name;
  }

  /**
   * set the NAME
   * @param name the NAME
   */
  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * get the VERSION_VALUE
   * @return the VERSION_VALUE
   */
  public String getVersionValue()
  {
    return this.versionValue;
  }

  /**
   * set the VERSION_VALUE
   * @param versionValue the VERSION_VALUE
   */
  public void setVersionValue(String versionValue)
  {
    this.versionValue = versionValue;
  }

  /**
   * get the SIZE_VALUE
   * @return the SIZE_VALUE
   */
  public String getSizeValue()
  {
    return this.sizeValue;
  }

  /**
   * set the SIZE_VALUE
   * @param sizeValue the SIZE_VALUE
   */
  public void setSizeValue(String sizeValue)
  {
    this.sizeValue = sizeValue;
  }

  /**
   * get the LOGO
   * @return the LOGO
   */
  public String getLogo()
  {
    return this.logo;
  }

  /**
   * set the LOGO
   * @param logo the LOGO
   */
  public void setLogo(String logo)
  {
    this.logo = logo;
  }

  /**
   * get the DOWNLOAD_URL
   * @return the DOWNLOAD_URL
   */
  public String getDownloadUrl()
  {
    return this.downloadUrl;
  }

  /**
   * set the DOWNLOAD_URL
   * @param downloadUrl the DOWNLOAD_URL
   */
  public void setDownloadUrl(String downloadUrl)
  {
    this.downloadUrl = downloadUrl;
  }

  /**
   * get the SORT_INDEX
   * @return the SORT_INDEX
   */
  public Integer getSortIndex()
  {
    // Boxed Integer, so it may be null; code that sorts or unboxes it must handle that case.
    return this.sortIndex;
  }

  /**
   * set the SORT_INDEX
   * @param sortIndex the SORT_INDEX
   */
  public void setSortIndex(Integer sortIndex)
  {
    this.sortIndex = sortIndex;
  }

  /**
   * get the IS_UP
   * @return the IS_UP
   */
  public String getIsUp()
  {
    return this.isUp;
  }

  /**
   * set the IS_UP
   * @param isUp the IS_UP
   */
  public void setIsUp(String isUp)
  {
    this.isUp = isUp;
  }

  /**
   * get the dingValue
   * @return the dingValue
   */
  public String getDingValue()
  {
    // Stored as text, not a number, so any arithmetic on it needs parsing first.
    return this.dingValue;
  }

  /**
   * set the dingValue
   * @param dingValue the dingValue
   */
  public void setDingValue(String dingValue)
  {
    this.dingValue = dingValue;
  }

  /**
   * get the INFO
   * @return the INFO
   */
  public String getInfo()
  {
    return this.info;
  }

  /**
   * set the INFO
   * @param info the INFO
   */
  public void setInfo(String info)
  {
    this.info = info;
  }

  /**
   * get the IMAGES
   * @return the IMAGES
   */
  public String getImages()
  {
    return this.images;
  }

  /**
   * 设置images
   * @param images the IMAGES
   */
  public void setImages(String images)
  {
    this.images = images;
  }

  /**
   * get the shortInfo
   * @return the shortInfo
   */
  public String getShortInfo()
  {
    return this.shortInfo;
  }

  /**
   * set the shortInfo
   * @param shortInfo the shortInfo
   */
  public void setShortInfo(String shortInfo)
  {
    this.shortInfo = shortInfo;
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


  //--------------------------------------------------------------------------
  //  OTHER METHOD
  //--------------------------------------------------------------------------

  /**
   * 转为RecProductModel
   * @return RecProductModel
   */
  public RecProductModel toModel()
  {
    // Copies every stored field one by one. A new field must be added here and in toPo, or it is
    // lost. params is not copied. editDate is passed by reference, so both objects share the same
    // Timestamp.
    RecProductModel obj = new RecProductModel();
    obj.setId(this.id);
    obj.setName(this.name);
    obj.setVersionValue(this.versionValue);
    obj.setSizeValue(this.sizeValue);
    obj.setLogo(this.logo);
    obj.setDownloadUrl(this.downloadUrl);
    obj.setSortIndex(this.sortIndex);
    obj.setIsUp(this.isUp);
    obj.setDingValue(this.dingValue);
    obj.setInfo(this.info);
    obj.setImages(this.images);
    obj.setShortInfo(this.shortInfo);
    obj.setEditId(this.editId);
    obj.setEditDate(this.editDate);
    return obj;
  }

  /**
   * 转为RecProduct
   * @return RecProduct
   */
  public RecProduct toPo()
  {
    // Called on a RecProductModel, this yields a plain RecProduct; params is not copied.
    RecProduct obj = new RecProduct();
    obj.setId(this.id);
    obj.setName(this.name);
    obj.setVersionValue(this.versionValue);
    obj.setSizeValue(this.sizeValue);
    obj.setLogo(this.logo);
    obj.setDownloadUrl(this.downloadUrl);
    obj.setSortIndex(this.sortIndex);
    obj.setIsUp(this.isUp);
    obj.setDingValue(this.dingValue);
    obj.setInfo(this.info);
    obj.setImages(this.images);
    obj.setShortInfo(this.shortInfo);
    obj.setEditId(this.editId);
    obj.setEditDate(this.editDate);
    return obj;
  }

  /**
   * (add/update)
   * @return boolean
   */
  public boolean isAdd()
  {
    // No id, or an empty one, means a new record (add). Any other id means update.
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
    // Returns the stored array itself, not a copy.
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

  /**
   * 获取productImage
   * @return productImage
   */
  public List<ProductImage> getImagesProductImages()
  {
    // The list is parsed again from images on every call and is not cached. It is excluded from
    // JSON output along with imgurljsonCount.
    return ProductImage.getProductImages(images);
  }

  /**
   * 获取转化后的list的大小
   * @return list的大小
   */
  public int getImgurljsonCount()
  {
    // Parses images once more, so calling both getters parses the same string twice.
    List<ProductImage> lst = getImagesProductImages();
    // A null list counts as zero, so the result is never negative and never throws.
    return lst == null ? 0 : lst.size();
  }
}
