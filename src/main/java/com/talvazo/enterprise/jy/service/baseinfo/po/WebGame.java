/*
 * Persistent record of a game listing: name, logo, popularity count, type, launch URL, flags
 * stored as strings, description, an images string that may hold JSON, editor data and the owning
 * user id. toModel and toPo copy fourteen fields into a new instance. isAdd reports a new record
 * when StringUtil.nvl of the id has length zero. getImagesProductImages parses images again on
 * every call.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * Excludes the derived imagesProductImages property from fastjson serialization, so the parsed
 * list is not written alongside the raw images string.
 */
@JSONType(ignores = {"imagesProductImages"})
@lombok.Getter
@lombok.Setter
public class WebGame extends AbstractPo implements Serializable {
    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;
    private String id;
    // 游戏名称  *
    private String name;
    // LOGO路径  *
    private String logo;
    // 人气  *
    private Integer renqi;
    // 游戏类型  *
    private String gameType;
    //游戏url
    private String runUrl;
    //是否自研作品
    private String mySelf;
    // 是否上线 1 2  *
    private String isOnline;
    // 顶值 1 2  *
    private String dingValue;
    // 游戏介绍  *
    private String info;
    // 轮播图  *
    private String images;
    // 编辑者ID  *
    private String editId;
    // 编辑日期  *
    private Timestamp editDate;
    // 游戏是否需要浏览器 0不需要浏览器  * 1 需要浏览器
    private String needBrowser;

    private String[] params;

    // 所属用户ID  *
    protected String userid;

    // Copies fourteen fields by reference, so editDate is the same Timestamp object in both
    // instances. userid and params are not copied, so they stay null on the returned object; toPo
    // below follows the same rule.
    public WebGameModel toModel() {
        WebGameModel obj = new WebGameModel();
        obj.setId(this.id);
        obj.setName(this.name);
        obj.setLogo(this.logo);
        obj.setRenqi(this.renqi);
        obj.setGameType(this.gameType);
        obj.setRunUrl(this.runUrl);
        obj.setMySelf(this.mySelf);
        obj.setIsOnline(this.isOnline);
        obj.setDingValue(this.dingValue);
        obj.setInfo(this.info);
        obj.setImages(this.images);
        obj.setEditId(this.editId);
        obj.setEditDate(this.editDate);
        obj.setNeedBrowser(this.needBrowser);
        return obj;
    }

    public WebGame toPo() {
        WebGame obj = new WebGame();
        obj.setId(this.id);
        obj.setName(this.name);
        obj.setLogo(this.logo);
        obj.setRenqi(this.renqi);
        obj.setGameType(this.gameType);
        obj.setRunUrl(this.runUrl);
        obj.setMySelf(this.mySelf);
        obj.setIsOnline(this.isOnline);
        obj.setDingValue(this.dingValue);
        obj.setInfo(this.info);
        obj.setImages(this.images);
        obj.setEditId(this.editId);
        obj.setEditDate(this.editDate);
        obj.setNeedBrowser(this.needBrowser);
        return obj;
    }

    public boolean isAdd() {
        return StringUtil.nvl(this.id).length() == 0;
    }

    // Returns null when GuiJsonUtil.isJson rejects images. Otherwise it builds a list through
    // ProductImage.getProductImages. Nothing is cached, so each call parses the string again and
    // the result does not write back into images.
    public List<ProductImage> getImagesProductImages() {
        return GuiJsonUtil.isJson(this.images) ? ProductImage.getProductImages(this.images) : null;
    }
}
