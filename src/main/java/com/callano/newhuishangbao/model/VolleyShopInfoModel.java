/*
 * Holds one result as a tree of plain mutable holders: the outer model keeps a single ItemEntity,
 * which keeps two lists of entries (tuijians and rexiaos) and one InfoEntity record of String
 * attributes. Nothing here fetches, parses or checks data. A caller creates the objects, fills
 * them through the setters and later reads them back through the getters, so every field stays
 * null until its setter runs. Setters keep the references they are given, so lists handed in are
 * shared with the caller rather than copied. Only InfoEntity is Serializable, so it can go through
 * Java serialization on its own while its enclosing objects cannot.
 */
package com.callano.newhuishangbao.model;

import java.io.Serializable;
import java.util.List;

/**
 * The root exposes only one field, so a reader reaches everything through getItem(). A new
 * instance made by the implicit no-argument constructor has item null, so chained calls such as
 * getItem().getInfo() throw NullPointerException until setItem has been given a non-null value.
 */
public class VolleyShopInfoModel {
	/**
	 * Not volatile and not guarded by any lock, so a model filled on one thread must be passed to
	 * another through some synchronizing step before it is read there.
	 */
	private ItemEntity item;
	/**
	 * Stores the reference as given, including null, with no copy and no check, so later changes
	 * to the passed ItemEntity are visible through this model.
	 */
	public void setItem(ItemEntity item) {
		this.item = item;
	}

	/**
	 * Returns the same ItemEntity instance that was set, not a copy, so a caller that mutates it
	 * changes what every other holder of this model sees.
	 */
	public ItemEntity getItem() {
		return item;
	}

	/**
	 * Static nested, so it can be built without an outer VolleyShopInfoModel instance. It shares
	 * its simple name with VolleyShopListModel.ItemEntity, so code that imports both must qualify
	 * one of them.
	 */
	public static class ItemEntity {
		/**
		 * Typed only as List, so whatever implementation the setter receives is kept, and its
		 * mutability and order are those of the caller's list.
		 */
		private List<TuijiansEntity> tuijians;
		/**
		 * Holds a separate element type from tuijians even though both entry classes declare the
		 * same six fields. A List<RexiaosEntity> therefore cannot be assigned where a
		 * List<TuijiansEntity> is expected, and shared display code must handle each type or
		 * convert between them.
		 */
		private List<RexiaosEntity> rexiaos;
		/**
		 * The single InfoEntity is the only object in this tree that implements Serializable.
		 */
		private InfoEntity info;

		/**
		 * Like the other setters here, this keeps the caller's list object, so adding to that list
		 * afterwards also changes what getTuijians() returns.
		 */
		public void setTuijians(List<TuijiansEntity> tuijians) {
			this.tuijians = tuijians;
		}

		public void setRexiaos(List<RexiaosEntity> rexiaos) {
			this.rexiaos = rexiaos;
		}

		public void setInfo(InfoEntity info) {
			this.info = info;
		}

		/**
		 * Returns null, not an empty list, when setTuijians was never called or was given null, so
		 * a loop over the result needs a null check first.
		 */
		public List<TuijiansEntity> getTuijians() {
			return tuijians;
		}

		/**
		 * Follows the same null rule as getTuijians: an absent list and an empty list are
		 * different results here.
		 */
		public List<RexiaosEntity> getRexiaos() {
			return rexiaos;
		}

		public InfoEntity getInfo() {
			return info;
		}

		/**
		 * A plain mutable entry with six String fields and no constructor arguments. equals and
		 * hashCode are not overridden, so two entries with identical fields are still unequal, and
		 * a HashSet keeps both.
		 */
		public static class TuijiansEntity {
			/**
			 * Stored as text, so counting needs parsing: Integer.parseInt("42") gives 42, but
			 * "4.2", an empty string or null throws and must be handled first.
			 */
			private String hits;
			/**
			 * Compared as text when used as a key, so "07" and "7" are different ids unless the
			 * caller normalises them.
			 */
			private String itemid;
			private String elite;
			private String thumb;
			/**
			 * Kept as text, so arithmetic needs parsing first. Double.parseDouble("12.50") gives
			 * 12.5, while null throws NullPointerException and an empty string throws
			 * NumberFormatException.
			 */
			private String price;
			private String title;

			public void setHits(String hits) {
				this.hits = hits;
			}

