/*
 * Declares an empty public final class with no members and no behavior.
 */
package com.daltaro.lwp.gravitron;

public final class GravitronPlaceholder {
}
