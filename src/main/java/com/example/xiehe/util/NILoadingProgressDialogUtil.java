package com.example.xiehe.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A loading dialog holding a spinning progress bar.
 */
public class NILoadingProgressDialogUtil {

	public static Dialog CreateLoadingDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(new ProgressBar(context));
		// The back key can dismiss the dialog before the load ends, so callers must cope with
		// that.
		dialog.setCancelable(true);
		return dialog;
	}
}
