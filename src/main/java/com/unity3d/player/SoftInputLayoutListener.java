/*
 * Global layout listener that TextInputDialog registers on the UnityPlayer view's tree observer,
 * with the dialog's input row as the anchor. After each layout pass in which the anchor is shown,
 * it compares the player's visible display frame, on-screen position and height with the display
 * size to decide whether the soft keyboard is open. It reports that flag to the player first and
 * then an area rectangle. The many static helpers only read the dialog or anchor fields and
 * forward single calls to the player, view, window or display.
 */
package com.unity3d.player;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

final class SoftInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  /**
   * Both are set once by the constructor; the dialog gives access to its UnityPlayer and window,
   * and the anchor is the row container returned by createSoftInputView.
   */
  final TextInputDialog dialog;
  final View anchor;

  SoftInputLayoutListener(TextInputDialog dialog, View anchor)
  {
    this.dialog = dialog;
    this.anchor = anchor;
  }

  public static TextInputDialog getDialogForFrame(SoftInputLayoutListener listener)
  {
    return listener.dialog;
  }

  public static UnityPlayer getPlayerForFrame(TextInputDialog dialog)
  {
    return dialog.getPlayerForDialog(dialog);
  }

  public static void getVisibleDisplayFrame(UnityPlayer player, Rect rect)
  {
    player.getWindowVisibleDisplayFrame(rect);
  }

  public static TextInputDialog getDialogForLocation(SoftInputLayoutListener listener)
  {
    return listener.dialog;
  }

  public static UnityPlayer getPlayerForLocation(TextInputDialog dialog)
  {
    return dialog.getPlayerForDialog(dialog);
  }

  public static void getLocationOnScreen(UnityPlayer player, int[] location)
  {
    player.getLocationOnScreen(location);
  }

  public static int rectHeight(Rect rect)
  {
    return rect.height();
  }

  public static View getAnchorForLocation(SoftInputLayoutListener listener)
  {
    return listener.anchor;
  }

  public static int viewHeight(View view)
  {
    return view.getHeight();
  }

  public static Point newPoint()
  {
    return new Point();
  }

  public static TextInputDialog getDialogForWindow(SoftInputLayoutListener listener)
  {
    return listener.dialog;
  }

  public static Window getDialogWindow(TextInputDialog dialog)
  {
    return dialog.getWindow();
  }

  public static WindowManager getWindowManagerOf(Window window)
  {
    return window.getWindowManager();
  }

  public static void getDisplaySize(Display display, Point point)
  {
    display.getSize(point);
  }

  public static TextInputDialog getDialogForNavigationBar(SoftInputLayoutListener listener)
  {
    return listener.dialog;
  }

  public static UnityPlayer getPlayerForNavigationBar(TextInputDialog dialog)
  {
    return dialog.getPlayerForDialog(dialog);
  }

  public static int playerHeight(UnityPlayer player)
  {
    return player.getHeight();
  }

  public static TextInputDialog getDialogForTotalHeight(SoftInputLayoutListener listener)
  {
    return listener.dialog;
  }

  public static UnityPlayer getPlayerForTotalHeight(TextInputDialog dialog)
  {
    return dialog.getPlayerForDialog(dialog);
  }

  public static int playerHeightForTotal(UnityPlayer player)
  {
    return player.getHeight();
  }

  public static View getAnchorForComparison(SoftInputLayoutListener listener)
  {
    return listener.anchor;
  }

  public static int anchorHeightForComparison(View view)
  {
    return view.getHeight();
  }

  public static TextInputDialog getDialogForVisible(SoftInputLayoutListener listener)
  {
    return listener.dialog;
  }

  public static UnityPlayer getPlayerForVisible(TextInputDialog dialog)
  {
    return dialog.getPlayerForDialog(dialog);
  }

  public static void reportSoftInputVisible(UnityPlayer player, boolean visible)
  {
    player.reportSoftInputIsVisible(visible);
  }

  public static TextInputDialog getDialogForHidden(SoftInputLayoutListener listener)
  {
    return listener.dialog;
  }

  public static View getAnchorForShownCheck(SoftInputLayoutListener listener)
  {
    return listener.anchor;
  }

  public static boolean isViewShown(View view)
  {
    return view.isShown();
  }

  public static Rect newRect()
  {
    return new Rect();
  }

  public static UnityPlayer getPlayerForHidden(TextInputDialog dialog)
  {
    return dialog.getPlayerForDialog(dialog);
  }

  /**
   * Takes the flag as a parameter; onGlobalLayout calls it with false.
   */
  public static void reportSoftInputHidden(UnityPlayer player, boolean visible)
  {
    player.reportSoftInputIsVisible(visible);
  }

  public static View getAnchorForArea(SoftInputLayoutListener listener)
  {
    return listener.anchor;
  }

  public static int viewWidth(View view)
  {
    return view.getWidth();
  }

  public static TextInputDialog getDialogForArea(SoftInputLayoutListener listener)
  {
    return listener.dialog;
  }

  public static UnityPlayer getPlayerForArea(TextInputDialog dialog)
  {
    return dialog.getPlayerForDialog(dialog);
  }

  public static void reportSoftInputArea(UnityPlayer player, Rect area)
  {
    player.reportSoftInputArea(area);
  }

  @Override
  public final void onGlobalLayout()
  {
    // While the anchor is not shown, nothing is measured and neither the visibility flag nor the
    // area is reported.
    if (isViewShown(getAnchorForShownCheck(this)) == false)
      return;

    final Rect displayFrame = newRect();
    getVisibleDisplayFrame(getPlayerForFrame(getDialogForFrame(this)), displayFrame);

    final int[] screenLocation = new int[2];
    getLocationOnScreen(getPlayerForLocation(getDialogForLocation(this)), screenLocation);

    // x is the visible frame's left edge relative to the player's left edge on screen; y is where
    // the anchor's top would sit if it rested on the bottom of the visible frame. Example: frame
    // height 1200 and anchor height 100 give y = 1100.
    final Point location = new Point(displayFrame.left - screenLocation[0], rectHeight(displayFrame) - viewHeight(getAnchorForLocation(this)));
    final Point screenSize = newPoint();
    // screenSize receives the default display's size, as Display.getSize reports it, taken from
    // the dialog window's window manager.
    getDisplaySize(getWindowManagerOf(getDialogWindow(getDialogForWindow(this))).getDefaultDisplay(), screenSize);

    // Player height minus display height; for example a player 1920 tall on a display reported as
    // 1920 gives 0.
    final int potentialVirtualNavigationBarHeight = playerHeight(getPlayerForNavigationBar(getDialogForNavigationBar(this))) - screenSize.y;
    // Distance from location.y down to the player's height. Worked: player 1920, display 1920,
    // anchor 100. With frame height 1920, location.y = 1820 and this is 100, equal to 0 + 100, so
    // hidden is reported. With frame height 1200, location.y = 1100 and this is 820, so visible is
    // reported.
    final int totalNavigationBarHeight = playerHeightForTotal(getPlayerForTotalHeight(getDialogForTotalHeight(this))) - location.y;

    // When the soft input is hidden, totalNavigationBarHeight equals potentialVirtualNavigationBarHeight plus the anchor view's height
    if (totalNavigationBarHeight != potentialVirtualNavigationBarHeight + anchorHeightForComparison(getAnchorForComparison(this)))
      reportSoftInputVisible(getPlayerForVisible(getDialogForVisible(this)), true);
    else
      reportSoftInputHidden(getPlayerForHidden(getDialogForHidden(this)), false);

    // The Rect takes location.x, location.y, the anchor width and totalNavigationBarHeight as
    // left, top, right and bottom, and is sent after the visibility flag on every pass that gets
    // past the shown check.
    final Rect area = new Rect(location.x, location.y, viewWidth(getAnchorForArea(this)), totalNavigationBarHeight);
    reportSoftInputArea(getPlayerForArea(getDialogForArea(this)), area);
  }
}
