/*
 * Plain data holder for one list entry: a view-type tag, three image URL/width/height sets, like
 * and buy counts, price, several ids, a category, explanation, update time, a nested
 * CollocationInfo list and extra layout sizes. Every method is a getter or setter with no checks,
 * so callers can fill it in any order and read back exactly what they stored. The one exception is
 * getWidth, which has no backing field. Counts and price are kept as Strings, so no number parsing
 * or range check happens here.
 */
package com.dodola.model;

import com.solrotro.dapeibaike.entity.CollocationInfo;

import java.util.List;

/**
 * 商品实体类
 */
public class GoodsInfo {

	/**
	 * The four view-type values 0 to 3 for itemType; setItemType takes any int, so nothing here
	 * keeps the field within this set.
	 */
	public static final int ITEM_TYPE_VALUE_0 = 0;
	public static final int ITEM_TYPE_VALUE_1 = 1;
	public static final int ITEM_TYPE_VALUE_2 = 2;
	public static final int ITEM_TYPE_VALUE_3 = 3;
	
	/**
	 *view的类型 用来区分不同的view 
	 */
	private int itemType;
	/**
	 *图片url
	 */
	private String imgurl1;
	/**
	 *图片宽度
	 */
	private int imgwidth1;
	/**
	 *图片高度
	 */
	private int imgheight1;
	/**
	 *图片url
	 */
	private String imgurl2;
	/**
	 *图片宽度
	 */
	private int imgwidth2;
	/**
	 *图片高度
	 */
	private int imgheight2;
	/**
	 *图片url
	 */
	private String imgurl3;
	/**
	 *图片宽度
	 */
	private int imgwidth3;
	/**
	 *图片高度
	 */
	private int imgheight3;
	/**
	 *喜欢人数
	 */
	private String like;
	/**
	 * Stored as a String, as like and price are, so no parsing or range check happens here.
	 */
	private String buy;
	/**
	 *价格
	 */
	private String price;
	/**
	 * 商品id
	 */
	private String goodsId;
	/**
	 * 商品搭配包id
	 */
	private String packageId;
	/**
	 *分类
	 */
	private String categorys;
	/**
	 *说明
	 */
	private String explanation;
	/**
	 *更新时间
	 */
	private String updatetime;
	/**
	 *商品集合
	 */
	private List<CollocationInfo> goodsdata;
	/**
	 * 广告图片
	 */
	private int adImage;
	/**
	 * 图片高度
	 */
	private int height;
	/**
	 *单品上一级分类专辑id
	 */
	private String albumsId;
	/**
	 *风格
	 */
	private String style;
	/**
	 *背景色
	 */
	private String backColor;
	/**
	 *图片宽度
	 */
	private int width_;
	/**
	 *图片高度
	 */
	private int height_;
	/**
	 *淘宝id
	 */
	private String taoBaoId;
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public String getImgurl1() {
		return imgurl1;
	}
	public void setImgurl1(String imgurl1) {
		this.imgurl1 = imgurl1;
	}
	public int getImgwidth1() {
		return imgwidth1;
	}
	public void setImgwidth1(int imgwidth1) {
		this.imgwidth1 = imgwidth1;
	}
	public int getImgheight1() {
		return imgheight1;
	}
	public void setImgheight1(int imgheight1) {
		this.imgheight1 = imgheight1;
	}
	public String getImgurl2() {
		return imgurl2;
	}
	public void setImgurl2(String imgurl2) {
		this.imgurl2 = imgurl2;
	}
	public int getImgwidth2() {
		return imgwidth2;
	}
	public void setImgwidth2(int imgwidth2) {
		this.imgwidth2 = imgwidth2;
	}
	public int getImgheight2() {
		return imgheight2;
	}
	public void setImgheight2(int imgheight2) {
		this.imgheight2 = imgheight2;
	}
	public String getImgurl3() {
		return imgurl3;
	}
	public void setImgurl3(String imgurl3) {
		this.imgurl3 = imgurl3;
	}
	public int getImgwidth3() {
		return imgwidth3;
	}
	public void setImgwidth3(int imgwidth3) {
		this.imgwidth3 = imgwidth3;
	}
	public int getImgheight3() {
		return imgheight3;
	}
	public void setImgheight3(int imgheight3) {
		this.imgheight3 = imgheight3;
	}
	public String getLike() {
		return like;
	}
	public void setLike(String like) {
		this.like = like;
	}
	public String getBuy() {
		return buy;
	}
	public void setBuy(String buy) {
		this.buy = buy;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	/**
	 * Reads packageId, but its name is spelled differently from setPackageId, so callers must use
	 * both names exactly as written.
	 */
	public String getPakeageId() {
		return packageId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public String getExplanation() {
		return explanation;
	}
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getCategorys() {
		return categorys;
	}
	public void setCategorys(String categorys) {
		this.categorys = categorys;
	}
	/**
	 * Returns the stored list reference itself, so changes a caller makes to it show up in this
	 * object; it is null until setGoodsdata is called.
	 */
	public List<CollocationInfo> getGoodsdata() {
		return goodsdata;
	}
	public void setGoodsdata(List<CollocationInfo> goodsdata) {
		this.goodsdata = goodsdata;
	}
	public int getAdImage() {
		return adImage;
	}
	public void setAdImage(int adImage) {
		this.adImage = adImage;
	}
	/**
	 * height is separate from height_ and from the three imgheight fields; each setter touches
	 * only its own field.
	 */
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setAlbumsId(String albumsId) {
		this.albumsId = albumsId;
	}
	public String getAlbumsId() {
		return albumsId;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getStyle() {
		return style;
	}
	/**
	 * Always returns 220, whatever width_ or any image width holds; setWidth_ does not change this
	 * value, and there is no setWidth.
	 */
	public int getWidth() {
		return 220;
	}
	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}
	public String getBackColor() {
		return backColor;
	}
	public void setWidth_(int width_) {
		this.width_ = width_;
	}
	public int getWidth_() {
		return width_;
	}
	public void setHeight_(int height_) {
		this.height_ = height_;
	}
	public int getHeight_() {
		return height_;
	}
	public void setTaoBaoId(String taoBaoId) {
		this.taoBaoId = taoBaoId;
	}
	public String getTaoBaoId() {
		return taoBaoId;
	}
}
