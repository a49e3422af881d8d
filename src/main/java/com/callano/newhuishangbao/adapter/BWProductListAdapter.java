/*
 * Backs a search-results list in which ranked top entries from bwlist come first and ordinary
 * products from list follow, so getCount returns the sum of both sizes. getCount also stores
 * bwlist's size in bwnum, and upListView subtracts it to turn an adapter position into an index
 * into list, so getView relies on getCount having run first. The first top entry gets its own
 * layout with a consult button, filled by upBwTop1View, which then calls upBwTop2View for the
 * fields it shares with the other top rows. Click listeners capture an index at bind time and
 * either hand the chosen item back to the owning NewSearchActivity or open a chat screen.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.ChatActivity;
import com.callano.newhuishangbao.activity.NewSearchActivity;
import com.callano.newhuishangbao.model.BwModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class BWProductListAdapter extends BaseAdapter {

	/**
	 * Top-ranked entries shown above the products. The constructor swaps a null argument for an
	 * empty list, so this field is not null after construction.
	 */
	private List<BwModel> bwlist;
	private List<VolleyProductListModel.ItemEntity> list;
    /**
     * Sizes cached by getCount. bwnum is the offset from adapter position to product index in
     * upListView.
     */
    private int bwnum;
    private int listNum;
    /**
     * Typed as NewSearchActivity rather than a plain Context because the click listeners call its
     * productItemClick, topItemClick and getVipUserName.
     */
    private NewSearchActivity context;

    public BWProductListAdapter(NewSearchActivity context, List<VolleyProductListModel.ItemEntity> list, List<BwModel> bwlist) {
		super();
        if (bwlist == null) {
            this.bwlist = new ArrayList<>();
        } else {
            this.bwlist = bwlist;
        }
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
		this.context = context;
	}
    /**
     * Replaces the product list with no null check and without notifying the view. getCount copes
     * with null, but callers must refresh the list view themselves for the change to show.
     */
    public void setList(List<VolleyProductListModel.ItemEntity> list) {
        this.list= list;
    }
	@Override
	public int getCount() {
        bwnum = bwlist == null ? 0 : bwlist.size();
        listNum = list != null ? list.size() : 0;
        // For 3 top entries and 10 products this returns 13: positions 0 to 2 are top rows and
        // positions 3 to 12 are products.
        return bwnum + listNum;
	}

	@Override
	public Object getItem(int arg0) {
		// Rows carry no item object, because the click listeners read the items straight from the
		// two lists.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {

        if (bwlist != null && bwlist.size() > 0) {

            // Top rows are inflated fresh every time and never reuse a recycled view. Neither top
            // layout is tagged, so a recycled view could not be told apart from the others.
            if (position < bwlist.size()) {

                if (position == 0) {
                    v = LayoutInflater.from(context).inflate(R.layout.biaowangone_adapter, null);
                    upBwTop1View(position, v);
                } else {
                    v = LayoutInflater.from(context).inflate(R.layout.biaowangtwo_adapter, null);
                    upBwTop2View(position, v);
                }

            } else {
                // A recycled view is reused only if it carries the tag "2" that product rows get.
                // Untagged top-row layouts are replaced with a new product row.
                if (v == null || !"2".equals(v.getTag())) {
                    v = LayoutInflater.from(context).inflate(R.layout.product_list_adapter, null);
                    v.setTag("2");
                }
                upListView(position, v);
            }

        } else {
            // With no top entries every position is a product position, and bwnum is 0, so the
            // position maps straight to the product index.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.product_list_adapter, null);
                v.setTag("2");
            }
            upListView(position, v);
        }
        return v;
	}


    public void upListView(int position, View view) {
        // For example, with bwnum 3, adapter position 5 becomes product index 2.
        int i = position - bwnum;
        // The listener stores the product index, not the adapter position, because it reads list
        // directly.
        view.setOnClickListener(new ProductOnClickListioner(i));
        WebImageView iv = (WebImageView) view.findViewById(R.id.iv_collectionPic);
        TextView productNameTextView = (TextView) view.findViewById(R.id.productNameTextView);
        TextView productPriceTextView = (TextView) view.findViewById(R.id.productPriceTextView);
        TextView shopInfoTextView = (TextView) view.findViewById(R.id.shopInfoTextView);
        iv.setImageWithURL(context, list.get(i).getThumb(), R.drawable.default_100, 300);
        productNameTextView.setText(list.get(i).getTitle());

        // A price of zero, or a missing or non-numeric one, shows "面议" instead of an amount.
        if (0.0 != CommonUtil.priceOf(list.get(i).getPrice())) {
            productPriceTextView.setText("￥" + list.get(i).getPrice());
        } else {
            productPriceTextView.setText("面议");
        }
        String isKingStr = "";
        // Only an isking value of exactly "1" adds the orange industry-top label with the serving
        // years. Any other value, including null, shows the company alone.
        if ("1".equals(list.get(i).getIsking())) {

            isKingStr = list.get(i).getCompany() + "  "
                    + "<font color='#FF6908'>"
                    + "行业标王[" + list.get(i).getServingyears() + "年]</font>";

        } else {
            isKingStr = list.get(i).getCompany();
        }

        // The whole string is parsed as HTML so that the font tag colors the label. The company
        // name goes through the same parser.
        shopInfoTextView.setText(Html.fromHtml(isKingStr));
    }

    public void upBwTop1View(int position, View view) {
        TextView userNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
        WebImageView useHeadImageView = (WebImageView) view.findViewById(R.id.useHeadImageView);
        TextView commpanyNameTextView = (TextView) view.findViewById(R.id.commpanyNameTextView);
        TextView yearTextView = (TextView) view.findViewById(R.id.yearTextView);
        TextView zixunTextView = (TextView) view.findViewById(R.id.zixunTextView);
        userNameTextView.setText(bwlist.get(position).getCompany());
        useHeadImageView.setImageWithURL(context, bwlist.get(position).getComthumb(), R.drawable.default_100);
        commpanyNameTextView.setText("示例平台");
        yearTextView.setText("第" + bwlist.get(position).getServingyears() + "年");

        // The consult button opens a chat with this entry's seller. The row itself gets its click
        // listener from upBwTop2View.
        zixunTextView.setOnClickListener(new BwZXOnClickListioner(position));
        // The shared fields are filled on this same view, so the first-row layout must contain
        // every id that upBwTop2View looks up.
        upBwTop2View(position, view);

    }

    public void upBwTop2View(int position, View view) {
        view.setOnClickListener(new BwOnClickListioner(position));
        WebImageView iv = (WebImageView) view.findViewById(R.id.iv_collectionPic);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView t1 = (TextView) view.findViewById(R.id.tv_t1);
        TextView t2 = (TextView) view.findViewById(R.id.tv_t2);
        TextView t3 = (TextView) view.findViewById(R.id.tv_t3);
        TextView topTextView = (TextView) view.findViewById(R.id.topTextView);
        ImageView vipImageView = (ImageView) view.findViewById(R.id.vipImageView);
        TextView tv_sailNum = (TextView) view.findViewById(R.id.tv_sailNum);
        // The minimum order is shown as "|", then the amount, the unit and 起, with 件 as the unit
        // when the unit is empty. It is hidden when CommonUtil.isEmpty reports the amount empty or
        // when the amount is zero. A non-empty amount must parse as an int, or Integer.valueOf
        // throws. For example, amount "50" with unit "吨" shows "|50吨起".
        if (!CommonUtil.isEmpty(bwlist.get(position).getMinamount())
                && Integer.valueOf(bwlist.get(position).getMinamount()) != 0) {
            tv_sailNum.setVisibility(View.VISIBLE);
            if (!CommonUtil.isEmpty(bwlist.get(position).getUnit())) {
                tv_sailNum.setText("|"
                        + bwlist.get(position).getMinamount()
                        + bwlist.get(position).getUnit() + "起");
            } else {
                tv_sailNum.setText("|"
                        + bwlist.get(position).getMinamount() + "件起");
            }

        } else {
            tv_sailNum.setVisibility(View.GONE);
        }
        tv_name.setText(bwlist.get(position).getTitle());
        if (0.0 != CommonUtil.priceOf(bwlist.get(position).getPrice())) {
            t1.setText("￥" + bwlist.get(position).getPrice());
        } else {
            t1.setText("面议");
        }
        t2.setText(bwlist.get(position).getAddress());
        // The rank shown is the position plus one, so position 0 shows TOP above 1. This holds
        // because top rows start at adapter position 0.
        topTextView.setText("TOP\n" + (position + 1) + "   ");
        iv.setImageWithURL(context, bwlist.get(position).getThumb(), R.drawable.default_100);
        // vip must parse as an int. Levels 1 through 10 pick the matching badge, and any other
        // value leaves the badge from the freshly inflated layout.
        int vip = Integer.valueOf(bwlist.get(position).getVip());

        switch (vip) {
            case 1:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_1));
                break;
            case 2:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_2));
                break;
            case 3:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_3));
                break;
            case 4:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_4));
                break;
            case 5:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_5));
                break;
            case 6:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_6));
                break;
            case 7:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_7));
                break;
            case 8:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_8));
                break;
            case 9:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_9));
                break;
            case 10:
                vipImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_10));
                break;
        }
    }


    /**
     * position here is an index into list that has already been offset by bwnum.
     */
    class ProductOnClickListioner implements View.OnClickListener {
        private int position;

        public ProductOnClickListioner(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            context.productItemClick(list.get(position));
        }
    }

	/**
	 * Hands the tapped top entry to the activity. Top-row adapter positions match bwlist indexes
	 * one to one.
	 */
	class BwOnClickListioner implements View.OnClickListener {
		private int position;

		public BwOnClickListioner(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
            context.topItemClick(bwlist.get(position));
		}
	}

	class BwZXOnClickListioner implements View.OnClickListener {
		private int position;

		public BwZXOnClickListioner(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Opens ChatActivity addressed to this entry's username. It passes the entry's item
			// id, phone and company image, with the current user from the activity as the sender.
			context.startActivity(new Intent(context,
					ChatActivity.class).putExtra("id", "")
					.putExtra("sendViewFlag", "f").putExtra("item", bwlist.get(position).getItemid())
					.putExtra("moduleid", "5")
					.putExtra("touser", bwlist.get(position).getUsername())
					.putExtra("telephone", bwlist.get(position).getMobile())
					.putExtra("fromuser", context.getVipUserName())
					.putExtra("thumb", bwlist.get(position).getComthumb()));
			// Called straight after startActivity so that the slide animation applies to this
			// transition.
			context.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

}
