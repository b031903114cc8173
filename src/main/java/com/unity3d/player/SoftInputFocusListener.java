/*
 * Focus listener that TextInputDialog attaches to its edit field; when the field gains focus it
 * sets the dialog window's soft input state to always visible.
 */
package com.unity3d.player;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class SoftInputFocusListener implements View.OnFocusChangeListener
{
  final TextInputDialog dialog;

  SoftInputFocusListener(TextInputDialog dialog)
  {
    this.dialog = dialog;
  }

  public static TextInputDialog getFocusDialog(SoftInputFocusListener listener)
  {
    return listener.dialog;
  }

  public static Window getFocusWindow(TextInputDialog dialog)
  {
    return dialog.getWindow();
  }

  public static void setSoftInputMode(Window window, int mode)
  {
    window.setSoftInputMode(mode);
  }

  @Override
  public final void onFocusChange(View view, boolean focused)
  {
    // Losing focus leaves the window's soft input mode unchanged.
    if (focused)
    {
      setSoftInputMode(getFocusWindow(getFocusDialog(this)), WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }
}
