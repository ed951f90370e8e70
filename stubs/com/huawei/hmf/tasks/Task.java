// Stand-in for Huawei HMS's Task (com.huawei.hmf.tasks, not on Maven Central): the outcome of a call,
// here only as the sign-in stand-in gives it.
package com.huawei.hmf.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() { return exception == null; }
    public TResult getResult() { return result; }
    public Exception getException() { return exception; }
}
