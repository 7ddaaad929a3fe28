/*
 * Builds the URL of a car image from the VIN, the image type and an optional size, and passes it
 * straight to the callback as a one-element array. No network call is made here. The caller sets
 * the type, and the callback and size if wanted, then calls loadImage.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.AppSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CarImageLoader {

    /**
     * Must be set before loadImage when a VIN and image type are present, because loadImage calls
     * it without a null check.
     */
    private com.evdaren.qorosqloud.connect.ResponseListener callback;
    private Context context;
    private String vin;
    private int width;
    private int height;
    private int imageType;

    private static ExecutorService executor = Executors.newFixedThreadPool(4);

    public CarImageLoader(Context context) {
        // -1 means no type has been chosen yet, and loadImage does nothing until setImageType
        // changes it.
        imageType = -1;

        this.context = context;
        vin = AppSettings.getVin(this.context);
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void loadImage() {
        // Without a VIN or an image type, loadImage returns without calling the callback at all.
        if (TextUtils.isEmpty(vin)||imageType == -1)
            return;
        // The size parameters are left out only when both are zero. With width 200 and height 0,
        // the sized URL is built with height=0.
        if (width == 0 && height == 0 )
            callback.onResponse(new String[]{
                    String.format("https://api.example/GetImg/CarImage.ashx?vin=%s&type=%d",vin,imageType)
            });
        else
            callback.onResponse(new String[]{
                    String.format("https://api.example/GetImg/CarImage.ashx?vin=%s&type=%d&width=%d&height=%d",vin,imageType,width,height)
            });
    }

    public void setCallback(ResponseListener callback) {
        this.callback = callback;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
