package com.solrotro.dapeibaike.entity;

/**
 * 活动实体类
 */
public class HuoDongInfo {

	/** 图片url */
	private String imgurl;
	/** 图片宽度 */
	private int width;
	/** 图片高度 */
	private int height;
	/** 标题 */
	private String title;
	/** 参加人数 */
	private int joinnum;
	/** 活动页网址 */
	private String jumpurl;
	/** 活动id */
	private String eventid;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(int joinnum) {
		this.joinnum = joinnum;
	}

	public String getJumpurl() {
		return jumpurl;
	}

	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}

	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}
}
