package com.sytavel.ui.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so editing this class changes the computed one and older
 * serialized copies stop reading.
 */
public class AccountInfo$DefaultInfos implements Serializable{
	
	AccountInfo$InfoItem[] sex;
	AccountInfo$InfoItem[] education;
	AccountInfo$InfoItem[] job;
	AccountInfo$InfoItem[] age;
	public AccountInfo$InfoItem[] getAge() {
		return age;
	}
	public AccountInfo$InfoItem[] getEducation() {
		return education;
	}
	public AccountInfo$InfoItem[] getJob() {
		return job;
	}
	public AccountInfo$InfoItem[] getSex() {
		return sex;
	}
	
	
}
