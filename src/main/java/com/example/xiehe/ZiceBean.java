package com.example.xiehe;

/**
 * One self-test choice (class, item, nationality or sex); spinners show it by its Chinese name.
 */
public class ZiceBean {
	private String itemId;
	private String itemCn;
	private String itemUnit;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemCn(String itemCn) {
		this.itemCn = itemCn;
	}

	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	/**
	 * A spinner's adapter labels each choice by toString, so this gives the Chinese name; it is
	 * null until setItemCn is called.
	 */
	@Override
	public String toString() {
		return itemCn;
	}
}
