/*
 * Two gender values, male and female, carrying no data.
 */
package com.privano.domain;

public enum Gender {
    MALE,
    FEMALE
}
