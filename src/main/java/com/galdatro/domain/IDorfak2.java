/*
 * A callback taking two untyped values; MainActivity passes an Action and its data.
 */
package com.galdatro.domain;

public interface IDorfak2 {
    void call(Object o1, Object o2);
}
