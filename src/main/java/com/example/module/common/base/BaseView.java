/*
 * View contract through which a view receives its presenter of type P.
 */
package com.example.module.common.base;

public interface BaseView<P> {
    void setPresenter(P presenter);
}
