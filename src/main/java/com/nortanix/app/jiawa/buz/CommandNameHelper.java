/*
 * Collects the app's command names as public static final String constants, with no methods or
 * state. Every value is a prefix and a method name joined by '#'; for example "usInfo#login" has
 * prefix usInfo and method login. Constants are loosely grouped by prefix, but usInfo, bwBase and
 * newsInfo entries turn up in more than one block. CommandUpNameHelper and CommandNameShopHelper
 * hold further names, some of them also under bwBase and childRecord. The same method part recurs
 * under many prefixes, so only the whole string, not the part after '#', tells two commands apart.
 */
package com.nortanix.app.jiawa.buz;

/**
 * 接口命名
 */
public class CommandNameHelper {
    /** app版本 **/
    public static final String CMD_APP_version = "app#version";
	/**
	 * 用户注册时候，检验用户是否存在
	 */
	public static final String CMD_USINFO_TELNO_EXISTS = "usInfo#telnoExists";

	/**
	 * 登录时使用
	 */
	public static final String CMD_USINFO_LOGIN = "usInfo#login";

	/**
	 * 用户注册接口
	 */
	public static final String CMD_USINFO_REGISTER = "usInfo#register";

	/**
	 * 获取验证码
	 */
	public static final String CMD_USINFO_GENERATECHECKCODE = "usInfo#generateCheckcode";

	/** 查找回密码 **/
	public static final String CMD_USINFO_FIND_PASSWORD = "usInfo#findPassword";

	/** 根据主键获取 **/
	public static final String CMD_USINFO_BYID = "usInfo#byId";

	/** 详细 **/
	public static final String CMD_USINFO_DETAIL = "usInfo#detail";
	/** 更新用户信息 **/
	public static final String CMD_USINFO_MODIFY_BASE = "usInfo#updateBaseInfo";
	
	/** 更新用户Logo **/
	public static final String CMD_USINFO_MODIFY_LOGO = "usInfo#updateLogo";

	/** 获取用户风格信息 **/
	public static final String CMD_USINFO_GET_SPEC = "usInfo#getSpec";

	/**
	 * 根据电话号码获取用户信息
	 */
	public static final String CMD_USINFO_SELECTBYTELNOS = "usInfo#selectByTelnos";

	/**
	 * 更新家庭卡号和家庭密码
	 */
	public static final String CMD_USINFO_UPDATEFYKL = "usInfo#updateFyKl";

	/**
	 * 根据Keys搜索联系人
	 */
	public static final String CMD_USINFO_SELECTBYKEYS = "usInfo#selectByKeys";
	
	/**
	 * 登出处理
	 */
	public static final String CMD_USINFO_LOGOUT = "usInfo#logout";

	/**
	 * 刷新收藏
	 */
	public static final String CMD_NEWSINFO_REFRESHFAVPAGE = "newsInfo#refreshFavPager";
	/**
	 * 刷新 个人微博聚合
	 */
	public static final String CMD_BW_BASE_USERBWREFRESHPAGE = "bwBase#userBwRefreshPage";
	
	/**
	 * 查询默认音乐
	 */
	public static final String CMD_BGSOUND_SELECTUSED = "bgSound#selectUsed";
	
	/**
	 * 查询音乐详细信息
	 */
	public static final String CMD_BGSOUND_SELECTBYID = "bgSound#selectById";

	/** 根据关键字获取 **/
	public static final String CMD_IMMSG_SELECTDATASBYKEYWORD = "imMsg#selectDatasByKeyWord";

	/** 根据日期获取 **/
	public static final String CMD_IMMSG_SELECTDATASBYDATE = "imMsg#selectDatasByDate";

	/** 刷新资讯 **/
	public static final String CMD_NEWSINFO_REFRESHPAGE = "newsInfo#refreshPage";

	/** 我的通知 **/
	public static final String CMD_MYMSG_REFRESHMSGRECEIVER = "myMsg#refreshMsgReceiver";

	/** 反馈 **/
	public static final String CMD_FEEDBACKMSG_ADDFEEDBACK = "feedbackMsg#addFeedback";

	/** 我收藏的消息 **/
	public static final String CMD_MYMSG_REFRESHMSGCOLLECT = "myMsg#refreshMsgCollect";

	/** 我发送的消息 **/
	public static final String CMD_MYMSG_REFRESHMSGSENDER = "myMsg#refreshMsgSender";

