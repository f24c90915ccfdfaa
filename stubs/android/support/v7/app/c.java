// Stand-in for the support library's AlertDialog (c) and its builder (a_2), on the platform's
// AlertDialog: b(message), a(positive listener), b(negative listener), a() creates the dialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {

	c(Context context) {
		super(context);
	}

	public static class a_2 {
		private final c dialog;

		public a_2(Context context) {
			dialog = new c(context);
		}

		public a_2 b(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		public a_2 a(DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.ok), listener);
			return this;
		}

		public a_2 b(DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.cancel), listener);
			return this;
		}

		public c a() {
			return dialog;
		}
	}
}
