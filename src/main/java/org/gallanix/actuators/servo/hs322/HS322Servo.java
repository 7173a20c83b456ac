package org.gallanix.actuators.servo.hs322;

/**
 * Operations a client can call on one HS-322 servo, implemented by HS322ServoImpl.
 */
public interface HS322Servo {
	public void rotateServoCounterClockwise(); 	// will move single 180 servo in CounterClockwise direction
	public void rotateServoClockwise(); 			// will move single 180 servo in clockwise direction
	public void stopServo(); 					// stops the servo
	public void moveServo(int percentageTurn);	// will move servo to a percentage of its turning range
}
