package com.solrotro.dapeibaike.entity;

import java.util.List;

/**
 * 专辑实体类
 */
public class AlbumsInfo {

	/** 专辑名 */
	private String name;
	/** 专辑说明 */
	private String explanation;
	/** 专辑里的单品 */
	private List<SingleInfo> sList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public List<SingleInfo> getsList() {
		return sList;
	}

	public void setsList(List<SingleInfo> sList) {
		this.sList = sList;
	}
}