	/** 我发送消息 **/
	public static final String CMD_MYMSG_SENDMSG = "myMsg#sendMsg";

	/** 删除消息 **/
	public static final String CMD_MYMSG_DELETEMSG = "myMsg#deleteMsg";

	/** 收藏消息 **/
	public static final String CMD_MYMSG_COLLECTMSG = "myMsg#collectMsg";

	/** 给微博点赞 **/
	public static final String CMD_BW_BASE_PRAISE = "bwBase#praiseSave";
	
	/** 查询大家都在赞谁 **/
	public static final String CMD_BW_BASE_SELECTUSERVOTES = "bwBase#selectUserVotes";
	
	/**
	 * Shares the bwBase prefix with the praise and vote constants above and with the page, comment
	 * and save constants further down; the constant name mirrors the method part after '#'.
	 */
	public static final String CMD_BW_BASE_SELECTIDS = "bwBase#selectIds";
	
	public static final String CMD_BW_BASE_REPOST = "bwBase#repost";
	
	/**
	 * reportInfo is used by this constant alone, so it is the only entry under that prefix in the
	 * class.
	 */
	public static final String CMD_REPORTINFO_REPORT = "reportInfo#report";

	/** 给资讯点赞 **/
	public static final String CMD_NEWSINFO_FAV_PLUS = "newsInfo#favCountPlus";

	/** 减少资讯点赞数 **/
	public static final String CMD_NEWSINFO_FAV_MINUS = "newsInfo#favCountMinus";

	/** 获取用户资讯状态 */
	public static final String CMD_NEWSINFO_GET_USERNEWSSTATE = "newsInfo#getUserNewsState";

	/** 微博相关命令 **/
	public static final String CMD_BW_SPACE_ADD = "bwSpace#add";
	/**
	 * The bwSpace add, mod and del constants use shortened verbs in both name and value; the value
	 * spelling, such as "bwSpace#mod", is what gets passed around, not the constant name.
	 */
	public static final String CMD_BW_SPACE_MOD = "bwSpace#mod";
	public static final String CMD_BW_SPACE_DEL = "bwSpace#del";
	/**
	 * Unlike its neighbours, the constant name ends in ALL while the value ends in refreshPage, so
	 * a search for the name will not match the value "bwSpace#refreshPage".
	 */
	public static final String CMD_BW_SPACE_ALL = "bwSpace#refreshPage";
	/**
	 * The three bwBase refresh constants differ only in suffix: refreshPageOpenFy, refreshPageFav
	 * and plain refreshPage. Each is its own string, so the caller picks the list by picking the
	 * constant.
	 */
	public static final String CMD_BW_BASE_REFRESH_PAGE_OPENFY = "bwBase#refreshPageOpenFy";//公开微博
	public static final String CMD_BW_BASE_REFRESH_PAGE_FAV = "bwBase#refreshPageFav";//我的收藏
	public static final String CMD_BW_BASE_REFRESH_PAGE = "bwBase#refreshPage";//我的微博

	/**
	 * favSave parallels praiseSave above: both end in Save under the bwBase prefix.
	 */
	public static final String CMD_BW_BASE_FAV = "bwBase#favSave";
	public static final String CMD_BW_BASE_DETAIL = "bwBase#detail";
	public static final String CMD_BW_BASE_DELETE = "bwBase#delete";
	/**
	 * The value ends in lowercase "savebw", like "bwBase#uploadbw" in CommandUpNameHelper. Java
	 * string equality is case-sensitive, so "bwBase#saveBw" would be a different value.
	 */
	public static final String CMD_BW_BASE_SAVEBW = "bwBase#savebw";
	/**
	 * The comment constants form a set: addComment, delComment and commentRefreshPage. The verb
	 * comes first in two of them and last in the third, so copy the value text exactly.
	 */
	public static final String CMD_BW_BASE_ADD_COMMENT = "bwBase#addComment";
	public static final String CMD_BW_BASE_DELCOMMENT = "bwBase#delComment";
	public static final String CMD_BW_BASE_COMMENTREFRESHPAGE = "bwBase#commentRefreshPage";

