/*
 * Lists three progress states for a one-time task, with no behaviour of its own.
 */
package com.garneria.common.enums;

/**
 * 一次性任务的状态：未开始、进行中、已结束
 */
public enum OnceState {
    DEFAULT,
    START,
    END
}
