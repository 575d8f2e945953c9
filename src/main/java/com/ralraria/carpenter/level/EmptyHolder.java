/*
 * Declares an empty final class that has no fields or methods.
 */
package com.ralraria.carpenter.level;

public final class EmptyHolder{}
