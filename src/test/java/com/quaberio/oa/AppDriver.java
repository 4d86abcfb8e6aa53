package com.quaberio.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import oaservice.OAService;

/**
 * Runs the app in Robolectric as a user would: from the manifest's launcher activity, following
 * every activity the app starts, against the OA service stand-in. Used by the tests and by
 * AppConsole; it knows views only by their ids.
 */
public class AppDriver {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents that left the app, oldest first. */
	public final List<Intent> external = new ArrayList<>();
	private int toastsSeen;

	private static HttpServer service;

	/** Starts the service stand-in unless it already runs. */
	public static void startService() {
		try {
			service = OAService.start();
		} catch (BindException e) {
			// already running
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stops the stand-in, as when the network or the service is down; it starts again with its data as shipped. */
	public static void stopService() {
		service.stop(0);
		service = null;
	}

	public AppDriver launch() {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return this;
	}

	/** Creates and shows the intent's activity on top of the stack. */
	private void open(Intent intent) {
		try {
			stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public <T extends View> T view(String id) {
		int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
		T view = res == 0 ? null : current().findViewById(res);
		if (view == null) {
			throw new IllegalArgumentException("no view " + id + " on " + current().getClass().getSimpleName());
		}
		return view;
	}

	public String text(String id) {
		return this.<TextView>view(id).getText().toString();
	}

	/** The text of each row of the list, its views' texts joined by " | ". */
	public List<String> rows(String id) {
		AdapterView<?> list = view(id);
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<>();
			for (TextView text : textViews(list.getAdapter().getView(i, null, list), new ArrayList<>())) {
				texts.add(text.getText().toString());
			}
			rows.add(String.join(" | ", texts));
		}
		return rows;
	}

	/** The TextViews in the view's tree, in order, added to found. */
	private static List<TextView> textViews(View view, List<TextView> found) {
		if (view instanceof TextView) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				textViews(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/** Launches the app and logs in as that user, up to the main menu. */
	public static AppDriver login(String user) throws Exception {
		AppDriver app = new AppDriver().launch();
		app.type("et_username", user);
		app.type("et_password", "123456");
		app.click("bt_login");
		app.waitFor(() -> app.current() instanceof com.quaberio.oa.activity.DispatchActivity);
		return app;
	}

	public void type(String id, String text) {
		this.<TextView>view(id).setText(text);
	}

	public void click(String id) {
		view(id).performClick();
	}

	public void item(String id, int position) {
		AdapterView<?> list = view(id);
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	/** The row's view, the list scrolled to it first where it is not shown. */
	private static View row(AdapterView<?> list, int position) {
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Shows the last row, then tells the list's scroll listener that it came to rest. */
	public void scroll(String id) {
		AbsListView list = view(id);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Taps the n-th link shown in that row of the list. */
	public void link(String id, int position, int n) {
		AdapterView<?> list = view(id);
		List<TextView> links = new ArrayList<>();
		for (TextView text : textViews(row(list, position), new ArrayList<>())) {
			if (text.getText() instanceof Spanned
					&& ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class).length > 0) {
				links.add(text);
			}
		}
		TextView text = links.get(n);
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
	}

	public void date(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) dialog();
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void dialog(boolean ok) {
		((android.app.AlertDialog) dialog())
				.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	public void back() {
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Runs the main looper, opens the activities the app started and closes the finished ones. */
	public void step() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).pause().stop();
				}
				open(next);
			} else {
				external.add(next);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				ActivityController<? extends Activity> gone = stack.remove(i);
				if (top) {
					gone.pause();
				}
				gone.stop().destroy();
				if (top && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Does the action with the AsyncTask it starts held back, then runs only that task's background work; its result waits on the main looper. */
	public void backgroundOnly(Runnable action) {
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		try {
			action.run();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		background.get(0).run();
	}

	/** Steps until the condition holds; fails after 15 s. */
	public void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.nanoTime() + 15_000_000_000L; !condition.getAsBoolean();) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out waiting on " + (current() == null ? "no activity" : current().getClass().getSimpleName()));
			}
			Thread.sleep(20);
			step();
		}
	}

	/** Steps until nothing has run on the main looper for 1.5 s. */
	public void settle() throws InterruptedException {
		for (int quiet = 0, i = 0; quiet < 30 && i < 400; i++) {
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			step();
			Thread.sleep(50);
		}
	}

	/** Every toast shown so far. */
	public List<String> toasts() {
		List<String> texts = new ArrayList<>();
		for (Toast toast : shadowOf(app).getShownToasts()) {
			texts.add(ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		return texts;
	}

	/** The toasts shown since the last call. */
	public List<String> newToasts() {
		List<String> all = toasts();
		List<String> texts = new ArrayList<>(all.subList(toastsSeen, all.size()));
		toastsSeen = all.size();
		return texts;
	}

	/** The current activity's open dialog, or null. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context context = dialog == null ? null : dialog.getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return dialog != null && dialog.isShowing() && context == current() ? dialog : null;
	}
}
