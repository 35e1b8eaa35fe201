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
    // A tag with no entry does nothing. An entry mapped to null is removed without calling cancel().
    if (TrackedCallback.getPendingCalls().containsKey(requestTag))
    {
      retrofit2.Call call = (retrofit2.Call)TrackedCallback.getPendingCalls().get(requestTag);
      if (call != null) {
        call.cancel();
      }
      TrackedCallback.getPendingCalls().remove(requestTag);
    }
  }
}