	/** 家庭相关命令 **/
	public static final String CMD_FYBASE_MOD = "fyBase#mod";
	/**
	 * mod and delete sit apart from add further down, and the three use different verb styles
	 * (mod, delete, add). Unlike the bwSpace set, delete is spelled out here.
	 */
	public static final String CMD_FYBASE_DELETE = "fyBase#delete";
	public static final String CMD_FYBASE_SELECTPRIVATEFYS = "fyBase#selectPrivateFys";// 获得私有家庭接口
	public static final String CMD_FYBASE_SELECTFRIENDFYS = "fyBase#selectFriendFys";// 获得好友家庭接口
	public static final String CMD_FYBASE_ADD = "fyBase#add";
	/**
	 * addFriendRequest, refuseFriendRequest and acceptFriendRequest all end in FriendRequest under
	 * fyBase; only the leading verb differs between the three values.
	 */
	public static final String CMD_FYBASE_ADDFRIENDREQUEST = "fyBase#addFriendRequest";// 添加好友申请接口
	public static final String CMD_FYBASE_REFUSEFRIENDREQUEST = "fyBase#refuseFriendRequest";// 拒绝好友申请接口
	public static final String CMD_FYBASE_ACCEPTFRIENDREQUEST = "fyBase#acceptFriendRequest";// 接受好友申请接口
	public static final String CMD_FYBASE_MODIFYFYFRIENDTYPE = "fyBase#modifyFyFriendType";// 修改好友接口
	public static final String CMD_FYBASE_SELECTOPENFY = "fyBase#selectOpenFy";// 关注接口
	/**
	 * The method part spells Fyid with a lowercase id, so the exact value is
	 * "fyBase#detailByFyid".
	 */
	public static final String CMD_FYBASE_DETAILBYFYID = "fyBase#detailByFyid";//查看家庭详细信息
	public static final String CMD_FYBASE_CANCELFRIENDFY = "fyBase#cancelFriendFy";//取消好友家庭
	/**
	 * selectPowerForUserAndFriendFy and savePowerForUserAndFriendFy share their whole suffix and
	 * differ only in the verb. updatePower just below is a separate command under the same prefix.
	 */
	public static final String CMD_FYBASE_SELECTPOWERFORUSERANDFRIENDFY = "fyBase#selectPowerForUserAndFriendFy";
	public static final String CMD_FYBASE_SAVEPOWERFORUSERANDFRIENDFY = "fyBase#savePowerForUserAndFriendFy";
	/**
	 * fyUser also has an updatePower constant further down. The two values differ only before the
	 * '#', so swapping the constants changes just the prefix of the string.
	 */
	public static final String CMD_FYBASE_UPDATEPOWER = "fyBase#updatePower";//更新家庭权限
	public static final String CMD_FYBASE_FYFIND = "fyBase#fyFind";//查找家庭
	/**
	 * followFy and cancelFollowFy use the same cancel-prefix pattern as cancelFriendFy above.
	 */
	public static final String CMD_FYBASE_FOLLOWFY = "fyBase#followFy";//关注
	public static final String CMD_FYBASE_CANCELFOLLOWFY = "fyBase#cancelFollowFy";//取消关注
	/**
	 * bindOpenFyApplyCode and usInfo#bindIntroCode further down both start with bind, but they
	 * differ in prefix and method, so they are unrelated strings.
	 */
	public static final String CMD_FYBASE_BINDOPENFYAPPLYCODE = "fyBase#bindOpenFyApplyCode";//绑定邀请码
	/** 家庭前端命令 **/
	public static final String CMD_FYBASE_refreshFansFys = "fyBase#refreshFansFys";
	/**
	 * refreshFansFys and refreshFollowFys keep mixed-case constant names that match the value text
	 * after '#'.
	 */
	public static final String CMD_FYBASE_refreshFollowFys = "fyBase#refreshFollowFys";

	/** 获取所有家庭 **/
	public static final String CMD_FYBASE_SELECTALLFYS = "fyBase#selectAllFys";
	/** 家庭成员相关命令 **/
	public static final String CMD_FYUSER_SELECTALLFYUSER = "fyUser#selectAllFyUser";
	/**
	 * addApply, refuseApply and acceptApply follow the same add, refuse, accept pattern as the
	 * fyBase friend-request trio. deleteFyUser is the only delete constant under fyUser.
	 */
	public static final String CMD_FYUSER_DELETEFYUSER = "fyUser#deleteFyUser";
	public static final String CMD_FYUSER_ADDAPPLY = "fyUser#addApply";
	public static final String CMD_FYUSER_REFUSEAPPLY = "fyUser#refuseApply";
	public static final String CMD_FYUSER_ACCEPTAPPLY = "fyUser#acceptApply";
	public static final String CMD_FYUSER_MODSHIP = "fyUser#modShip";

