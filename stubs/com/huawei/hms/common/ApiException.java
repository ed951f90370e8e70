// Stand-in for Huawei HMS's ApiException (com.huawei.hms.common, not on Maven Central): a failed call
// with its status code.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }
}
