/*
 * A Swing window that stands in for the servo hardware. A progress bar shows the current angle on
 * a 0 to 180 degree scale, an info tab lists fixed device details and the node id, and a Data Log
 * table lists every position with a timestamp. The log table is built over the data vector, so the
 * initial row from initDeviceParameters and each row added by updatePosition both land there.
 * Construction must allocate data, then call initDeviceParameters, then initGUI, because the GUI
 * reads the range and log that the parameters step fills. Pressing the close button notifies the
 * optional WindowCloseEvent listener before the frame is disposed.
 */
package org.gallanix.actuators.servo.hs322.impl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class DeviceFrame extends javax.swing.JFrame implements ChangeListener {
	
	private JPanel iconPanel;
	private JPanel historyPanel;
	private JPanel readingPanel;
	private JTextPane infoPane;
	private JPanel ratePanel;
	private JLabel sensornameLabel;
	private JPanel centerPanel;
	private JLabel iconLabel;
	private JProgressBar positionBar;
	private JTabbedPane tabPane;
	private JTextField textfield;
	private JTable table;
	private JTextField textIdfield;

	/**
	 * Bounds of the position bar and of the info text; initDeviceParameters sets them to 0 and
	 * 180.
	 */
	public int maxMeasurement;
	public int minMeasurement;
	public int defaultMeasurement;
	
	public String deviceName;
	public String deviceDescription;
	public String deviceVendor;
	public String deviceVersion;
	public String measurementUnit;
	public String measurement;
	
	public int defaultRate;
	public String infoText;
	
	/**
	 * Last angle passed to updatePosition; it starts at defaultMeasurement.
	 */
	public int currentMeasurement;
	public int currentRate;
	/**
	 * Receives rate changes from the rate listener; it stays null when the no-argument constructor
	 * is used.
	 */
	public UpdateEvent updateEvent;
	/**
	 * Told "CloseButton" when the window is closing; it is null until setWindowCloseEventListener
	 * is called.
	 */
	public WindowCloseEvent windowCloseEvt; 
	
	/**
	 * Rows of the Data Log, each a two-element vector holding the angle as text and the time from
	 * getTime.
	 */
	public Vector<Vector> data;
	
	/**
	 * SimpleDateFormat pattern for log times, using a 24-hour clock.
	 */
	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
	
	/**
	* Main method to display this JFrame
	*/
	public static void main(String[] args) {
		// Standalone preview: the window opens on the event thread with no update or close
		// listener attached.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DeviceFrame inst = new DeviceFrame();
				inst.setLocationRelativeTo(null);
				inst.setVisible(true);
			}
		});
	}
	
	public DeviceFrame() {
		// The Ocean theme is set before Metal is installed so that the new look and feel picks it
		// up. If installing fails, the exception is ignored and the current look and feel stays.
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
		try {
			UIManager.setLookAndFeel( new javax.swing.plaf.metal.MetalLookAndFeel() );
		 }
		 catch ( Exception e ) { 
		 }	
		updateEvent  = null;
		windowCloseEvt = null;
		// This must exist before initDeviceParameters runs, because that method appends the first
		// log row to it.
		data = new Vector<Vector>();
		initDeviceParameters();
		initGUI();
	}
	
	public DeviceFrame(UpdateEvent evt) {
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
		try {
			UIManager.setLookAndFeel( new javax.swing.plaf.metal.MetalLookAndFeel() );
		 }
		 catch ( Exception e ) { 
		 }	
		// Same set-up as the no-argument constructor, but with a listener for rate updates.
		updateEvent  = evt;
		windowCloseEvt = null;
		data = new Vector<Vector>();
		initDeviceParameters();
		initGUI();
	}
	
	/**
	 * This can be set after the frame is shown; a close that happens before this call notifies
	 * nobody.
	 */
	public void setWindowCloseEventListener(WindowCloseEvent evt){
		windowCloseEvt = evt;
	}
	
	/**
	 * Fixes the servo's range and descriptive texts and logs the starting angle; each call appends
	 * another row to data.
	 */
	public void initDeviceParameters(){
		maxMeasurement = 180;
		minMeasurement = 0;
		defaultMeasurement = minMeasurement;
		
		deviceName = "HS322 Servo";
		deviceDescription = "HS-322 Standard Deluxe Servo";
		deviceVendor = "Hitec";
		deviceVersion = "1.0";
		measurementUnit = "Degree";
		measurement = "Angle";
		currentMeasurement = defaultMeasurement;
		
		//just set a default samplingrate of 2000 ms
		defaultRate = 2000;
		
		Vector<String> logEntry = new Vector<String>();
		logEntry.addElement(""+currentMeasurement);
		logEntry.addElement(getTime());
		data.addElement(logEntry);

	}
	
	/**
	 * Builds the window: the device icon on the left and three tabs in the centre for position,
	 * device information and the data log. Any exception is printed and leaves the frame as far as
	 * it got.
	 */
	private void initGUI() {
		Color bg = Color.WHITE;
		try {
			// general
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			
			iconPanel = new JPanel();
			getContentPane().add(iconPanel, BorderLayout.WEST);
			iconPanel.setPreferredSize(new java.awt.Dimension(145, 250));
			iconPanel.setBackground(bg);
			iconPanel.setLayout(new BorderLayout());
			sensornameLabel = new JLabel();
			iconPanel.add(sensornameLabel, BorderLayout.NORTH);
			// The HTML body width wraps a long device name inside the 145-pixel icon panel.
			sensornameLabel.setText("<html><body style=\"width:140\" align=\"center\">"+deviceName+"</body></html>");
			sensornameLabel.setFont(new java.awt.Font("Veranda",Font.BOLD,12));
			
			URL myurl = getClass().getResource("/servo_connected.png");
			iconLabel = new JLabel(new ImageIcon(myurl));
			iconLabel.setLocation(0, 0);
			iconPanel.add(iconLabel, BorderLayout.CENTER);
			
			centerPanel = new JPanel();
			getContentPane().add(centerPanel, BorderLayout.CENTER);
			centerPanel.setLayout(new BorderLayout());
			centerPanel.setBackground(Color.WHITE);
			
			tabPane = new JTabbedPane();	
			tabPane.setBackground(Color.BLUE);
			centerPanel.add(tabPane, BorderLayout.CENTER);
			
			// Recolours the tabs whenever the selection changes, keeping the selected tab white.
			tabPane.addChangeListener(new TabChangeListener());

			//add tabs
			ImageIcon tabIconReading = new ImageIcon(getClass().getResource("/3d.png"));
			readingPanel = new JPanel();		
			tabPane.addTab("Servo Position", tabIconReading, readingPanel, "Adjust readings for the sensor");
			// Two equal rows: the Current Position label above and the progress bar below.
			readingPanel.setLayout(new GridLayout(2, 1));	
			//reading panel
				//settings	
				tabPane.setMnemonicAt(0, KeyEvent.VK_1);
				
				readingPanel.setBackground(bg);
				JPanel setReadingPanel = new JPanel();
				setReadingPanel.setBackground(bg);
				readingPanel.add(setReadingPanel);
				
				setReadingPanel.setLayout(new BorderLayout());
				
				JPanel textPanel = new JPanel();
				textPanel.setBackground(bg);
				setReadingPanel.add(textPanel, BorderLayout.SOUTH);
				
				JLabel textLabel = new JLabel("Current Position: ");
				textLabel.setIcon(new ImageIcon(getClass().getResource("/package_graphics.png")));
				textPanel.add(textLabel);			
				
				// reading progress bar panel
				JPanel barPanel = new JPanel();
				readingPanel.add(barPanel);
				barPanel.setBackground(bg);	
				barPanel.setLayout(new FlowLayout());
				
				JLabel min = new JLabel(""+minMeasurement);
				JLabel max = new JLabel(""+maxMeasurement);
				
				// The bar's range comes from the measurement bounds, so an angle of 90 fills it
				// halfway.
				positionBar = new JProgressBar(minMeasurement, maxMeasurement);	
				positionBar.setValue(defaultMeasurement);
				positionBar.setString(""+defaultMeasurement+" degrees");
				positionBar.setStringPainted(true);
				positionBar.setBackground(bg);
				positionBar.setPreferredSize(new Dimension(430, 30));
				
				//Add the progress bar to a panel
				barPanel.add(min);		
				barPanel.add(positionBar);
				barPanel.add(max);

			
			//add tabs
			ImageIcon tabIconInfo = new ImageIcon(getClass().getResource("/info.png"));
			JPanel infoPanel = new JPanel();
			
			infoPanel.setLayout(new BorderLayout());
			tabPane.addTab("Device Information", tabIconInfo, infoPanel, "Device information");
			tabPane.setMnemonicAt(1, KeyEvent.VK_2);
			// info panel
			
				JPanel idPanel = new JPanel();
				idPanel.setBackground(bg);
				idPanel.setLayout(new GridLayout(1, 1));	
				infoPanel.add(idPanel, BorderLayout.NORTH);
				
					JPanel idtextfieldPanel = new JPanel();
					idtextfieldPanel.setBackground(bg);
					
					JLabel idLabel = new JLabel("Node ID  ");
					textIdfield = new JTextField();
					textIdfield.setText("");
					textIdfield.setEditable(false);
					textIdfield.setPreferredSize(new Dimension(40,25));
					idtextfieldPanel.add(idLabel);
					idtextfieldPanel.add(textIdfield);
					idPanel.add(idtextfieldPanel);
					
				//info panel
				infoPane = new JTextPane();		
				infoPane.setBackground(bg);
				infoPane.setEditable(false);
				infoPanel.add(infoPane, BorderLayout.CENTER);
		
				// Tab-aligned text listing the device details; it is built once here and not
				// refreshed later.
				infoText =  "\t  Name:\t\t"+deviceName+"\n";
				infoText =  infoText+"\t  Description:\t"+deviceDescription+"\n";
				infoText =  infoText+"\t  Vendor:\t\t"+deviceVendor+"\n";
				infoText =  infoText+"\t  Version:\t\t"+deviceVersion+"\n";
				infoText =  infoText+"\t  Measurement:\t"+measurement+"\n";
				infoText =  infoText+"\t  Unit:\t\t"+measurementUnit+"\n";
				infoText =  infoText+"\t  Minimum measurement:\t"+minMeasurement+"\n";
				infoText =  infoText+"\t  Maximum measurement:\t"+maxMeasurement+"\n";
				infoPane.setText(infoText);
					
			//add tabs
			ImageIcon tabIconHistory = new ImageIcon(getClass().getResource("/log.png"));
			historyPanel = new JPanel();
			historyPanel.setLayout(new BorderLayout());
			tabPane.addTab("Data Log", tabIconHistory, historyPanel, "Reading history");
			tabPane.setMnemonicAt(2, KeyEvent.VK_3);
			//history panel	
			historyPanel.setBackground(bg);
				Vector<String> col = new Vector<String>();
				col.addElement("Measurement");
				col.addElement("Time");
							
				// This constructor wraps data in a DefaultTableModel that uses the same vector,
				// which is why updatePosition can cast the model and call addRow.
				table = new JTable(data, col);
				table.setBackground(bg);
				JScrollPane scrollPane = new JScrollPane(table);
				table.setFillsViewportHeight(true);

				TableColumn column = null;
				// Both columns, Measurement and Time, start at 100 pixels wide.
				for (int i = 0; i < 2; i++) {
					column = table.getColumnModel().getColumn(i);
					column.setPreferredWidth(100);
				}
				
				JPanel listPane = new JPanel();
				listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
				listPane.add(Box.createRigidArea(new java.awt.Dimension(0, 5)));
				listPane.add(scrollPane);
				listPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	            listPane.setBackground(bg);
	            
				historyPanel.add(listPane, BorderLayout.CENTER);			
			
			//frame listeners
			addWindowListener(new WindowAdapter() {				
				@Override
				public void windowClosing(WindowEvent evt) {
					// The listener, if set, is notified before the frame is hidden and disposed.
					JFrame frame = (JFrame)evt.getSource();
					if(windowCloseEvt != null){
						windowCloseEvt.onWindowEvent("CloseButton");
					}
					frame.setVisible(false); 
		            frame.dispose();
				}
			});	
			

			// The initial colours match what TabChangeListener sets: every tab light blue, then
			// the first, selected tab white.
			for(int i=0; i < tabPane.getTabCount();i++){
				tabPane.setBackgroundAt(i, new Color(192, 217, 220));
			}
			//head tab
			tabPane.setBackgroundAt(0,Color.white);
			
			// pack lays out the components, then setSize replaces the packed size with a fixed 670
			// by 240 window.
			pack();
			this.setSize(670, 240);
			this.setResizable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty; tab changes are handled by TabChangeListener instead.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		
	}
	
	/**
	 * A new Calendar and formatter are created on each call, returning the current local time as
	 * text.
	 */
	public String getTime(){
	    Calendar cal = Calendar.getInstance();
	    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
	    return sdf.format(cal.getTime());
	}
	
	/**
	 * Shows the id in the read-only Node ID field on the info tab; HS322ServoImpl calls this from
	 * generateNodeId.
	 */
	public void setNodeId(String id){
		textIdfield.setText(id);
	}
	
	/**
	 * Moves the bar and appends a log row. For example, updatePosition(90) sets the bar to half
	 * and its text to "90 degrees", then adds the row 90 with the current time. The bar changes on
	 * the calling thread, while the row is added later on the event thread.
	 */
	public void updatePosition(int angle){
		currentMeasurement = angle;
		positionBar.setValue(angle);
		positionBar.setString(""+currentMeasurement+" degrees");
	    positionBar.revalidate();
	    
	    final Vector<String> newLogEntry = new Vector<String>();
	    newLogEntry.addElement(""+currentMeasurement);
	    newLogEntry.addElement(getTime());
	    // The table's model holds data: addRow appends to it and refreshes the Data Log.
	    SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				((DefaultTableModel) table.getModel()).addRow(newLogEntry);
			}
		});
	}
	
	/**
	 * Keeps the selected tab white and all others light blue, the same colours initGUI sets at the
	 * start.
	 */
	private class TabChangeListener implements ChangeListener {
		 
		@Override
		public void stateChanged(ChangeEvent ce) {
			int iSelTab = tabPane.getSelectedIndex();
			for(int i=0; i < tabPane.getTabCount();i++){
				tabPane.setBackgroundAt(i, new Color(192, 217, 220));
			}

			tabPane.setBackgroundAt(iSelTab,Color.white);
		}
	}

	// validates and applies a new sampling rate entered in the rate text field
	private class RateMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {	        
	        // Only a left click reads the field.
	        if (e.getButton() == MouseEvent.BUTTON1) {
	        	int n = 0;
	        	try{
		        	String text = textfield.getText();
		        	// Non-numeric text throws NumberFormatException, which the catch below reports
		        	// in a dialog.
		        	n = new Integer(text);
		        	// Accepts 100 to 10000 inclusive, so 100 passes, while 99 or 10001 shows an
		        	// error dialog.
		        	if(n<100 || n>10000){
		        		System.out.println(""+deviceName+" -update current measurement failed: Input value out of bounds!");
		    			JOptionPane.showMessageDialog(infoPane,
		                        "Input value out of bounds!",
		                        "Input error",
		                        JOptionPane.ERROR_MESSAGE);
		        	}
		        	else{
		        		currentRate = n;
		        		positionBar.setValue(currentRate);
		        		System.out.println(""+deviceName+" -update current rate: "+currentRate);
		        		// Sends the rate under the name Samplingrate. The listeners in both servo
		        		// classes compare names case-insensitively with SamplingRate, so it
		        		// matches there.
		        		updateEvent.updateEvent("Samplingrate", currentRate);
		        	}
	        	}
	        	catch (NumberFormatException evt){
	        		JOptionPane.showMessageDialog(infoPane,
	                        "Rate should only be an integer number",
	                        "Input error",
	                        JOptionPane.ERROR_MESSAGE);
				}
	        }
		} 
	}

}
