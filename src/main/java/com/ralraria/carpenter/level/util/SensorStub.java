/*
 * Declares an empty package-private class with no members at all.
 */
package com.ralraria.carpenter.level.util;

class SensorStub {

}
