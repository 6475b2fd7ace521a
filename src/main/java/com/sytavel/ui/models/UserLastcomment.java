/*
 * Holds a user's latest review: times, text, edit count, id, photo maps, star ratings and a review
 * flag.
 */
package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 点评的实体类
 * **/

public class UserLastcomment implements Serializable{

	public String addTime, editTime, content, editCount, cID;
	public ArrayList<HashMap<String, String>> photos;
	public HashMap<String,String> star;
	public int review = 0;//0点评 1编辑

	@Override
	public String toString() {
		// star is added after the closing bracket, so it prints outside the bracketed field list.
		return "UserLastcomment [photos=" + photos + ", content=" + content
				+ ", cID=" + cID + ", review=" + review + ", editCount="
				+ editCount + ", editTime=" + editTime + ", addTime=" + addTime
				+ "]" + star;
	}

}
