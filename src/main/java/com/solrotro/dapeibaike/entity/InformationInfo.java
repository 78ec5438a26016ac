package com.solrotro.dapeibaike.entity;

import java.util.List;

/**
 * 资讯实体类
 */
public class InformationInfo {

	/** 图片url */
	private String url;
	/** 图片宽度 */
	private int width;
	/** 图片高度 */
	private int height;
	/** 标题 */
	private String title;
	/** 摘要 */
	private String content;
	/** 完整内容的网址 */
	private String allContent;
	/** 资讯id */
	private String newsId;
	/** 阅读量 */
	private int readNum;
	/** 资讯里的商品 */
	private List<InformBabyInfo> goodsdata;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAllContent() {
		return allContent;
	}

	public void setAllContent(String allContent) {
		this.allContent = allContent;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public List<InformBabyInfo> getGoodsdata() {
		return goodsdata;
	}

	public void setGoodsdata(List<InformBabyInfo> goodsdata) {
		this.goodsdata = goodsdata;
	}
}
