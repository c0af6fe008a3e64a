// Plain stand-in for iFlytek's synthesis callback.
package com.iflytek.cloud;

/**
 * None of iFlytek's start, progress and completion callbacks are declared here.
 */
public interface SynthesizerListener {
}
