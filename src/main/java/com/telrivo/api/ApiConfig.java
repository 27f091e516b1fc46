/*
 * Holds the app's network settings as string constants: a base address, a key, an absolute search
 * URL and two ids as mutable statics, then two nested holders, APIURL with endpoint paths and
 * APITAG with request tags. The API classes pair one APITAG value with one APIURL value in each
 * post or postOnce call, for example TAG_FRIENDLIST with URL_FRIENDLIST in FriendApi. The paths
 * carry no scheme or host, so a request needs them joined to a base. Most of them begin with a
 * version segment such as v1/ or v2/.
 */
package com.telrivo.api;

/**
 * api配置
 */
public class ApiConfig {

	/**
	 * Public and not final, so any code can reassign it at runtime and every reader sees the
	 * latest value; the same holds for the other four static fields here.
	 */
	public static String key = "YOUR_API_KEY";
	/**
	 * Ends with a slash, and most paths below start without one, so joining the two by plain
	 * concatenation gives exactly one separator between host and path.
	 */
	public static String BASE_URL = "http://203.0.113.10/";
	/**
	 * Unlike the APIURL entries, this is a full URL with its own scheme and host, so it needs no
	 * base; TAG_SEARCHYOUKU repeats its last path segments.
	 */
	public static String YOUKU_URL = "https://openapi.youku.com/v2/searches/video/by_keyword.json";
	/**
	 * Kept as a String even though the text is numeric, so callers that need a number must parse
	 * it.
	 */
	public static String Liker_IMID = "10000";
	public static String Liker_USERID = "1";
	/**
	 * Non-static inner class that only holds compile-time String constants, which Java allows in
	 * an inner class. Callers read them statically, as in APIURL.URL_TRACE, with no instance
	 * needed.
	 */
	public class APIURL{

		public static final String URL_LOGIN = "v1/user/login.do";// 登陆接口

		public static final String URL_REGISTER = "v1/user/register.do";// 注册

		public static final String URL_REGISTER_NEW = "v1/user/newRegister.do";// 注册new

		public static final String URL_UPDATEPSW = "v1/forget/password.do";// 忘记密码

		/**
		 * The trailing question mark starts a URL query, so anything appended after it is read as
		 * query parameters rather than as more path. TAG_UPDATEPSW2 repeats the same text, mark
		 * included.
		 */
		public static final String URL_UPDATEPSW2 = "v1/user/resetPwd.do?";

		/**
		 * Pairs with URl_CHECK_BIND below; callers must type the lower-case l in the URl_ prefix
		 * as it stands.
		 */
		public static final String URl_GET_CODE = "v1/sms/bound.do";
		public static final String URl_CHECK_BIND = "v1/user/checkBound.do";

		public static final String URl_USER_AUTH = "v1/user/auth.do";
		public static final String URl_USER_BIND = "v1/user/bound.do";

		public static final String URL_RECOMMED = "v1/friendship/recommend.do";// 推荐好友

		public static final String URL_RELATION = "v1/user/hi.do";// 判断关系

		public static final String URL_REGISTERSMS = "v1/sms/register.do";// 获取手机验证码

		public static final String URL_VERIFYPHONE = "v1/sms/forgetPwd.do";

		public static final String URL_VERIFYCODE = "v1/forget/verifyCode.do";//  获取验证码-完成修改密码操作
		
		
		/**
		 * One of the few paths that start with a slash, along with URL_SOUND, URL_PHONECONTACT and
		 * URL_reportc. SearchApi.ShowPic sends it through postOnce with TAG_SHOWPIC, whose text is
		 * identical.
		 */
		public static final String URL_SHOWPIC = "/v1/user/postsState.do"; // 保存是否显示大片


		// 话题图片上传
		public static final String URL_UPLOADTOPICIMAGE = "v1/upload/pic/mini.do";

		public static final String URL_UPLOADTOPICALBUM = "v1/posts/addAlbum.do";// 话题相册上传

		/**
		 * These two v2 upload paths sit beside the v1 album uploads above; their tags
		 * TAG_POSTS_ADDCUSTOMALBUM and TAG_POSTS_UPLOADVOICE carry the same text.
		 */
		public static final String URl_POSTS_ADDCUSTOMALBUM = "v2/posts/addCustomAlbum.do";
		public static final String URl_POSTS_UPLOADVOICE = "v2/posts/addCustomFileAlbum.do";

