package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.content.DialogInterface;

import com.galmedor.squares.android.squaresmvp.rest.callback.TrackedCallback;

public final class RequestCancelListener
  implements DialogInterface.OnCancelListener
{
  private String tag;
  
  public RequestCancelListener(String tag)
  {
    this.tag = tag;
  }
  
  // Cancels and forgets the pending call registered under this tag.
  public final void onCancel(DialogInterface dialog)
  {
    String requestTag = this.tag;
    // A tag with no entry does nothing. An entry mapped to null is removed without calling b().
    if (TrackedCallback.getPendingCalls().containsKey(requestTag))
    {
      e.b_2 call = (e.b_2)TrackedCallback.getPendingCalls().get(requestTag);
      if (call != null) {
        call.b();
      }
      TrackedCallback.getPendingCalls().remove(requestTag);
    }
  }
}
