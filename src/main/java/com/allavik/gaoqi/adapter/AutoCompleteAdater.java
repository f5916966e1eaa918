package com.allavik.gaoqi.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import com.allavik.gaoqi.common.StaticConfig;

/**
 * 学校输入框的自动补全适配器。
 * <p>
 * Each time the user types, the filter asks the school database (StaticConfig.schdb) for the
 * schools whose name contains the typed text; the chosen row fills the box with the name in
 * column from.
 */
public class AutoCompleteAdater extends SimpleCursorAdapter {
	private String from;

	public AutoCompleteAdater(Context context, int layout, Cursor c, String from, int to) {
		// Flags 0 means no auto-requery and no content observer. The cursor changes only through
		// the filter.
		super(context, layout, c, new String[] { from }, new int[] { to }, 0);
		this.from = from;
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		// getColumnIndex returns -1 when the column is absent, and getString then throws. The
		// cursor from querySchool must contain the column from.
		return cursor.getString(cursor.getColumnIndex(from));
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A null cursor empties the suggestion list. This happens when there is no text or when
		// the school database is not open yet.
		if (constraint == null || StaticConfig.schdb == null) {
			return null;
		}
		return StaticConfig.schdb.querySchool(constraint.toString());
	}
}