	public static final String CMD_FYUSER_ADDUSERTOFY = "fyUser#addUserToFy";
	public static final String CMD_FYUSER_SAVEUSERMODIFYDETAILINFO = "fyUser#saveUserModifyDetailInfo"; // 保存用户的家庭明细信息
	public static final String CMD_FYUSER_GETFYUSERDETAILINFO = "fyUser#getFyUserDetailInfo"; // 拿到单个用户的家庭明细并修改
	public static final String CMD_FYUSER_GETFYALLUSERSDETAILINFO = "fyUser#getFyAllUsersDetailInfo"; // 拿到所有用户的家庭明细的集合
	public static final String CMD_FYUSER_GETPOWER = "fyUser#getPower"; // 获取用户的家庭权限
	public static final String CMD_FYUSER_UPDATEPOWER = "fyUser#updatePower"; // 更新用户的家庭权限
	/**
	 * selectFyAlls keeps a mixed-case constant name, like the refreshFansFys pair; the value is
	 * "fyUser#selectFyAlls".
	 */
	public static final String CMD_FYUSER_selectFyAlls = "fyUser#selectFyAlls";

	/** 反馈家庭消息命令 **/
	public static final String CMD_FYBASE_SENDMSG = "fyBase#sendMsg"; // 发送家庭消息
	/** 云相册 **/
	public static final String CMD_FYPHOTO_SELECTFYXIANGCE = "fyPhoto#selectFyXiangCe"; // 拿到云相册列表
	/**
	 * fyPhoto has two layers: the XiangCe constants act on albums, while refreshPage, the Lst
	 * constants, add and delete act on the photos inside them.
	 */
	public static final String CMD_FYPHOTO_ADDFYXIANGCE = "fyPhoto#addFyXiangCe"; // 添加云相册
	public static final String CMD_FYPHOTO_DELETEFYXIANGCE = "fyPhoto#deleteFyXiangCe"; // 删除云相册
	public static final String CMD_FYPHOTO_UPDATEFYXIANGCENAME = "fyPhoto#updateFyXiangCeName"; // 更新云相册名称
	public static final String CMD_FYPHOTO_REFRESHPAGE = "fyPhoto#refreshPage"; // 分页获取照片
	public static final String CMD_FYPHOTO_DELETEFYPHOTOLST = "fyPhoto#deleteFyPhotoLst"; // 删除某个相册下面的照片
	public static final String CMD_FYPHOTO_MOVEFYPHOTOLST = "fyPhoto#moveFyPhotoLst"; // 更新照片的位置相册名称
	/**
	 * add and delete carry no Lst suffix, unlike deleteFyPhotoLst and moveFyPhotoLst above.
	 */
	public static final String CMD_FYPHOTO_ADD = "fyPhoto#add";
	public static final String CMD_FYPHOTO_DELETE = "fyPhoto#delete";
	/**公告**/
	public static final String CMD_FYNOTICE_REFRESHFYQUANNOTICEUSER = "fyNotice#refreshFyQuanNoticeUser"; // 拿到家圈公告列表
	/**
	 * readAllFyNotice and readOneFyNotice differ only by All and One in the method part.
	 */
	public static final String CMD_FYNOTICE_READALLFYNOTICE = "fyNotice#readAllFyNotice"; // 标记所有的公告已读
	public static final String CMD_FYNOTICE_READONEFYNOTICE = "fyNotice#readOneFyNotice"; // 标记一个的公告已读

