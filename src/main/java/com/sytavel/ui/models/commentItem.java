/*
 * Plain holder for one comment: its id, time and text, the author's grade, id, icon and name, and
 * a list of photo maps.
 */
package com.sytavel.ui.models;

import java.util.ArrayList;
import java.util.HashMap;

public class commentItem {

	public String CommentID;
	public String CommentTime;
	public String Content;

	public String UserGrade;
	public String UserID;
	public String UserIcon;
	public String UserName;
	public ArrayList<HashMap<String, String>> photos;

}
