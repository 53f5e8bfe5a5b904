/*
 * Event with pointer id, action and x, y; its constructor sets nothing, so mType stays 0.
 */
package com.daltaro.lwp;

public class EMMouseEvent extends EMEvent {

	public EMMouseEvent() {}
	
	public int mID;		// pointer id
	public int mAction;
	public float mX,mY;
}
