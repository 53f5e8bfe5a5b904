/*
 * Dialog button handler that keeps the TwitterUnlockClick it was built with; its click does no
 * work of its own, leaving dismissal to the dialog.
 */
package com.daltaro.lwp.gravitron;

import android.content.DialogInterface;

final class VerifyTwitterCancelListener implements DialogInterface.OnClickListener
{
    private TwitterUnlockClick verifyTwitterListener;

	VerifyTwitterCancelListener(TwitterUnlockClick verifyTwitterListener)
	{
		this.verifyTwitterListener=verifyTwitterListener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		// Nothing to do: the dialog just closes.
	}
}
