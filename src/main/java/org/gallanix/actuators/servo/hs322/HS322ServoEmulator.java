package org.gallanix.actuators.servo.hs322;

/**
 * Same four operations as HS322Servo, implemented by HS322ServoEmulatorImpl, which sends OCR
 * commands.
 */
public interface HS322ServoEmulator {
	public void rotateServoCounterClockwise(); 	// will move single 180 servo in CounterClockwise direction
	public void rotateServoClockwise(); 			// will move single 180 servo in clockwise direction
	public void stopServo(); 					// stops the servo
	public void moveServo(int percentageTurn);	// will move servo to a percentage of its turning range
}
