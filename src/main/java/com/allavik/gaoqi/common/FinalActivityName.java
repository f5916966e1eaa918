/*
 * Defines string constants for screen names that other code refers to by name. The first five
 * field names differ in form from their values, and from the notification entry onward each value
 * equals its field name. All values are distinct, so any two constants compared by value stay
 * apart.
 */
package com.allavik.gaoqi.common;

/**-----------------------------------------------------------------
 * 存储各activity名字
 * STRING型： 用于存储Intent中各界面的名字
 *----------------------------------------------------------------*/
public class FinalActivityName {
	
	//存储各界面名字相关的CLASS名字 
    public static final String LOGO_ACTIVITY 					= "LogoActivity";
    /**
     * These are compile-time constants, so any code using them holds a copy of the value; after
     * changing a value, recompile the callers too.
     */
    public static final String WXEntry_ACTIVITY 				= "WXEntryActivity";
    public static final String MAIN_ACTIVITY					= "MainActivity";
    public static final String MY_DATA_ACTIVITY					= "MyDataActivity";
    public static final String USER_SCHOOL					    = "UserSchoolActivity";
    /**
     * The field name starts in lower case here, unlike the surrounding entries, but the value
     * still matches the name exactly.
     */
    public static final String notificationActivity             = "notificationActivity";
    public static final String MessageActivity                  = "MessageActivity";
    public static final String EnventDetailActivity             = "EnventDetailActivity";
    public static final String RankActivity                     = "RankActivity";
    public static final String AddFriendsActivity               = "AddFriendsActivity";
    public static final String FindFriendActivity               = "FindFriendActivity";
    public static final String EditUserInfoActivity             = "EditUserInfoActivity";
    public static final String Where_choose_huodong_adress      = "Where_choose_huodong_adress";
    public static final String Friend_commend              = "Friend_commend";
    public static final String Bangding              = "Bangding";
    
    
    public static final String Email_register              = "Email_register";
    public static final String Find_password              = "Find_password";
    public static final String Email_login              = "Email_login";
    public static final String Who_guan              = "Who_guan";
    public static final String Rank_school          = "Rank_school";
    public static final String Call_huoban              = "Call_huoban";
    public static final String Chat              = "Chat";
    
    
    /**
     * These two entries repeat the Activity suffix pattern of the earlier block, so a lookup that
     * appends the suffix to a base name would find them.
     */
    public static final String WhereActivity                    = "WhereActivity";
    public static final String WhoActivity                      = "WhoActivity";
}
