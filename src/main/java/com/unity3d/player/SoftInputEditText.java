/*
 * Edit field used inside TextInputDialog that routes keyboard events back through the dialog. The
 * Back key, seen before the input method handles it, submits the current trimmed text as canceled.
 * Each selection change is reported to the dialog's UnityPlayer as a start and a length. Gaining
 * window focus asks the InputMethodManager to show the keyboard for this field. The static helpers
 * only read the dialog field or forward single calls to the dialog, player, context or input
 * method manager.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SoftInputEditText extends EditText
{
  final TextInputDialog dialog;

  SoftInputEditText(TextInputDialog dialog, Context context)
  {
    super(context);
    this.dialog = dialog;
  }

  public static TextInputDialog getEditDialog(SoftInputEditText editText)
  {
    return editText.dialog;
  }

  public static String getInputTextOfEdit(TextInputDialog dialog)
  {
    return dialog.getInputText(dialog);
  }

  public static void reportEditText(TextInputDialog dialog, String text, boolean canceled)
  {
    dialog.reportTextInput(dialog, text, canceled);
  }

  public static TextInputDialog getSelectionDialog(SoftInputEditText editText)
  {
    return editText.dialog;
  }

  public static UnityPlayer getPlayerOfEdit(TextInputDialog dialog)
  {
    return dialog.getPlayerForDialog(dialog);
  }

  public static void reportSelection(UnityPlayer player, int selStart, int length)
  {
    player.reportSoftInputSelection(selStart, length);
  }

  public static TextInputDialog getWindowFocusDialog(SoftInputEditText editText)
  {
    return editText.dialog;
  }

  public static Context getContextOfEdit(TextInputDialog dialog)
  {
    return dialog.getContextOfInput(dialog);
  }

  public static Object getSystemServiceOfEdit(Context context, String serviceName)
  {
    return context.getSystemService(serviceName);
  }

  public static boolean showSoftInput(InputMethodManager imm, View view, int flags)
  {
    return imm.showSoftInput(view, flags);
  }

  @Override
  public final boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    // Back is consumed after reporting, so the input method never sees it; Search is consumed and
    // dropped; every other key falls through to EditText.
    switch (keyCode)
    {
      case KeyEvent.KEYCODE_BACK:
        final TextInputDialog dialog = getEditDialog(this);
        reportEditText(dialog, getInputTextOfEdit(dialog), true);
        return true;
      case KeyEvent.KEYCODE_SEARCH:
        return true;
    }

    return super.onKeyPreIme(keyCode, event);
  }

  /**
   * The selection is reported as a start and a length: selEnd minus selStart. EditText's own
   * constructor sets a selection before the dialog is assigned; that one is not reported.
   */
  @Override
  protected final void onSelectionChanged(int selStart, int selEnd)
  {
    if (getSelectionDialog(this) == null)
      return;
    reportSelection(getPlayerOfEdit(getSelectionDialog(this)), selStart, selEnd - selStart);
  }

  @Override
  public final void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);

    // Losing focus does nothing here; on gaining it, the keyboard is requested with flags 0, using
    // the service found through the dialog's stored context under the name InputMethodStrings
    // supplies.
    if (hasWindowFocus)
    {
      showSoftInput(
          (InputMethodManager)getSystemServiceOfEdit(getContextOfEdit(getWindowFocusDialog(this)),
              InputMethodStrings.inputMethodServiceName()),
          this, 0);
    }
  }
}
