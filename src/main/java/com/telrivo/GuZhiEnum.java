/*
 * Groups string codes as constants in four inner classes: user relationship and block states,
 * connection-state labels, actions on a followed user, and kinds of recent mention messages. Each
 * code is a String, so callers must compare values with equals rather than ==.
 */
package com.telrivo;

public class GuZhiEnum {
	/**
	 * 骨质用户关系,拉黑状态
	 * 
	 */
	public class FriendStatus {
		/**
		 * Each state is a decimal string from "0" to "10", one distinct value per state.
		 */
		public  static final String STRANGER="0";//未认识
		public  static final String SAYHELLO="1";
		public  static final String BESAYHELLO="2";
		public  static final String FRIEND="3";
		public  static final String PULLBLACK="4";//我拉黑
		public  static final String BEPULLBLACK="5";//我被拉黑
		public  static final String EACHPULLBLACK="6";//相互拉黑
		public  static final String NOLONGERACCEPT="7";
		public  static final String BEREJECTEDACCEPT="8";
		public  static final String BEDELETED="9" ;
		/**
		 * This LIKE is "10", while AtMeAction.LIKE is "like"; the two share a name but not a
		 * value.
		 */
		public  static final String LIKE="10";
	}
	/*
	 * 连接状态
	 */
	public class ConnentState{
		/**
		 * Each label carries its own parentheses, so it can be appended to a title as it is.
		 */
		public static final String SUCCESS="(登录成功)";
		public static final String LOGINING="(连接中...)";
		public static final String NOCONNENT="(未连接)";
	}
	/*
	 * 操作关注的人
	 */
	public class ChangeAction{
	    /**
	     * DIALETD holds "dialect" and DIALETDELETE holds "dialetdelete"; matching depends on these
	     * string values, not on the field names.
	     */
	    public static final String DIALETD="dialect";//清空聊天记录
	    public static final String DELETE="delete";//删除用户关系
	    public static final String HI="hi";
	    public static final String BLACK="black";//拉黑对象
	    public static final String UNBLACK="unblack";//取消拉黑
	    public static final String INITIATE="initiate";//我发出骨质
	    public static final String AGREE="agree";//接受关注
	    public static final String REJECT="reject";//拒绝关注
	    public static final String DIALETDELETE="dialetdelete";//删除聊天记录
	    public static final String RECOVER="recover";//恢复好友

	}
	/*
	 * 最新@我的消息类型
	 */
	public class AtMeAction{
		/**
		 * 点赞
		 */
		public static final String LIKE="like";
		/**
		 * 匹配
		 */
		public static final String MATCH="match";
		/**
		 * 取消匹配
		 */
		public static final String UNMATCH="unmatch";
		/**
		 * 帖子评论
		 */
		public static final String POSTS_COMMENT="posts_comment";
		/**
		 * 帖子回复
		 */
		public static final String POSTS_REPLY="posts_reply";

		
	}


}
