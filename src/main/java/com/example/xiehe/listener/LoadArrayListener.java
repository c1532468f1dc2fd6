/*
 * Callback for a load that yields a JSON array or an error message.
 */
package com.example.xiehe.listener;

import org.json.JSONArray;

public interface LoadArrayListener {
    public abstract void success(JSONArray result);

    public abstract void error(String error);
}
