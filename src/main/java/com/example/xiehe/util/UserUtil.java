/*
 * Keeps the signed-in user's profile as eight string entries in the private "user"
 * SharedPreferences file and rebuilds a UserInfo from them. setUser writes the entries, or removes
 * them when given null. getUser treats a missing userId as no user. setUserImage calls getUser to
 * choose between two default drawables or to start an asynchronous image load.
 */
package com.example.xiehe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.example.xiehe.R;

public class UserUtil {
	
	
	public static void setUser(Context context,UserInfo userInfo){
		  SharedPreferences sharedPreferences= context.getSharedPreferences("user",  
		            Context.MODE_PRIVATE);  
		  SharedPreferences.Editor	editor=sharedPreferences.edit();
		  // Null means sign-out: all eight keys are removed, so getUser returns null afterwards.
		  if(userInfo==null){
			  editor.remove("userId");
			  editor.remove("userName");
			  editor.remove("image");
			  editor.remove("age");
			  editor.remove("sex");
			  editor.remove("tel");
			  editor.remove("email");
			  editor.remove("addr");
		  }
		  else {
			  editor.putString("userId", userInfo.getUserId());
			  editor.putString("userName", userInfo.getUserName());
			  editor.putString("image", userInfo.getImage());
			  editor.putString("age", userInfo.getAge());
			  editor.putString("sex", userInfo.getSex());
			  editor.putString("tel", userInfo.getTel());
			  editor.putString("email", userInfo.getEmail());
			  editor.putString("addr", userInfo.getAddr());		  
		  }
		  // commit writes synchronously, so it blocks the calling thread until the file is saved.
		  editor.commit();

	}
	
	public static  UserInfo getUser(Context context){
		  SharedPreferences sharedPreferences= context.getSharedPreferences("user",  
		            Context.MODE_PRIVATE);  
		  // Only userId decides whether a user exists; the other fields of the returned object may
		  // still be null.
		  if(sharedPreferences.getString("userId", null)==null){
			  return null;
		  }
		  else {
			  UserInfo user=new UserInfo();
			  user.setUserId(sharedPreferences.getString("userId", null));
			  user.setUserName(sharedPreferences.getString("userName", null));
			  user.setAge(sharedPreferences.getString("age", null));
			  user.setSex(sharedPreferences.getString("sex", null));
			  user.setTel(sharedPreferences.getString("tel", null));
			  user.setEmail(sharedPreferences.getString("email", null));
			  user.setAddr(sharedPreferences.getString("addr", null));
			  user.setImage(sharedPreferences.getString("image", null));		  
			  return user;
		  }

	}
	
	public static void setUserImage(Context context,ImageView imageView,final int width,final int height){
		UserInfo user=getUser(context);
		if(user==null){
			 imageView.setImageResource(R.drawable.default_user);
		}else {
			// A stored user whose image is null, empty or "--" gets a different placeholder from
			// the one shown when no user is stored.
			if(user.getImage()==null||"".equals(user.getImage())||"--".equals(user.getImage())){
				 imageView.setImageResource(R.drawable.default_login_user);
			}else {
				// width and height are passed through unchanged. The image loads asynchronously, so
				// the view keeps its current picture until the task finishes.
				new GetImageTask(context, imageView,width , height).execute(user.getImage());	
			}
		}
	}

}
