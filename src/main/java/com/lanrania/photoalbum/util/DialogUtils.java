/*
 * Builds and shows a two-button confirmation dialog, which GridPhotoActivity uses before it
 * deletes a photo.
 */
package com.lanrania.photoalbum.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
	/**
	 * Shows the message with OK, which calls listener, and Cancel, which only closes the dialog.
	 */
	public static void createConfirmDialog(Context context,
			DialogInterface.OnClickListener listener, int messageId) {
		new AlertDialog.Builder(context).setMessage(messageId)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
