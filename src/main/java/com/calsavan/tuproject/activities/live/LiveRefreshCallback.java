/*
 * Callback with a single no-argument refresh method that implementers supply.
 */
package com.calsavan.tuproject.activities.live;

public abstract interface LiveRefreshCallback
{
  public abstract void refresh();
}
