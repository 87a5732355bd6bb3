/*
 * Builds a fixed-layout Swing panel of streamline controls and turns each user action into field
 * writes on the shared JoglDisplay held in listener, then repaints its canvas. The constructor
 * creates and positions every component and registers this object as their action listener.
 * setDefault then places them into jpan and the seedbox and S_mode sub-panels, so jpan must be
 * non-null first. actionPerformed picks one branch by event source; listener, stTimer and
 * cbStreamline are not assigned in this class and must be non-null before the branches that use
 * them run.
 */
package result;

import java.awt.Color;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

public class StreamlineTab implements ActionListener, KeyListener{

	/**
	 * Shared display state that every action branch writes; its glc canvas is repainted after each
	 * event.
	 */
	JoglDisplay listener;
	MultiZone mzd;
	
	JPanel jpan;    // immediate panel
	JPanel S_mode;  //show mode 
	JPanel seedbox;
	JLabel T_Inter;    
	JLabel D_Type;     
	JLabel I_mode;     
	JLabel N_Seeds;    
	JLabel jx,jy,jz;
	JLabel jstart,jend;
	JComboBox jLine;      // Draw Type
	JTextField jTime;  // Time Interval
	JTextField jseednumber;  // Num of Seeds
	JTextField xpoint, ypoint,zpoint, xpoint2, ypoint2,zpoint2; //seed points
	JButton jclear;     
	JButton japply;
	JButton jok;
	JCheckBox jsingle; 
	JCheckBox jrake;   
	JCheckBox jregular, janimate;
	JCheckBox jstreamshow = new JCheckBox("Show");    
	JRadioButton junsteady;  
    GLCanvas canvas;
	/**
	 * Animation timer: its delay comes from the Apply branch in milliseconds, and the show-mode
	 * checkboxes start and stop it.
	 */
	Timer stTimer;
	/**
	 * Checkbox held elsewhere that the Show checkbox keeps in the same selected state.
	 */
	JCheckBox cbStreamline; 
	MessageBox mb;
	
	
	/**
	 * Positions use absolute setBounds; that works inside seedbox and S_mode because both get a
	 * null layout below.
	 */
	public StreamlineTab(){
		
		jstreamshow.setBounds(10, 10, 60, 30);		
		jstreamshow.setBackground(new Color(89, 152, 200));


		T_Inter = new JLabel("Time Interval  :");//Time Interval	
		T_Inter.setBounds(5, 50, 100, 25);
		T_Inter.setBackground(new Color(89, 152, 200));
		// The 0.1 default turns into a 100 ms timer delay once Apply is pressed.
		jTime=new JTextField();//The initial default time interval is 0.1
		jTime.setBounds(95, 50, 40, 25);
		jTime.setText("0.1");
		
		D_Type = new JLabel("Draw Type  :"); //Draw Type
		D_Type.setBounds(5, 80, 100, 25);
		D_Type.setBackground(new Color(89, 152, 200));
		jLine= new JComboBox();   //selectable: lines and particles
		jLine.setBounds(20, 105, 90, 25);
		jLine.addItem( "\ufffd\ufffd Line"  );
		jLine.addItem( "\ufffd\ufffd Particle"  );

		I_mode = new JLabel("Input Mode  :");//Input Mode 
		I_mode.setBounds(5, 175, 100, 25);
		I_mode.setBackground(new Color(89, 152, 200));
		jsingle = new JCheckBox("Single",false); //Single 
		jsingle.setBounds(15, 205, 60, 25);
		jsingle.setBackground(new Color(89, 152, 200));
		
		jrake=new JCheckBox("Rake",false);	//Rake
		jrake.setBounds(75, 205, 60, 25);
		jrake.setBackground(new Color(89, 152, 200));
		
		N_Seeds = new JLabel("Num of Seeds  :");//Num of Seeds 
		N_Seeds.setBounds(20, 235, 90, 25);		
		N_Seeds.setBackground(new Color(89, 152, 200));
		// Seed count controls start disabled because only rake mode enables them.
		N_Seeds.enable(false);

		jseednumber=new JTextField();//The initial default seed number is 10 
		jseednumber.setBounds(110, 235, 25, 25);
		jseednumber.setText("10");		
		jseednumber.enable(false);

		// Child bounds inside this box are relative to the box, not to jpan.
		seedbox=new JPanel();//block
		seedbox.setBounds(2, 265, 141, 130);
		seedbox.setBackground(new Color(89, 152, 200));
		seedbox.setBorder(BorderFactory.createTitledBorder("3D point"));
		seedbox.setLayout(null);
	
		
		//The following input box is used for the coordinate input
		jstart=new JLabel("Start");
		jstart.setBounds(30, 10, 55, 25);
		jstart.setBackground(new Color(89, 152, 200));
		
		jend=new JLabel("End");
		jend.setBounds(90, 10, 55, 25);
		jend.setBackground(new Color(89, 152, 200));
		
		jx=new JLabel("x :");
		jx.setBounds(5, 30, 25, 25);
		jx.setBackground(new Color(89, 152, 200));
		
		jy=new JLabel("y :");
		jy.setBounds(5, 50, 25, 25);
		jy.setBackground(new Color(89, 152, 200));		
		
		jz=new JLabel("z :");
		jz.setBounds(5, 70, 30, 25);
		jz.setBackground(new Color(89, 152, 200));
		
		jok=new JButton("OK");//This the button that finally creates the stream lines
		jok.setBounds(20, 100, 112, 20);
		
		
		// The first column of fields is the start point and the second column is the end point; OK
		// reads all six.
		xpoint=new JTextField();//default: x=0;y=0;z=0
		xpoint.setText("0");
		xpoint.setBounds(20, 32, 55, 20);

		ypoint=new JTextField();
		ypoint.setText("0");
		ypoint.setBounds(20, 52, 55, 20);

		zpoint=new JTextField();
		zpoint.setText("0");
		zpoint.setBounds(20, 72, 55, 20);
		
		xpoint2=new JTextField();
		xpoint2.setText("0");
		xpoint2.setBounds(77, 32, 55, 20);
		
		ypoint2=new JTextField();
		ypoint2.setText("0");
		ypoint2.setBounds(77, 52, 55, 20);
		
 		zpoint2=new JTextField();
		zpoint2.setText("0");
		zpoint2.setBounds(77, 72, 55, 20);
		
		
        S_mode=new JPanel();// Show Mode 
        S_mode.setBounds(20, 400, 100, 80);
        S_mode.setBackground(new Color(89, 152, 200));
        S_mode.setBorder(BorderFactory.createTitledBorder("Show Mode"));
        S_mode.setLayout(null);       //空布局
        jregular=new JCheckBox("Regular");
        //This option means it is the regular show mode 		
        jregular.setBounds(5, 20, 70, 25);
		jregular.setBackground(new Color(89, 152, 200));
		// Regular starts selected and Animate unselected, and the timer is not started here, which
		// matches that pair.
		jregular.setSelected(true); //The default show mode is regular
		
		janimate=new JCheckBox("Animate");
		//This option provides  the animate show mode
		janimate.setBounds(5, 45, 80, 25);
		janimate.setBackground(new Color(89, 152, 200));

		
		junsteady=new JRadioButton("Unsteady");//Unsteady 
		junsteady.setBounds(10, 490, 80, 15);
		junsteady.setBackground(new Color(89, 152, 200));

		
		jclear=new JButton("Clear Streamline");//This button is for clear all the streamlines
		jclear.setBounds(8, 520, 130, 30);
						
		japply=new JButton("Apply");//This button is to make some changes finally
		japply.setBounds(35, 580, 70, 30);
					
					
		jsingle.addActionListener(this);
		jrake.addActionListener(this);
		japply.addActionListener(this);
		jLine.addActionListener(this);
		jclear.addActionListener(this);
		janimate.addActionListener(this);
		jregular.addActionListener(this);
		jok.addActionListener(this);
		jstreamshow.addActionListener(this);

	
	
	}
	
