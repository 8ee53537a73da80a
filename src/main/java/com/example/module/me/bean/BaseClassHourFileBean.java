/*
 * Reads three entry kinds alike as a name, a credit and a text property.
 */
package com.example.module.me.bean;

public interface BaseClassHourFileBean {
    String getName();

    double getCredit();

    String getProperty();
}
