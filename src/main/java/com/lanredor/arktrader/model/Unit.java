/*
 * Holds a unit's id, factor and description as strings, each starting empty until its setter runs.
 */
package com.lanredor.arktrader.model;

public class Unit {
	private String mId = "";
	private String mFactor = "";
	private String mDesc = "";
	
	public String getId() {
		return mId;
	}
	public void setId(String id) {
		this.mId = id;
	}
	public String getFactor() {
		return mFactor;
	}
	public void setFactor(String factor) {
		this.mFactor = factor;
	}
	public String getDesc() {
		return mDesc;
	}
	public void setDesc(String desc) {
		this.mDesc = desc;
	}
}
