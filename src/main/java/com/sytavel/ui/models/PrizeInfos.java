package com.sytavel.ui.models;

public class PrizeInfos extends ModelUtil{
	/**
	 * Holds the response payload. It is null when the payload is absent.
	 */
	public PrizeInfos$PrizeInfo data;
   
}
