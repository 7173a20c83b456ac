/*
 * An emulated servo that turns each interface call into a text command passed to the inherited
 * sendCommand, without opening any window. The rotate and stop calls send fixed OCR values, and
 * moveServo maps a percentage onto values from 400 to 1300. When testTask is true, the constructor
 * starts a thread that moves the servo every two seconds; stopThread acts only in that case, since
 * s1 exists only then.
 */
package org.gallanix.actuators.servo.hs322.impl;

import com.pervasa.atlas.dev.service.AtlasServiceClass;

import org.gallanix.actuators.servo.hs322.HS322ServoEmulator;

public class HS322ServoEmulatorImpl extends AtlasServiceClass implements HS322ServoEmulator, UpdateEvent{

	public DeviceFrame frame;
	protected testServo s1;		// servo 1
	protected boolean testTask = false; 		// debugging 
	
	public void close() {
		
	}
	
	class testServo extends Thread implements Runnable
	{
		HS322ServoEmulatorImpl serv;
		@Override
		public void run()
		{
			int pValue=10;
			while(true)
			{
				try
				{
					System.out.println("Running Servo at:"+Integer.toString(pValue));
					serv.moveServo(pValue);
					// The test value cycles 10, 20, ... 90; then 100 % 91 gives 9, so each later
					// round starts one lower.
					pValue=(pValue+10)%91;
				}catch(Exception e){ System.out.println(e); }
				try{
					sleep(2000);
				}catch(Exception e){}
			}
		}
		
		public testServo(HS322ServoEmulatorImpl serv)
		{
			this.serv=serv;
		}
	}
	
	public HS322ServoEmulatorImpl()
	{
		if(testTask) // debugging 
		{
			s1 = new testServo(this);
			s1.start();
		}
	}
	
	public void stopThread()
	{
		if(testTask)
		{
			s1.stop();
		}
	}
	
	@Override
	public void rotateServoCounterClockwise(){
		sendCommand(this, "SET OCR 400");
	}

	@Override
	public void rotateServoClockwise() {
		sendCommand(this, "SET OCR 1100");
	}
	
	@Override
	public void stopServo() {
		sendCommand(this, "SET OCR 800");
	}
	
	@Override
	public void moveServo(int percentageTurn) {
		// map the percentage onto an OCR value between 400 and 1300
		double turnValue = percentageTurn % 101;
		// For example, 50 percent gives 400 + 0.5 * 900 = 850, while 150 first reduces to 49 and
		// gives 841.
		turnValue = 400 + (turnValue/100)* 900; 
		int turnIntegerValue = (int)turnValue;
		sendCommand(this, "SET OCR " + Integer.toString(turnIntegerValue) );
	}
	
	@Override
	public void DataHandler(String name, String value) {
	}

	@Override
	public void updateEvent(String evtSrc, int val) {
		if(evtSrc.equalsIgnoreCase("Measurement")){
		}
		else if(evtSrc.equalsIgnoreCase("SamplingRate")){
		}			
	}
	
}
