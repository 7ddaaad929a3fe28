package com.evdaren.qorosqloud.ui.views;

/**
 * Lets a caller set and read a text value and a loading flag.
 */
public interface TextHolder {
     void setText(String text);
     void setLoading(boolean loading);
     String getText();
     boolean isLoading();
}
