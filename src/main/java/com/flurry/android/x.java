/*
 * When run, calls the owner's e(), posts a new m after y.i unless b is set, and calls W.b() when
 * y.n holds.
 */
package com.flurry.android;

import android.content.Context;

final class x
  implements Runnable
{
  final y a;
  private boolean b;
  private Context c;

  x(y owner, boolean flag, Context context)
  {
    this.a = owner;
    this.b = flag;
    this.c = context;
  }

  public final void run()
  {
    y.access$600(this.a);
    this.a.e();
    if (!this.b)
      this.a.p.postDelayed(new m(this), y.i);
    if (y.n)
      this.a.W.b();
  }
}
