/*
 * Callback pair through which a request hands back either a result object to onNext or the failure
 * to onError.
 */
package com.wd.yiyangyun.okutils;

public interface NetWorkRequestInterface {

    void onError(Throwable throwable);

    void onNext(Object info);
}
