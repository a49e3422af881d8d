/*
 * Shows one product's details for the id passed in the "itemid" intent extra. onCreate wires the
 * views and a popup menu, then fetches the product on a worker thread. proInfoHandler takes the
 * result on the main thread, fills the text views, web view and image banner, and stores the
 * product in pim. The chat, shop, share and collection handlers read pim or fields that
 * proInfoHandler sets, so before a successful load they show a toast instead of acting. The popup
 * holds the consult and QR-code buttons and is shown under the pressed view by btn_scanning_click.
 */
package com.callano.newhuishangbao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.ProductBannerAdapter;
import com.callano.newhuishangbao.customview.CircleFlowIndicator;
import com.callano.newhuishangbao.customview.ViewFlow;
import com.callano.newhuishangbao.dbhelper.CollectionDBHelper;
import com.callano.newhuishangbao.model.BannerModel;
import com.callano.newhuishangbao.model.VolleyProductInfoModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.network.ProductListNetwork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *@description: 产品详情页面
 */
public class ProductInfoActivity extends BaseActivity {
	
	/**
	 * Product id from the launching intent; it is used for the network fetch, the chat screen
	 * extras and the collection record.
	 */
	private String itemid;

	private TextView chatByQQBtn;

	private TextView tv_proName;
	private TextView tv_proPrice;
	private TextView tv_comName;
	private TextView tv_text1;
	private TextView tv_text2;
	private LinearLayout tv_loginShops;
	private TextView tv_pro_xinghao;
	private TextView tv_pro_guige;
	
	private ImageView imageArrow;
	private LinearLayout btn_guige;
	private LinearLayout ll_guige_content;
	
	private String imgURl;

	/**
	 * Set by proInfoHandler from the product's app link URL; btn_pro_share_cilck refuses to share
	 * when it is null, empty or the text "null".
	 */
	private String shareUrl;

	private WebImageView iv_proInfoPic;

	private Button btn_zixun;
	/**
	 * Thumbnail URL saved on load and stored as the picture of the collection record.
	 */
	private String logo_url;
    private String sharetitle;
	/**
	 * Holds the loaded product. It stays null until proInfoHandler receives a non-null result, so a
	 * click handler that runs before the load finishes sees null here.
	 */
	VolleyProductInfoModel.ItemEntity pim;

