/*
 * Declares an empty DBService class with no fields or methods.
 */
package com.prilera.android.engine;

public class DBService {
}
