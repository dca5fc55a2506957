package com.galdatro.domain;

/**
 * The store the app is published for; sent to the server by its name.
 */
public enum Market {
    Galdatro
}
