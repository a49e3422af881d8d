/*
 * Holds the request addresses the app uses to reach one web API, each built at class
 * initialization by appending a fixed query string to a shared prefix made from the host. Most
 * addresses end in an empty parameter such as "page=" or "username=", so callers append the value
 * directly; several later ones carry %s placeholders meant for String.format, in the order the
 * parameters appear. All fields are public static, and all but the prefix can be reassigned, so
 * every caller reads and can change the same values.
 */
package com.callano.newhuishangbao.util;

/**
 * Only static fields, which are initialized in textual order the first time the class is used;
 * each derived address copies the prefix as it stood at that moment.
 */
public class UrlUtil {
    /**
     * Starts at 0 and, being static and public, is one value shared by every caller that reads or
     * sets it.
     */
    public static int pagecount;
    /**
     * Also starts at 0 and is shared the same way; nothing in this class reads or updates it.
     */
    public static int totalnum;
    /**
     * Not used to build any address here; callers read it directly.
     */
    public static String apkName = "shopportal";
    /**
     * The host must stay declared above the prefix, because static fields are initialized top to
     * bottom; assigning a new host later does not change the prefix or any address already built
     * from it.
     */
    public static String ApiHost = "http://www.shop-portal.example";
    /**
     * Final, but not a compile-time constant, since the host it joins is not final; it is computed
     * once, so for example it holds the host followed by "/api/app5/index.php?" and every later
     * address starts with that text.
     */
    public static final String commonUrl = ApiHost
            + "/api/app5/index.php?";// 接口地址

    /**
     * Carries no trailing parameter, so it is used as is.
     */
    public static String updateUrl = commonUrl
            + "moduleid=4&action=other&do=update";

    // 供求分类接口
    public static String supplyCate = commonUrl
            + "moduleid=5&action=sell&do=p_category";
    // 供求二级分类接口
    public static String supplySecCate = commonUrl
            + "moduleid=5&do=sp_category&parentid=";
    // 资讯分类接口
    public static String infoFirstCate = commonUrl
            + "moduleid=21&do=category";
    /**
     * Ends in "page=", so appending a number such as 2 yields "...do=lists&page=2".
     */
    public static String infoList = commonUrl
            + "moduleid=21&do=lists&page=";

    /**
     * Same action as the next address but without a parent id, so it asks for the top level.
     */
    public static String cmpFirstCate = commonUrl
            + "moduleid=4&action=p_category";
    /**
     * The parent category id is appended after "parentid=".
     */
    public static String cmpSecCate = commonUrl
            + "moduleid=4&action=p_category&parentid=";
    /**
     * Takes no parameter in its text; any filtering must be added by the caller.
     */
    public static String myInfoList = commonUrl
            + "moduleid=4&action=news&do=lists";
    /**
     * Has no item parameter, so the caller must supply which entry to delete.
     */
    public static String delMyInfoListItem = commonUrl
            + "moduleid=4&action=news&do=delete";

    // 用户登录
    public static String loginUrl = commonUrl
            + "username=&moduleid=2&do=login_vbuyer&password=";

    // 我的供求列表
    public static String mySupplyList = commonUrl
            + "moduleid=5&action=sell&do=product&page=&username=";
    /**
     * "itemid=" is left empty in the middle, so a value appended to the end fills only
     * "username=".
     */
    public static String delMyProListItem = commonUrl
            + "moduleid=5&do=deleteproduct&itemid=&username=";

    // --使用规则--
    public static String usingRules = commonUrl
            + "moduleid=5&action=other&do=agreement";
    /**
     * The product item id is appended after "itemid=".
     */
    public static String managerCmpProDetial = commonUrl
            + "moduleid=2&action=web&do=spread&types=product&itemid=";
    /**
     * Used without appending anything.
     */
    public static String managerWebSite = commonUrl
            + "moduleid=2&action=web&do=massege_web";
    /**
     * "username=" is empty and the last parameter is "sitelink", whose value is itself a full web
     * address, so anything appended extends that link.
     */
    public static String managerWebSiteDetial = commonUrl
            + "moduleid=2&action=web&do=spread&username=&types=company&sitelink=http://www.partner-site.example/";
    /**
     * The page size is fixed at 20 in the text rather than supplied by the caller.
     */
    public static String managerCmpPro = commonUrl
            + "username=?&moduleid=2&action=web&do=product_web&pagenum=20";

