/*
 * Forwards the soft keyboard's Done action from the dialog's edit field to the owning
 * TextInputDialog, which reads the trimmed field text and reports it to the player as not
 * canceled. Other editor actions are ignored.
 */
package com.unity3d.player;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SoftInputActionListener implements TextView.OnEditorActionListener
{
  final TextInputDialog dialog;

  SoftInputActionListener(TextInputDialog dialog)
  {
    this.dialog = dialog;
  }

  public static String getInputTextOfAction(TextInputDialog dialog)
  {
    return dialog.getInputText(dialog);
  }

  public static void reportActionText(TextInputDialog dialog, String text, boolean canceled)
  {
    dialog.reportTextInput(dialog, text, canceled);
  }

  public static TextInputDialog getActionDialog(SoftInputActionListener listener)
  {
    return listener.dialog;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
  {
    if (actionId == EditorInfo.IME_ACTION_DONE)
    {
      final TextInputDialog dialog = getActionDialog(this);
      reportActionText(dialog, getInputTextOfAction(dialog), false);
    }

    // Returning false even after reporting lets TextView still run its default handling of the
    // action.
    return false;
  }
}