		// 话题
		public static final String URL__POSTS_CREATE = "v1/posts/create.do";// 创建主题

		/**
		 * The v2 path here is paired with TAG_POSTS_ADDSHARES, whose text drops the v2/ prefix.
		 */
		public static final String URL_POSTS_ADDSHARES = "v2/posts/addShares.do";

		public static final String URL_POSTS_FINISH = "v1/posts/finish.do";// 话题创建完成通知服务器中

		public static final String URL_POSTS_MY = "v1/posts/mine.do";// 我的帖子（我发表的）

		public static final String URL_POSTS_NEARBY = "v1/posts/nearby.do";// 附近帖子（全部）

		public static final String URL_POSTS_HOT = "v2/posts/hot.do";// 热门帖子（全部）

		public static final String URL_POSTS_FELLOW = "v2/posts/fellow.do";// 关注的帖子（全部）

		public static final String URL_POSTS_CATEGORYS = "v1/posts/categorys.do";// 帖子类型

		public static final String URL_POSTS_SEARCH_CATEGORYS = "v1/posts/category.do";// 分类查询

		public static final String URL_POSTS_SEARCH_BYKEY = "v1/posts/search.do";//  关键字搜索

		public static final String URL_POSTS_COLLECTION = "v2/posts/favorite.do";// 收藏

		public static final String URL_POSTS_MY_COLLECTION = "v2/posts/myFavorites.do";// 我的收藏

		public static final String URL_POSTS_CANCLE_COLLECTION = "v2/posts/unfavorite.do";// 取消收藏

		public static final String URL_POSTS_DEL = "v1/posts/del.do";// 删除帖子(自己发布的)

		public static final String URL_REPLY_DIALECT = "v1/dialect/users/reply.do";

		public static final String URL_POSTS_LIKE = "v1/posts/like.do";// 点赞

		public static final String URL_POSTS_PRAISE_LIST = "v2/posts/likeUsers.do";// 点赞列表 v2

		public static final String URL_POSTS_UNLIKE = "v1/posts/unlike.do";// 取消点赞

		public static final String URL_POSTS_HER = "v1/posts/her.do";// 他人帖子（全部）

		public static final String URL_POSTS_REPLYCOMMNET = "v1/posts/reply.do";//回复Comment

		public static final String URL_POSTS_REPLYTOPIC = "v1/posts/comment.do";//回复话题

		public static final String URL_POSTS_ATME = "v1/posts/atme.do";//查询回复我的人

		public static final String URL_POSTS_REPLY_DETAIL = "v1/posts/replyDetail.do";// 回复详情（适用于回复被删除的时候判断,回复的话题或者其他人的回复）

		public static final String URL_POSTS_REPLYMORE = "v1/posts/replyMore.do";// 获取更多回复（和回复详情数据结构一致）

		public static final String URL_POSTS_DELREPLY = "v1/posts/delReply.do";// 删除回复

		public static final String URL_POSTS_DETAIL = "v1/posts/detail.do";// 话题详情

		/**
		 * Despite the posts-group name, this path lives under v2/topic; TAG_POSTS_BANNER_LIST
		 * holds the same text.
		 */
		public static final String URL_POSTS_BANNER_LIST = "v2/topic/list.do";// 全部话题


		// 获取初始化图片
		public static final String URL_WELCOMEIMAGE = "v1/getStartupPage.do";// 服务器获取主题图
		// 搜索
		public static final String URL_SEARCH = "v1/trace/search.do";// 查找附近好友
		// 联系人
		public static final String URL_CONTACT = "v1/user/mask.do"; // 添加屏蔽联系人


		// 用户信息接口
		public static final String URL_GETUSERINFO = "v1/user/get.do";// 获取用户信息

		public static final String URL_EDITUSERINFO = "v1/user/set.do";// 修改用户信息

		public static final String URL_UPLOADIMAGE = "v1/album/add2.do";// 上传图片

		public static final String URL_USERIMAGELIST = "v1/album/list.do";// 用户图片列表

		public static final String URL_UPDATEUSERIMAGE = "v1/album/update.do";// 修改头像

		public static final String URL_CHANGEUSERIMAGE = "v1/user/changeSeq.do";// 改变图片顺序

		public static final String URL_DELETEUSERIMAGE = "v1/album/delete.do";// 删除图片

		public static final String URL_ADDUSERSIGN = "v1/intro/add.do";// 添加签名

		public static final String URL_GETSIGN = "v1/intro/get.do";// 获取签名

