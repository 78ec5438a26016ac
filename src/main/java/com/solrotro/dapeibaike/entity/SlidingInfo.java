package com.solrotro.dapeibaike.entity;

/**
 * 轮播图实体类
 */
public class SlidingInfo {

	/** 图片url */
	private String imgurl;
	/** 点击后打开的网址 */
	private String url;
	/** 图片宽度 */
	private int width;
	/** 图片高度 */
	private int height;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
