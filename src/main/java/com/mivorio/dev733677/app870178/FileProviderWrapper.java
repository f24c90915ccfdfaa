/*
 * Turns a file into a content URI under the given authority through FileProvider.getUriForFile.
 */
package com.mivorio.dev733677.app870178;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

final class FileProviderWrapper {

	static Uri getUriForFile(Context context, String authority, File file) {
		return FileProvider.getUriForFile(context, authority, file);
	}
}