			public void setItemid(String itemid) {
				this.itemid = itemid;
			}

			public void setElite(String elite) {
				this.elite = elite;
			}

			public void setThumb(String thumb) {
				this.thumb = thumb;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getHits() {
				return hits;
			}

			public String getItemid() {
				return itemid;
			}

			public String getElite() {
				return elite;
			}

			public String getThumb() {
				return thumb;
			}

			public String getPrice() {
				return price;
			}

			public String getTitle() {
				return title;
			}
		}

		/**
		 * Identical to TuijiansEntity field for field, but with no shared supertype or interface,
		 * so a change to one class must be copied to the other by hand if the two are to stay
		 * alike.
		 */
		public static class RexiaosEntity {
			private String hits;
			private String itemid;
			private String elite;
			private String thumb;
			private String price;
			private String title;

			public void setHits(String hits) {
				this.hits = hits;
			}

			public void setItemid(String itemid) {
				this.itemid = itemid;
			}

			public void setElite(String elite) {
				this.elite = elite;
			}

			public void setThumb(String thumb) {
				this.thumb = thumb;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getHits() {
				return hits;
			}

			public String getItemid() {
				return itemid;
			}

			public String getElite() {
				return elite;
			}

			public String getThumb() {
				return thumb;
			}

			/**
			 * Has the same parsing caveat as TuijiansEntity.getPrice, since the value comes back
			 * exactly as it was set.
			 */
			public String getPrice() {
				return price;
			}

			public String getTitle() {
				return title;
			}
		}

		/**
		 * Unlike its enclosing classes, this record implements Serializable, so it alone can be
		 * written with ObjectOutputStream; writing the outer model or ItemEntity that way throws
		 * NotSerializableException. Every field is a String, so default serialization covers the
		 * whole record.
		 */
		public static class InfoEntity implements Serializable{
			/**
			 * A fixed id lets a stream written before a field was added or removed still be read,
			 * with fields missing from the stream left null. Changing a field's type still breaks
			 * reading older streams.
			 */
			private static final long serialVersionUID= 1L;	
			/**
			 * All fields start as null. Similar-looking pairs are not linked: catid and catids,
			 * area and areaid, email and mail, and mobile and vmobile are each set and read
			 * independently.
			 */
			private String auth;
			private String authtime;
			private String logintimes;
			private String ali;
			private String cnnic;
			private String bank;
			private String money;
			private String group;
			private String account;
			private String gender;
			private String role;
			private String catids;
			private String groupid;
			private String area;
			private String thumb;
			private String qq;
			private String validtime;
			private String vemail;
			private String styletime;
			private String passport;
			private String vmobile;
			private String telephone;
			private String inviter;
			private String areaid;
			private String credit;
			private String online;
			private String company;
			private String uk_guid;
			private String admin;
			private String hits;
			private String email;
			private String logintime;
			private String vtrade;
			private String sell;
			private String username;
			private String trade;
			private String mobile;
			private String buy;
			private String uk_key;
			private String capital;
			private String msn;
			private String catid;
			private String regyear;
			private String address;
			private String isking;
			private String black;
			private String introduce;
			private String edittime;
			private String aid;
			private String mode;
			private String validated;
			private String regip;
			private String memos;
			private String vtruename;
			private String message;
			private String homepage;
			private String regid;
			private String truename;
			private String mdomain;
			private String totime;
			private String payword;
			private String keyword;
			private String mail;
			private String sound;
			private String authvalue;
			private String validator;
			private String domain;
			private String type;
			private String dcompany;
			private String regunit;
			private String department;
			private String level;
			private String cal400;
			private String vipr;
			private String locking;
			private String vip;
			private String icp;
			private String fax;
			private String postcode;
			private String skin;
			private String career;
			private String map;
			private String citclevel;
			private String citctry;
			private String checked;
			private String logo;
			private String year;
			private String linkurl;
			private String vipt;
			private String fromtime;
			private String business;
			private String chat;
			private String isleader;
			private String loginip;
			private String password;
			private String regcity;
			private String regtime;
			private String send;
			private String size;
			private String skype;
			private String sms;
			private String support;
			private String template;
			private String userid;
			private String vbank;
			private String vcompany;

			/**
			 * Each setter in this block assigns its argument directly, with no trimming,
			 * validation or null check, so an empty string and null stay different values.
			 */
			public void setGroup(String group) {
				this.group = group;
			}

