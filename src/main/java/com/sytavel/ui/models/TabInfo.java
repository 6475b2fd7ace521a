/*
 * Plain holder for a tab: the constructor sets the id, title and sort name, and setTitle replaces
 * the title later.
 */
package com.sytavel.ui.models;

/**
 * 标题信息
 * 
 */
public class TabInfo {
	public String id;
	public String title;
	public String sortName;

	public TabInfo(String id, String title, String sortName) {
		this.id = id;
		this.title = title;
		this.sortName = sortName;
	}

	/** 设定标题 */
	public void setTitle(String title) {
		this.title = title;
	}

}
