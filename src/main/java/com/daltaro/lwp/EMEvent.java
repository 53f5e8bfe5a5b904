/*
 * Base event holding only a type tag; command events set it to 3.
 */
package com.daltaro.lwp;

public class EMEvent {

	public static final int eType_Command = 3;
	
	public int mType;
}
