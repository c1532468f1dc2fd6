/*
 * Immutable message record, set once through the constructor and read through getters. accept
 * stays a string code, and PartsTest shows MessageListAdapter giving each code its own status
 * label in a row.
 */
package com.example.xiehe.model;

/**
 * One message of a message list; accept is "0" waiting, "1" agreed or "2" cancelled.
 */
public class MessageListModel {
	private String title;
	private String message;
	private String accept;
	private String createDateStr;

	public MessageListModel(String title, String message, String accept, String createDateStr) {
		this.title = title;
		this.message = message;
		this.accept = accept;
		this.createDateStr = createDateStr;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getAccept() {
		return accept;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}
}
