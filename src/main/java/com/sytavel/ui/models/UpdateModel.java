/*
 * Holds the result of an app update check: a status code, an update time, a download url and a
 * message. getKey returns responseStatus under another name, and toString prints all four fields.
 */
package com.sytavel.ui.models;

import java.io.Serializable;

public class UpdateModel implements Serializable{
	private static final long serialVersionUID = 8957277400474288200L;
 public int responseStatus;
 public long updateTime;
 public String appUrl;
 public String promptMessage;
 public int getKey(){
	 return responseStatus;
 }
 
 public  String getAppUrl(){
	 return this.appUrl;
 }
 
 public long getUpdateTime(){
	 return this.updateTime;
 }
 
 public String getPromptMessage(){
	 return this.promptMessage;
 }
 
 @Override
 public String toString(){
	 return "UpdateModel [responseStatus=" + responseStatus + ", updateTime=" + updateTime + ", appUrl=" + appUrl + ", promptMessage=" + promptMessage + "]";
 }
 
}
