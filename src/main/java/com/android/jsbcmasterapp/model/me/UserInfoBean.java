/*
 * Public-field data holder for a user's phone, name, portrait, gender, region ids, invitation code
 * and two flags, with no logic.
 */
package com.android.jsbcmasterapp.model.me;

public class UserInfoBean {
    public String phone;
    public String userName;
    public String userPortrait;
    public int gender;
    public String provinceId;
    public String cityId;
    public String districtId;
    public String invitationCode;
    public boolean isIDNumberValid;
    public int isV;
}
