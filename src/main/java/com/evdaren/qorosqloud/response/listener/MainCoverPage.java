package com.evdaren.qorosqloud.response.listener;

/**
 * Empty marker interface for the main cover page; it declares no methods and adds no behavior.
 */
public interface MainCoverPage {}
