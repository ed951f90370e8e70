// Stand-in for Huawei Account Kit's AccountAuthService (not on Maven Central, needs HMS Core): its sign-in
// intent names the HMS Core sign-in screen, which is not on this machine; the result the caller gets back
// parses as a failed sign-in (AccountAuthManager.parseAuthResultFromIntent).
package com.huawei.hms.support.account.service;

import android.content.Intent;

public class AccountAuthService {
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn").setPackage("com.huawei.hwid");
    }
}
