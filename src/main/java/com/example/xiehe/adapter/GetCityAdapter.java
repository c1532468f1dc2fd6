/*
 * Backs an expandable list in which each group header is a string and each child is a ResultBo
 * shown as name, check data and reference value. The list widget calls getGroupCount and
 * getChildrenCount to size itself, then getGroupView and getChildView for each visible row. Both
 * view methods reuse a recycled row by reading the holder object stored in its tag. generalsTypes
 * and data are parallel: entry i of the first names the group whose children are data.get(i).
 */
package com.example.xiehe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiehe.R;
import com.example.xiehe.util.ResultBo;

import java.util.ArrayList;
import java.util.List;

public class GetCityAdapter extends BaseExpandableListAdapter {
	private ArrayList<String> generalsTypes = new ArrayList<String>();
	List<ArrayList<ResultBo>> data = new ArrayList<>();
	private Context context;
	
	/**
	 * Keeps the caller's list objects themselves, so later changes to them appear once the list is
	 * refreshed. data must have at least as many entries as generalsTypes, or getChildrenCount
	 * throws IndexOutOfBoundsException.
	 */
	public GetCityAdapter(Context context,ArrayList<String> generalsTypes,List<ArrayList<ResultBo>> data) {
		this.context = context;
		this.data = data;
		this.generalsTypes = generalsTypes;
	}

	  //获取大分组的个数
        @Override  
        public int getGroupCount() {  
            return generalsTypes.size();  
        }  
        //获取大分组中的对象  
        @Override  
        public Object getGroup(int groupPosition) {  
            return generalsTypes.get(groupPosition);  
        }  
        //获取小分组的个数  
        @Override  
        public int getChildrenCount(int groupPosition) {  
            return data.get(groupPosition).size();  
        }  
        //获取小分组中的对象  
        @Override  
        public Object getChild(int groupPosition, int childPosition) {  
            return data.get(groupPosition).get(childPosition);  
        }  
        //获取大分组的id  
        @Override  
        public long getGroupId(int groupPosition) {  
            // Ids are just positions, so a child id is unique only within its group; for example,
            // child 0 of every group has id 0.
            return groupPosition;  
        }  
  
        //获取小分组的id  
        @Override  
        public long getChildId(int groupPosition, int childPosition) {  
            return childPosition;  
        }  
  
        //分组和子选项是否持有稳定的id，就是说底层数据的改变会不会影响到它们 
        @Override  
        public boolean hasStableIds() {  
            return true;  
        }  
        //获取显示指定组的视图对象  
        @Override  
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,  
                ViewGroup parent) {  
        	FatherHandler handler = null;
    		// Inflate and look up child views only for a new row; a recycled row already carries
    		// its FatherHandler in the tag.
    		if(convertView==null)
    		{
    			convertView = LayoutInflater.from(context).inflate(R.layout.expandable_item_father, null);
    			handler = new FatherHandler(convertView);
    			convertView.setTag(handler);
    		}
    		else
    		{
    			handler = (FatherHandler)convertView.getTag();
    		}
    		handler.father_tv.setText(getGroup(groupPosition).toString());
    		// The arrow is set on every call, in both branches, because a recycled header keeps
    		// whatever icon its previous group had.
    		if(isExpanded)
    		{
    			handler.iv.setBackgroundResource(R.mipmap.down);
    		}
    		else
    		{
    			handler.iv.setBackgroundResource(R.mipmap.up);
    		}
    		return convertView;
        }  
        //获取显示指定组中的指定子元素数据的视图  
        @Override  
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,  
                View convertView, ViewGroup parent) {  
        	 SonHandler handler = null;
        	 if(convertView==null)
        	 {
        		 convertView = LayoutInflater.from(context).inflate(R.layout.my_item, null);
        		 handler = new SonHandler(convertView);
        		 convertView.setTag(handler);
        	 }
        	 else
        	 {
        		 handler = (SonHandler)convertView.getTag();
        	 }
        	 // resultTv is looked up but never written here.
        	 ResultBo child = (ResultBo) getChild(groupPosition, childPosition);
        	 // Fills the three columns from the record's name, check data and reference value.
        	 handler.projectTv.setText(child.getTname());
        	 handler.valueTv.setText(child.getTcheckdata());
        	 handler.consultTv.setText(child.getTrefinterVal());
        	 return convertView;
        }  
  
        //点击每个下拉控件子项是否有响应  
        @Override  
        public boolean isChildSelectable(int groupPosition, int childPosition) {  
            // Returning true lets clicks on child rows reach the list's child click listener.
            return true;  
        }  
        /**
         * Caches the row's text views so findViewById runs once per inflated row instead of on
         * every bind.
         */
        public class SonHandler {
        	private TextView projectTv;
        	private TextView valueTv;
        	private TextView consultTv;
        	private TextView resultTv;
        	public SonHandler(View convertView)
        	{
        		projectTv = (TextView)convertView.findViewById(R.id.item_project);
            	valueTv = (TextView)convertView.findViewById(R.id.item_value);
            	consultTv = (TextView)convertView.findViewById(R.id.item_consult);
            	resultTv = (TextView)convertView.findViewById(R.id.item_result);
        	}
        }
        public class FatherHandler {
        	
        	ImageView iv;
        	TextView father_tv;
        	public FatherHandler(View convertView){
        		father_tv = (TextView)convertView.findViewById(R.id.expandable_item_content);
        		iv = (ImageView)convertView.findViewById(R.id.expandable_iv);
        	}
        }
}