	private WebView wv;
	private ViewFlow viewflow;
	private CircleFlowIndicator viewflowindic;
	private PopupWindow popupWindow;
	/**
	 * Read from the launching intent; when true, btn_collection_click refuses to collect the
	 * product.
	 */
	private boolean proFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_info_activity);

		this.chatByQQBtn = (TextView) this  .findViewById(R.id.btn_pro_info_chat_by_qq);
		this.chatByQQBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pim!=null){
					CommonUtil.chatByQQ(ProductInfoActivity.this, pim.getQq());
				}else{
					RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络~", ProductInfoActivity.this);
				}
			}
		});
		// The popup has its own layout, so btn_zixun and the QR-code button are looked up in this
		// inflated view rather than in the activity layout.
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view =inflater.inflate(R.layout.ly_popupwind_goods, null);
		popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		itemid = getIntent().getStringExtra("itemid");
		proFlag = getIntent().getBooleanExtra("proFlag", false);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("产品详情");
		
		btn_zixun = (Button) view.findViewById(R.id.btn_zixun);

		btn_zixun.setOnClickListener(new View.OnClickListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				if(pim==null){
					RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络~", ProductInfoActivity.this);
				}else if(pim.getUsername().equals(getVipUserName())){
					RemoveDupToastUtil.getInstance().showToast("对不起，您不能和自己聊天", ProductInfoActivity.this);
				}else{
					// The chat screen receives the item id, both user names, the owner's phone and
					// the thumbnail; the remaining extras are fixed values.
					startActivity(new Intent(ProductInfoActivity.this,ChatActivity.class).
							putExtra("id", "").
							putExtra("sendViewFlag", "f").
							putExtra("item", itemid).
							putExtra("moduleid", "5").
							putExtra("touser", pim.getUsername()).
							putExtra("telephone", pim.getTelephone()).
							putExtra("fromuser", getVipUserName()).
							putExtra("thumb", pim.getThumb()));
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}});

		Button erweima = (Button) view.findViewById(R.id.btn_erwiema);
		imageArrow = (ImageView) findViewById(R.id.right_arrow);

		erweima.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The QR-code link is built on a worker thread and passed to handerweima, which
				// dismisses the popup and opens ErWeiMaActivity on the main thread; with no
				// product loaded the username part is empty.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The whole query text is URL-encoded as UTF-8 so its "=" and "&"
							// travel inside a single parameter value.
							String cnt = URLEncoder.encode("mbCZHtype=shop&username="+(pim==null?"":pim.getUsername()),"utf-8");
							String resu = "http://qr.liantu.com/api.php?text="+cnt;
							Log.i("Application", "resu:"+resu);
							Message ms = new Message();
							ms.obj = resu;
							handerweima.sendMessage(ms);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}});

		tv_proName = (TextView)findViewById(R.id.tv_proName);
		tv_proPrice = (TextView)findViewById(R.id.tv_proPrice);

		tv_comName = (TextView)findViewById(R.id.tv_comName);
		tv_text1 = (TextView)findViewById(R.id.tv_text1);
		tv_text2 = (TextView)findViewById(R.id.tv_text2);
		tv_loginShops = (LinearLayout)findViewById(R.id.tv_loginShops);
		tv_loginShops.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pim!=null){
					Intent i = new Intent(ProductInfoActivity.this,ShopInfoActivity.class);
					i.putExtra("username", pim.getUsername());
					i.putExtra("company", pim.getCompany());
					i.putExtra("group", pim.getGroup());
					i.putExtra("pic_url", pim.getThumb());
					i.putExtra("address", pim.getAddress());
					startActivity(i);
				}else{
					RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络~", ProductInfoActivity.this);
				}
			}});

		tv_pro_xinghao = (TextView)findViewById(R.id.tv_pro_xinghao);
		tv_pro_guige = (TextView)findViewById(R.id.tv_pro_guige);

		btn_guige = (LinearLayout)findViewById(R.id.btn_guige);
		btn_guige.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Toggles the spec section, showing the down arrow while open and the right arrow
				// while closed; ll_guige_content is read only at click time, so assigning it after
				// this listener is set still works.
				if(ll_guige_content.getVisibility()==View.GONE){
					ll_guige_content.setVisibility(View.VISIBLE);
					imageArrow.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.down));
				}else {
					ll_guige_content.setVisibility(View.GONE);
					imageArrow.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.right));
				}
			}});
		ll_guige_content = (LinearLayout)findViewById(R.id.ll_guige_content);

		iv_proInfoPic = (WebImageView)findViewById(R.id.iv_proInfoPic);

		// The progress dialog opened here is closed in proInfoHandler whether or not the load
		// returned a product.
		DialogUtil.getInstance().createDialog(this);
		// The product is fetched off the UI thread. The result, which may be null, goes to
		// proInfoHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				VolleyProductInfoModel.ItemEntity p = ProductListNetwork.getInfo(itemid);
				Message msg = new Message();
				msg.obj = p;
				proInfoHandler.sendMessage(msg);
			}
		}).start();
		
		wv = (WebView) findViewById(R.id.wv_proContent);
		// With a WebViewClient set, links clicked in the page load inside this web view instead of
		// being handed to another app.
		wv.getSettings().setJavaScriptEnabled(false);
		wv.setWebViewClient(new WebViewClient());
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the popup and start activities.
	 */
	private Handler handerweima = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			popupWindow.dismiss();
			Intent i = new Intent(ProductInfoActivity.this ,ErWeiMaActivity.class);
			i.putExtra("erweima", msg.obj.toString());
			startActivity(i);
		}};

	/**
	 * Runs on the main thread; a null product leaves every view and pim unchanged.
	 */
	private Handler proInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			VolleyProductInfoModel.ItemEntity p = (VolleyProductInfoModel.ItemEntity) msg.obj;
			if (p != null) {
				pim = p;
				tv_comName.setText(p.getCompany());
				tv_pro_xinghao.setText(p.getModel());
				tv_pro_guige.setText(p.getStandard());
				tv_text1.setText(p.getAddress());
				iv_proInfoPic.setImageWithURL(ProductInfoActivity.this, p.getCthumb(), R.drawable.default_100);
				
				logo_url = p.getThumb();
				tv_proName.setText(p.getTitle());
				tv_text1.setText(p.getAddress());
				tv_text2.setText(p.getGroup());
				// A price that parses to zero, such as "0" or "0.00", or that does not parse,
				// shows a negotiable-price label instead of an amount.
				if(CommonUtil.priceOf(p.getPrice())==0D){
					tv_proPrice.setText("面议");
				}else {
					tv_proPrice.setText("￥"+p.getPrice());
				}
				String linkUrl = p.getLinkurl();
				System.out.println(linkUrl);
				// The app link URL is both loaded into the web view and kept as the share link;
				// the plain link URL is only printed.
				wv.loadUrl(p.getApplinkurl());
				sharetitle = p.getTitle();
		    	shareUrl = p.getApplinkurl();
		    	// One banner entry per non-empty thumbnail, in the order thumb, thumb1, thumb2, so
		    	// the list holds zero to three images.
		    	List<BannerModel> list = new ArrayList<BannerModel>();
				if(!CommonUtil.isEmpty(p.getThumb())){
					BannerModel pm = new BannerModel();
					pm.setPic_url(p.getThumb());
					list.add(pm);
				}
				if(!CommonUtil.isEmpty(p.getThumb1())){
					BannerModel pm1 = new BannerModel();
					pm1.setPic_url(p.getThumb1());
					list.add(pm1);
				}
				if(!CommonUtil.isEmpty(p.getThumb2())){
					BannerModel pm2 = new BannerModel();
					pm2.setPic_url(p.getThumb2());
					list.add(pm2);
				}
				viewflow = (ViewFlow) findViewById(R.id.viewflow_for_prodect);
				viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic_for_product);
				viewflow.setFlowIndicator(viewflowindic);
				// The side buffer matches the image count, and the banner advances on its own
				// every 4500 ms.
				viewflow.setmSideBuffer(list.size());
				viewflow.setTimeSpan(4500);
				viewflow.startAutoFlowTimer();
				viewflow.setAdapter(new ProductBannerAdapter(list,ProductInfoActivity.this));
				float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				// banner height scaled from a 640x250 design
				double imgH = screenWidth / 640.0;
				// The cast requires the banner's parent to be a FrameLayout.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewflow.getLayoutParams();
				lp.height = (int) (250 * imgH);
				Log.i("Application", lp.height + ">>>>>>>>>>>>>>>>>>>>>>>");
				viewflow.setLayoutParams(lp);
			}
			// Closes the progress dialog whether or not a product arrived.
			DialogUtil.getInstance().cancle();
		}
	};

	public void btn_back_click(View v) {
		this.finish();
	}
	
	/**
	 * Opens the popup menu below the pressed view.
	 */
	public void btn_scanning_click(View v) {
		showWindow(v);
	}
	
	/**
	 * Dismisses the popup first, then shares the title and app link together with imgURl.
	 */
	public void btn_pro_share_cilck(View v){
		popupWindow.dismiss();
		if(shareUrl == null || sharetitle == null || "".equals(shareUrl) || "null".equals(shareUrl)){
			RemoveDupToastUtil.getInstance().showToast("对不起，未获取到分享内容！", this);
		}else{
			CommonUtil.showShare(this, sharetitle, "", shareUrl, imgURl);
		}
	}
	
	public void btn_collection_click(View v){
		popupWindow.dismiss();
		if(proFlag){
			RemoveDupToastUtil.getInstance().showToast("亲，不能收藏自己的产品哦！", this);
		} else if(pim==null){
			RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络~", this);
		} else {
			// The collection record takes title, company and group from the text views filled on
			// load, the price from pim and the picture from logo_url; the isExist check keeps the
			// same item from being stored twice.
			VolleyProductListModel.ItemEntity p = new VolleyProductListModel.ItemEntity();
			p.setItemid(itemid);
			p.setTitle(tv_proName.getText().toString());
			p.setPrice(pim.getPrice()+"");
			p.setCompany(tv_comName.getText().toString());
			p.setGroup(tv_text2.getText().toString());
			p.setThumb(logo_url);
			CollectionDBHelper c = new CollectionDBHelper(ProductInfoActivity.this);
			if(c.isExist(1, itemid)){
				RemoveDupToastUtil.getInstance().showToast("您已经收藏过该产品了！", this);
			}else{
				if (c.insert(p,getVipUserName())) {
					Toast.makeText(ProductInfoActivity.this, "收藏成功!", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ProductInfoActivity.this, "收藏失败!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Sends plain text with a subject through the system chooser, so the user picks the receiving
	 * app.
	 */
	public static void StartShareApp(Context context,String szChooserTitle,
            String title, String msg) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
		context.startActivity(Intent.createChooser(intent, szChooserTitle));
	}
	
	/**
	 * Being focusable and outside-touchable with a background drawable lets a touch outside or the
	 * back key dismiss the popup; older Android releases need the background for this, and the
	 * popup is shown directly below parent with no offset.
	 */
	private void showWindow(View parent) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        popupWindow.showAsDropDown(parent, 0, 0);
    }
}