	/** 视频 **/
	public static final String CMD_FYVIDEO_SELECTVIDEOSPACE = "fyVideo#selectVideoSpace"; // 拿到视频空间列表
	/**
	 * The fyVideo block mirrors fyPhoto entry for entry: list, add, delete and rename of the
	 * container, then refreshPage, deleteFyVideoLst, moveFyVideoLst, add and delete. That lets the
	 * two sets be compared side by side.
	 */
	public static final String CMD_FYVIDEO_ADDFYVIDEOSPACE = "fyVideo#addFyVideoSpace"; // 添加视频空间
	public static final String CMD_FYVIDEO_DELETEFYVIDEOSPACE = "fyVideo#deleteFyVideoSpace"; // 删除视频空间
	public static final String CMD_FYVIDEO_UPDATEFYVIDEOSPACENAME = "fyVideo#updateFyVideoSpaceName"; // 更新视频空间名称
	public static final String CMD_FYVIDEO_REFRESHPAGE = "fyVideo#refreshPage"; // 分页获取视频
	public static final String CMD_FYVIDEO_DELETEFYVIDEOLST = "fyVideo#deleteFyVideoLst"; // 删除某个视频空间下面的视频
	public static final String CMD_FYVIDEO_MOVEFYVIDEOLST = "fyVideo#moveFyVideoLst"; // 移动视频到其他视频空间
	/**
	 * add and delete reuse the method parts of fyPhoto#add and fyPhoto#delete; only the prefix
	 * differs.
	 */
	public static final String CMD_FYVIDEO_ADD = "fyVideo#add";
	public static final String CMD_FYVIDEO_DELETE = "fyVideo#delete";
	/** 亲友关爱 **/
	public static final String CMD_FYUSERGUANAI_GETGUANAIINFO = "fyUserGuanai#getGuanaiInfo"; // 拿到关爱信息
	/**
	 * fyUserGuanai has just these two entries, getGuanaiInfo and add, in this class.
	 */
	public static final String CMD_FYUSERGUANAI_ADD = "fyUserGuanai#add"; // 增加对别人的关爱

	/***************************************************************************************/
	/*******************************************************************************************/
	/*********************** 购物家，以下为大家的商城相关内容 ************************************/

	public static final String CMD_SHOPPHOTOTEMPLATE_REFRESHPAGE = "shopPhotoTemplate#refreshPage";
	/** 激活 */
	public static final String CMD_USINFO_ACTIVE = "usInfo#active";

	/** 检验是否可用 **/
	public static final String CMD_USINFO_CALCCANUPLOADPHOTORECORD = "usInfo#calcCanUploadPhotoRecord";

	/** 更新手机号码 **/
	public static final String CMD_USINFO_UPDATEPHONE = "usInfo#updatePhone";

	/********************************************************************************/
	/* ####################################################以下为无极限微博相关内容 ############# */
	/********************************************************************************/

	/**** 消息推送 ****/
	public static final String CMD_PUSH_userAlarm = "push#userAlarm";
	/**** 个人消息信息 **/
	public static final String CMD_USERALARM_refreshPage = "userAlarm#refreshPage";
	/** 保存用户提醒 **/
	public static final String CMD_USERALARM_save = "userAlarm#save";
	/**
	 * userAlarm has refreshPage, save and delete, and delete pairs with save just above it.
	 */
	public static final String CMD_USERALARM_delete = "userAlarm#delete";
	/** 修改用户基本信息，1.修改昵称 2.修改密码 3.修改用户性别 */
	public static final String CMD_USINFO_UPDATEUSERDETAIL = "usInfo#updateUserDetail";
	/** 修改用户名和生日 **/
	public static final String CMD_USINFO_UPDATEUSERNAMEBIRTHDAY = "usInfo#updateUserNameBirthday";// 修改用户名和生日

	/** 绑定邀请码 **/
	public static final String CMD_USINFO_BINDINTROCODE = "usInfo#bindIntroCode";

	/** 更新用户风格信息 **/
	public static final String CMD_USINFO_UP_SP_LOGO = "usInfo#spUpLogo";// 上传LOGO
	/**
	 * The value reads spUp while the constant name reads UP_SP. Go by the value
	 * "usInfo#spUpImages", which matches "usInfo#spUpLogo" on the line before.
	 */
	public static final String CMD_USINFO_UP_SP_IMAGES = "usInfo#spUpImages";// 上传多张照片

	/**
	 * checkAskBestHelp is a bwBase command placed after the usInfo block. bwBase constants are
	 * spread across several places in the class.
	 */
	public static final String CMD_BW_BASE_CHECKASKBESTHELP = "bwBase#checkAskBestHelp";
	
	/** 前段命令聚合 **/
	public static final String CMD_CHILDRECORD_REFRESHCHILDPHOTOS = "childRecord#refreshChildPhotos";
	/** 分页获得用户儿童天使天证信息 **/
	public static final String CMD_CHILDRECORD_SELECTSGTZTJBYUSERID = "childRecord#selectSgtzTjByUserid";
	/** 分页获得儿童天使天证信息信息 **/
	public static final String CMD_CHILDRECORD_SELECTSGTZS = "childRecord#selectSgtzs";
	/** 删除 **/
	public static final String CMD_CHILDRECORD_DELSGTZ = "childRecord#delSgtz";
	/** 增加保村天才记录 **/
	public static final String CMD_CHILDRECORD_SAVECHILDSGTZRECORD = "childRecord#saveChildSgtzRecord";
	/** 删除相册信息 **/
	public static final String CMD_CHILDRECORD_DELPHOTOGROUP = "childRecord#delPhotoGroup";
	/** 保存相册页 **/
	public static final String CMD_CHILDRECORD_SAVEPHOTOPAGE = "childRecord#savePhotoPage";
	