    // 首页中部广告
    public static String indexWebview = commonUrl
            + "moduleid=4&action=ad&do=middlead";

    // 获取商盟广告
    public static String shopAdvertise = commonUrl
            + "moduleid=4&action=ad&pid=644&do=ad";

    // 获取商品广告
    public static String productAdvertise = commonUrl
            + "moduleid=4&action=ad&pid=645&do=ad";

    // 获取商家信息
    public static String shopInfoUrl = commonUrl
            + "moduleid=4&action=shopdetail&username=";

    // 二级分类商盟列表
    public static String secCateShopList = commonUrl
            + "moduleid=4&action=lists1&page=";

    // 二级分类供求列表
    public static String secCateSupplyList = commonUrl
            + "moduleid=5&action=sell&do=product";
    // 搜索供求列表
    public static String searchSupplyList = commonUrl
            + "moduleid=5&action=sell&do=search&fl=sell&keywords=";
    // 搜索资讯列表
    public static String searchInfoList = commonUrl
            + "moduleid=5&action=sell&do=search&fl=news&keywords=";
    // 搜索商盟列表
    public static String searchShopList = commonUrl
            + "moduleid=5&action=sell&do=search&fl=shop&keywords=";
    // 供求列表数据
    public static String supplyListData = commonUrl
            + "moduleid=5&action=sell&do=product&page=";

    // 消息列表
    public static String messageListData = commonUrl
            + "moduleid=5&action=other&do=message_lists&key=&keytype=";
    // 删除消息列表项
    public static String delMessageListItem = commonUrl
            + "moduleid=5&action=other&do=message_delete&id=";
    // 删除全部消息
    public static String delAllMessage = commonUrl
            + "moduleid=5&action=other&do=messages_delete&touser=";
    // 消息详情
    public static String messageDetial = commonUrl
            + "moduleid=5&action=other&do=message_detail";

    /**
     * Same "do" value as the message detail address above, but under the "comeon" action used by
     * the later placeholder-based addresses.
     */
    public static String search_messageDetial = commonUrl
            + "moduleid=5&action=comeon&do=message_detail";

    // 未读消息详情
    public static String messageDetialUn = commonUrl
            + "moduleid=5&action=other&do=unread_message_detail&id=";

    /**
     * Mirrors the unread detail address with the "comeon" action; the message id is appended after
     * "id=".
     */
    public static String search_messageDetialUn = commonUrl
            + "moduleid=5&action=comeon&do=unread_message_detail&id=";

    // 添加留言
    public static String addMessage = commonUrl
            + "moduleid=5&action=other&do=guestadd";

    /**
     * Counterpart of the add-message address under the "comeon" action, with no trailing
     * parameter.
     */
    public static String search_addMessage = commonUrl
            + "moduleid=5&action=comeon&do=guestadd";

    // 获取vip锁机状态
    public static String getVipPCLockStatus = commonUrl
            + "moduleid=5&action=pclock&do=pclockstatus";
    // 设置vip锁机状态
    public static String setVipPCLockStatus = commonUrl
            + "moduleid=5&action=pclock&do=editstatus";

    // 获取vip展厅图库列表
    public static String vipMyPhotoLirary = commonUrl
            + "moduleid=5&action=photo&do=gallerylist";

    // 获取vip展厅图片
    public static String vipPhotosList = commonUrl
            + "moduleid=5&action=photo&do=gallery_detail&itemid=";

    // 上传图片
    public static String vipUploadImg = ApiHost
            + "/api/app5/upload.php?";

    // 附加上传的图片信息
    public static String vipUploadImgIntroduce = commonUrl
            + "moduleid=5&action=photo&do=add_photo";

    // Vip刷新资讯时间
    public static String vipUpdateNewsTime = commonUrl
            + "moduleid=5&action=refresh&do=uptime&news_itemid=";

    // Vip刷新供求时间
    public static String vipUpdateProTime = commonUrl
            + "moduleid=5&action=refresh&do=uptime&sell_itemids=";

    // 扫描二维码登陆地址
    public static String captureUrl = commonUrl
            + "moduleid=4&action=er&do=f_login";

