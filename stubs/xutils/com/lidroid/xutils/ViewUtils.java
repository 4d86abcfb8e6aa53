/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry here serves.
 * Written from this project's calls alone: only the members the app uses.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Sets @ViewInject fields and binds @OnClick and @OnItemClick methods of an activity. */
public class ViewUtils {

	public static void inject(final Activity activity) {
		for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					field.setAccessible(true);
					try {
						// A missing view sets the field to null here, whereas xUtils leaves such a
						// field unset and logs errors rather than throwing.
						field.set(activity, activity.findViewById(inject.value()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				method.setAccessible(true);
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					for (int id : onClick.value()) {
						// A missing view throws NullPointerException here, whereas xUtils skips
						// views it cannot find.
						activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								invoke(method, activity, v);
							}
						});
					}
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					for (int id : onItemClick.value()) {
						((AdapterView<?>) activity.findViewById(id)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
								invoke(method, activity, parent, view, position, rowId);
							}
						});
					}
				}
			}
		}
	}

	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
