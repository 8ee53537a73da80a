/*
 * Immutable event carrying only a tab index, used to ask the main page to switch tabs.
 */
package com.example.module.common.event;

/**
 * 请主页切换到第 position 个标签页
 */
public class EventChangeFragmnet {
    private final int position;

    public EventChangeFragmnet(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
