package com.alsazo.jdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {
	@Test
	public void readsTheStatusOutOfTheResultString() {
		assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"42\";success=\"true\"}").getResultStatus());
		assertEquals("6001", new PayResult("memo={操作已经取消。};result={};resultStatus={6001}").getResultStatus());
	}
}
