/*
 * Command event: its constructor tags it as type 3 and stores the action and an x, y, z triple.
 */
package com.daltaro.lwp;

public class EMCommandEvent extends EMEvent {

	public EMCommandEvent(int action, float x,float y,float z)
	{
		mType = EMEvent.eType_Command;
		mAction = action;
		mX = x;
		mY = y;
		mZ = z;
	}

	public int mAction; // command
	public float mX,mY,mZ;
}
