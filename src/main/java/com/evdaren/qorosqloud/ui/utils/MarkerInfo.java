/*
 * Mutable holder for one map marker's display data: title, subtitle, a full image, a separate
 * thumbnail and a selected flag, with no logic beyond getters and setters.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.graphics.Bitmap;

public class MarkerInfo {
    private String title; 
    private String subtitle;
    /**
     * image and thumbnail are set independently; neither is derived from the other.
     */
    private Bitmap image;
    /**
     * Starts false until setSelected runs.
     */
    private boolean selected;
    private Bitmap thumbnail;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setSelected(boolean sel) {
        this.selected = sel;
    }

    public String getTitle() {
        return title;
    }
    
    public void setThumbnail(Bitmap thumb) {
        this.thumbnail = thumb;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

	public boolean isSelected() {
		return this.selected;
	}

	public Bitmap getThumbnail() {
		return this.thumbnail;
	}
  
}
