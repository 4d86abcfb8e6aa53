/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry here serves.
 * Written from this project's calls alone: only the members the app uses.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
