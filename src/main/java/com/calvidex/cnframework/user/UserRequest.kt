package com.calvidex.cnframework.user

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The account server's user calls; each answers a JSON {code, msg, data} (see HBBaseCallback). */
interface UserRequest {
    @POST("user/info")
    fun getUserInfo(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/buy_member")
    fun buyMember(@Field("type") type: Int, @Field("payway") payway: Int, @Field("coupon_code") couponCode: String?): Call<ResponseBody>

    @POST("user/unregister")
    fun unregister(): Call<ResponseBody>

    @POST("user/commission_info")
    fun getCommissionInfo(): Call<ResponseBody>

    @POST("user/record_sts_token")
    fun fetchRecordSTSToke(): Call<ResponseBody>

    @POST("user/check_pending_member_trades")
    fun checkPendingMemberTrades(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/send_sms_code")
    fun sendSMSCode(@Field("type") type: Int, @Field("phone") phone: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/member_price")
    fun getMemberPrice(@Field("coupon_code") couponCode: String?): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/verify_sms_code")
    fun verifySMSCode(@Field("type") type: Int, @Field("phone") phone: String, @Field("sms_code") smsCode: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/weixin_login")
    fun weixinLogin(@Field("code") wxCode: String): Call<ResponseBody>

    @POST("user/logout")
    fun logout(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/huawei_login")
    fun huaweiLogin(
        @Field("union_id") unionId: String,
        @Field("display_name") displayName: String,
        @Field("avatar_uri") avatarUri: String,
        @Field("gender") gender: Int,
        @Field("auth_code") authCode: String,
    ): Call<ResponseBody>
}
