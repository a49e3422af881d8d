/*
 * Shows replies to business-chance requests and supports a delete mode. When isDel is set each row
 * shows a select button. The check image follows isSelectedAll and delIdList, which callers set
 * and which are read afresh each time a row binds. Each row compares the item's fromdev with the
 * MD5.getMD5len16 digest of this device's id. Items from another device show a guest label built
 * from itemid along with the message content. Items that match this device show the company and a
 * note quoting the searched keyword in orange.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.BussinessChanceCatchHandModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.MD5;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class BusinessCatchHandListAdatpter extends BaseAdapter {
    private Context context;
    private List<BussinessChanceCatchHandModel> datalist;
    /**
     * Public selection state, set from outside and read in getView. A change appears only when
     * rows bind again, for example after notifyDataSetChanged.
     */
    public boolean isDel = false;
    public boolean isSelectedAll = false;
    public List<String> delIdList;

    public BusinessCatchHandListAdatpter(Context c,
                                         List<BussinessChanceCatchHandModel> data) {
        this.context = c;
        // A null list becomes an empty one, so getView never works on a null list.
        if (data == null) {
            datalist = new ArrayList<>();
        } else {
            datalist = data;
        }
        delIdList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return datalist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.business_chat_list_item, null);
            holder = new ViewHolder();
            holder.addtime = (TextView) view.findViewById(R.id.bussiness_chat_item_addtime);
            holder.icon = (WebImageView) view.findViewById(R.id.bussiness_chat_item_icon);
            holder.imgSelectBtn = (LinearLayout) view.findViewById(R.id.bussiness_img_select_bnt);
            holder.selectImg = (ImageView) view.findViewById(R.id.img_bussiness_chat_item_select);
            holder.msg = (TextView) view.findViewById(R.id.bussiness_chat_item_msg);
            holder.title = (TextView) view.findViewById(R.id.bussiness_chat_item_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Select buttons show only in delete mode. The check image below is set either way.
        holder.imgSelectBtn.setVisibility(isDel ? View.VISIBLE : View.GONE);
        // A row shows as selected under isSelectedAll or while its id is in delIdList, so a
        // recycled row keeps its own pick.
        holder.selectImg.setImageResource(isSelectedAll || (datalist.size() > pos
                && delIdList.contains(datalist.get(pos).getId())) ? R.drawable.buessiness_item_seliceted
                : R.drawable.buessiness_item_unseliected);
        // Guards against a position beyond the data. In that case the row's text and image are
        // left as they were.
        if (datalist != null && datalist.size() > pos) {

            holder.addtime.setText(datalist.get(pos).getReplytime());
            holder.icon.setImageWithURL(context, datalist.get(pos).getThumb());
            // When fromdev differs from this device's digest, the row shows a guest label and the
            // raw content. Otherwise it shows the company and a keyword note.
            if (!MD5.getMD5len16(CommonUtil.getDevId(context)).equals(datalist.get(pos).getFromdev())) {
                String temp = "游客：6222";
                // The number is itemid, left-padded with zeros to six characters. For example, an
                // itemid of "42" adds four zeros. An itemid of six or more characters adds none.
                for (int i = 0; i < 6 - datalist.get(pos).getItemid().length(); i++) {
                    temp += "0";
                }
                temp += datalist.get(pos).getItemid();
                holder.title
                        .setText(temp);
                holder.msg.setText(datalist.get(pos)
                        .getContent());
            } else {
                holder.title
                        .setText(datalist.get(pos).getCompany());
                // The keyword begins at index 8: the six characters of 基于您搜索过, then a space and a
                // quote mark.
                holder.msg.setText("基于您搜索过 " + "\"" + datalist.get(pos).getKeyword() + "\" 的响应");
                // Built from plain text, so any span set on an earlier bind is dropped before the
                // new one is added.
                SpannableStringBuilder builder = new SpannableStringBuilder(holder.msg.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(243, 101, 0));
                // The span covers only the keyword. For example, the keyword 钢材 spans indexes 8 to
                // 10, which leaves the closing quote and 的响应 in the default color.
                builder.setSpan(redSpan, 8, datalist.get(pos).getKeyword().length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.msg.setText(builder);
            }
        }
        return view;
    }

    /**
     * Holds the row's views, looked up once per inflation and stored as the view's tag.
     */
    private class ViewHolder {
        private WebImageView icon;
        public TextView title;
        public TextView addtime;
        public TextView msg;
        public LinearLayout imgSelectBtn;
        public ImageView selectImg;
    }

}
