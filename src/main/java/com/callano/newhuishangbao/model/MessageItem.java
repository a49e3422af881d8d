/*
 * Holds one list row of any of three kinds in a single flat class: news fields, product fields and
 * message fields sit side by side, with two selection flags and a view reference. Nothing here
 * ties a field to a kind or checks values, so the getter of a field never set returns null, or 0.0
 * for pro_price, or false for the flags. The accessors only store and return values.
 */
package com.callano.newhuishangbao.model;

import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;

/**
 * A row of a swipe-delete list: a news item (InfoNetWork), a product (ProductListNetwork: pro_name is
 * the JSON "title", pro_pri_url "thumb", pro_text1 "company", pro_text2 "group", catid "username")
 * or a message (MessageNetWork: messageName is the JSON "title", messageTitle "company", messageTime
 * "replytime"). check and visiable are the local selection state; slideView is the row's view.
 */
public class MessageItem {

	/**
	 * Public and read or written directly, with no accessor; null until assigned.
	 */
	public SlidingDeleteSlideView slideView;

	/**
	 * itemid and messageItemid are separate fields, so an id set for one kind is not seen through
	 * the other's getter.
	 */
	private String itemid;
	private String title;
	private String introduce;
	private String content;
	private String thumb;
	/**
	 * addtime and messageTime are both text and independent of each other.
	 */
	private String addtime;
	private String applinkurl;
	private String catid;
	private String pro_name;
	private String pro_pri_url;
	/**
	 * The only double among the row fields: it is 0.0 both when unset and for a real zero price.
	 * messagePrice is text, so moving a price between kinds needs a conversion.
	 */
	private double pro_price;
	private String pro_text1;
	private String pro_text2;
	/**
	 * groupid, isleader, isking, vip and area are kept as strings, even those that read like
	 * flags; nothing here turns them into booleans.
	 */
	private String groupid;
	private String isleader;
	private String isking;
	private String vip;
	private String area;
	/**
	 * messageID is separate from itemid and messageItemid; each getter returns only its own field.
	 */
	private String messageID;
	private String messageContent;
	private String messageFromDev;
	private String messageFrom;
	private String messageItemid;
	private String messageModuledid;
	private String messageName;
	/**
	 * Text, unlike pro_price; no parsing happens here.
	 */
	private String messagePrice;
	private String messageStatus;
	private String messageThumb;
	private String messageTime;
	private String messageTitle;
	private String messageTo;
	private String messageToDev;
	/**
	 * Stored as given, with no format check.
	 */
	private String messageTelephone;
	/**
	 * check and visiable are independent: setting one never changes the other, and both start
	 * false.
	 */
	private boolean check;
	private boolean visiable;

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getApplinkurl() {
		return applinkurl;
	}

	public void setApplinkurl(String applinkurl) {
		this.applinkurl = applinkurl;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getPro_name() {
		return pro_name;
	}

	public void setPro_name(String pro_name) {
		this.pro_name = pro_name;
	}

	public String getPro_pri_url() {
		return pro_pri_url;
	}

	public void setPro_pri_url(String pro_pri_url) {
		this.pro_pri_url = pro_pri_url;
	}

	public double getPro_price() {
		return pro_price;
	}

	public void setPro_price(double pro_price) {
		this.pro_price = pro_price;
	}

	public String getPro_text1() {
		return pro_text1;
	}

	public void setPro_text1(String pro_text1) {
		this.pro_text1 = pro_text1;
	}

	public String getPro_text2() {
		return pro_text2;
	}

	public void setPro_text2(String pro_text2) {
		this.pro_text2 = pro_text2;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getIsleader() {
		return isleader;
	}

	public void setIsleader(String isleader) {
		this.isleader = isleader;
	}

	public String getIsking() {
		return isking;
	}

	public void setIsking(String isking) {
		this.isking = isking;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setMessageFromDev(String messageFromDev) {
		this.messageFromDev = messageFromDev;
	}

	public String getMessageFrom() {
		return messageFrom;
	}

	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}

	public String getMessageItemid() {
		return messageItemid;
	}

	public void setMessageItemid(String messageItemid) {
		this.messageItemid = messageItemid;
	}

	public String getMessageModuledid() {
		return messageModuledid;
	}

	public void setMessageModuledid(String messageModuledid) {
		this.messageModuledid = messageModuledid;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public String getMessagePrice() {
		return messagePrice;
	}

	public void setMessagePrice(String messagePrice) {
		this.messagePrice = messagePrice;
	}

	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}

	public String getMessageThumb() {
		return messageThumb;
	}

	public void setMessageThumb(String messageThumb) {
		this.messageThumb = messageThumb;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageTo() {
		return messageTo;
	}

	public void setMessageTo(String messageTo) {
		this.messageTo = messageTo;
	}

	public void setMessageToDev(String messageToDev) {
		this.messageToDev = messageToDev;
	}

	public String getMessageTelephone() {
		return messageTelephone;
	}

	public void setMessageTelephone(String messageTelephone) {
		this.messageTelephone = messageTelephone;
	}

	/**
	 * Returns the stored flag only; nothing here keeps it in step with the row's view.
	 */
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/**
	 * Returns the flag alone; it does not look at slideView.
	 */
	public boolean isVisiable() {
		return visiable;
	}

	public void setVisiable(boolean visiable) {
		this.visiable = visiable;
	}
}
