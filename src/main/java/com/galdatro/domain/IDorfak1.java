/*
 * A callback taking one untyped value, which dialogs receive through setiDorfak1.
 */
package com.galdatro.domain;

public interface IDorfak1 {
    void call(Object o);
}
