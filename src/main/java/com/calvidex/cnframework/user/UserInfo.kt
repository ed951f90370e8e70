package com.calvidex.cnframework.user

/** The signed-in user as the server sends it; id 0 is nobody. memberExpiredDate is in epoch ms. */
data class UserInfo(
    val id: Int = 0,
    val memberType: Int = HBUserInfoManager.MEMBER_TYPE_NOT,
    val memberExpiredDate: Long = 0,
    val headImgUrl: String = "",
    val nickName: String = "",
    val phoneNumber: String = "",
)

/** The membership prices the server offers. */
class MemberPrice

/** The server's temporary key to the cloud backup store. */
class RecordSTSToken
