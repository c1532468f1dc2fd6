/*
 * Adapts a list of ResultBo records to rows of the my_item layout, reusing recycled rows through a
 * ViewHolder kept in the row's tag. Each row is drawn in one of two shapes, chosen by the record's
 * app-show flag.
 */
package com.example.xiehe.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xiehe.R;
import com.example.xiehe.util.ResultBo;

import java.util.List;

public class ItemAdapter extends BaseAdapter {
	private Context context;
	private List<ResultBo> data;
	private class ViewHolder {
		private TextView projectTv;
		private TextView valueTv;
		private TextView consultTv;
		private TextView resultTv;
	}
	
	public ItemAdapter(Context context, List<ResultBo> data) {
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

	@TargetApi(9)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_item, null);

			viewHolder.projectTv = (TextView) convertView
					.findViewById(R.id.item_project);
			viewHolder.valueTv = (TextView) convertView
					.findViewById(R.id.item_value);
			viewHolder.consultTv = (TextView) convertView
					.findViewById(R.id.item_consult);
			viewHolder.resultTv = (TextView) convertView
					.findViewById(R.id.item_result);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A flag of "1" shows only the name, with the check data in resultTv. Any other value
		// fills the value and reference columns and hides resultTv. The flag must not be null,
		// since equals is called on it.
		if(data.get(position).getAppShowflag().equals("1")){
			viewHolder.projectTv.setText(data.get(position).getTname());
			// Both branches reset every field they don't use, because a recycled row may still
			// show text or a visibility left over from the other shape.
			viewHolder.valueTv.setText("");
			viewHolder.consultTv.setText("");
			viewHolder.resultTv.setVisibility(View.VISIBLE);
			viewHolder.resultTv.setText(data.get(position).getTcheckdata());
		}else{
			viewHolder.projectTv.setText(data.get(position).getTname());
			viewHolder.valueTv.setText(data.get(position).getTcheckdata());
			viewHolder.consultTv.setText(data.get(position).getTrefinterVal());
			viewHolder.resultTv.setVisibility(View.GONE);
		}
		return convertView;
	}
}
