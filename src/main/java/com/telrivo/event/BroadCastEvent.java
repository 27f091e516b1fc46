/*
 * Collects the string keys that identify the events the app posts and listens for, covering
 * topics, likes, collections, chat, friends, groups, login state and refreshes. Each key is a
 * plain string, and the constants differ both in spelling and in letter case, some upper and some
 * lower. Code that sends an event and code that receives it only match when both use the same
 * constant, so reusing a value for two events would make them indistinguishable.
 */
package com.telrivo.event;

public class BroadCastEvent {
	/**
	 * Every field is a public static final String initialised with a literal. That makes each one
	 * a compile-time constant, which Java copies into the classes that use it, so changing a value
	 * means recompiling those classes too.
	 */
	public static final String EVENTBUS_COMMON="EVENTBUS_COMMON";
	public static final String IMAGE_CLICK="image_click";//点击图像
	public static final String LIKE="LIKE";//喜欢
	public static final String DisLIKE="DisLIKE";//不喜欢
	public static final String TOPISHARE="TOPISHARE";//分享
	public static final String COLLECTIONVENT="collectionvent";//收藏
	public static final String CANCLECOLLECTIONVENT="canclecollectionvent";//取消收藏
	public static final String TOPICHASNEWREPLY = "topichasnewreply";//别人对我有回复
	public static final String TOPICREPLYS = "topicreplys";
	public static final String ROAMING="roaming";//漫游
	public static final String FRIENDSTATECHANGE="friendstatechange";//好友状态改变    
	public static final String STATECHANGE="statechange";//连接状态改变
	public static final String CONNENTCHANGE="connentchange";//连接状态改变
	public static final String HISTORYREFRESH="historyrefresh";//历史消息刷新
	public static final String NEWMESSAGEBROADCAS="NEWMESSAGEBROADCAS";//新消息监听
	public static final String IMAGESELETEEVENT = "imageSeleteEvent";//图片选择
    public static final String TOPICHASNEWATME = "topichasnewatme";//最新@我的消息
    public static final String TOPICDELETETOPIC = "topicdeletetopic";//话题被删除
    public static final String TOPICDELETETOPICORREPLY = "topicdeletetopicorreply";//内评被删除
    public static final String TOPICREPLYNOTINREPLYSDEL = "topicreplynotinreplysdel";
    public static final String TOPICREPLYINREPLYSDEL = "topicreplyinreplysdel";//话题详情页里面的话题评论被删除
    public static final String TOPICCOMMENTDEL= "topiccommentdel";//评论被删除
	public static final String REFRESHFRIEDN="refreshfriend";//好友被显示隐藏
	public static final String LOGIN="login";//已经登陆
	public static final String LOGINOUT="loginout";//退出登陆	
	public static final String TOPICLIKE="TOPICLIKE";//点赞
	public static final String TOPICCREATENEOTOPIC = "topiccreateneotopic";
	public static final String UPDATEUNREADLABEL="UPDATEUNREADLABEL";//更新未接消息的提示标签
	public static final String GROUP_NUMBER_CHANGE="group_number_change";//群人数变更
	public static final String GROUP_NAME_CHANGE="group_name_change";//群名称变更
    public static final String GROUP_EXIT_CHANGE ="group_exit_change";//当前用户在群里的身份变更，群主设置管理员或者解除
    public static final String CHAT_SEND_PICTURE ="chat_send_picture";//发送消息为图片
    public static final String GROUP_REMOVED="group_removed";
    public static final String TOPICREFRESHINTEREST = "topicrefreshinterest";
    public static final String GROUP_HAS_LOADED="group_has_loaded";//群组已增加
    public static final String UPDATE_NICK="UPDATE_NICK";  //更新群备注
    public static final String UPDATE_FIND_UNREAD="update_find_unread";
    public static final String UPDATE_SIGN_EVENT="update_sign_event";

	public static final String CHATBGCHANGE="chatbgchange";//聊天背景图片更改
	public static final String CHATREFRESH="chatrefresh";//聊天刷新
	public static final String GROUP_NEW="group_new";//新的group
	public static final String UPDATE_ICON="udpate_icon";//得到  自己  或者好友的头像
}
