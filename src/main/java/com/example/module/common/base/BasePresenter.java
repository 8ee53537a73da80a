/*
 * Presenter contract with a single start() entry point.
 */
package com.example.module.common.base;

public interface BasePresenter {
    void start();
}
