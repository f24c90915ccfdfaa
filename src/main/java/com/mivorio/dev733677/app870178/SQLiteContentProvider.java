/*
 * Abstract content provider base keeping one Boolean per thread, initially unset.
 */
package com.mivorio.dev733677.app870178;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

}