    // 扫描二维码登陆地址
    public static String captureloginUrl = commonUrl
            + "moduleid=4&action=er&do=s_login";

    // 举报点评列表地址
    public static String BossListUrl = commonUrl
            + "moduleid=28&action=report_boss&do=lists";

    // 搜索联想
    public static String searchConnectUrl = "http://so.shop-portal.example/suggest.php?";

    // 排行列表
    public static String HotSearchUrl = commonUrl
            + "moduleid=5&action=so_king&do=king&pgsize=9";

    /**
     * Shares the "so_king" action with the ranking addresses around it, differing only in its "do"
     * value, and sets no page size.
     */
    public static String ShopArriveUrl = commonUrl
            + "moduleid=5&action=so_king&do=soking";

    /**
     * Also under "so_king", with "top_king" selecting a different list; unlike the hot search
     * address it fixes no "pgsize".
     */
    public static String BwListUrl = commonUrl
            + "moduleid=5&action=so_king&do=top_king";

    // 扫描二维码登陆地址
    public static String loginUrl_saoma = commonUrl
            + "moduleid=2&do=login_qrcode";

    // 获取关键词列表地址
    public static String getKeyWordsUrl = commonUrl
            + "moduleid=5&action=keyword&do=list";

    // 添加关键词列表地址
    public static String addKeyWordsUrl = commonUrl
            + "moduleid=5&action=keyword&do=add";

    // 删除关键词列表地址
    public static String delKeyWordsUrl = commonUrl
            + "moduleid=5&action=keyword&do=delete_group";

    // 修改关键词列表地址
    public static String updateKeyWordsUrl = commonUrl
            + "moduleid=5&action=keyword&do=update";

    // 获取搜索记录列表地址
    public static String userSearchRecordUrl = commonUrl
            + "moduleid=5&action=keyword_search&do=list";
    
    
    
    /**
     ***********************信用问系统******************************************
     */
    
    /**
     * 信用问系统 获取关键词的商机日志
     */
    public static String besinessChanceCatchKeyWords = commonUrl
            + "moduleid=5&action=keyword&do=list_log";
    
    
    /**
     * 信用问
     * 新留言数
     */
    public static String unread_message = commonUrl
            + "moduleid=5&action=comeon&do=plaseagain&username=%s&fromdev=%s";
    /**
     * 信用问
     * 获取收到的信用问留言列表
     */
    
    public static String bussiness_list = commonUrl
            + "moduleid=5&action=comeon&do=message_lists&touser=%s&fromdev=%s";
    
    
    /*****************************信用问系统************************************************************************/
    
    
    // 获取搜索记录列表地址
    public static String besinessChanceSearchRecord = commonUrl
            + "moduleid=5&action=keyword_search&do=list";

    // 删除搜索记录列表项地址
    public static String delSearchRecord = commonUrl
            + "moduleid=5&action=keyword_search&do=delete_group";
    
    
    // 添加搜索记录列表项
    public static String addSearchRecord = commonUrl
            + "moduleid=5&action=keyword_search&do=add";
    //修改消息对话状态-已读
    public static String changeSearchRecord = commonUrl
            + "moduleid=5&action=keyword_search&do=changereadstate&touser=%s&keyname=%s&id=%s&fromdev=%s";
    //删除信用聊聊
    public static String delbussin = commonUrl
            +"moduleid=5&action=comeon&do=message_delete&id=%s";
    //清空信用
    public static String clearbussin = commonUrl
            + "moduleid=5&action=comeon&do=messages_delete&touser=%s";
    //判断企业是否通过认证
     public static String ispayBussin =commonUrl
             +"moduleid=5&action=comeon&do=check&username=%s";
    
    //首页
    public static String HomeUrl = ApiHost
            + "/api/app5/index/index-150819.html";
    //注册协议
    public static String RigisterUrl = ApiHost + "/api/app5/register/index.html";
    //关于页面
    public static String AboutUrl = ApiHost + "/api/app5/about/index.html";
    
    //所有商品
    public static String AllProductUrl=commonUrl+ "moduleid=4&action=shop_detail&do=all_sell";
    //所有企业信息
    public static String ShopInfoUrl=commonUrl+ "moduleid=4&action=shop_detail&do=company_info";
}
