/*
 * A final class with no fields or methods, so it holds no state.
 */
package com.eldeno.the_car;

public final class EmptyHolder {
}
