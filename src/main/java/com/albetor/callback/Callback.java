package com.albetor.callback;

/**
 * 回调接口。
 */
interface Callback {
}
