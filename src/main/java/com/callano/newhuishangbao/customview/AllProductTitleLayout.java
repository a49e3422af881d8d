/*
 * A three-tab sort bar for a product list, with one fixed tab and two tabs that each flip between
 * two sort codes on repeated clicks. Each click recolours the tab texts, gives the chosen tab an
 * empty background and the others the grey stroke, and reports an int code through
 * AllProductTitleCallBack. The chosen code lives in currentTag, while the mail and price frames
 * keep their own last code in their view tags. Coming back to one of those tabs therefore reports
 * its previous direction instead of flipping it. The callback must be set before the first click,
 * since onClick calls it without a null check.
 */
package com.callano.newhuishangbao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;

/*** 
 * 类名称：AllProductTitleLayout <br/>
 * 类描述： 商品列表头部的分类排序布局 <br/>
 */
public class AllProductTitleLayout extends LinearLayout implements
		View.OnClickListener {
	private View view;
	private FrameLayout newProductFrameLayout;
	private FrameLayout mailProductFrameLayout;
	private FrameLayout priceProductFrameLayout;
	private TextView newPorductTextView;
	private TextView mailPorductTextView;
	private TextView pricePorductTextView;
	private LinearLayout newProductLinearLayout;
	private LinearLayout mailProductLinearLayout;
	private LinearLayout priceProductLinearLayout;
	private ImageView mailImage;
	private ImageView priceImage;
	// 点击切换排序方式时回调接口
	private AllProductTitleCallBack allProductTitleCallBack;
	// 回调接口，当点击时回调
	public interface AllProductTitleCallBack {
		/**
		 * Codes passed here are 1 for the new tab, 2 or 3 for the mail tab, and 4 or 5 for the
		 * price tab; which order each pair stands for is left to the receiver.
		 */
		abstract void callBack(int tag);
	}

	public void setAllProductTitleCallBack(
			AllProductTitleCallBack allProductTitleCallBack) {
		this.allProductTitleCallBack = allProductTitleCallBack;
	}

	public AllProductTitleLayout(Context context) {
		super(context);
		// With attachToRoot true, inflate returns this layout itself, so view and this are one
		// tree and both kinds of findViewById lookup in initView reach the same children.
		view = LayoutInflater.from(context).inflate(
				R.layout.weidget_allproducttitlelayout, this, true);
		initView();
	}

	public AllProductTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(
				R.layout.weidget_allproducttitlelayout, this, true);
		initView();
	}

	public AllProductTitleLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		view = LayoutInflater.from(context).inflate(
				R.layout.weidget_allproducttitlelayout, this, true);
		initView();
	}

	private void initView() {
		newProductFrameLayout = (FrameLayout) view
				.findViewById(R.id.newProductFrameLayout);
		mailProductFrameLayout = (FrameLayout) view
				.findViewById(R.id.mailProductFrameLayout);
		priceProductFrameLayout = (FrameLayout) view
				.findViewById(R.id.priceProductFrameLayout);
		newProductFrameLayout.setOnClickListener(this);
		mailProductFrameLayout.setOnClickListener(this);
		priceProductFrameLayout.setOnClickListener(this);
		newPorductTextView = (TextView) view
				.findViewById(R.id.newPorductTextView);
		mailPorductTextView = (TextView) view
				.findViewById(R.id.mailPorductTextView);
		pricePorductTextView = (TextView) view
				.findViewById(R.id.pricePorductTextView);
		newProductLinearLayout = (LinearLayout) view
				.findViewById(R.id.newProductLinearLayout);
		mailProductLinearLayout = (LinearLayout) view
				.findViewById(R.id.mailProductLinearLayout);
		priceProductLinearLayout = (LinearLayout) view
				.findViewById(R.id.priceProductLinearLayout);
		mailImage = (ImageView) findViewById(R.id.mailImage);
		priceImage = (ImageView) findViewById(R.id.priceImage);

		// These are the starting codes each tab reports when it is first chosen; the mail and
		// price tags change on later clicks, while the new tab's tag is never read back.
		newProductFrameLayout.setTag(new Integer(1));
		mailProductFrameLayout.setTag(new Integer(3));
		priceProductFrameLayout.setTag(new Integer(5));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newProductFrameLayout:
			newPorductTextView.setTextColor(getResources().getColor(
					R.color.deepblue));
			mailPorductTextView.setTextColor(getResources().getColor(
					R.color.top_title));
			pricePorductTextView.setTextColor(getResources().getColor(
					R.color.top_title));
			// 此处设置选中后的背景，不设置会显示默认
			newProductLinearLayout.setBackgroundDrawable(null);
			mailProductLinearLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.stroke_grey_bg));
			priceProductLinearLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.stroke_grey_bg));
			// The code here is fixed, and choosing this tab does not reset the stored directions
			// of the other two tabs.
			allProductTitleCallBack.callBack(1);
			currentTag = 1;
			break;
		case R.id.mailProductFrameLayout:
			// 保存tag
			int mailTag = (Integer) mailProductFrameLayout.getTag();
			// 设置选中后的文字颜色
			newPorductTextView.setTextColor(getResources().getColor(
					R.color.top_title));
			mailPorductTextView.setTextColor(getResources().getColor(
					R.color.deepblue));
			pricePorductTextView.setTextColor(getResources().getColor(
					R.color.top_title));
			// 设置背景
			newProductLinearLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.stroke_grey_bg));
			mailProductLinearLayout.setBackgroundDrawable(null);
			priceProductLinearLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.stroke_grey_bg));

			// A currentTag of 2 or 3 means the mail tab is already chosen, so this click flips its
			// code. Example: from the start (currentTag 1) a first click reports 3, a second click
			// reports 2 and shows shopprise4, and a third reports 3 again.
			if (currentTag == 2 || currentTag == 3) {
				if (mailTag == 2) {
					mailProductFrameLayout.setTag(new Integer(3));
					allProductTitleCallBack.callBack(3);
					mailImage.setImageDrawable(getResources().getDrawable(
							R.drawable.shopprise3));
					currentTag = 3;
				} else if (mailTag == 3) {
					mailProductFrameLayout.setTag(new Integer(2));
					allProductTitleCallBack.callBack(2);
					mailImage.setImageDrawable(getResources().getDrawable(
							R.drawable.shopprise4));
					currentTag = 2;
				}
			} else {
				// Coming from another tab, the code stored on the last visit is reported without
				// flipping. Example: mail is left at 2, then price is clicked (currentTag 5);
				// clicking mail again reports 2. Setting the same tag again leaves it unchanged.
				int tempMailTag = (Integer) mailProductFrameLayout.getTag();
				mailProductFrameLayout.setTag(new Integer(tempMailTag));
				allProductTitleCallBack.callBack(tempMailTag);
				if (tempMailTag == 2) {
					mailImage.setImageDrawable(getResources().getDrawable(
							R.drawable.shopprise4));
				} else if (tempMailTag == 3) {
					mailImage.setImageDrawable(getResources().getDrawable(
							R.drawable.shopprise3));
				}
				currentTag = tempMailTag;
			}
			break;
		case R.id.priceProductFrameLayout:
			// 保存tag
			int priceTag = (Integer) priceProductFrameLayout.getTag();
			// 设置选中后的文字颜色
			newPorductTextView.setTextColor(getResources().getColor(
					R.color.top_title));
			mailPorductTextView.setTextColor(getResources().getColor(
					R.color.top_title));
			pricePorductTextView.setTextColor(getResources().getColor(
					R.color.deepblue));
			// 设置背景
			newProductLinearLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.stroke_grey_bg));
			mailProductLinearLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.stroke_grey_bg));
			priceProductLinearLayout.setBackgroundDrawable(null);
			// This is the same flip as the mail tab, on codes 4 and 5: 5 becomes 4 with
			// shopprise4, and 4 becomes 5 with shopprise3.
			if (currentTag == 4 || currentTag == 5) {
				if (priceTag == 4) {
					priceProductFrameLayout.setTag(new Integer(5));
					allProductTitleCallBack.callBack(5);
					priceImage.setImageDrawable(getResources().getDrawable(
							R.drawable.shopprise3));
					currentTag = 5;
				} else if (priceTag == 5) {
					priceProductFrameLayout.setTag(new Integer(4));
					allProductTitleCallBack.callBack(4);
					priceImage.setImageDrawable(getResources().getDrawable(
							R.drawable.shopprise4));
					currentTag = 4;
				}
			} else {
				// Returning from another tab restores the price code stored last time; the first
				// visit reports 5.
				int tempPriceTag = (Integer) priceProductFrameLayout.getTag();
				priceProductFrameLayout.setTag(new Integer(tempPriceTag));
				allProductTitleCallBack.callBack(tempPriceTag);
				if (tempPriceTag == 4) {
					priceImage.setImageDrawable(getResources().getDrawable(
							R.drawable.shopprise4));
				} else if (tempPriceTag == 5) {
					priceImage.setImageDrawable(getResources().getDrawable(
							R.drawable.shopprise3));
				}
				currentTag = tempPriceTag;
			}
			break;
		}
	}

	// 用于记录当前的tag
	private int currentTag = 1;
}
