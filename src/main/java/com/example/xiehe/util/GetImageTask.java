/*
 * Downloads one image over HTTP in the background and shows it in an ImageView, decoded down
 * toward a target size. doInBackground reads the whole body into bytes through getLoadImage.
 * onPostExecute then decodes those bytes on the UI thread with readBitmapAutoSize, whose
 * setBitmapOption first reads only the bounds to choose a sample size. A null result, from a
 * missing URL or a failed download, leaves the view unchanged and reports "加载失败" to the optional
 * listener.
 */
package com.example.xiehe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.example.xiehe.listener.LoadImageListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 加载网络异步图片
 */
public class GetImageTask extends AsyncTask<String, Void, byte[]> {

    /**
     * Kept as a field so that the finally block in getLoadImage can close it after a failure.
     */
    InputStream is = null;

    private Context context;

    private ImageView image;

    /**
     * Stays null when the four-argument constructor is used, and callbacks are then skipped.
     */
    private LoadImageListener listener;

    /**
     * These are the target size for decoding; a zero in either one keeps the sample size at 1.
     */
    private int width;
    private int height;

    public GetImageTask(Context context, ImageView image,int width, int height) {
        super();
        this.context = context;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public GetImageTask(Context context, ImageView image, int width, int height, LoadImageListener listener) {
        super();
        this.context = context;
        this.image = image;
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @Override    //此处在后台线程中执行
    protected byte[] doInBackground(String... urls) {
        // Only the first URL passed to execute is loaded.
        return getLoadImage(urls[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override             //此处在主UI线程中执行
    protected void onPostExecute(byte[] result) {
        if(result != null){
            // 按目标尺寸解码图片
            Bitmap bitmap = readBitmapAutoSize(context, result, width, height);

            // 回收ImageView原有的绘图缓存
            Bitmap b = image.getDrawingCache();
            // Recycles the view's drawing-cache bitmap, if one exists and is not yet recycled,
            // before the new bitmap is set.
            if(b!=null && !b.isRecycled()){
                b.recycle();
            }

            image.setImageBitmap(bitmap);
            if (listener != null) {
                listener.success(bitmap);
            }
        } else {
            if (listener != null) {
                listener.error("加载失败");
            }
        }
    }


    /**
     *  异步加载图片
     * @param url  路径
     * @return 图片字节，失败时为null
     */
    private byte[] getLoadImage(String url){
        // A null URL or the text "--" counts as no image and returns null without opening a
        // connection.
        if(url==null || "--".equals(url)){
            return null;
        }

        URL imageUrl = null;
        byte[] ret = null;

        try {
            imageUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return null;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection)imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();

            is = conn.getInputStream();

            // 读取图片结果
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] barray = new byte[100];
            int i;
            // Copies the body in 100-byte chunks until read returns -1 at the end of the stream.
            while ((i = is.read(barray, 0, 100)) > 0) {
                os.write(barray, 0, i);
            }
            ret = os.toByteArray();  // 读取字节
            is.close();

        } catch (IOException e) {
            // A failed connection or read leaves ret null, which onPostExecute reports as an
            // error.
            e.printStackTrace();
        } finally{
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 按目标尺寸解码图片字节
     *
     * @param context 应用上下文对象context
     *
     * @param barray 图片字节
     *
     * @param outWidth 目标宽度
     *
     * @param outHeight 目标高度
     *
     * @return Bitmap 位图，失败时为null
     */
    public static Bitmap readBitmapAutoSize(Context context, byte[] barray, int outWidth, int outHeight) {
        try{
            BitmapFactory.Options options = setBitmapOption(context, barray, outWidth, outHeight);
            // Decodes for the screen's density with scaling on, in addition to the sample size.
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            options.inScaled = true;
            // 从字节数组解码位图
            return BitmapFactory.decodeByteArray(barray, 0, barray.length, options);
        } catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    private static BitmapFactory.Options setBitmapOption(Context context, byte[] barray, int outWidth, int outHeight) {
        int inSampleSize = 1;//默认为1
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置为true,decodeByteArray()返回的为null,但是可以获取到bitmap的宽和高
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(barray, 0, barray.length, options);

        int realWidth = options.outWidth;
        int realHeight = options.outHeight;
        options.inDither = false;
        // RGB_565 takes two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // A zero target or zero reported bounds falls back to no subsampling.
        if(realWidth==0||realHeight==0||outWidth==0||outHeight==0){
            inSampleSize = 1;
        } else {
            // Averages the two integer shrink ratios. For example, a 2000x1500 image with a
            // 500x500 target gives (4 + 3) / 2 = 3. A target larger than the image gives 0, which
            // the decoder treats as 1.
            inSampleSize = (realWidth / outWidth + realHeight / outHeight)/2;
        }
        options.inSampleSize = inSampleSize;
        //inJustDecodeBounds 为false才能返回真正内容的bitmap
        options.inJustDecodeBounds = false;
        return options;
    }

}
