package com.solrotro.dapeibaike.entity;

/**
 * 详情页的图片实体类
 */
public class ImgEntity {

	/** 图片url */
	private String imgUrl;
	/** 显示宽度 */
	private int imgWidth;
	/** 显示高度 */
	private int imgHeight;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
}
