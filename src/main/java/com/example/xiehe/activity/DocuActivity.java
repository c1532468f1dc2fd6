/*
 * Shows a documentation screen whose text view gets a blue, underlined link appended inside a
 * bracketed note; tapping the link opens ZiceDocuActivity and the back view closes this screen.
 */
package com.example.xiehe.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.xiehe.R;

public class DocuActivity extends Activity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.docu);
		
		TextView docuTv = (TextView) findViewById(R.id.jiankangzice);
		
		String str = "自测使用说明";
		 SpannableString spanText = new SpannableString(str);  
		 // The span covers the whole string; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at its
		 // edges out of the link.
		 spanText.setSpan(new ClickableSpan() {  

			 @Override  
			 public void updateDrawState(TextPaint ds) {  
				 super.updateDrawState(ds);
				 ds.setColor(Color.BLUE);  
				 ds.setUnderlineText(true);  
			 }  

			 @Override  
			 public void onClick(View view) {  
				 startActivity(new Intent(DocuActivity.this, ZiceDocuActivity.class));
			 }}  
			 , 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  

		 // A transparent highlight hides the press background when the link is tapped; the appends
		 // add to whatever text the layout already set.
		 docuTv.setHighlightColor(Color.TRANSPARENT);  
		 docuTv.append("（详情见“");  
		 docuTv.append(spanText);  
		 docuTv.append("”）。");  
		 // Without LinkMovementMethod the ClickableSpan would receive no clicks.
		 docuTv.setMovementMethod(LinkMovementMethod.getInstance());  
		 back();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void back() {
		findViewById(R.id.fanhui).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	

}
