/*
 * Bottom-anchored dialog holding an input row, an edit field and a button, that relays typed text
 * to UnityPlayer. The constructor configures the window, builds the row with createSoftInputView,
 * and fills the field from the hint arguments. It then wires itself as text watcher and button
 * listener, adds SoftInputLayoutListener on the player and SoftInputFocusListener on the field,
 * while createSoftInputView adds SoftInputActionListener. Each edit is reported live with action
 * 0; Done, the button and both Back paths submit through sendTextToPlayer with action 1 and a
 * canceled flag. Later calls such as setTextValue, selectRange and setMaxLength find the field
 * again by its view id.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TextInputDialog extends Dialog implements TextWatcher, View.OnClickListener
{
	/**
	 * Applied to the field's hint text in setupEditText.
	 */
	private static  int hintColor = 0x61000000;
	/**
	 * Fill color of the row container, and of the field when setEditorEnabled gets false.
	 */
	private static  int backgroundColor = Color.WHITE;

	/**
	 * context and player are set once in the constructor; the static accessors below read them,
	 * and player receives every report.
	 */
	private Context context = null;
	private UnityPlayer player = null;
	/**
	 * The field's default text color, captured before setEditorEnabled can turn it transparent, so
	 * that its false branch can restore it.
	 */
	private int textColor;

	/**
	 * Builds the field's input type from three flag choices and a type index. Worked: hintType 7
	 * with hintSingleLine true and the others false gives TYPE_TEXT_FLAG_AUTO_CORRECT |
	 * TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS; hintType 4 gives plain
	 * TYPE_CLASS_NUMBER whatever the flags.
	 */
	private static int computeInputType(int hintType, boolean hintSingleLine, boolean hintMultiline, boolean hintAutoComplete)
	{
		int newInputType =
				(hintSingleLine ? InputType.TYPE_TEXT_FLAG_AUTO_CORRECT : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) |
						(hintMultiline ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0) |
						(hintAutoComplete ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0);

		// Outside 0..11 no class bits are added, so the result is only the flag bits chosen above.
		if (hintType < 0 || hintType > 11)
			return newInputType;

		// Input types indexed by hintType
		final int types[] =
				{
						InputType.TYPE_CLASS_TEXT,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
						InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
						InputType.TYPE_CLASS_NUMBER,
						InputType.TYPE_CLASS_PHONE,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
						InputType.TYPE_CLASS_TEXT,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
		};

		// Types with the number bit set (numbers, phone) take no extra flags
		if ((types[hintType] & InputType.TYPE_CLASS_NUMBER) != 0)
			return types[hintType];

		// Text entries keep the flag bits; for instance hintType 1 with hintMultiline true and
		// hintSingleLine false gives NO_SUGGESTIONS | MULTI_LINE | CLASS_TEXT | CAP_SENTENCES.
		return newInputType | types[hintType];
	}

	public TextInputDialog(
			Context hintContext,
			UnityPlayer hintPlayer,
			String hintText,
			int hintType,
			boolean hintSingleLine,
			boolean hintMultiline,
			boolean hintAutoComplete,
			String hintLabel,
			int hintCharacterLimit,
			boolean hintVisible
	)
	{
		super(hintContext);

		context = hintContext;
		player = hintPlayer;

		final Window dialogWindow = dialogWindow(this);
		// Android requires window features to be requested before content is added, so this comes
		// before setDialogContentView.
		requestWindowFeature(dialogWindow, Window.FEATURE_NO_TITLE);

		final WindowManager.LayoutParams layoutParams = windowAttributes(dialogWindow);

		// Bottom gravity with zero offsets places the dialog at the bottom edge; setWindowLayout
		// below makes it full width and as tall as its content.
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.x = 0;
		layoutParams.y = 0;

		setWindowAttributes(dialogWindow, layoutParams);
		// A transparent window background leaves only the row container's own color visible.
		setWindowBackground(dialogWindow, newColorDrawable(Color.TRANSPARENT));

		final View inputView = createSoftInputViewOf(this);

		setDialogContentView(this, inputView);
		setWindowLayout(dialogWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Clearing dim-behind keeps the view under the dialog undimmed; the translucent navigation
		// and status flags are cleared as well.
		clearWindowFlags(dialogWindow, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		clearTranslucentNavigationFlag(dialogWindow, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		clearTranslucentStatusFlag(dialogWindow, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// These ids are the ones createSoftInputView assigns, so the lookups only find the views
		// after setDialogContentView.
		final EditText inputField = (EditText)findTextView(this, 1057292289);
		final Button okButton = (Button)findButtonView(this, 1057292290);

		setupEditText(inputField, hintText, hintType, hintSingleLine, hintMultiline, hintAutoComplete, hintLabel, hintCharacterLimit);
		setButtonClickListener(okButton, this);

		// Read after setupEditText and before setSoftInputVisible, since setEditorEnabled(true)
		// would already have made the text transparent.
		textColor = getCurrentTextColor(inputField);

		// hintVisible is passed straight as setEditorEnabled's argument, so true takes its
		// transparent branch.
		setSoftInputVisible(this, hintVisible);

		// The layout listener watches the player's view tree, not the dialog's, with the row
		// container as its anchor.
		addLayoutListener(
				getViewTreeObserver(getPlayerOfDialog(this)),
				newLayoutListener(this, inputView));

		// The focus listener is set before requestFocus, so this first focus gain already goes
		// through it and sets the keyboard state.
		setFocusListener(inputField, newFocusListener(this));
		requestTextFocus(inputField);
	}

	/**
	 * Text is set before the watcher is added, so the initial text is not reported to the player,
	 * and before the length filter, so that filter does not shorten it; a limit of 0 or less adds
	 * no filter.
	 */
	private void setupEditText(EditText inputField, String hintText, int hintType, boolean hintSingleLine, boolean hintMultiline, boolean hintAutoComplete, String hintLabel, int hintCharacterLimit)
	{
		setEditorImeOptions(inputField, EditorInfo.IME_ACTION_DONE);
		setEditorText(inputField, hintText);
		setHintText(inputField, hintLabel);
		setHintColor(inputField, hintColor);

		setInputType(inputField, inputTypeFor(hintType, hintSingleLine, hintMultiline, hintAutoComplete));
		setImeOptions(inputField, EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_FULLSCREEN);

		if (hintCharacterLimit > 0)
			setTextFilters(inputField, new InputFilter[]{ newLengthFilter(hintCharacterLimit) });

		addTextWatcher(inputField, this);
		// Places the cursor after the last character of the initial text.
		setCursorPosition(inputField, getEditableText(inputField).length());
		setTextClickable(inputField, true);
	}

	/**
	 * Collapses the selection to 0 first; when that moves it, SoftInputEditText reports a
	 * zero-length selection at 0 before the text goes out with action 1.
	 */
	private void sendTextToPlayer(String text, boolean canceled)
	{
		selectText((EditText)findFieldView(this, 1057292289), 0, 0);
		sendSoftInputText(getPlayer(this), text, 1, canceled);
	}

	public static Window dialogWindow(TextInputDialog dialog)
	{
		return dialog.getWindow();
	}

	public static boolean requestWindowFeature(Window window, int feature)
	{
		return window.requestFeature(feature);
	}

	public static WindowManager.LayoutParams windowAttributes(Window window)
	{
		return window.getAttributes();
	}

	public static void setWindowAttributes(Window window, WindowManager.LayoutParams params)
	{
		window.setAttributes(params);
	}

	public static void setInputType(EditText inputField, int inputType)
	{
		inputField.setInputType(inputType);
	}

	public static void setImeOptions(EditText inputField, int imeOptions)
	{
		inputField.setImeOptions(imeOptions);
	}

	public static InputFilter.LengthFilter newLengthFilter(int maxLength)
	{
		return new InputFilter.LengthFilter(maxLength);
	}

	public static void setTextFilters(EditText inputField, InputFilter[] inputFilters)
	{
		inputField.setFilters(inputFilters);
	}

	public static void addTextWatcher(EditText inputField, TextWatcher textWatcher)
	{
		inputField.addTextChangedListener(textWatcher);
	}

	public static Editable getEditableText(EditText inputField)
	{
		return inputField.getText();
	}

	public static void setCursorPosition(EditText inputField, int hintCursorPosition)
	{
		inputField.setSelection(hintCursorPosition);
	}

	public static void setTextClickable(EditText inputField, boolean clickable)
	{
		inputField.setClickable(clickable);
	}

	/**
	 * Entry used by SoftInputActionListener for Done with canceled false and by SoftInputEditText
	 * for its Back key with canceled true.
	 */
	public static void reportTextInput(TextInputDialog dialog, String text, boolean canceled)
	{
		dialog.sendTextToPlayer(text, canceled);
	}

	public static View findFieldView(TextInputDialog dialog, int resourceId)
	{
		return dialog.findViewById(resourceId);
	}

	public static void selectText(EditText inputField, int start, int end)
	{
		inputField.setSelection(start, end);
	}

	public static UnityPlayer getPlayer(TextInputDialog dialog)
	{
		return dialog.player;
	}

	/**
	 * Forwards the action value unchanged; sendTextToPlayer passes 1 here.
	 */
	public static void sendSoftInputText(UnityPlayer player, String text, int action, boolean canceled)
	{
		player.reportSoftInputStr(text, action, canceled);
	}

	/**
	 * With true, the field background, text and button text become transparent, the cursor is
	 * hidden and the button stops taking clicks; with false they are drawn with backgroundColor
	 * and the captured textColor and the button takes clicks. The container ends up transparent or
	 * backgroundColor to match.
	 */
	public final void setEditorEnabled(boolean enabled)
	{
		final EditText inputField = (EditText)findStateView(this, 1057292289);
		final Button okButton = (Button)findStateButton(this, 1057292290);
		final View container = findRowView(this, 1057292291);

		int newInputFieldColor = enabled ? Color.TRANSPARENT : backgroundColor;

		if (enabled)
		{
			setEditBackground(inputField, Color.TRANSPARENT);
			setEditTextColorValue(inputField, Color.TRANSPARENT);

			setEditCursorVisible(inputField, false);

			setButtonClickableState(okButton, false);
			setButtonTextColor(okButton, Color.TRANSPARENT);
		}
		else
		{
			setEditBackgroundColor(inputField, backgroundColor);
			setEditTextColor(inputField, textColor);

			setCursorVisibility(inputField, true);

			setButtonClickable(okButton, true);
			setButtonTextColorValue(okButton, textColor);
		}

		setViewBackgroundColor(container, newInputFieldColor);
	}

	/**
	 * Returns the field text with leading and trailing whitespace trimmed, so '  hi ' gives 'hi';
	 * returns null when the field is not found.
	 */
	private String readInputText()
	{
		final EditText inputField = (EditText)findInputView(this, 1057292289);

		if (inputField == null)
			return null;

		return trimString(toStringValue(getEditableTextValue(inputField)));
	}

	public static View findInputView(TextInputDialog dialog, int resourceId)
	{
		return dialog.findViewById(resourceId);
	}

	public static Editable getEditableTextValue(EditText inputField)
	{
		return inputField.getText();
	}

	public static String toStringValue(Object value)
	{
		return value.toString();
	}

	public static String trimString(String value)
	{
		return value.trim();
	}

	public static Object getSystemServiceByName(Context context, String serviceName)
	{
		return context.getSystemService(serviceName);
	}

	public static InputMethodSubtype getCurrentInputMethodSubtype(InputMethodManager inputMethodManager)
	{
		return inputMethodManager.getCurrentInputMethodSubtype();
	}

	public static String getSubtypeLocale(InputMethodSubtype subtype)
	{
		return subtype.getLocale();
	}

	/**
	 * Needs a non-null left operand; buildSubtypeName checks locale for null before calling it.
	 */
	public static boolean stringEquals(String left, Object right)
	{
		return left.equals(right);
	}

	public static ColorDrawable newColorDrawable(int color)
	{
		return new ColorDrawable(color);
	}

	public static void setWindowBackground(Window window, Drawable drawable)
	{
		window.setBackgroundDrawable(drawable);
	}

	/**
	 * Lets the constructor build the row before setting it as the dialog's content.
	 */
	public static View createSoftInputViewOf(TextInputDialog dialog)
	{
		return dialog.createSoftInputView();
	}

	public static void setDialogContentView(TextInputDialog dialog, View view)
	{
		dialog.setContentView(view);
	}

	public static void setWindowLayout(Window window, int width, int height)
	{
		window.setLayout(width, height);
	}

	public static void clearWindowFlags(Window window, int flags)
	{
		window.clearFlags(flags);
	}

	public static void clearTranslucentNavigationFlag(Window window, int flags)
	{
		window.clearFlags(flags);
	}

	public static void clearTranslucentStatusFlag(Window window, int flags)
	{
		window.clearFlags(flags);
	}

	public static View findTextView(TextInputDialog dialog, int resourceId)
	{
		return dialog.findViewById(resourceId);
	}

	public static View findButtonView(TextInputDialog dialog, int resourceId)
	{
		return dialog.findViewById(resourceId);
	}

	public static void setButtonClickListener(Button button, View.OnClickListener listener)
	{
		button.setOnClickListener(listener);
	}

	public static int getCurrentTextColor(EditText inputField)
	{
		return inputField.getCurrentTextColor();
	}

	public static void setSoftInputVisible(TextInputDialog dialog, boolean hintVisible)
	{
		dialog.setEditorEnabled(hintVisible);
	}

	public static UnityPlayer getPlayerOfDialog(TextInputDialog dialog)
	{
		return dialog.player;
	}

	public static ViewTreeObserver getViewTreeObserver(UnityPlayer player)
	{
		return player.getViewTreeObserver();
	}

	public static SoftInputLayoutListener newLayoutListener(TextInputDialog dialog, View anchor)
	{
		return new SoftInputLayoutListener(dialog, anchor);
	}

	public static void addLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener)
	{
		observer.addOnGlobalLayoutListener(listener);
	}

	public static SoftInputFocusListener newFocusListener(TextInputDialog dialog)
	{
		return new SoftInputFocusListener(dialog);
	}

	public static void setFocusListener(EditText inputField, View.OnFocusChangeListener listener)
	{
		inputField.setOnFocusChangeListener(listener);
	}

	public static boolean requestTextFocus(EditText inputField)
	{
		return inputField.requestFocus();
	}

	/**
	 * Shared player accessor called by SoftInputEditText and SoftInputLayoutListener.
	 */
	public static UnityPlayer getPlayerForDialog(TextInputDialog dialog)
	{
		return dialog.player;
	}

	public static void setEditorImeOptions(EditText inputField, int imeOptions)
	{
		inputField.setImeOptions(imeOptions);
	}

	public static void setEditorText(EditText inputField, CharSequence text)
	{
		inputField.setText(text);
	}

	public static void setHintText(EditText inputField, CharSequence hintText)
	{
		inputField.setHint(hintText);
	}

	public static void setHintColor(EditText inputField, int hintColor)
	{
		inputField.setHintTextColor(hintColor);
	}

	/**
	 * Static route to computeInputType used by setupEditText.
	 */
	public static int inputTypeFor(int hintType, boolean hintSingleLine, boolean hintMultiline, boolean hintAutoComplete)
	{
		return computeInputType(hintType, hintSingleLine, hintMultiline, hintAutoComplete);
	}

	public static void setButtonTextColor(Button button, int color)
	{
		button.setTextColor(color);
	}

	public static void setViewBackgroundColor(View view, int color)
	{
		view.setBackgroundColor(color);
	}

	public static void setEditBackgroundColor(EditText inputField, int color)
	{
		inputField.setBackgroundColor(color);
	}

	public static void setEditTextColor(EditText inputField, int color)
	{
		inputField.setTextColor(color);
	}

	public static void setCursorVisibility(EditText inputField, boolean visible)
	{
		inputField.setCursorVisible(visible);
	}

	public static void setButtonClickable(Button button, boolean clickable)
	{
		button.setClickable(clickable);
	}

	public static void setButtonTextColorValue(Button button, int color)
	{
		button.setTextColor(color);
	}

	public static UnityPlayer getPlayerHandle(TextInputDialog dialog)
	{
		return dialog.player;
	}

	public static String toStringOf(Object value)
	{
		return value.toString();
	}

	public static void sendSoftInput(UnityPlayer player, String text, int action, boolean canceled)
	{
		player.reportSoftInputStr(text, action, canceled);
	}

	public static Context getContextHandle(TextInputDialog dialog)
	{
		return dialog.context;
	}

	public static void setLayoutParamsOf(RelativeLayout layout, ViewGroup.LayoutParams params)
	{
		layout.setLayoutParams(params);
	}

	public static void setLayoutBackground(RelativeLayout layout, int color)
	{
		layout.setBackgroundColor(color);
	}

	public static void setLayoutId(RelativeLayout layout, int id)
	{
		layout.setId(id);
	}

	public static Context getContextForInput(TextInputDialog dialog)
	{
		return dialog.context;
	}

	public static void addRuleOf(RelativeLayout.LayoutParams params, int rule)
	{
		params.addRule(rule);
	}

	public static void addRulePair(RelativeLayout.LayoutParams params, int rule, int value)
	{
		params.addRule(rule, value);
	}

	public static void setEditLayoutParams(EditText field, ViewGroup.LayoutParams params)
	{
		field.setLayoutParams(params);
	}

	public static void setEditId(EditText field, int id)
	{
		field.setId(id);
	}

	public static void addLayoutChild(RelativeLayout layout, View child)
	{
		layout.addView(child);
	}

	public static Context getContextFromDialog(TextInputDialog dialog)
	{
		return dialog.context;
	}

	public static Context getContextForButtonLabel(TextInputDialog dialog)
	{
		return dialog.context;
	}

	public static Resources getResourcesOf(Context context)
	{
		return context.getResources();
	}

	public static String getSubtypeMode(InputMethodSubtype subtype)
	{
		return subtype.getMode();
	}

	public static String getSubtypeExtraValue(InputMethodSubtype subtype)
	{
		return subtype.getExtraValue();
	}

	public static StringBuilder newStringBuilder()
	{
		return new StringBuilder();
	}

	public static StringBuilder appendSubtypeMode(StringBuilder builder, String value)
	{
		return builder.append(value);
	}

	public static StringBuilder appendSubtypeSeparator(StringBuilder builder, String value)
	{
		return builder.append(value);
	}

	public static StringBuilder appendSubtypeExtra(StringBuilder builder, String value)
	{
		return builder.append(value);
	}

	public static String builderToString(StringBuilder builder)
	{
		return builder.toString();
	}

	public static View findEditView(TextInputDialog dialog, int id)
	{
		return dialog.findViewById(id);
	}

	public static InputFilter.LengthFilter newLengthFilterOf(int maxLength)
	{
		return new InputFilter.LengthFilter(maxLength);
	}

	public static void setEditFilters(EditText field, InputFilter[] filters)
	{
		field.setFilters(filters);
	}

	/**
	 * setMaxLength calls this with an empty array, which removes every filter from the field.
	 */
	public static void clearEditFilters(EditText field, InputFilter[] filters)
	{
		field.setFilters(filters);
	}

	public static View findEditViewForSelection(TextInputDialog dialog, int id)
	{
		return dialog.findViewById(id);
	}

	public static Editable getEditableOf(EditText field)
	{
		return field.getText();
	}

	public static void selectEditRange(EditText field, int start, int end)
	{
		field.setSelection(start, end);
	}

	public static View findEditViewForText(TextInputDialog dialog, int id)
	{
		return dialog.findViewById(id);
	}

	public static void setEditTextValue(EditText field, CharSequence value)
	{
		field.setText(value);
	}

	public static int lengthOf(String value)
	{
		return value.length();
	}

	public static void setCursorAt(EditText field, int position)
	{
		field.setSelection(position);
	}

	/**
	 * findStateView, findStateButton and findRowView serve setEditorEnabled, which the constructor
	 * calls only after the content view is set.
	 */
	public static View findStateView(TextInputDialog dialog, int id)
	{
		return dialog.findViewById(id);
	}

	public static View findStateButton(TextInputDialog dialog, int id)
	{
		return dialog.findViewById(id);
	}

	public static View findRowView(TextInputDialog dialog, int id)
	{
		return dialog.findViewById(id);
	}

	public static void setEditBackground(EditText field, int color)
	{
		field.setBackgroundColor(color);
	}

	public static void setEditTextColorValue(EditText field, int color)
	{
		field.setTextColor(color);
	}

	public static void setEditCursorVisible(EditText field, boolean visible)
	{
		field.setCursorVisible(visible);
	}

	public static void setButtonClickableState(Button button, boolean clickable)
	{
		button.setClickable(clickable);
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource matches the name, type and package.
	 */
	public static int getIdentifierOf(Resources resources, String name, String type, String packageName)
	{
		return resources.getIdentifier(name, type, packageName);
	}

	public static void setButtonLabel(Button button, int resId)
	{
		button.setText(resId);
	}

	public static RelativeLayout.LayoutParams newLayoutParams(int width, int height)
	{
		return new RelativeLayout.LayoutParams(width, height);
	}

	public static void addButtonVerticalRule(RelativeLayout.LayoutParams params, int rule)
	{
		params.addRule(rule);
	}

	public static void addButtonSideRule(RelativeLayout.LayoutParams params, int rule)
	{
		params.addRule(rule);
	}

	public static void setButtonLayoutParams(Button button, ViewGroup.LayoutParams params)
	{
		button.setLayoutParams(params);
	}

	public static void setButtonId(Button button, int id)
	{
		button.setId(id);
	}

	public static void setButtonBackground(Button button, int color)
	{
		button.setBackgroundColor(color);
	}

	public static void addLayoutView(RelativeLayout layout, View view)
	{
		layout.addView(view);
	}

	/**
	 * Searches from the container because, while the constructor runs createSoftInputView, the
	 * container is not yet the dialog's content and the dialog's findViewById would not see it.
	 */
	public static View findChildView(View parent, int id)
	{
		return parent.findViewById(id);
	}

	public static SoftInputActionListener newEditorActionListener(TextInputDialog dialog)
	{
		return new SoftInputActionListener(dialog);
	}

	public static void setEditorListener(EditText inputField, TextView.OnEditorActionListener listener)
	{
		inputField.setOnEditorActionListener(listener);
	}

	/**
	 * getInputTextOf, getInputTextFor and getInputText all return readInputText; reportInputText
	 * and reportInputTextFor both call sendTextToPlayer.
	 */
	public static String getInputTextOf(TextInputDialog dialog)
	{
		return dialog.readInputText();
	}

	public static void reportInputText(TextInputDialog dialog, String text, boolean canceled)
	{
		dialog.sendTextToPlayer(text, canceled);
	}

	public static String getInputTextFor(TextInputDialog dialog)
	{
		return dialog.readInputText();
	}

	public static void reportInputTextFor(TextInputDialog dialog, String text, boolean canceled)
	{
		dialog.sendTextToPlayer(text, canceled);
	}

	/**
	 * Only afterTextChanged reports; these two callbacks are required by TextWatcher and do
	 * nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	/**
	 * Sends the untrimmed text with action 0 after every edit, including text set by setTextValue;
	 * the initial text is set before the watcher is attached and is not sent.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		// Report the current text to the player
		sendSoftInput(getPlayerHandle(this), toStringOf(s), 0, false);
	}

	/**
	 * Reports the trimmed text as canceled; super is not called, so Dialog's default Back handling
	 * does not run here.
	 */
	@Override
	public void onBackPressed()
	{
		reportInputText(this, getInputTextOf(this), true);
	}

	/**
	 * The constructor registers this listener on the button, so a click submits the trimmed text
	 * as not canceled.
	 */
	@Override
	public void onClick(View view)
	{
		reportInputTextFor(this, getInputTextFor(this), false);
	}

	/**
	 * Returns null when there is no current subtype. Otherwise it returns the subtype locale,
	 * unless that locale is null or equals CommonStrings.emptyString().
	 */
	public final String buildSubtypeName()
	{
		// Uses the input method manager from the stored context to read the current subtype.
		// Without a usable locale, the result is the subtype mode, CommonStrings.spaceString() and
		// the extra value joined in that order.
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemServiceByName(getContextOfDialog(this), CommonStrings.inputMethodService());

		InputMethodSubtype subtype = getCurrentInputMethodSubtype(inputMethodManager);

		if (subtype == null)
			return null;

		String locale = getSubtypeLocale(subtype);

		if (locale != null && !stringEquals(locale, CommonStrings.emptyString()))
			return locale;

		String mode = getSubtypeMode(subtype);
		String extra = getSubtypeExtraValue(subtype);

		return builderToString(appendSubtypeExtra(appendSubtypeSeparator(appendSubtypeMode(newStringBuilder(), mode), CommonStrings.spaceString()), extra));
	}

	public static Context getContextOfDialog(TextInputDialog dialog)
	{
		return dialog.context;
	}

	/**
	 * SoftInputEditText reads the context through getContextOfInput to reach the input method
	 * service; getContextOfDialog serves buildSubtypeName.
	 */
	public static Context getContextOfInput(TextInputDialog dialog)
	{
		return dialog.context;
	}

	public static String getInputText(TextInputDialog dialog)
	{
		return dialog.readInputText();
	}

	/**
	 * A positive length replaces all of the field's filters with one length filter; 0 or less
	 * clears them all. Nothing happens if the field is not found.
	 */
	public final void setMaxLength(int length)
	{
		final EditText inputField = (EditText)findEditView(this, 1057292289);

		if (inputField != null)
			if (length > 0)
				setEditFilters(inputField, new InputFilter[]{ newLengthFilterOf(length) });
			else
				clearEditFilters(inputField, new InputFilter[0]);
	}

	/**
	 * Selects from start to start + length only when that end fits in the text: with 5 characters,
	 * start 2 and length 3 select 2..5, while start 3 and length 3 (end 6) change nothing.
	 */
	public final void selectRange(int start, int length)
	{
		final EditText inputField = (EditText)findEditViewForSelection(this, 1057292289);

		if (inputField != null)
		{
			final int inputLength = getEditableOf(inputField).length();

			if (inputLength >= start + length)
				selectEditRange(inputField, start, start + length);
		}
	}

	/**
	 * Replaces the text and moves the cursor to its end; the replacement fires afterTextChanged,
	 * so the new text is also sent to the player with action 0.
	 */
	public final void setTextValue(String text)
	{
		final EditText inputField = (EditText)findEditViewForText(this, 1057292289);

		if (inputField != null)
		{
			setEditTextValue(inputField, text);
			setCursorAt(inputField, lengthOf(text));
		}
	}

	/**
	 * Builds a full-size RelativeLayout with three ids: container, field and button. The field is
	 * placed left of the button by id before the button is added; RelativeLayout resolves such
	 * rules when it lays out its children.
	 */
	protected final View createSoftInputView()
	{
		RelativeLayout.LayoutParams layoutParams;

		final RelativeLayout container = new RelativeLayout(getContextHandle(this));
		setLayoutParamsOf(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setLayoutBackground(container, backgroundColor);
		setLayoutId(container, 1057292291);

		final EditText inputField = new SoftInputEditText(this, getContextForInput(this));

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addRuleOf(layoutParams, RelativeLayout.CENTER_VERTICAL);
		addRulePair(layoutParams, RelativeLayout.LEFT_OF, 1057292290);
		setEditLayoutParams(inputField, layoutParams);
		setEditId(inputField, 1057292289);

		addLayoutChild(container, inputField);

		final Button okButton = new Button(getContextFromDialog(this));
		// The label is a framework string found by name through getIdentifier from three
		// CommonStrings values.
		setButtonLabel(okButton, getIdentifierOf(getResourcesOf(getContextForButtonLabel(this)), CommonStrings.okString(), CommonStrings.stringType(), CommonStrings.androidName()));
		layoutParams = newLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addButtonVerticalRule(layoutParams, RelativeLayout.CENTER_VERTICAL);
		addButtonSideRule(layoutParams, RelativeLayout.ALIGN_PARENT_RIGHT);
		setButtonLayoutParams(okButton, layoutParams);
		setButtonId(okButton, 1057292290);
		setButtonBackground(okButton, Color.TRANSPARENT);

		addLayoutView(container, okButton);

		setEditorListener((EditText)findChildView(container, 1057292289), newEditorActionListener(this));

		// View.setPadding takes pixels, so the 16 is not scaled for screen density.
		container.setPadding(16, 16, 16, 16);

		return container;
	}
}