		public static final String URL_SIGNLIST = "v1/intro/list.do";// 签名列表

		public static final String URL_SEARCHFRIEND = "v1/friendship/search.do";// 搜索好友

		public static final String URL_BLACKFRIEND = "v1/friendship/addBlack.do";// 加入黑名单

		public static final String URL_FEEDBACK = "v1/feedBack.do";// 反馈

		public static final String URL_UPLOADUSERALBUM = "v1/user/addAlbum.do";// 上传用户相册

		public static final String URL_GETBACKGROUND = "v1/set/getBackground.do";// 获取背景图

		public static final String URL_DELETEFRIEND = "v1/friendship/delete.do";// 删除好友

		public static final String URL_ATTENTIONUSER = "v1/report/attentionUser.do"; // 关注某人

		public static final String URL_HIDME = "v1/like/hideme.do"; // 屏蔽我

		public static final String URL_CHECKUSERREPORT = "v1/report/checkUserTimes.do"; // 获取某人被举报次数

		public static final String URL_USERREPORT = "v1/report/user.do"; // 举报某人


		/**
		 * The entries from here to URL_TRACE form the trace group. Each has a TAG_ counterpart
		 * without the v1/ prefix, except TAG_TRACE, which keeps the prefix and adds a leading
		 * slash.
		 */
		public static final String URL_CANCELROAMING = "v1/trace/roamExit.do";

		public static final String URL_CHECKROAMING = "v1/trace/checkRoam.do";

		public static final String URL_ROAMING = "v1/trace/roaming.do";

		/**
		 * Used by CommonApi.traceLocation together with TAG_TRACE.
		 */
		public static final String URL_TRACE = "v1/trace/renew.do";


		/**
		 * Starts with a slash while its tag TAG_SOUND does not; the two are separate strings and
		 * need not match.
		 */
		public static final String URL_SOUND = "/v1/user/sound.do";
		// 生成共享链接
		public static final String URL_TOPICSHARE = "share/posts.do";
		// 上传通讯录
		public static final String URL_PHONECONTACT = "/v1/contact/upload.do";

		// 震动信息
		public static final String URL_VIBRATE = "v1/user/vibrate.do";

		public static final String URL_CHECKTOPICREPORT = "v1/report/checkPostsTimes.do";

		public static final String URL_TOPICREPORT = "v1/report/saveReportPosts.do";

		public static final String URL_TOPICREPORTATTENTION = "v1/report/attentionPosts.do";

		public static final String URL_GET_DIALECT_USER = "v1/dialect/users.do";
		public static final String URL_GET_DIALECT_LIST = "v1/dialect/list.do";
		public static final String URL_ONE_DIALECT = "v1/dialect/users/one.do";

		/**
		 * TopicApi.repTopic uses this pair to report a post, rather than the URL_TOPICREPORT path
		 * further up.
		 */
		public static final String URL_reportc = "/v1/report/liker.do";

		public static final String URL_LIKE = "v1/user/like.do";   //喜欢某人
		public static final String URL_UPLOADFILE = "v1/upload.do"; //文件上传接口

		//修改头像上传接口
		public static final String URL_USERIPLOAD = "v1/user/upload.do";

		/**
		 * FriendApi.friendList posts here with TAG_FRIENDLIST, whose text drops the v1/ prefix.
		 */
		public static final String URL_FRIENDLIST = "v1/like/friends.do";// 查看好友

		public static final String URL_FRIEND_LIKE = "v1/like/yes.do"; // 喜欢该好友

		public static final String URL_FRIEND_UNLIKE = "v1/like/no.do"; // 不喜欢该好友

		public static final String URL_FRIEND_REGRET = "v1/like/regret.do";   //后悔当初


		public static final String URL_GETBYIMIDS = "v1/user/getByImids.do";   //通过ids找用户（比如查询群成员）

	}


	/**
	 * Holds the first argument of each post and postOnce call, kept apart from the URL path passed
	 * as the second. A tag may be a short label such as TAG_LOGIN, a path with or without its
	 * version prefix, or the full path, so no rule maps one form to the other.
	 */
	public class APITAG {

		/**
		 * A short label rather than a path, as are TAG_REGISTER_NEW, TAG_EDITUSERINFO,
		 * TAG_USERINFO and TAG_USERIMAGELIST.
		 */
		public static final String TAG_LOGIN = "login";

		public static final String TAG_REGISTER = "user/register.do";

