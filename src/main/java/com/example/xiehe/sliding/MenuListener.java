/*
 * Callback that receives the user id, selected page id, date and the page to show.
 */
package com.example.xiehe.sliding;

public interface MenuListener {
	public void onMenuClick(String userid, int command, String date, ShowView showView);
}
