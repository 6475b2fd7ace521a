/*
 * Checks how PayResult reads a "resultStatus={..};memo={..};result={..}" reply. Only the
 * resultStatus braces decide success, and the memo text is kept for display.
 */
package com.sytavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void status9000IsSuccessWhereverItStands() {
		// Status comes first here, with a full result block after it.
		assertTrue(new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"7\"&success=\"true\"}")
				.isSuccess());
		// Part order does not matter: resultStatus is still found after memo.
		assertTrue(new PayResult("memo={done};resultStatus={9000}").isSuccess());
	}

	@Test
	public void otherStatusFailsAndKeepsItsMemo() {
		// A 6001 reply is not success, and getMemo returns the memo without its braces.
		PayResult result = new PayResult("resultStatus={6001};memo={Payment cancelled};result={}");
		assertFalse(result.isSuccess());
		assertEquals("Payment cancelled", result.getMemo());
	}

	@Test
	public void missingPartsAreNullAndNotSuccess() {
		// An empty reply gives no status and no memo, and the constructor does not throw.
		PayResult empty = new PayResult("");
		assertFalse(empty.isSuccess());
		assertNull(empty.getMemo());
		// A reply with only a status gives a null memo, not an empty string.
		PayResult statusOnly = new PayResult("resultStatus={4000}");
		assertFalse(statusOnly.isSuccess());
		assertNull(statusOnly.getMemo());
		// "result" is not "resultStatus"
		assertFalse(new PayResult("memo={};result={9000}").isSuccess());
	}
}
