/*
 * An emulated servo that shows each movement in its own DeviceFrame instead of driving hardware.
 * The constructor opens the frame, so generateNodeId and every movement call can use it. Activator
 * then calls generateNodeId, reads nodeId and registers the object as a service. Only stopServo
 * also sends a command, through the inherited sendCommand.
 */
package org.gallanix.actuators.servo.hs322.impl;

import com.pervasa.atlas.dev.service.AtlasServiceClass;

import java.util.Random;

import org.gallanix.actuators.servo.hs322.HS322Servo;

public class HS322ServoImpl extends AtlasServiceClass implements HS322Servo, UpdateEvent{

	public DeviceFrame frame;
	public String nodeId;
	protected testServo s1;		// servo 1
	protected boolean testTask = false; 		// debugging 
	
	public void close() {
		frame.dispose();
	}
	
	class testServo extends Thread implements Runnable
	{
		HS322ServoImpl serv;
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
					// Cycles the test percentage 10, 20, ... 90, then 9, 19 and so on, since 100 %
					// 91 is 9.
					pValue=(pValue+10)%91;
				}catch(Exception e){ System.out.println(e); }
				try{
					sleep(2000);
				}catch(Exception e){}
			}
		}
		
		public testServo(HS322ServoImpl serv)
		{
			this.serv=serv;
		}
	}
	
	public HS322ServoImpl()
	{
		if(testTask){ // debugging 
			s1 = new testServo(this);
			s1.start();
		}
		frame = new DeviceFrame(this);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
	
	public void stopThread()
	{
		if(testTask){
			s1.stop();
		}
	}
	
	@Override
	public void rotateServoCounterClockwise(){
		frame.updatePosition(0);
	}

	@Override
	public void rotateServoClockwise() {
		frame.updatePosition(77);
	}
	
	@Override
	public void stopServo() {
		sendCommand(this, "SET OCR 800");
		frame.updatePosition(44);
	}
	
	/**
	 * Integer arithmetic multiplies first and drops the fraction: 50 gives 9000 / 100 = 90
	 * degrees, and 33 gives 5940 / 100 = 59.
	 */
	@Override
	public void moveServo(int percentageTurn) {
		// convert the percentage into degrees of the 180 degree range
		frame.updatePosition(percentageTurn*180/100);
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
	
	public void generateNodeId(){
		// nextInt(99) gives 0 to 98, and 65 plus nextInt(25) gives the letters A to Y, so an id
		// looks like C42.
		int num = new Random().nextInt(99);
		int alpha = 65 + new Random().nextInt(25);
		nodeId = ""+(char)alpha+num;
		frame.setNodeId(nodeId);
		frame.setTitle("Atlas Actuator Emulator | "+"HS 322 Servo"+" | "+nodeId);
	}

}
