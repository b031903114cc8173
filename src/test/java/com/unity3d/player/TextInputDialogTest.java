/*
 * Drives the engine's text input dialog on a Robolectric activity and reads what it tells the
 * player from Unity-tag log lines. Those lines carry the text with two trailing fields, selection
 * changes given as start and length, keyboard visibility and the keyboard area. Each dialog is
 * built as the engine would build it, shown, and then the log is cleared so only the test's own
 * edits are seen. The static input-type mapping and the subtype name are checked directly.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.EditText;

import com.game.matrix.happyboss.Logs;
import com.game.matrix.happyboss.SplashPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextInputDialogTest {
    private SplashPlayerActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(SplashPlayerActivity.class).setup().get();
    }

    /** The engine's call on the UI thread. */
    private TextInputDialog open(String text, int type, int characterLimit, boolean hideInput) {
        // The three booleans after the type and the "name" argument stay the same in every test.
        TextInputDialog dialog = new TextInputDialog(game, game.mUnityPlayer, text, type, true, false, false,
                "name", characterLimit, hideInput);
        dialog.show();
        ShadowLog.reset();
        return dialog;
    }

    private static EditText field(TextInputDialog dialog) {
        // Looks up the edit field by the fixed id the dialog gives it.
        return dialog.findViewById(1057292289);
    }

    private static Button ok(TextInputDialog dialog) {
        return dialog.findViewById(1057292290);
    }

    private static List<String> reports() {
        return Logs.of("Unity");
    }

    @Test
    public void editsAndTheFinalTextReachThePlayer() {
        TextInputDialog dialog = open("hello", 0, 0, false);
        EditText field = field(dialog);
        assertEquals("hello", field.getText().toString());
        // The initial text is placed with the cursor at its end, which is 5 for "hello".
        assertEquals(5, field.getSelectionStart());

        field.setText("  hi  ");
        field.setSelection(1, 3);
        ok(dialog).performClick();
        // setText reports a selection of 0 0 and then the raw text with 0 and false. The selection
        // from 1 to 3 is reported as start 1, length 2. OK trims the text to "hi" and reports it
        // with 1 and false.
        assertEquals(List.of("softInputSelection 0 0", "softInputStr   hi   0 false",
                "softInputSelection 1 2", "softInputSelection 0 0", "softInputStr hi 1 false"), reports());

        ShadowLog.reset();
        // The editor's done action reports like OK, with the last field false. The back key and
        // onBackPressed both report with the last field true.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.onBackPressed();
        assertEquals(List.of("softInputStr hi 1 false", "softInputStr hi 1 true", "softInputStr hi 1 true"),
                reports().stream().filter(m -> m.startsWith("softInputStr")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void inputTypesFollowTheKeyboardTypeAndFlags() {
        // When the first two flags are true, the autocorrect and multi-line bits are added to
        // every text-class type.
        int text = InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        int[] expected = {
                InputType.TYPE_CLASS_TEXT | text,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | text,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI | text,
                InputType.TYPE_CLASS_NUMBER,
                InputType.TYPE_CLASS_PHONE,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS | text,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | text,
                InputType.TYPE_CLASS_TEXT | text,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | text,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI | text,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
        };
        for (int type = 0; type < 12; type++) {
            // The array index is the keyboard type; for example, type 5 maps to phone alone.
            assertEquals("type " + type, expected[type], TextInputDialog.inputTypeFor(type, true, true, false));
        }
        int flags = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        // With only the third flag on, any type, including out-of-range 12 and -1, maps to a
        // password with no suggestions and no class bits.
        assertEquals(flags, TextInputDialog.inputTypeFor(12, false, false, true));
        assertEquals(flags, TextInputDialog.inputTypeFor(-1, false, false, true));

        // The dialog applies this mapping to its field.
        assertEquals(InputType.TYPE_CLASS_PHONE, field(open("", 5, 0, false)).getInputType());
    }

    @Test
    public void characterLimitTruncatesAndCanBeDropped() {
        TextInputDialog limited = open("", 0, 3, false);
        field(limited).setText("abcdef");
        // A limit of 3 cuts "abcdef" to "abc". setMaxLength(0) removes the limit afterwards.
        assertEquals("abc", field(limited).getText().toString());
        limited.setMaxLength(0);
        field(limited).setText("abcdef");
        assertEquals("abcdef", field(limited).getText().toString());

        // A limit of 0 at creation means no limit at all.
        TextInputDialog unlimited = open("", 0, 0, false);
        field(unlimited).setText("abcdef");
        assertEquals("abcdef", field(unlimited).getText().toString());
    }

    @Test
    public void rangesAndValuesMoveTheSelection() {
        TextInputDialog dialog = open("abc", 0, 0, false);
        // selectRange takes a start and a length, so (1, 2) selects from 1 to 3.
        dialog.selectRange(1, 2);
        assertEquals(1, field(dialog).getSelectionStart());
        assertEquals(3, field(dialog).getSelectionEnd());
        // A range ending past the text (2+2 = 4 > 3) is ignored, and the selection stays at 1.
        dialog.selectRange(2, 2);
        assertEquals(1, field(dialog).getSelectionStart());

        // A new value puts the cursor at its end, 6 for "longer".
        dialog.setTextValue("longer");
        assertEquals(6, field(dialog).getSelectionStart());
        assertEquals(6, field(dialog).getSelectionEnd());
    }

    @Test
    public void hiddenInputIsTransparentUntilTheEditorIsRestored() {
        TextInputDialog dialog = open("abc", 0, 0, true);
        EditText field = field(dialog);
        Button ok = ok(dialog);
        // While input is hidden, the field text and the OK label are transparent and OK cannot be
        // clicked.
        assertEquals(Color.TRANSPARENT, field.getCurrentTextColor());
        assertEquals(Color.TRANSPARENT, ok.getCurrentTextColor());
        assertFalse(ok.isClickable());

        // After setEditorEnabled(false) the field gets a white background, OK takes the field's
        // text colour, and OK becomes clickable.
        dialog.setEditorEnabled(false);
        assertEquals(Color.WHITE, ((ColorDrawable) field.getBackground()).getColor());
        assertTrue(field.getCurrentTextColor() != Color.TRANSPARENT);
        assertEquals(field.getCurrentTextColor(), ok.getCurrentTextColor());
        assertTrue(ok.isClickable());
    }

    @Test
    public void okButtonCarriesAndroidsOkLabel() {
        assertEquals(game.getString(android.R.string.ok), ok(open("", 0, 0, false)).getText().toString());
    }

    @Test
    public void playerLayoutReportsTheKeyboard() {
        open("", 0, 0, false);
        // A global layout pass on the player view makes it report whether the keyboard is visible
        // and the keyboard area as a Rect.
        game.mUnityPlayer.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(reports().stream().anyMatch(m -> m.startsWith("softInputIsVisible")));
        assertTrue(reports().stream().anyMatch(m -> m.startsWith("softInputArea Rect(")));
    }

    @Test
    public void subtypeNameIsTheLocaleElseModeAndExtra() {
        TextInputDialog dialog = open("", 0, 0, false);
        InputMethodManager imm = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no current subtype the name is null.
        assertNull(dialog.buildSubtypeName());

        shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale("zh_CN").setSubtypeMode("keyboard").build());
        // A non-empty locale is used on its own.
        assertEquals("zh_CN", dialog.buildSubtypeName());

        shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale("").setSubtypeMode("voice").setSubtypeExtraValue("AsciiCapable").build());
        assertEquals("voice AsciiCapable", dialog.buildSubtypeName());
    }
}