		public static final String TAG_REGISTER_NEW = "register_new";

		public static final String TAG_UPDATEPSW = "forget/password.do";

		/**
		 * Same text as URL_UPDATEPSW2, trailing question mark included.
		 */
		public static final String TAG_UPDATEPSW2 = "v1/user/resetPwd.do?";

		public static final String TAG_CONTACT = "v1/user/mask.do";// 联系人

		public static final String TAG_GET_CODE = "v1/sms/bound.do";
		public static final String TAG_CHECK_BIND = "v1/user/checkBound.do";



		public static final String TAG_USER_AUTH = "v1/user/auth.do";
		public static final String TAG_USER_BIND = "v1/user/bound.do";


		public static final String TAG_RECOMMED = "friendship/recommend.do";// 推荐好友

		/**
		 * Only the last segment of URL_CHANGEUSERIMAGE, without the user/ folder.
		 */
		public static final String TAG_CHANGEUSERIMAGE = "changeSeq.do";// 改变图片

		public static final String TAG_LIKE = "user/like.do";// 喜欢

		public static final String TAG_BLACKFRIEND = "friendship/addBlack.do";// 黑名单

		public static final String TAG_FEEDBACK = "feedBack.do";// 反馈

		public static final String TAG_SIGNLIST = "intro/list.do";// 签名列表

		public static final String TAG_SEARCHFRIEND = "friendship/search.do";// 搜索好友

		public static final String TAG_GETSIGN = "intro/get.do";// 查看签名

		public static final String TAG_DELETEUSERIMAGE = "album/delete.do";// 删除图片

		public static final String TAG_EDITUSERINFO = "edituserinfo";// 编辑用户信息

		public static final String TAG_USERINFO = "userinfo";// 获取用户信息

		public static final String TAG_USERIMAGELIST = "imagelist";// 获取用户相册列表

		public static final String TAG_RELATION = "user/hi.do";// 判断用户是否是好友

		public static final String TAG_VERIFYCODE = "forget/verifyCode.do";// 验证手机验证码

		public static final String TAG_VERIFYPHONE = "sms/forgetPwd.do";

		public static final String TAG_REGISTERSMS = "sms/register.do";// 手机验证码


		public static final String TAG_ROAMING = "trace/roaming.do";// 移动位置

		public static final String TAG_CANCELROAMING = "trace/roamExit.do";// 取消漫游

		public static final String TAG_CHECKROAMING = "trace/checkRoam.do";// 是否开启漫游


		public static final String TAG_DELETEFRIEND = "friendship/delete.do";// 删除好友


		/**
		 * Identical to URL_SEARCH; SearchApi.searchNear passes both.
		 */
		public static final String TAG_SEARCH = "v1/trace/search.do";// 查找附近的人

		// 话题接口
		public static final String TAG_POSTS_CREATE = "v1/posts/create.do";// 创建话题

		public static final String TAG_POSTS_FINISH = "posts/finish.do";// 图片创建完成，同时将图片信息通知服务器中

		public static final String TAG_POSTS_MY = "posts/mine.do";// 查询我的帖子

		public static final String TAG_POSTS_HER = "posts/her.do";// 查看其他人

		public static final String TAG_POSTS_ATME = "posts/atme.do";// 查询回复我

		public static final String TAG_POSTS_NEARBY = "posts/nearby.do";// 查询附近

		/**
		 * Like the other v2 posts tags here, this keeps the full versioned path. Most v1 posts
		 * tags drop the version, while TAG_POSTS_CREATE keeps it.
		 */
		public static final String TAG_POSTS_HOT = "v2/posts/hot.do";// 查询热门

		public static final String TAG_POSTS_BANNER_LIST = "v2/topic/list.do";

		public static final String TAG_POSTS_FELLOW = "v2/posts/fellow.do";// 查询关注

		public static final String TAG_POSTS_CATEGORYS = "posts/categorys.do";// 查询话题类型

		public static final String TAG_POSTS_SEARCH_BYCATEGORYS = "posts/category.do";// 按照话题类型查询
		public static final String TAG_POSTS_ADDSHARES = "posts/addShares.do";

		public static final String TAG_POSTS_SEARCH_BYKEY = "posts/search.do";// 按照关键字查询


		public static final String TAG_POSTS_COLLECTION = "v2/posts/favorite.do";// 话题收藏

		public static final String TAG_POSTS_MY_COLLECTION = "v2/posts/myFavorites.do";// 我的收藏

