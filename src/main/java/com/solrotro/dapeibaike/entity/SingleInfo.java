package com.solrotro.dapeibaike.entity;

/**
 * 专辑里的单品实体类
 */
public class SingleInfo {

	/** 图片url */
	private String imgurl;
	/** 图片宽度 */
	private int width;
	/** 图片高度 */
	private int height;
	/** 说明 */
	private String explanation;
	/** 价格 */
	private String price;
	/** 喜欢数 */
	private String like;
	/** 淘宝商品id */
	private String taobaoId;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public void setTaobaoId(String taobaoId) {
		this.taobaoId = taobaoId;
	}
}