	/**
	 * savePhotoGroup, delPhotoGroup, selectPhotogroups and selectCustomPhotoGroup all deal with
	 * photo groups under childRecord. The value "selectPhotogroups" uses a lowercase g where the
	 * others write PhotoGroup.
	 */
	public static final String CMD_CHILDRECORD_SAVEPHOTOGROUP = "childRecord#savePhotoGroup";
	/** 查询单个记录为自定义相册 **/
	public static final String CMD_CHILDRECORD_SELECTCUSTOMPHOTOGROUP = "childRecord#selectCustomPhotoGroup";
	/** 加载分组信息 **/
	public static final String CMD_CHILDRECORD_SELECTPHOTOGROUPS = "childRecord#selectPhotogroups";
	/** 根据分组加载照片 **/
	public static final String CMD_CHILDRECORD_SELECTPHOTOSBYGROUP = "childRecord#selectPhotosByGroup";
	
	/** 事件刷新 **/
	public static final String CMD_CHILDRECORD_REFRESHEEVENTPAGE = "childRecord#refreshEeventPage";
	
	/**
	 * deleteChildPhotoRecord, updateChildPhotoRecord and saveChildPhotoRecord share one noun, and
	 * uploadChildPhotoRecord lives in CommandUpNameHelper. Nothing in these classes checks that
	 * values are unique, so a new childRecord name should be compared against both classes.
	 */
	public static final String CMD_CHILDRECORD_DELETECHILDPHOTORECORD = "childRecord#deleteChildPhotoRecord";

	/** 修改用户记录信息 **/
	public static final String CMD_CHILDRECORD_UPDATECHILDPHOTORECORD = "childRecord#updateChildPhotoRecord";
	/** 事件 **/
	public static final String CMD_CHILDRECORD_SAVECHILDPHOTORECORD = "childRecord#saveChildPhotoRecord";
	/** 云管家儿童事件相关 **/
	public static final String CMD_CHILDRECORD_SAVECHILDRECORD = "childRecord#saveChildRecord";
	/** 删除所有信息 **/
	public static final String CMD_CHILDRECORD_DELCHILDRECORD = "childRecord#delChildRecord";

	/** 删除分册 **/
	public static final String CMD_FYFILE_DELETE = "fyFile#delete";
	/** 添加分册 **/
	public static final String CMD_FYFILE_ADD = "fyFile#add";
	/** 分册刷新分页 **/
	public static final String CMD_FYFILE_REFRESHPAGE = "fyFile#refreshPage";

	/**** 获取地区树 ******/
	public static final String CMD_REGION_SELECTTREES = "region#selectTrees";

	/**** 获取在线城市 ******/
	public static final String CMD_REGION_SELECTCITYONLINE = "region#selectCityOnline";

	/**** 网页游戏列表 ****/
	public static final String CMD_WEBGAME_REFRESHPAGE = "webGame#refreshPage";

	/**** 推荐产品 *****/
	public static final String CMD_RECPRODUCT_REFRESHPAGE = "recProduct#refreshPage";

	/**** 猜问题列表 ****/
	public static final String CMD_CAIWENTI_REFRESHPAGE = "caiWenti#refreshPage";
	
	/**** 增加游戏人气 ****/
	public static final String CMD_WEBGAME_ADDRENQI = "webGame#addRenqi";

	/**** 推送帖子信息 ****/
	public static final String CMD_PUSH_bwAlarm = "push#bwAlarm";

	/**** 记录事件 ****/
	public static final String CMD_TJINFO_UPEVENT = "tjInfo#upEvent";
	
	/**** 按日期查询用户路线 ****/
	public static final String CMD_USINFO_SELECTUSERROUTEBYDAY = "usInfo#selectUserRouteByDay";
	
	/**** 刷新心跳 ****/
	public static final String CMD_USINFO_REFRESHHEART = "usInfo#refreshHeart";
	
	/**** 更新路线和GPS ****/
	public static final String CMD_USINFO_UPDATEROUTEANDGPS = "usInfo#updateRouteAndGps";
}
