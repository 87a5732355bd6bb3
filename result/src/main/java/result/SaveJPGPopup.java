/*
 * Dialog that saves the current OpenGL canvas as a JPG or PNG image at a pixel size the user
 * chooses. The constructor shows the frame, and the caller must assign listener, canvas and
 * saveJPG and call setDimensions before OK is pressed. On OK it temporarily resizes the canvas and
 * the listener's window size, can reset the view volume for the new size, captures the pixels with
 * Screenshot into a path built from PictureFileSave, and then restores the original size and the
 * saved view volume. The two format check boxes act as a pair in which exactly one is selected,
 * and the choice is kept in format.
 */
package result;

import com.sun.opengl.util.Screenshot;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveJPGPopup extends JFrame implements ActionListener, KeyListener{
	JPanel jpansize;								// Panel for setting image size
	JPanel jpanformat;								// Panel for image format
	JPanel jpanOK;									// Panel for OK/Cancel button
	
	JLabel jlWidth;									// "Width" label
	JLabel jlHeight;								// "Height" label
	JLabel jlExplain;								// Explanation
	JLabel jlExplain1;
	
	JTextField jtWidth;								// Typing width of image size 
	JTextField jtHeight;							// Typing height of image size
	
	JButton jbOK;									// OK button
	JButton jbCancel;								// Cancel button	
	
	JButton saveJPG;								// "Save JPG" menu button to activate showing this frame
	
	JCheckBox jchJPG;								// Select JPG format
	JCheckBox jchPNG;								// Select PNG format
	JCheckBox jchSizeAR;							// Set view volume.
	
	/**
	 * The dialog reads and writes this object's viewVolMin, viewVolMax, winWidth, winHeight and
	 * glc fields directly.
	 */
	JoglDisplay listener;							// Listener to get view volume 

	GLCanvas canvas;								// GLCanvas to call this.
	
	File f, file;									// File to save images
	
	String file_path;								// Location to save a file.

	PictureFileSave pfs;
	
	Font font;
	
    static int COUNT_FILES = 1000;
	int count_loop=0;
	int NumOfFile;
	
	int canvasWidth;						// Current canvas width.
    int canvasHeight;						// Current canvas height.
    
    /**
     * Filled on each OK from the listener, so the view volume can be put back after
     * setRangeDefault changes it.
     */
    double[] viewVolMin = new double[3];
    double[] viewVolMax = new double[3];
	
	int jpg_width;
	int jpg_height;
	
	/**
	 * 1 selects ".jpg" and 2 selects ".png"; any other value leaves file_path as it was.
	 */
	int format;
	
	/**
	 * Every component uses absolute bounds because the layouts are null. show() at the end makes
	 * the dialog visible before the caller has set listener, canvas or saveJPG.
	 */
	SaveJPGPopup() {
		
		font = new Font("TimesRoman", Font.PLAIN, 10);
		jlExplain = new JLabel("\ufffd\ufffdMaxium size is determined for");
		jlExplain.setBounds(5,125,300,30);
		jlExplain.setForeground(Color.red);
		
		jlExplain1 = new JLabel("your monitor resolution!");
		jlExplain1.setBounds(18,140,300,30);
		jlExplain1.setForeground(Color.red);
		
		format = 1;
		
		setTitle("Setting jpg file");
		// 1. Size setting : width/height
		jpansize = new JPanel();
		jpansize.setBorder(BorderFactory.createTitledBorder("Size"));
		jpansize.setBounds(5, 5, 140, 125);
		jpansize.setLayout(null);
		jlWidth = new JLabel("Width",JLabel.CENTER);
		jlWidth.setBounds(20,20,50,25);
		jtWidth = new JTextField();
		jtWidth.setDocument(new JTextFieldLimit(4));
		jtWidth.setBounds(70,20,50,25);
		
		jlHeight = new JLabel("Height", JLabel.CENTER);
		jlHeight.setBounds(20,60,50,25);
		jtHeight = new JTextField();
		jtHeight.setDocument(new JTextFieldLimit(4));		
		jtHeight.setBounds(70,60,50,25);
		
		jchSizeAR = new JCheckBox("Change view volume");
		jchSizeAR.setFont(font);
		jchSizeAR.setBounds(5,90,125,25);
		
		jpansize.add(jlWidth);
		jpansize.add(jtWidth);
		jpansize.add(jlHeight);
		jpansize.add(jtHeight);
		jpansize.add(jchSizeAR);
	
		// 2. File Format : jpg/png
		jpanformat = new JPanel();
		jpanformat.setBounds(150, 5, 80, 100);
		jpanformat.setBorder(BorderFactory.createTitledBorder("Format"));
		jchJPG = new JCheckBox("JPG");
		jchJPG.setSelected(true);
		jchPNG = new JCheckBox("PNG");		
		jchJPG.setBounds(20,15,50,25);
		jchPNG.setBounds(20,75,50,25);
		
		jpanformat.add(jchJPG);
		jpanformat.add(jchPNG);
		
		// 3. Button
		jpanOK = new JPanel();
		jpanOK.setBounds(245, 15, 80, 80);
		jpanOK.setLayout(new GridLayout(2,1,10,30));
		
		jbOK = new JButton("OK");
		jbCancel = new JButton("Cancel");
		
		jpanOK.add(jbOK);
		jpanOK.add(jbCancel);

		setResizable(false);
		
		// Common setting
		setLayout(null);
		add(jpansize);
		add(jpanOK);
		add(jpanformat);
		add(jlExplain);
		add(jlExplain1);
		
		setBounds(300, 300, 350, 200);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent wa){
				dispose();
				// saveJPG is re-enabled on window close as well as on Cancel.
				saveJPG.setEnabled(true);
			}
		});
		
		jbOK.addActionListener(this);
		jbCancel.addActionListener(this);
		jchJPG.addActionListener(this);
		jchPNG.addActionListener(this);
		jtWidth.addKeyListener(this);
		jtHeight.addKeyListener(this);
		
		show();
	}
	
	
	
	/**
	 * Records the canvas size to restore after the capture and pre-fills both fields with it, so
	 * the default image size equals the canvas size.
	 */
	public void setDimensions(int w, int h){
	    canvasWidth = w;
    	canvasHeight = h;
	    
    	jpg_width = canvasWidth;
	    jpg_height = canvasHeight;
    	jtWidth.setText(String.valueOf(jpg_width));
    	jtHeight.setText(String.valueOf(jpg_height));
	}
	
	public void actionPerformed(ActionEvent ae){
		if(ae.getSource().equals(jbOK)){
			try{
				//store view volume
				for (int i = 0; i < 3; i++) {
			    	viewVolMin[i] = listener.viewVolMin[i];
			    	viewVolMax[i] = listener.viewVolMax[i];
			    }
				
				// Empty text makes Integer.valueOf throw NumberFormatException, which the catch
				// below handles by restoring the size and showing an error dialog.
				jpg_width = Integer.valueOf(jtWidth.getText());
				jpg_height = Integer.valueOf(jtHeight.getText());
								
				if (jchSizeAR.isSelected()) { // check view volume
			    	listener.setRangeDefault(jpg_width, jpg_height);
			    	System.out.println("visited");
			    }
			    
				// The canvas is resized so that the frame it renders has the requested pixel count
				// before it is captured.
				canvas.setSize(jpg_width, jpg_height);
				
				listener.winWidth = jpg_width;
			    listener.winHeight = jpg_height;
			    
				listener.glc.repaint();
				
				pfs = new PictureFileSave();

				// Everything from the first '.' is dropped, for example "plot.v2.jpg" becomes
				// "plot", and then the format's extension is appended. dirName is joined by plain
				// concatenation, so it must already end with a separator.
				if (pfs.fileName.indexOf('.') != -1)
					pfs.fileName = pfs.fileName.substring(0, pfs.fileName.indexOf('.'));
					
				if(format==1)
					file_path = pfs.dirName + pfs.fileName + ".jpg";
				else if(format==2)
					file_path = pfs.dirName + pfs.fileName +".png";
				
				file = new File(file_path);
				
				if (!file.exists()){
					file.getAbsoluteFile().getParentFile().mkdirs();
				}
				
				// The GL context must be current on this thread for Screenshot to read the
				// framebuffer, and it is released right after. The file suffix selects the image
				// format.
				canvas.getContext().makeCurrent();
				Screenshot.writeToFile(file, jpg_width, jpg_height);
				canvas.getContext().release();
				
				canvas.setSize(canvasWidth, canvasHeight);   // go to original size.	
				listener.winWidth = canvasWidth;
			    listener.winHeight = canvasHeight;
				
				// The view volume is restored only when it was changed above.
				if (jchSizeAR.isSelected()) {
			    	for (int i = 0; i < 3; i++) {
				    	listener.viewVolMin[i] = viewVolMin[i];
				    	listener.viewVolMax[i] = viewVolMax[i];
				    }

			    }
				listener.glc.repaint();
			}catch(Exception e){
				e.printStackTrace();
				canvas.setSize(canvasWidth, canvasHeight);   // go to original size.
				listener.winWidth = canvasWidth;
				listener.winHeight = canvasHeight;
				listener.glc.repaint();
				JOptionPane.showMessageDialog(this, "The image could not be saved.", "Save failed", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if(ae.getSource().equals(jbCancel)){
			saveJPG.setEnabled(true);
			dispose();
		}
		else if(ae.getSource().equals(jchJPG)){
			// Unchecking JPG turns PNG on, so one format is always selected; for example, clicking
			// a checked JPG leaves JPG off, PNG on and format 2.
			if(jchJPG.isSelected()){
				jchPNG.setSelected(false);
				format = 1;
			}
			else{
				jchPNG.setSelected(true);
				format = 2;
			}
				
		}
		else if(ae.getSource().equals(jchPNG)){
			if(jchPNG.isSelected()){
				jchJPG.setSelected(false);
				format = 2;
			}
			else{
				jchJPG.setSelected(true);
				format = 1;
			}
		}
		
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		// In either size field, only digits, backspace and delete get through; any other character
		// beeps and is consumed before it reaches the field.
		char keyChar = e.getKeyChar();
		if(e.getSource().equals(jtWidth) ||e.getSource().equals(jtHeight)){
			if(!Character.isDigit(keyChar) && keyChar != KeyEvent.VK_BACK_SPACE && keyChar != KeyEvent.VK_DELETE){
				getToolkit().beep();
				e.consume();
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
	
	}



	@Override
	public void keyReleased(KeyEvent e) {
		
	}
}
