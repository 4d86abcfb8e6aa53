/*
 * Drives the app from a text console. run starts the service and launches through AppDriver, then
 * loops: it reads a command, hands it to an AppDriver action, lets the app settle and prints a
 * snapshot. print shows new toasts, intents sent outside the app, the visible view tree and any
 * open dialog, while dump, texts and idOf walk and name the views. The loop ends on quit, at end
 * of input, or once no activity remains.
 */
package com.quaberio.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): runs the app in Robolectric against the service stand-in and takes one
 * command a line on standard input, printing the screen after each. Not a test: its name keeps it
 * out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
	private static final String HELP = "commands: type <view-id> <text> | click <view-id> | item <view-id> <position> | "
			+ "scroll <list-id> | link <list-id> <position> [n] | date <yyyy-mm-dd> | dialog ok|cancel | back | quit";
	private final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
	/**
	 * Index into app.external of the first intent not yet printed, so each leaving intent is shown
	 * once.
	 */
	private int externalSeen;

	@Test
	public void run() throws Exception {
		AppDriver.startService();
		AppDriver app = new AppDriver().launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		out.println(HELP);
		// Settling first lets the launcher activity finish its startup work before the first
		// snapshot.
		app.settle();
		print(app);
		// The open-activity check runs before reading, so a closed app stops the loop without
		// waiting for more input.
		for (String line; app.current() != null && (line = in.readLine()) != null && !line.trim().equals("quit");) {
			// Limiting the split to three parts keeps spaces inside typed text, e.g. "type
			// et_username a b" types "a b".
			String[] w = line.trim().split("\\s+", 3);
			try {
				switch (w[0]) {
				case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
				case "click": app.click(w[1]); break;
				case "item": app.item(w[1], Integer.parseInt(w[2])); break;
				case "scroll": app.scroll(w[1]); break;
				case "link": {
					// The rest holds the row and an optional link index, e.g. "link lv 2 1" taps
					// link 1 of row 2; with nothing after the id it taps link 0 of row 0.
					String[] a = w.length > 2 ? w[2].split("\\s+") : new String[] { "0" };
					app.link(w[1], Integer.parseInt(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 0);
					break;
				}
				case "date": {
					// Months are typed 1-based; AppDriver.date subtracts one for the picker.
					String[] d = w[1].split("-");
					app.date(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
					break;
				}
				case "dialog": app.dialog("ok".equals(w[1])); break;
				case "back": app.back(); break;
				// A blank line goes back to reading without settling or printing.
				case "": continue;
				default: out.println(HELP); continue;
				}
			} catch (Exception e) {
				out.println("! " + e);
			}
			app.settle();
			print(app);
		}
	}

	private void print(AppDriver app) {
		for (String toast : app.newToasts()) {
			out.println("toast: " + toast);
		}
		for (; externalSeen < app.external.size(); externalSeen++) {
			Intent intent = app.external.get(externalSeen);
			out.println("intent leaving the app: " + intent.getAction() + " " + intent.getData()
					+ (intent.getType() == null ? "" : " " + intent.getType()));
		}
		Activity activity = app.current();
		if (activity == null) {
			out.println("(the app has closed)");
			return;
		}
		out.println("== " + activity.getClass().getSimpleName() + " ==");
		dump(activity.getWindow().getDecorView());
		Dialog dialog = app.dialog();
		if (dialog instanceof DatePickerDialog) {
			out.println("dialog: date picker (date <yyyy-mm-dd>)");
		} else if (dialog instanceof AlertDialog) {
			out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | " + shadowOf((AlertDialog) dialog).getMessage());
			for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && button.isShown()) {
					out.println("  [" + (which == DialogInterface.BUTTON_POSITIVE ? "ok" : "cancel") + "] " + button.getText());
				}
			}
		}
		out.println();
	}

	private void dump(View view) {
		if (!view.isShown()) {
			return;
		}
		String id = idOf(view);
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			out.println(id + ": " + list.getCount() + " rows");
			// Only rows that have views are printed, so a long list shows its full count but just
			// the visible rows, numbered from the first visible position.
			for (int i = 0; i < list.getChildCount(); i++) {
				List<String> texts = new ArrayList<>();
				texts(list.getChildAt(i), texts);
				out.println("  [" + (list.getFirstVisiblePosition() + i) + "] " + String.join(" | ", texts));
			}
		} else if (view instanceof TextView) {
			if (id != null || ((TextView) view).length() > 0) {
				out.println((id == null ? "" : id + ": ") + ((TextView) view).getText());
			}
		} else if (view instanceof ViewGroup) {
			if ("loading".equals(id)) {
				out.println("loading…");
			}
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i));
			}
		} else if (id != null) {
			out.println(id);
		}
	}

	private static void texts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			TextView text = (TextView) view;
			// Masking with 0xFFFFFF drops the alpha byte, so opaque red 0xFFDF3A35 prints as
			// #DF3A35.
			texts.add(text.getText() + String.format(" (#%06X)", text.getCurrentTextColor() & 0xFFFFFF));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		} else if (idOf(view) != null) {
			texts.add(idOf(view));
		}
	}

	private static String idOf(View view) {
		try {
			// Only ids whose top byte is 0x7f, the app package's resources, get a name. Framework
			// ids and NO_ID give null, and lookup failures are caught.
			return view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f ? null
					: view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
