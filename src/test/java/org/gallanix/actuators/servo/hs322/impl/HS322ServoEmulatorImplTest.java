/*
 * Captures standard output while one emulator is moved, rotated both ways and stopped, and checks
 * that each call prints exactly one SET OCR line, in call order.
 */
package org.gallanix.actuators.servo.hs322.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class HS322ServoEmulatorImplTest {

	@Test
	void eachCallSendsItsOcrCommand() {
		HS322ServoEmulatorImpl servo = new HS322ServoEmulatorImpl();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush writes each line at once, and finally restores the real stream even if a call
		// throws.
		System.setOut(new PrintStream(printed, true));
		try {
			servo.moveServo(50);
			servo.rotateServoClockwise();
			servo.rotateServoCounterClockwise();
			servo.stopServo();
		} finally {
			System.setOut(out);
		}
		assertEquals(String.join(System.lineSeparator(), "Atlas node <- SET OCR 850", "Atlas node <- SET OCR 1100",
				"Atlas node <- SET OCR 400", "Atlas node <- SET OCR 800", ""), printed.toString());
	}
}
