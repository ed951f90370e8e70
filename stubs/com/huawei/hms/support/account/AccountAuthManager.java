// Stand-in for Huawei Account Kit's AccountAuthManager (com.huawei.hms:hwid, not on Maven Central, needs
// HMS Core on the device): Huawei sign-in never succeeds here.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    /** The status of every sign-in through this stand-in: no Huawei account service. */
    public static final int SIGN_IN_UNAVAILABLE = -1;

    private AccountAuthManager() {}

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        // The activity and params are ignored.
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return new Task<>(null, new ApiException(SIGN_IN_UNAVAILABLE));
    }
}
