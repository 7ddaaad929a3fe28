/*
 * Builds an image URL from an image id and an optional size, then hands it straight to a listener
 * without any network call. Callers set the callback, and optionally width and height, before
 * calling load. load answers synchronously on the calling thread.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装获取图片url的命令
 */
public class ImageRequest {

    private Context context;
    private ResponseListener callback;
    private String imageId;
    private int width;
    private int height;

    private static ExecutorService executor = Executors.newFixedThreadPool(4);

    public ImageRequest(Context context, String imageId) {
        this.context = context;
        this.imageId = imageId;
    }

    public void load() {
        // An id that is empty, null or the literal text "null" produces no callback at all.
        if (!TextUtils.isEmpty(imageId) && !imageId.equals("null")) {
            // The size is left out only when both values are zero; width 200 with height 0 still
            // gives width=200&height=0.
            if (width == 0 && height == 0) {
                callback.onResponse(new String[]{String.format("https://api.carvendor.example/GetImg/GetImage.ashx?id=%s", imageId)});
            } else {
                callback.onResponse(new String[]{String.format("https://api.carvendor.example/GetImg/GetImage.ashx?id=%s&width=%d&height=%d", imageId, width, height)});
            }
        }

    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCallback(ResponseListener callback) {
        this.callback = callback;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