	/**
	 * Also puts jregular and janimate into S_mode and the point fields and OK button into seedbox.
	 */
	public void setDefault(){ //This is used to add all the components in the right panel
		jpan.add(S_mode);
		jpan.add(seedbox);
		
		jpan.add(T_Inter);
        jpan.add(jTime);
        jpan.add(D_Type);
        jpan.add(jLine);
        jpan.add(I_mode);
        jpan.add(jsingle);
        jpan.add(jrake);
        jpan.add(N_Seeds);
        jpan.add(S_mode);
        jpan.add(jseednumber);
	  
        S_mode.add(jregular);
        S_mode.add(janimate);
        
        jpan.add(junsteady);
        jpan.add(jclear);
        jpan.add(japply);
        jpan.add(jstreamshow);
        
        seedbox.add(jok);
        seedbox.add(jstart);
        seedbox.add(jend);
        seedbox.add(jx);
        seedbox.add(jy);
        seedbox.add(jz);
        seedbox.add(xpoint);
        seedbox.add(ypoint);
        seedbox.add(zpoint);
        seedbox.add(xpoint2);
        seedbox.add(ypoint2);
        seedbox.add(zpoint2);       

		
	}
	
	/**
	 * Accepts any text Double.parseDouble accepts, for example "0.5", "1e3" or "-2"; text such as
	 * "abc" returns false.
	 */
	public static boolean isStringDouble(String s){
		
		try{
			Double.parseDouble(s);
			return true;
		}
		catch(NumberFormatException err){
			return false;
		}
	}




