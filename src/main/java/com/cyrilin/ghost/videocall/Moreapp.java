/*
 * Holds the fields describing one list entry: name, uri, description, image and icon resource ids
 * and a background color. The constructor is private, so instances come only from the nested
 * Builder, which creates one instance up front; each setter writes into it and returns the builder
 * for chaining.
 */
package com.cyrilin.ghost.videocall;

import java.util.Random;

public class Moreapp {
	
	public String mName;//企业名称
	public String mUri;//跳转的url
	public String mDis;//简介
	public int mImgResId;//图片资源
	
	public int mIconResId;//图标地址
	public int mBgColor;//列表背景色
	private Random mRand = new Random();
	public static int NO_SOUND = -1;

	private Moreapp(){
	}

	public static class Builder{
		Moreapp mApp = new Moreapp();
		
		/**
		 * Returns the same instance on every call, so setter calls made after create still change
		 * the object already returned.
		 */
		public Moreapp create(){
			return mApp;
		}
		
		public Builder setName(String name){
			mApp.mName = name;
			return this;
		}
		
        public Builder setUri(String uri) {
        	mApp.mUri = uri;
            return this;
        }
        
        public Builder setDis(String dis) {
        	mApp.mDis = dis;
            return this;
        }
		
		public Builder setImgRes(int img){
			mApp.mImgResId = img;
			return this;
		}
		
		public Builder setIconResId(int resId){
			mApp.mIconResId = resId;
			return this;
		}
		
		public Builder setBackgroundColor(int resId){
			mApp.mBgColor = resId;
			return this;
		}
		
	}
	
	
}
