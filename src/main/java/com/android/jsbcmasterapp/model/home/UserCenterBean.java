/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package com.android.jsbcmasterapp.model.home;

public class UserCenterBean {
}