	/**
	 * Only the branch matching the event source runs. The repaint at the end runs for every event,
	 * including combo changes.
	 */
	public void actionPerformed(ActionEvent ae) {    //Action events		
		
		
		if(ae.getSource().equals(jLine)){	    //Choose method of display
			// Combo index 0 sets draw type 0 and index 1 sets draw type 1.
			if(jLine.getSelectedIndex()==0)listener.streamlineDrawType=0;
			else if(jLine.getSelectedIndex()==1)listener.streamlineDrawType=1;
		}			
		else if(ae.getSource().equals(japply)){ // Clicking the apply button means that user changing something	
			
			// A bad time interval shows an error dialog and leaves delta_t unchanged.
			if(isStringDouble(jTime.getText()))                             //change the time gap
				listener.delta_t= Double.parseDouble(jTime.getText());			
			else if(!isStringDouble(jTime.getText()))
				JOptionPane.showConfirmDialog(new JFrame(), "Only number is available!","Error Message", JOptionPane.PLAIN_MESSAGE);			
			// The seed count goes into num_rake_input. Non-numeric text shows the same error
			// dialog and leaves the old value.
			if(isStringDouble(jseednumber.getText()))  						//change the number of seed points				
				listener.num_rake_input=Integer.valueOf(jseednumber.getText());			
			else if(!isStringDouble(jseednumber.getText()))
				JOptionPane.showConfirmDialog(new JFrame(), "Only number is available!","Error Message", JOptionPane.PLAIN_MESSAGE);
															
		// Seconds become milliseconds through an int cast that truncates: 0.1 gives 100 ms and
		// 0.0005 gives 0 ms.
		if(isStringDouble(jTime.getText()))
			stTimer.setDelay((int)(Double.valueOf(jTime.getText())*1000));
									
		}
		
		else if(ae.getSource().equals(jsingle)){				//choose the input mode
			// Single and Rake act as a pair that excludes each other. The input mode is 1 for
			// single, 2 for rake and 0 when neither is checked.
			if(jsingle.isSelected()){
				listener.drawSingle = true;
                listener.drawRake = false;
                jrake.setSelected(false);
                N_Seeds.setEnabled(false);
                jseednumber.setEnabled(false);
                listener.streamlineInputMode=1;
			}else{
				listener.drawSingle = false;
                N_Seeds.setEnabled(true);
                jseednumber.setEnabled(true);
                listener.streamlineInputMode=0;
			}
			
		}
		else if(ae.getSource().equals(jrake)){				//choose the input mode
			// Checking Rake clears Single and enables the seed count, because the count only
			// applies to rake input.
			if(jrake.isSelected()){
				listener.drawRake = true;
                listener.drawSingle = false;
                jsingle.setSelected(false);
                N_Seeds.setEnabled(true);
                jseednumber.setEnabled(true);
                listener.streamlineInputMode=2;
			}else{
				listener.drawRake = false;
                N_Seeds.setEnabled(false);
                jseednumber.setEnabled(false);
                listener.streamlineInputMode=0;
			}
		}
		else if(ae.getSource().equals(jok)){        		//draw the stream line
		      // Both points are read whatever the input mode is.
		      double[] xyz1=new double[3];			
			  double[] xyz2=new double[3];
			  xyz1[0]=Double.valueOf(xpoint.getText());
			  xyz1[1]=Double.valueOf(ypoint.getText());
			  xyz1[2]=Double.valueOf(zpoint.getText());
			  xyz2[0]=Double.valueOf(xpoint2.getText());
			  xyz2[1]=Double.valueOf(ypoint2.getText());
			  xyz2[2]=Double.valueOf(zpoint2.getText());			  
				
			  // The wait frame is shown before the call to createStreamLines and disposed right
			  // after it returns.
			  JFrame jf = new JFrame("Wait");
			  Label message = new Label();
			  message.setText("Calculating Streamlines...");
			  jf.add("Center", message);
			  jf.setBounds(200,300,200,50);
			  jf.show();			  			  
			  
			  listener.createStreamLines(xyz1, xyz2);
			  jf.dispose();
		}
	    else if(ae.getSource().equals(jclear)){            //clear the stream line 
             // Clearing only resets the streamline count on the display; the points already
             // computed are not touched here.
             listener.numOfStreamlines = 0;            
        }			
		else if(ae.getSource().equals(jregular)){        //The mode if regular mode
			// Regular and Animate are kept as opposites. Unchecking Regular switches to Animate
			// and starts the timer.
			if(jregular.isSelected()){
				listener.showRegul=true;
				listener.showAni=false;
				janimate.setSelected(false);
				stTimer.stop();
			}
			else {
				listener.showRegul=false;
				listener.showAni=true;
				janimate.setSelected(true);
				stTimer.start();
			}			
		} 
		else if(ae.getSource().equals(janimate)){       //The mode is animate mode
			// The mirror of the Regular branch: checking Animate clears Regular and starts the
			// timer, and unchecking it stops the timer.
			if(janimate.isSelected()){
				listener.showRegul=false;
				listener.showAni=true;
				jregular.setSelected(false);				
			    stTimer.start();
			}
			else {
				listener.showRegul=true;
				listener.showAni=false;
				jregular.setSelected(true);
				stTimer.stop();
			}
		}
		else if(ae.getSource().equals(jstreamshow)){       //show or hide the streamlines
			// Copies the Show state into both the display flag and cbStreamline, so the two
			// controls stay in step.
			if(jstreamshow.isSelected()){
				listener.showStreamline=true;
				cbStreamline.setSelected(true);
				}
			else {
				listener.showStreamline=false;
				cbStreamline.setSelected(false);
				}
			}
		listener.glc.repaint();	
		 

	}
	
	
	
	/**
	 * The KeyListener methods have empty bodies, so key events cause no change.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		
	}


     
}
