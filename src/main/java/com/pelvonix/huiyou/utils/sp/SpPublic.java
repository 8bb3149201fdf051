package com.pelvonix.huiyou.utils.sp;

/**
 * Key names under which SpImp reads and writes each stored value. The fields are not final, so
 * reassigning one moves later reads and writes to a different key.
 */
public class SpPublic {

	public static String USERID = "userid";

	public static String ACCESS_TOKEN = "accessToken";
	
	public static String ISLOGIN = "isLogin";

	public static String NICK = "nick";
	
	public static String BIRTHDAY = "birthday";
	
	public static String SEX = "sex";
	
	public static String HEADURL = "headUrl";
	
	public static String INTRODUCTION = "introduction";
	
	public static String TELEPHONE = "telephone";
}
