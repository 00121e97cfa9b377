package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * The Class BwNotifyPo.
 */
public class BwNotifyPo extends AbstractDbPo implements Serializable {
	
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1L;
	
	/** The bwid. */
	private String bwid;
	
	/** The richdata. */
	private String richdata;
	
	/** The adddate. */
	private long adddate;
	
	/**
	 * Instantiates a new bw notify po.
	 */
	public BwNotifyPo() {
		// Binds this PO to the bw_notify table. Its layout and key are the same as BwBasePo's.
		super("bw_notify");
	}

	/**
	 * Gets the bwid.
	 *
	 * @return the bwid
	 */
	public String getBwid() {
		return bwid;
	}

	/**
	 * Sets the bwid.
	 *
	 * @param bwid the new bwid
	 */
	public void setBwid(String bwid) {
		this.bwid = bwid;
	}

	/**
	 * Gets the richdata.
	 *
	 * @return the richdata
	 */
	public String getRichdata() {
		return richdata;
	}

	/**
	 * Sets the richdata.
	 *
	 * @param richdata the new richdata
	 */
	public void setRichdata(String richdata) {
		this.richdata = richdata;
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
	 * @param adddate the new adddate
	 */
	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	/* (non-Javadoc)
	 * @see com.nortanix.app.jiawa.db.po.AbstractDbPo#getkeyName()
	 */

	@Override
	public String getkeyName() {

		// The key column is bwid rather than the inherited "id". It must stay in step with getId,
		// which returns bwid.
		return "bwid";
	}

	/* (non-Javadoc)
	 * @see com.nortanix.app.jiawa.db.po.AbstractDbPo#getId()
	 */
	@Override
	public String getId() {
		// Returns the value of the key column named by getkeyName.
		return bwid;
	}

}
