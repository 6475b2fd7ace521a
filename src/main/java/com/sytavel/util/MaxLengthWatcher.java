/*
 * Holds an EditText to at most maxLength characters: when text grows past the limit, it keeps the
 * first maxLength characters and restores the cursor, clamped to the new end.
 */
package com.sytavel.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * inputText限制
 */
public class MaxLengthWatcher implements TextWatcher
{

	private int	maxLength	= 0;

	private EditText editText;

	public MaxLengthWatcher(int maxLength, EditText editText)
	{
		this.maxLength = maxLength;
		this.editText = editText;
	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count )
	{
		Editable editable = editText.getText();
		int len = editable.length();
		if ( len > maxLength )
		{
			// The cursor is read before setText replaces the content. For example, with maxLength
			// 5 and "abcdefg", a cursor at 7 comes back at 5.
			int selEndIndex = Selection.getSelectionEnd( editable );
			String str = editable.toString();
			// 截取新字符串
			String newStr = str.substring( 0, maxLength );
			// If this watcher is attached to editText, setText re-enters onTextChanged with length
			// equal to maxLength, so the nested call does nothing.
			editText.setText( newStr );
			editable = editText.getText();

			// 新字符串的长度
			int newLen = editable.length();
			// 旧光标位置超过字符串长度
			if ( selEndIndex > newLen )
			{
				selEndIndex = editable.length();
			}
			// 设置新光标所在的位置
			Selection.setSelection( editable, selEndIndex );

		}
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after )
	{
	}

	@Override
	public void afterTextChanged( Editable editable )
	{

	}
}
