package com.alsazo.jdata;

/**
 * Result string of the payment SDK's pay call, e.g.
 * resultStatus={9000};memo={...};result={...}; "9000" is paid, "8000" is still being confirmed.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = resultParam.substring("resultStatus={".length(), resultParam.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
