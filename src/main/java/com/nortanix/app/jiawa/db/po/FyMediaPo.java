package com.nortanix.app.jiawa.db.po;

import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideoSpace;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyXiangCe;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.Serializable;

/**
 * The Class FyMediaPo.
 */
public class FyMediaPo extends AbstractDbPo implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The fyid. */
	private String fyid;

	/** The type. */
	private int type;

	/** The typeid. */
	private String typeid;

	/** The name. */
	private String name;

	/** The userid. */
	private String userid;

	/** The adddate. */
	private long adddate;
	/**
	 * Set at conversion time, not taken from the source record. It records when this local copy
	 * was made, whereas adddate keeps the source's own date.
	 */
	private long sortdate;

	/**
	 * Instantiates a new fy media po.
	 */
	public FyMediaPo() {
		// Binds this PO to the fy_media table.
		super("fy_media");
	}

	/**
	 * Gets the fyid.
	 * 
	 * @return the fyid
	 */
	public String getFyid() {
		return fyid;
	}

	/**
	 * Sets the fyid.
	 * 
	 * @param fyid
	 *            the new fyid
	 */
	public void setFyid(String fyid) {
		this.fyid = fyid;
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the type.
	 * 
	 * @param type
	 *            the new type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Gets the typeid.
	 * 
	 * @return the typeid
	 */
	public String getTypeid() {
		return typeid;
	}

	/**
	 * Sets the typeid.
	 * 
	 * @param typeid
	 *            the new typeid
	 */
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the userid.
	 * 
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * Sets the userid.
	 * 
	 * @param userid
	 *            the new userid
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Gets the adddate.
	 * 
	 * @return the adddate
	 */
	public long getAdddate() {
		return adddate;
	}

	/**
	 * Sets the adddate.
	 * 
	 * @param adddate
	 *            the new adddate
	 */
	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	/**
	 * Gets the sortdate.
	 * 
	 * @return the sortdate
	 */
	public long getSortdate() {
		return sortdate;
	}

	/**
	 * Sets the sortdate.
	 * 
	 * @param sortdate
	 *            the new sortdate
	 */
	public void setSortdate(long sortdate) {
		this.sortdate = sortdate;
	}

	/**
	 * From.
	 * 
	 * @param po
	 *            the po
	 * @return the fy media po
	 */
	public static FyMediaPo from(FyXiangCe po) {
		FyMediaPo fp = new FyMediaPo();
		fp.setAdddate(po.getAdddate());
		fp.setFyid(po.getFyid());
		fp.setName(po.getName());
		// sortdate is the conversion time, so items converted later get a larger sortdate whatever
		// their adddate.
		fp.setSortdate(System.currentTimeMillis());
		// typeid keeps the source record's id. type 0 marks the source as an FyXiangCe.
		fp.setTypeid(po.getId());
		// The source carries no user, so userid is set to an empty string rather than left null.
		fp.setUserid("");
		fp.setType(0);
		return fp;
	}

	/**
	 * From.
	 * 
	 * @param po
	 *            the po
	 * @return the fy media po
	 */
	public static FyMediaPo from(FyVideoSpace po) {
		FyMediaPo fp = new FyMediaPo();
		fp.setAdddate(po.getAdddate());
		fp.setFyid(po.getFyid());
		fp.setName(po.getName());
		fp.setSortdate(System.currentTimeMillis());
		fp.setTypeid(po.getId());
		fp.setUserid("");
		// type 1 marks the source as an FyVideoSpace. The other fields are filled exactly as in
		// the FyXiangCe overload.
		fp.setType(1);
		return fp;
	}

	public String getAdddateStr() {
		// Formats adddate, not sortdate, for display.
		return TimeUtil.getChatTime(adddate);
	}

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	@Override
	public String getId() {
		// Returns fyid, which matches the key column name returned by getkeyName.
		return fyid;
	}

	/**
	 * Gets the keyname.
	 * 
	 * @return the keyname
	 */
	@Override
	public String getkeyName() {
		// The key column is fyid rather than the inherited "id".
		return "fyid";
	}

}
