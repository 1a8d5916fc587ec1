/*
 * Holds one catalogue entry as plain fields, each with a getter and setter, and does no validation
 * or conversion. Quantity is kept as text while the amount is a BigDecimal. The thumbnail bitmap
 * is filled in after loading by DownloadImageTask when the task is built with this entry.
 */
package com.lanredor.arktrader.model;

import android.graphics.Bitmap;

import java.math.BigDecimal;

public class Catalogue {

	private String mStrName;
	private String mStrCode;
	private String mStrDescription;
	/**
	 * Quantity stays a raw string, so any numeric use must parse it first.
	 */
	private String mStrQuantity;
	private String mStrThumbImgURL;
	private BigDecimal mAmount;
	private Bitmap bitmapThumbnail;
	
	public void setStrItemName(String name){
		mStrName = name;
	}
	public String getStrItemName(){
		return mStrName;
	}
	
	public void setStrCode(String code){
		mStrCode = code;
	}
	public String getStrCode(){
		return mStrCode;
	}
	
	public void setStrDescription(String desc){
		mStrDescription = desc;
	}
	public String getStrDescription(){
		return mStrDescription;
	}
	
	public void setStrQuantity(String quantity){
		mStrQuantity = quantity;
	}
	public String getStrQuantity(){
		return mStrQuantity;
	}
	
	public void setStrThumbImgURL(String thumburl){
		mStrThumbImgURL = thumburl;
	}
	public String getStrThumbImgURL(){
		return mStrThumbImgURL;
	}

	public void setAmount(BigDecimal amnt){
		mAmount = amnt;
	}
	public BigDecimal getAmount(){
		return mAmount;
	}
	
	public void setBitmapThumbnail(Bitmap bmp){
		bitmapThumbnail = bmp;
	}
	public Bitmap getBitmapThumbnail(){
		return bitmapThumbnail;
	}
}
