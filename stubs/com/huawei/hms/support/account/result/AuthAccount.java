// Stand-in for Huawei Account Kit's AuthAccount (not on Maven Central): the signed-in Huawei account.
// The sign-in stand-in never yields one.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    /**
     * Nothing sets these fields, so every getter gives null, or 0 for gender.
     */
    private String unionId;
    private String displayName;
    private String avatarUriString;
    private int gender;
    private String authorizationCode;

    public String getUnionId() { return unionId; }
    public String getDisplayName() { return displayName; }
    public String getAvatarUriString() { return avatarUriString; }
    public int getGender() { return gender; }
    public String getAuthorizationCode() { return authorizationCode; }
}
