package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * The Class AbstractDbPo.
 */
public abstract class AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tableName;

	/**
	 * Instantiates a new abstract db po.
	 * 
	 * @param tableName
	 *            the table name
	 */
	public AbstractDbPo(String tableName) {
		// Each subclass fixes its table name here. The DAOs build their SQL from this value.
		this.tableName = tableName;
	}

	/**
	 * Gets the table name.
	 * 
	 * @return the table name
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Gets the keyname.
	 * 
	 * @return the keyname
	 */
	public String getkeyName() {
		// Default key column. Subclasses whose key column has another name override this, and
		// getId must return that same column's value.
		return "id";
	}

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public abstract String getId();

}
