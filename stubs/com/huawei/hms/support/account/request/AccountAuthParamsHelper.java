// Stand-in for Huawei Account Kit's AccountAuthParamsHelper (not on Maven Central): builds AccountAuthParams.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams params) {}

    public AccountAuthParamsHelper setAuthorizationCode() { return this; }

    /**
     * Gives fresh params that keep nothing set on the helper.
     */
    public AccountAuthParams createParams() { return new AccountAuthParams(); }
}