			public void setCareer(String career) {
				this.career = career;
			}

			public void setDcompany(String dcompany) {
				this.dcompany = dcompany;
			}

			public void setYear(String year) {
				this.year = year;
			}

			public void setVtruename(String vtruename) {
				this.vtruename = vtruename;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setUserid(String userid) {
				this.userid = userid;
			}

			public void setPassword(String password) {
				this.password = password;
			}

			public void setBank(String bank) {
				this.bank = bank;
			}

			public void setRegyear(String regyear) {
				this.regyear = regyear;
			}

			public void setAuthtime(String authtime) {
				this.authtime = authtime;
			}

			public void setCnnic(String cnnic) {
				this.cnnic = cnnic;
			}

			public void setVip(String vip) {
				this.vip = vip;
			}

			public void setFax(String fax) {
				this.fax = fax;
			}

			public void setVbank(String vbank) {
				this.vbank = vbank;
			}

			public void setQq(String qq) {
				this.qq = qq;
			}

			public void setLogintime(String logintime) {
				this.logintime = logintime;
			}

			public void setValidtime(String validtime) {
				this.validtime = validtime;
			}

			public void setSize(String size) {
				this.size = size;
			}

			public void setVcompany(String vcompany) {
				this.vcompany = vcompany;
			}

			public void setLoginip(String loginip) {
				this.loginip = loginip;
			}

			public void setDomain(String domain) {
				this.domain = domain;
			}

			public void setAid(String aid) {
				this.aid = aid;
			}

			public void setTemplate(String template) {
				this.template = template;
			}

			public void setArea(String area) {
				this.area = area;
			}
			public void setRole(String role) {
				this.role = role;
			}

			public void setGender(String gender) {
				this.gender = gender;
			}

			public void setThumb(String thumb) {
				this.thumb = thumb;
			}

			public void setRegcity(String regcity) {
				this.regcity = regcity;
			}

			public void setSkin(String skin) {
				this.skin = skin;
			}

			public void setSkype(String skype) {
				this.skype = skype;
			}

			public void setMemos(String memos) {
				this.memos = memos;
			}

			public void setStyletime(String styletime) {
				this.styletime = styletime;
			}

			public void setSms(String sms) {
				this.sms = sms;
			}

			public void setInviter(String inviter) {
				this.inviter = inviter;
			}

			public void setEdittime(String edittime) {
				this.edittime = edittime;
			}

			public void setVtrade(String vtrade) {
				this.vtrade = vtrade;
			}

			public void setMap(String map) {
				this.map = map;
			}

			public void setEmail(String email) {
				this.email = email;
			}

			public void setCatids(String catids) {
				this.catids = catids;
			}

			public void setIsleader(String isleader) {
				this.isleader = isleader;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public void setBusiness(String business) {
				this.business = business;
			}

			public void setSell(String sell) {
				this.sell = sell;
			}

			public void setBlack(String black) {
				this.black = black;
			}

			/**
			 * This hits belongs to InfoEntity and is separate from the hits of the list entries,
			 * so setting one does not touch the other.
			 */
			public void setHits(String hits) {
				this.hits = hits;
			}

			public void setIsking(String isking) {
				this.isking = isking;
			}

			public void setChat(String chat) {
				this.chat = chat;
			}

			public void setCitclevel(String citclevel) {
				this.citclevel = citclevel;
			}

			public void setCitctry(String citctry) {
				this.citctry = citctry;
			}

			public void setUk_key(String uk_key) {
				this.uk_key = uk_key;
			}

			public void setCapital(String capital) {
				this.capital = capital;
			}

			public void setMail(String mail) {
				this.mail = mail;
			}

			public void setLogintimes(String logintimes) {
				this.logintimes = logintimes;
			}

			public void setAuth(String auth) {
				this.auth = auth;
			}

			public void setSound(String sound) {
				this.sound = sound;
			}

			public void setAuthvalue(String authvalue) {
				this.authvalue = authvalue;
			}

			public void setBuy(String buy) {
				this.buy = buy;
			}

			public void setValidator(String validator) {
				this.validator = validator;
			}

			public void setMsn(String msn) {
				this.msn = msn;
			}

			public void setMdomain(String mdomain) {
				this.mdomain = mdomain;
			}

			public void setTotime(String totime) {
				this.totime = totime;
			}

			public void setMode(String mode) {
				this.mode = mode;
			}

			public void setPayword(String payword) {
				this.payword = payword;
			}

			public void setAreaid(String areaid) {
				this.areaid = areaid;
			}

			public void setPassport(String passport) {
				this.passport = passport;
			}

			public void setIcp(String icp) {
				this.icp = icp;
			}

			public void setChecked(String checked) {
				this.checked = checked;
			}

			public void setLogo(String logo) {
				this.logo = logo;
			}

			public void setCredit(String credit) {
				this.credit = credit;
			}

			public void setKeyword(String keyword) {
				this.keyword = keyword;
			}

			public void setAli(String ali) {
				this.ali = ali;
			}

			public void setRegtime(String regtime) {
				this.regtime = regtime;
			}

			public void setLevel(String level) {
				this.level = level;
			}

			public void setGroupid(String groupid) {
				this.groupid = groupid;
			}

			public void setUk_guid(String uk_guid) {
				this.uk_guid = uk_guid;
			}

			public void setPostcode(String postcode) {
				this.postcode = postcode;
			}

			public void setFromtime(String fromtime) {
				this.fromtime = fromtime;
			}

			public void setTelephone(String telephone) {
				this.telephone = telephone;
			}

			public void setLinkurl(String linkurl) {
				this.linkurl = linkurl;
			}

			public void setSend(String send) {
				this.send = send;
			}

			public void setSupport(String support) {
				this.support = support;
			}

			public void setVipt(String vipt) {
				this.vipt = vipt;
			}

			public void setVipr(String vipr) {
				this.vipr = vipr;
			}

			public void setAdmin(String admin) {
				this.admin = admin;
			}

			public void setRegip(String regip) {
				this.regip = regip;
			}

			public void setCatid(String catid) {
				this.catid = catid;
			}

			public void setValidated(String validated) {
				this.validated = validated;
			}

			public void setCompany(String company) {
				this.company = company;
			}

			public void setRegid(String regid) {
				this.regid = regid;
			}

			public void setRegunit(String regunit) {
				this.regunit = regunit;
			}

			public void setDepartment(String department) {
				this.department = department;
			}

			public void setCal400(String cal400) {
				this.cal400 = cal400;
			}

			public void setTruename(String truename) {
				this.truename = truename;
			}

			public void setIntroduce(String introduce) {
				this.introduce = introduce;
			}

			public void setLocking(String locking) {
				this.locking = locking;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			public void setMessage(String message) {
				this.message = message;
			}

			public void setVmobile(String vmobile) {
				this.vmobile = vmobile;
			}

			public void setTrade(String trade) {
				this.trade = trade;
			}

			public void setMoney(String money) {
				this.money = money;
			}

			public void setVemail(String vemail) {
				this.vemail = vemail;
			}

			public void setOnline(String online) {
				this.online = online;
			}

			public void setAccount(String account) {
				this.account = account;
			}

			public void setUsername(String username) {
				this.username = username;
			}

			public void setHomepage(String homepage) {
				this.homepage = homepage;
			}

			/**
			 * The getters return the stored String unchanged. Because String is immutable, callers
			 * cannot alter this record through them, only through the setters.
			 */
			public String getCareer() {
				return career;
			}

			public String getDcompany() {
				return dcompany;
			}

			public String getYear() {
				return year;
			}

			public String getVtruename() {
				return vtruename;
			}

			public String getType() {
				return type;
			}

			public String getUserid() {
				return userid;
			}

			public String getPassword() {
				return password;
			}

			public String getBank() {
				return bank;
			}

			public String getRegyear() {
				return regyear;
			}

			public String getAuthtime() {
				return authtime;
			}

			public String getCnnic() {
				return cnnic;
			}

			public String getVip() {
				return vip;
			}

			public String getFax() {
				return fax;
			}

			public String getVbank() {
				return vbank;
			}

			public String getQq() {
				return qq;
			}

			public String getLogintime() {
				return logintime;
			}

			public String getValidtime() {
				return validtime;
			}

			public String getSize() {
				return size;
			}

			public String getVcompany() {
				return vcompany;
			}

			public String getLoginip() {
				return loginip;
			}

			public String getDomain() {
				return domain;
			}

			public String getAid() {
				return aid;
			}

			public String getTemplate() {
				return template;
			}

			/**
			 * getGroup pairs with setGroup at the top of the setter block. Setters and getters are
			 * ordered differently, so find an accessor by name rather than by position when
			 * editing.
			 */
			public String getGroup() {
				return group;
			}
			public String getRole() {
				return role;
			}

			public String getGender() {
				return gender;
			}

			public String getThumb() {
				return thumb;
			}

			public String getRegcity() {
				return regcity;
			}

			public String getSkin() {
				return skin;
			}

			public String getSkype() {
				return skype;
			}

			public String getMemos() {
				return memos;
			}

			public String getStyletime() {
				return styletime;
			}

			public String getSms() {
				return sms;
			}

			public String getInviter() {
				return inviter;
			}

			public String getEdittime() {
				return edittime;
			}

			public String getVtrade() {
				return vtrade;
			}

			public String getMap() {
				return map;
			}

			public String getEmail() {
				return email;
			}

			public String getCatids() {
				return catids;
			}

			public String getIsleader() {
				return isleader;
			}

			public String getAddress() {
				return address;
			}

			public String getBusiness() {
				return business;
			}

			public String getSell() {
				return sell;
			}

			public String getBlack() {
				return black;
			}

			public String getHits() {
				return hits;
			}

			public String getIsking() {
				return isking;
			}

			public String getChat() {
				return chat;
			}

			public String getCitclevel() {
				return citclevel;
			}

			public String getCitctry() {
				return citctry;
			}

			public String getUk_key() {
				return uk_key;
			}

			public String getCapital() {
				return capital;
			}

			public String getMail() {
				return mail;
			}

			public String getLogintimes() {
				return logintimes;
			}

			public String getAuth() {
				return auth;
			}

			public String getSound() {
				return sound;
			}

			public String getAuthvalue() {
				return authvalue;
			}

			public String getBuy() {
				return buy;
			}

			public String getValidator() {
				return validator;
			}

			public String getMsn() {
				return msn;
			}

			public String getMdomain() {
				return mdomain;
			}

			public String getTotime() {
				return totime;
			}

			public String getMode() {
				return mode;
			}

			public String getPayword() {
				return payword;
			}

			public String getAreaid() {
				return areaid;
			}

			public String getPassport() {
				return passport;
			}

			public String getIcp() {
				return icp;
			}

			public String getChecked() {
				return checked;
			}

			public String getLogo() {
				return logo;
			}

			public String getCredit() {
				return credit;
			}

			public String getKeyword() {
				return keyword;
			}

			public String getAli() {
				return ali;
			}

			public String getRegtime() {
				return regtime;
			}

			public String getArea() {
				return area;
			}

			public String getLevel() {
				return level;
			}

			public String getGroupid() {
				return groupid;
			}

			public String getUk_guid() {
				return uk_guid;
			}

			public String getPostcode() {
				return postcode;
			}

			public String getFromtime() {
				return fromtime;
			}

			public String getTelephone() {
				return telephone;
			}

			public String getLinkurl() {
				return linkurl;
			}

			public String getSend() {
				return send;
			}

			public String getSupport() {
				return support;
			}

			public String getVipt() {
				return vipt;
			}

			public String getVipr() {
				return vipr;
			}

			public String getAdmin() {
				return admin;
			}

			public String getRegip() {
				return regip;
			}

			public String getCatid() {
				return catid;
			}

			public String getValidated() {
				return validated;
			}

			public String getCompany() {
				return company;
			}

			public String getRegid() {
				return regid;
			}

			public String getRegunit() {
				return regunit;
			}

			public String getDepartment() {
				return department;
			}

			public String getCal400() {
				return cal400;
			}

			public String getTruename() {
				return truename;
			}

			public String getIntroduce() {
				return introduce;
			}

			public String getLocking() {
				return locking;
			}

			public String getMobile() {
				return mobile;
			}

			public String getMessage() {
				return message;
			}

			public String getVmobile() {
				return vmobile;
			}

			public String getTrade() {
				return trade;
			}

			public String getMoney() {
				return money;
			}

			public String getVemail() {
				return vemail;
			}

			public String getOnline() {
				return online;
			}

			public String getAccount() {
				return account;
			}

			public String getUsername() {
				return username;
			}

			/**
			 * Last accessor of InfoEntity. All fields are private, so a field added to this class
			 * is reachable only after it gets its own setter and getter.
			 */
			public String getHomepage() {
				return homepage;
			}
		}
	}
}
