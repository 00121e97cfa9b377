/*
 * Holds four free-form string values and a raw JSON string as a serializable bean; the only
 * derived value is the string list that getLst builds from jsondata on demand.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;

import java.io.Serializable;
import java.util.List;

public class GuanaiInfoBean implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String shengao;

  private String tizhong;

  private String sanwei;

  private String xiema;

  /**
   * Kept as raw text; getLst reparses it on every call and caches nothing, so a later setJsondata
   * takes effect at once.
   */
  private String jsondata;

  public String getShengao()
  {
    return shengao;
  }

  public void setShengao(String shengao)
  {
    this.shengao = shengao;
  }

  public String getTizhong()
  {
    return tizhong;
  }

  public void setTizhong(String tizhong)
  {
    this.tizhong = tizhong;
  }

  public String getSanwei()
  {
    return sanwei;
  }

  public void setSanwei(String sanwei)
  {
    this.sanwei = sanwei;
  }

  public String getXiema()
  {
    return xiema;
  }

  public void setXiema(String xiema)
  {
    this.xiema = xiema;
  }

  /**
   * jsondata解析成的字符串列表,不是json时返回null
   */
  public List<String> getLst()
  {
    return GuiJsonUtil.isJson(jsondata) ? GuiJsonUtil.jsonToJavaLst(jsondata, String.class) : null;
  }

  public String getJsondata()
  {
    return jsondata;
  }

  public void setJsondata(String jsondata)
  {
    this.jsondata = jsondata;
  }

}
