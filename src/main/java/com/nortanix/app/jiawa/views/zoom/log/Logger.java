/*
 * Logging contract of five tag-and-message methods, each with an overload that also takes a
 * Throwable, every one returning an int.
 */
package com.nortanix.app.jiawa.views.zoom.log;

public interface Logger {
	public int
	d(String tag, String msg);

	public int
	d(String tag, String msg, Throwable t);

	public int
	e(String tag, String msg);

	public int
	e(String tag, String msg, Throwable t);

	public int
	i(String tag, String msg);

	public int
	i(String tag, String msg, Throwable t);

	public int
	v(String tag, String msg);

	public int
	v(String tag, String msg, Throwable t);

	public int
	w(String tag, String msg);

	public int
	w(String tag, String msg, Throwable t);
}
