/*
 * Plain data holder with a getter and a setter per field. Nothing is derived or checked, and every
 * field is null until set.
 */
package com.sytavel.ui.models;

/**
 * One photo of a review: a photo already on the server (id and url) or a local file to upload
 * (path, and the key the upload returns).
 */
public class CommentAddPicInfo {
	private String imageId;
	private String imageUrl;
	private String imageUrlUpload;
	/**
	 * Stays null until an upload result is stored with setKey.
	 */
	private String key;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** Local file path of a photo to upload. */
	public String getImageUrlUpload() {
		return imageUrlUpload;
	}

	public void setImageUrlUpload(String imageUrlUpload) {
		this.imageUrlUpload = imageUrlUpload;
	}

	/** Upload key the server gave for this photo. */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