		public static final String TAG_POSTS_CANCLE_COLLECTION = "v2/posts/unfavorite.do";// 取消收藏

		/**
		 * TopicApi.likePost and unLikePost send this and TAG_POSTS_UNLIKE through postOnce.
		 */
		public static final String TAG_POSTS_LIKE = "posts/like.do";// 点赞

		public static final String TAG_POSTS_PRAISE_LIST = "v2/posts/likeUsers.do";// 点赞列表 v2版

		public static final String TAG_POSTS_UNLIKE = "posts/unlike.do";// 取消点赞

		public static final String TAG_POSTS_DEL = "posts/del.do";// 删除我的帖子

		// 用户
		public static final String TAG_USERREPORT = "report/user.do"; // 举报用户

		public static final String TAG_CHECKUSERREPORT = "report/checkUserTimes.do"; // 查看用户举报次数

		public static final String TAG_ATTENTIONUSER = "posts/addAlbum.do"; // 关注用户

		public static final String TAG_HIDME = "v1/like/hideme.do"; // 屏蔽我

		public static final String TAG_FRIENDLIST = "like/friends.do";// 查看好友


		public static final String TAG_FRIEND_LIKE = "v1/like/yes.do"; // 喜欢该好友

		public static final String TAG_FRIEND_UNLIKE = "v1/like/no.do"; // 不喜欢该好友

		public static final String TAG_FRIEND_REGRET = "v1/like/regret.do";   //后悔当初

		public static final String TAG_REPLY_DIALECT = "v1/dialect/users/reply.do";

		public static final String TAG_GET_DIALECT_USER = "v1/dialect/users.do";

		public static final String TAG_ONE_DIALECT = "v1/dialect/users/one.do";

		public static final String TAG_GET_DIALECT_LIST = "v1/dialect/list.do";

		// 话题
		public static final String TAG_POSTS_REPLY_COMMENT = "posts/reply.do";// 评论回复

		public static final String TAG_POSTS_REPLY_TOPIC = "posts/comment.do";// 话题回复

		public static final String TAG_POSTS_REPLY_DETAIL = "posts/replyDetail.do";// 回复详情（适用于回复被删除的时候判断）

		public static final String TAG_POSTS_REPLY_MORE = "posts/replyMore.do";// 获取更多回复（和回复详情数据结构一致）

		public static final String TAG_POSTS_DELREPLY = "posts/delReply.do";// 删除回复

		public static final String TAG_POSTS_DETAIL = "posts/detail.do";// 话题详情

		public static final String TAG_POSTS_ADDCUSTOMALBUM = "v2/posts/addCustomAlbum.do";

		//新的上传接口
		public static final String TAG_POSTS_UPLOADVOICE = "v2/posts/addCustomFileAlbum.do";//语音上传


		// 是否显示大片
		public static final String TAG_SHOWPIC = "/v1/user/postsState.do";
		// 震动
		public static final String TAG_VIBRATE = "v1/user/vibrate.do";

		public static final String TAG_TOPICREPORTATTENTION = "report/attention.do";

		public static final String TAG_TOPICREPORT = "report/saveReportPost.do";

		public static final String TAG_CHECKTOPICREPORT = "report/checkPostsTimes.do";

		// 上传通讯录
		public static final String TAG_PHONECONTACT = "/v1/contact/upload.do";

		/**
		 * Starts with a slash and keeps v1/, unlike URL_TRACE, which it is sent with in
		 * CommonApi.traceLocation.
		 */
		public static final String TAG_TRACE = "/v1/trace/renew.do";

		public static final String TAG_SOUND = "v1/user/sound.do";

		/**
		 * Same text as URL_reportc, leading slash included; TopicApi.repTopic sends the pair.
		 */
		public static final String TAG_reportc = "/v1/report/liker.do";

		/**
		 * Drops the v1/ prefix of URL_WELCOMEIMAGE.
		 */
		public static final String TAG_WELCOMEIMAGE = "getStartupPage.do";
		// 背景
		public static final String TAG_GETBACKGROUND = "set/getBackground.do";
		// 查询查优酷视频
		public static final String TAG_SEARCHYOUKU = "searches/video/by_keyword.json";

		/**
		 * Paired with URL_GETBYIMIDS; like most tags here, it drops the v1/ prefix.
		 */
		public static final String TAG_GETBYIMIDS = "user/getByImids.do";   //通过ids找用户（比如查询群成员）

	}
	
	
}
