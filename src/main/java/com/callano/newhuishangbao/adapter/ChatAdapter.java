package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.ChatEntity;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

/**
 * Chat lines: a received line (comeMsg true) on the left, the user's own on the right, each with
 * its time, picture and text. The list is held by reference; callers add to it and call
 * notifyDataSetChanged.
 */
public class ChatAdapter extends BaseAdapter {
	private Context context;
	private List<ChatEntity> chatList;

	public ChatAdapter(Context context, List<ChatEntity> chatList) {
		this.context = context;
		this.chatList = chatList;
	}

	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * 0 for a received line, 1 for an own line, so a recycled row always has the right side.
	 */
	@Override
	public int getItemViewType(int position) {
		return chatList.get(position).isComeMsg() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatEntity chatEntity = chatList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					chatEntity.isComeMsg() ? R.layout.chat_item_incoming : R.layout.chat_item_outgoing, null);
			holder = new ViewHolder();
			holder.timeTextView = (TextView) convertView.findViewById(R.id.chat_item_time);
			holder.userImage = (WebImageView) convertView.findViewById(R.id.chat_item_image);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.chat_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.timeTextView.setText(chatEntity.getChatTime());
		// A line the user has just sent carries no picture; the loader shows the default one for it.
		holder.userImage.setImageWithURL(context, chatEntity.getUserImage(), R.drawable.default_100);
		holder.contentTextView.setText(chatEntity.getContent());
		return convertView;
	}

	class ViewHolder {
		private TextView timeTextView;
		private WebImageView userImage;
		private TextView contentTextView;
	}
}
