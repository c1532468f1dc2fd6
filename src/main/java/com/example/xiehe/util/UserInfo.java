/*
 * Mutable profile of one person whose fields are all strings, age and phone included, so nothing
 * here parses or checks a value. Each getter returns what its setter last stored, or null before
 * any call. AccountTest reads the logged-in person's name back through getUserName once login
 * succeeds.
 */
package com.example.xiehe.util;

/**
 * The logged-in or queried person, as UserUtil stores it.
 */
public class UserInfo {
	private String userId;
	private String userName;
	private String image;
	private String sex;
	private String addr;
	private String tel;
	private String email;
	private String age;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
