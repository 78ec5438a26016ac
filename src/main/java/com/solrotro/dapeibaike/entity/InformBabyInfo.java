package com.solrotro.dapeibaike.entity;

/**
 * 资讯里的商品实体类
 */
public class InformBabyInfo {

	/** 图片url */
	private String imgurl;
	/** 图片宽度 */
	private int width;
	/** 图片高度 */
	private int height;
	/** 名称 */
	private String name;
	/** 价格 */
	private double price;
	/** 商品id */
	private String goodsid;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
}
