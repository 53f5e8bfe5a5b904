/*
 * Runnable that, when run, removes the final element of its owner's E.
 */
package com.flurry.android;

final class u
  implements Runnable
{
  private y a;

  u(y owner)
  {
    this.a = owner;
  }

  public final void run()
  {
    this.a.E.remove(this.a.E.size() - 1);
  }
}
