package com.android.jsbcmasterapp.model;

/** The base of the beans that lists carry. */
public class BaseBean {
}
