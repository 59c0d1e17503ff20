package com.mivorio.dev649829.app721395;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class WritePermissionListener implements DialogInterface.OnClickListener
{
  WritePermissionListener(Gallery119128 activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    // The positive button reuses the activity's request code so the grant resumes the pending
    // wallpaper.
    case DialogInterface.BUTTON_POSITIVE: 
      ActivityCompat.requestPermissions(this.activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, this.activity.storagePermissionRequest);
    }
  }
  
  private final Gallery119128 activity;
}
