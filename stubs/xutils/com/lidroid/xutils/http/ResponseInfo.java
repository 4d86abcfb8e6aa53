/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry here serves.
 * Written from this project's calls alone: only the members the app uses.
 */
package com.lidroid.xutils.http;

/** What a finished request delivered. */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
