package com.example.xiehe.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a "checkData" array: the item name, its value and its reference interval. An
 * AppShowflag of "1" marks a row that shows a single result text.
 */
public class ResultBo {
	private String appShowflag;
	private String tname;
	private String tcheckdata;
	private String trefinterVal;

	/**
	 * An empty array gives an empty list.
	 */
	public static List<ResultBo> toResultBoList(JSONArray array) throws JSONException {
		List<ResultBo> list = new ArrayList<ResultBo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			ResultBo bo = new ResultBo();
			// getString throws JSONException when a key is missing, so one bad row fails the whole
			// list; the keys are case-sensitive.
			bo.appShowflag = object.getString("AppShowflag");
			bo.tname = object.getString("Tname");
			bo.tcheckdata = object.getString("Tcheckdata");
			bo.trefinterVal = object.getString("TrefinterVal");
			list.add(bo);
		}
		return list;
	}

	public String getAppShowflag() {
		return appShowflag;
	}

	public String getTname() {
		return tname;
	}

	public String getTcheckdata() {
		return tcheckdata;
	}

	public String getTrefinterVal() {
		return trefinterVal;
	}
}
