/*
 * A Library that also names the namespace a JavaScript runtime finds it under.
 */
package com.solvavo.libintf;

/**
 * A library that a JavaScript runtime finds under its namespace.
 */
public abstract class JSLibrary implements Library {
    public abstract String getNameSpace();
}
