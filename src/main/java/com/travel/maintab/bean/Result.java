package com.travel.maintab.bean;

import java.io.Serializable;

/** Base of the beans: an optional error code and message. */
public class Result implements Serializable {
	private String errorCode;
	private String errorMessage;

	public Result() {
	}

	public Result(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
