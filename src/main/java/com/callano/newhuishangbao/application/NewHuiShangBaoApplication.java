/*
 * Sets up process-wide services when the application starts: the map SDK, a crash handler, the
 * Frontia base and the shared ImageLoader. It then opens a SharePreferenceUtil on the preference
 * store named by VIPInfo. The synchronized getters read the saved VIP user name, password, photo
 * and company from that store, and return an empty string when a key is missing. They rely on
 * onCreate having run first, because the util is only created there.
 */
package com.callano.newhuishangbao.application;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.callano.newhuishangbao.util.SharePreferenceUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NewHuiShangBaoApplication extends FrontiaApplication {

	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		FrontiaApplication.initFrontiaApplication(getApplicationContext());
		initImageLoader();

		this.sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), VIPInfo);

	}

	public static final String VIPInfo = "info";

	public synchronized String getVipUserName() {
		return this.sharePreferenceUtil.getStrData("username", "");
	}

	public synchronized String getVipPassWord() {
		return this.sharePreferenceUtil.getStrData("password", "");
	}

	public synchronized String getVipPhoto() {
		return this.sharePreferenceUtil.getStrData("userPhoto", "");
	}

	public synchronized String getVipShopCompanyName() {
		return this.sharePreferenceUtil.getStrData("company", "");
	}

	private void initImageLoader() {
		// Three download threads at priority 3 (NORM_PRIORITY 5 minus 2), one cached size per
		// image in memory, and disc cache file names made from an MD5 hash of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(1500000) // 1.5 Mb
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.enableLogging()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

}
