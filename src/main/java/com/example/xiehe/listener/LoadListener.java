/*
 * Callback for a load that yields a JSON object or an error message.
 */
package com.example.xiehe.listener;

import org.json.JSONObject;

public interface LoadListener {
    public abstract void success(JSONObject result);

    public abstract void error(String error);
}
