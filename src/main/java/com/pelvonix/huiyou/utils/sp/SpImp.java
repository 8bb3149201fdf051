/*
 * Stores the signed-in user's profile and session in an xUtils SpCache, using one SpPublic key per
 * getter and setter pair. Reads return a fixed default when the key is absent: -1 for the user id,
 * "" for text, false for login and 0 for sex.
 */
package com.pelvonix.huiyou.utils.sp;

import android.content.Context;

import org.xutils.cache.SpCache;

/**
 * sp存储器
 */
public class SpImp {

	private SpCache sp;

	/**
	 * 保存配置信息
	 * @param contenxt
	 */
	public SpImp(Context contenxt){
		sp = new SpCache(contenxt);
	}
	
	/**
	 * 清空所有数据
	 */
	public void clear(){
		// After clearing, every getter falls back to its default, so isLogin reports false.
		sp.clear();
	}
	
	public long getUserId(){
		// Returns -1 until an id has been stored.
		return sp.get(SpPublic.USERID, -1L);
	}
	
	public void setUserId(int userId){
		sp.put(SpPublic.USERID, userId);
	}
	
	public String getAccess_token(){
		return sp.get(SpPublic.ACCESS_TOKEN, "");
	}
	
	public void setAccess_token(String access_token){
		sp.put(SpPublic.ACCESS_TOKEN, access_token);
	}
	
	public boolean isLogin(){
		return sp.get(SpPublic.ISLOGIN, false);
	}
	
	public void setLogin(boolean islogin){
		sp.put(SpPublic.ISLOGIN, islogin);
	}
	public String getNick(){
		return sp.get(SpPublic.NICK, "");
	}
	
	public void setNick(String nick){
		sp.put(SpPublic.NICK, nick);
	}
	
	public String getBirthday(){
		return sp.get(SpPublic.BIRTHDAY, "");
	}
	
	public void setBirthday(String birthday){
		sp.put(SpPublic.BIRTHDAY, birthday);
	}
	
	public long getSex(){
		return sp.get(SpPublic.SEX, 0L);
	}
	
	public void setSex(long sex){
		sp.put(SpPublic.SEX, sex);
	}
	
	public String getHeadUrl(){
		return sp.get(SpPublic.HEADURL, "");
	}
	
	public void setHeadUrl(String headUrl){
		sp.put(SpPublic.HEADURL, headUrl);
	}
	
	public String getIntroduction(){
		return sp.get(SpPublic.INTRODUCTION, "");
	}
	
	public void setIntroduction(String introduction){
		sp.put(SpPublic.INTRODUCTION, introduction);
	}
	
	public String getTelephone(){
		return sp.get(SpPublic.TELEPHONE, "");
	}
	
	public void setTelephone(String telephone){
		sp.put(SpPublic.TELEPHONE, telephone);
	}
}
