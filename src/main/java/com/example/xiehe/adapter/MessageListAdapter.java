/*
 * Adapts MessageListModel records to message_list_item rows that show creation time, title,
 * message text and one of three status labels. getView reuses recycled rows through a ViewHolder
 * stored in the row tag. The accept code of each record selects which status label is visible.
 * getStrTime is a separate static helper that turns a millisecond timestamp string into formatted
 * text.
 */
package com.example.xiehe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiehe.R;
import com.example.xiehe.model.MessageListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MessageListModel> data;

	private class ViewHolder {
		private TextView titleTv;
		private TextView contentTv;
		private TextView waitTv;
		private TextView timeTv;
		private TextView agreeTv;
		private TextView cancelTv;
		private ImageView headIv;
	}

	public MessageListAdapter(Context context,
			ArrayList<MessageListModel> data) {
		this.context = context;
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflated row; later binds reach them only through the
		// holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_list_item, null);

			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.message_list_item_name);
			viewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.message_list_item_content);
			viewHolder.waitTv = (TextView) convertView
					.findViewById(R.id.message_list_item_status);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.message_list_item_time);
			viewHolder.agreeTv = (TextView) convertView
					.findViewById(R.id.message_list_item_agree_status);
			viewHolder.cancelTv = (TextView) convertView
					.findViewById(R.id.message_list_item_cancel_status);
			viewHolder.headIv = (ImageView) convertView
					.findViewById(R.id.message_list_item_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.timeTv.setText(data.get(position).getCreateDateStr());

		viewHolder.titleTv.setText(data.get(position).getTitle());
		viewHolder.contentTv.setText(data.get(position).getMessage());

		// Accept codes "0", "1" and "2" each show exactly one of waitTv, agreeTv and cancelTv.
		// They make the other two INVISIBLE, which still keeps their space in the layout. Any
		// other code changes none of the three, so a recycled row keeps its previous labels. A
		// null code throws at the first equals.
		if (data.get(position).getAccept().equals("0")) {
			viewHolder.waitTv.setVisibility(View.VISIBLE);
			viewHolder.agreeTv.setVisibility(View.INVISIBLE);
			viewHolder.cancelTv.setVisibility(View.INVISIBLE);

		} else if (data.get(position).getAccept().equals("1")) {
			viewHolder.waitTv.setVisibility(View.INVISIBLE);
			viewHolder.agreeTv.setVisibility(View.VISIBLE);
			viewHolder.cancelTv.setVisibility(View.INVISIBLE);

		} else if (data.get(position).getAccept().equals("2")) {
			viewHolder.waitTv.setVisibility(View.INVISIBLE);
			viewHolder.agreeTv.setVisibility(View.INVISIBLE);
			viewHolder.cancelTv.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	/**
	 * Parses timeStamp as milliseconds since the epoch and formats it in the device's default time
	 * zone, as year, month and day followed by 24-hour time. A non-numeric string makes
	 * Long.valueOf throw NumberFormatException, and a new formatter is built on each call.
	 */
	public static String getStrTime(String timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		long l = Long.valueOf(timeStamp);
		return sdf.format(new Date(l));
	}
}
