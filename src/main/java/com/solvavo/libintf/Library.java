/*
 * Runs one of its functions, picked by id, on an argument array and returns the results as an
 * array.
 */
package com.solvavo.libintf;

/**
 * A library whose functions a JavaScript runtime calls by id.
 */
public interface Library {
    Object[] execute(String libraryFunctionId, Object[] args);
}
