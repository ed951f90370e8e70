package com.calvidex.cnframework.user

import com.calvidex.cnframework.request.HBBaseCallback
import com.calvidex.cnframework.request.HBResultData
import com.google.gson.Gson

/** Takes the user the server answers (code 0) as the current one; anything else changes nothing. */
open class UserInfoCallback : HBBaseCallback() {
    override fun onResponseSucceed(resultData: HBResultData) {
        if (resultData.code == 0) HBUserInfoManager.userInfo = Gson().fromJson(resultData.data.toString(), UserInfo::class.java)
    }

    override fun onResponseFailed() {}
}

/** The server answers the user with the membership of any trade it has since completed. */
class CheckPendingMemberTradesCallback : UserInfoCallback()

/** The answer changes nothing: the user is already signed out here. */
open class LogoutCallback : HBBaseCallback() {
    override fun onResponseSucceed(resultData: HBResultData) {}

    override fun onResponseFailed() {}
}

class UnregisterCallback : LogoutCallback()
