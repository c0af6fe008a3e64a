// Plain stand-in for iFlytek's initialisation callback.
package com.iflytek.cloud;

/**
 * No onInit(int) callback is declared here, unlike iFlytek's interface.
 */
public interface InitListener {
}
