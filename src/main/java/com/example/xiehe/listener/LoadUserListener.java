/*
 * Callback receiving a JSON string and a UserInfo; it has no error method.
 */
package com.example.xiehe.listener;

import com.example.xiehe.util.UserInfo;

public interface LoadUserListener {

    void success(String json, UserInfo userInfo);
}
