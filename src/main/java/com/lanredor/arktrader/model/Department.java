/*
 * Holds a department's id, description and branch flag as strings that start empty, so the getters
 * return "" rather than null unless a setter is given null.
 */
package com.lanredor.arktrader.model;

public class Department {

	private String mId = "";
	private String mDesc = "";
	private String mIsBranch = "";
	
	public Department(){
		
	}
	
	public String getId(){
		return mId;
	}
	public void setId(String id){
		mId = id;
	}
	
	public String getDesc(){
		return mDesc;
	}
	public void setDesc(String desc){
		mDesc = desc;
	}
	
	public String getIsBranch(){
		return mIsBranch;
	}
	public void setIsBranch(String isBranch){
		mIsBranch = isBranch;
	}
}
