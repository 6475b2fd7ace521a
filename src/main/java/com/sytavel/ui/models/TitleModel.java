/*
 * Holds a title with its probability and an angle in degrees; sortId is not set by the
 * constructor, and setAngle replaces the angle later.
 */
package com.sytavel.ui.models;

public class TitleModel {

	public float probability;// 概率
	public float angle;// angle/180*PI = 弧度
	
	public TitleModel(String title, float probability, float angle) {
		super();
		this.title = title;
		this.probability = probability;
		this.angle = angle;
	}

	public String title;// 标题
	public String sortId;

	public void setAngle(float angle) {
		this.angle = angle;
	}

}
