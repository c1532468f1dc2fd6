/*
 * Callback for a load that yields a Bitmap or an error message.
 */
package com.example.xiehe.listener;

import android.graphics.Bitmap;

public interface LoadImageListener {

    void success(Bitmap result);

    void error(String error);

}
