/*
 * One row of the crashs table, holding its id, report text and date as a string.
 */
package com.sytavel.util;

class CrashItem
{
	public int id;
	public String crash;
	public String date;

	final CrashHandler crashHandler;

	public CrashItem( CrashHandler crashHandler )
	{
		this.crashHandler = crashHandler;
	}

	@Override
	public String toString()
	{
		return "CrashItem [_id=" + id + ", crash=" + crash + ", date=" + date + "]";
	}
}
