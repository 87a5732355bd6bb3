/*
 * Builds a contour control panel out of Swing widgets, places them on a host panel, and turns
 * their events into settings on a shared JoglDisplay (listener) and the MultiZone data (mzd). The
 * constructor only creates and positions the widgets and registers this object for their events.
 * setDefault must run afterwards, once jpan and listener are assigned, because it adds the widgets
 * to jpan, fills the component list and resets the contour variable and plot mode. Each event
 * writes fields such as contourPlotMode, n_contour_var, n_contour_level and contourDataReady on
 * listener, asks it to recompute line segments or 3D iso-surfaces where needed, and then repaints
 * listener.glc.
 */
package result;

import java.awt.Color;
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
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ContourTab implements ActionListener,KeyListener,ChangeListener {
	/**
	 * Display whose public fields this tab writes and whose glc canvas it repaints. setDefault and
	 * actionPerformed use it without a null check, so it must be set before either runs.
	 */
	JoglDisplay listener;
	/**
	 * Source of component names, per-component min/max arrays, dimension and zones. setDefault and
	 * applyContourVar skip their data steps when it is null, but actionPerformed reads
	 * mzd.dataDimension on every event.
	 */
	MultiZone mzd;
    JLabel laConLevel,laConLegend,laConCompo,laConType,panContour,Contour_range_min,Contour_range;
    JPanel jpan;
    JSpinner spConLevel;
    JSlider jrange_min;
    JCheckBox jcbRange_min;
    JComboBox jcbComp = new JComboBox();
    JCheckBox jchConFlood,jchConLine,jcontourshow,jchAni,jchRegul,jchDrawSingle,jchDrawRake,jchConShowLegend;
    JButton japply;
    /**
     * Checkbox held elsewhere that is kept in step with the Show box here. It must be assigned
     * before Show is clicked.
     */
    JCheckBox cbContour;
    JPanel seedbox;
    JLabel jx,jy,jz,jstart,jend;
    JTextField xpoint,ypoint,xpoint2,ypoint2;
    JButton jok;
    JLabel jl_min,jl_max;
    JTextField contour_min,contour_max;
    
    boolean showLinePlotCurrent;
   
	GLCanvas canvas;
    /**
     * Creates the widgets and gives each a fixed pixel position, but adds none to a container;
     * setDefault does that.
     */
    public ContourTab() {
        jcbComp.setBounds(20, 70, 100, 30);
   
        jcontourshow=new JCheckBox("Show");
        jcontourshow.setBounds(10,10,60,30);
        jcontourshow.setBackground(new Color(89,152,200));
        
        panContour = new JLabel("Component  :", SwingConstants.CENTER);
        panContour.setBounds(10, 40, 90, 25);
        panContour.setBackground(new Color(89,152,200));
        
        laConType = new JLabel("Draw Type  :", SwingConstants.CENTER);
        laConType.setBounds(10, 120, 80, 25);
        laConType.setBackground(new Color(89,152,200));
        
        jchConFlood = new JCheckBox("Flood", true);
        jchConFlood.setBounds(20, 140, 60, 25);
        jchConFlood.setBackground(new Color(89,152,200));
        
        jchConLine = new JCheckBox("Line", false);
        jchConLine.setBounds(80, 140, 60, 25);
        jchConLine.setBackground(new Color(89,152,200));
        
        jl_max=new JLabel("Max",SwingConstants.CENTER);
        jl_max.setBounds(10, 180, 40, 20);
        
        jl_min=new JLabel("Min",SwingConstants.CENTER);
        jl_min.setBounds(10,210, 40, 20);
        
        contour_max=new JTextField();
        contour_max.setBounds(60,180, 70, 20);
        
        contour_min=new JTextField();
        contour_min.setBounds(60,210, 70, 20);
        laConLevel = new JLabel("Contour Level  :", SwingConstants.LEFT);
        laConLevel.setBounds(10, 240, 100, 25);
        laConLevel.setBackground(new Color(89,152,200));
        
        spConLevel = new JSpinner();
        spConLevel.setBounds(100, 240, 35, 25);
        // Eleven contour levels by default. Each recomputation reads the spinner back through
        // toString and Integer.valueOf.
        spConLevel.setValue(11);
        
        
        jchConShowLegend = new JCheckBox("Legend on-off");
        jchConShowLegend.setToolTipText("Show Legend");
        jchConShowLegend.setBounds(20, 300, 110, 30);
        jchConShowLegend.setBorderPainted(true);
        jchConShowLegend.setBackground(new Color(89,152,200));
        
        Contour_range_min = new JLabel("Contour Sweep:", SwingConstants.CENTER);
        Contour_range_min.setBounds(10, 380, 100, 25);
        Contour_range_min.setBackground(new Color(89,152,200));
   
        jcbRange_min = new JCheckBox("v");
        jcbRange_min.setBounds(5, 420, 32, 25);
        jcbRange_min.setBackground(new Color(89,152,200));
        
        // The slider keeps the JSlider default range of 0 to 100, and the sweep code divides its
        // value by 100.0 to get a fraction.
        jrange_min = new JSlider();
        jrange_min.setBounds(35, 420, 100, 25);
        jrange_min.setBackground(new Color(89,152,200));
       
        
        seedbox = new JPanel();
        seedbox.setBounds(2, 460, 141, 100);
        seedbox.setBackground(new Color(89,152,200));
        seedbox.setBorder(BorderFactory.createTitledBorder("Line Plot"));
        // A null layout makes the fixed bounds of the Line Plot fields and labels take effect
        // inside this box.
        seedbox.setLayout(null);
        
        jstart=new JLabel("Start");
        jstart.setBounds(30,10,55,25);
        jstart.setBackground(new Color(89,152,200));
        
        jend=new JLabel("End");
        jend.setBounds(90,10,55,25);
        jend.setBackground(new Color(89,152,200));
        
        jx=new JLabel("x :");
        jx.setBounds(5,30,25,25);
        jx.setBackground(new Color(89,152,200));
        
        jy=new JLabel("y :");
        jy.setBounds(5,50,25,25);
        jy.setBackground(new Color(89,152,200));
        
        jok=new JButton("OK");
        jok.setBounds(20,75,112,20);
        
        xpoint=new JTextField();
        // The point fields start as "0", and OK resets them to "0."; both parse to 0.0.
        xpoint.setText("0");
        xpoint.setBounds(20,32,55,20);
        
        ypoint=new JTextField();
        ypoint.setText("0");
        ypoint.setBounds(20,52,55,20);
        
        xpoint2=new JTextField();
        xpoint2.setText("0");
        xpoint2.setBounds(77,32,55,20);
       
        ypoint2=new JTextField();
        ypoint2.setText("0");
        ypoint2.setBounds(77,52,55,20);
        japply=new JButton("Apply");
        japply.setBounds(35,580,70,30);
        // Every source routes back to this object. The combo box, checkboxes and buttons go
        // through actionPerformed; the slider and spinner go through stateChanged.
        japply.addActionListener(this);
        
        jcbComp.addActionListener(this);
        jchConFlood.addActionListener(this);
        jchConLine.addActionListener(this);
        jchConShowLegend.addActionListener(this);
        jcbRange_min.addActionListener(this);
        jrange_min.addChangeListener(this);
        jok.addActionListener(this);
        jcontourshow.addActionListener(this);
        spConLevel.addChangeListener(this);
    }
    /**
     * Adds all widgets to jpan and seedbox and refills the component list from mzd. It then
     * selects component 0 and resets the contour variable to 0 and contourPlotMode to 0, which is
     * flood only and matches the Flood box being checked by default.
     */
    public void setDefault(){
    	jpan.add(jcbComp);
		jpan.add(laConType);
		jpan.add(laConLevel);
		jpan.add(jcbRange_min);
		jpan.add(jrange_min);
		jpan.add(panContour);
		jpan.add(jchConFlood);
		jpan.add(jchConLine);
		jpan.add(jl_max);
		jpan.add(jl_min);
		jpan.add(contour_max);
		jpan.add(contour_min);
		jpan.add(spConLevel);
		jpan.add(jchConShowLegend);
		jpan.add(Contour_range_min);
		jpan.add(japply);
		jpan.add(jcontourshow);
		if(mzd!=null){
			// Clearing first stops repeated calls from duplicating the component entries.
			if(jcbComp.getItemCount()>0) jcbComp.removeAllItems();
			for(int i=0;i<mzd.numOfVariables;i++){//only showing the variables of current view of grids
		    	jcbComp.addItem(mzd.valueComponent[i]);
		    }
		}
	    jpan.add(seedbox);
	    seedbox.add(jok);
	    seedbox.add(jstart);
	    seedbox.add(jend);
	    seedbox.add(jx);
	    seedbox.add(jy);
	    seedbox.add(xpoint);
	    seedbox.add(ypoint);
	    seedbox.add(xpoint2);
	    seedbox.add(ypoint2);
	    
	    // If mzd is null or has no variables, the combo box is empty and setSelectedIndex(0)
	    // throws IllegalArgumentException.
	    jcbComp.setSelectedIndex(0);
	    listener.n_contour_var=0;
		applyContourVar();
        listener.contourPlotMode=0;
    }
    /**
     * Rounds num to n significant digits. It scales num so that n digits sit left of the decimal
     * point, rounds to a long, then scales back. Example with num=1234.5678 and n=6: log10 is
     * about 3.09, so d=4, power=2 and magnitude=100; shifted=123457 and the result is 1234.57.
     * With num=0.00123: d=-2, power=8, and the result is 0.00123. Zero returns early because
     * log10(0) is negative infinity.
     */
    public static double roundToSignificantFigures(double num, int n) {
	    if (num == 0) {
	        return 0;
	    }

	    final double d = Math.ceil(Math.log10(num < 0 ? -num: num));
	    final int power = n - (int) d;

	    final double magnitude = Math.pow(10, power);
	    final long shifted = Math.round(num*magnitude);
	    return shifted/magnitude;
	}
    /**
     * Copies the min and max of the variable at listener.n_contour_var into two places. The text
     * fields get the values rounded to six significant figures for display;
     * listener.contourDataMin and contourDataMax get them unrounded. Callers must set
     * n_contour_var first. Nothing happens when mzd is null.
     */
    public void applyContourVar(){
    	if(mzd!=null){
    	 contour_max.setText(String.valueOf(roundToSignificantFigures(mzd.mzdataMax[listener.n_contour_var],6)));
		 contour_min.setText(String.valueOf(roundToSignificantFigures(mzd.mzdataMin[listener.n_contour_var],6)));
    	 listener.contourDataMax=mzd.mzdataMax[listener.n_contour_var];
		 listener.contourDataMin=mzd.mzdataMin[listener.n_contour_var];
    	}
    }
	@Override
	public void actionPerformed(ActionEvent ae) {
		// A component change is handled only while contours are shown and an item is selected;
		// index -1 means nothing is selected.
		if(ae.getSource().equals(jcbComp)&&listener.showContour&&jcbComp.getSelectedIndex()>=0){
			 // A component whose min is not below its max has a zero value range. It is rejected
			 // with a dialog, and the previous variable stays active.
			 if(mzd.mzdataMin[jcbComp.getSelectedIndex()]>=mzd.mzdataMax[jcbComp.getSelectedIndex()]){
				 JOptionPane.showConfirmDialog(new JFrame(),
	    			    "Not proper for contour (with a same value)!!",
	    			    "Error Message",
	    			    JOptionPane.DEFAULT_OPTION);
			 } else{
			    // Recomputes only when the data are marked stale or the selection really changed,
			    // so choosing the current component again does nothing. contourDataReady is
			    // cleared after the new range is applied so that listener rebuilds.
			    if(!listener.contourDataReady||listener.n_contour_var!=jcbComp.getSelectedIndex()){
			    	listener.n_contour_var=jcbComp.getSelectedIndex();
				    applyContourVar();
				    listener.contourDataReady=false;
				    // Modes 1 and 2 draw lines, so line segments are recomputed with the spinner's
				    // level count. 3D data also need their iso-surfaces rebuilt.
				    if(listener.contourPlotMode>=1){
				    	listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
				    	listener.findLineContourSegment();
				    }
				    if(mzd.dataDimension==3){
				    	listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
				    	listener.findIsoSurface3D();
				    }
			    }
			 }
	    }
	    // The two checkboxes map to contourPlotMode as follows: flood only gives 0, line only
	    // gives 1, both give 2. Turning one off while the other is also off checks the other
	    // again, so at least one draw type always stays on.
	    if(ae.getSource().equals(jchConFlood)){
			if(jchConFlood.isSelected()){
				if(jchConLine.isSelected()){
					listener.contourPlotMode = 2;
				}else{
					listener.contourPlotMode = 0;
				}
			}else{
				if(jchConLine.isSelected()){
					listener.contourPlotMode = 1;
					listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
			    	listener.findLineContourSegment();
				}else{
					listener.contourPlotMode = 1;
					listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
			    	listener.findLineContourSegment();
					// Both boxes were off, so Line is checked to match mode 1.
					jchConLine.setSelected(true);
				}
			}
		}
		if(ae.getSource().equals(jchConLine)){
			if(jchConLine.isSelected()){
				if(jchConFlood.isSelected()){
					listener.contourPlotMode = 2;
				}else{
			        listener.contourPlotMode = 1;
				}
				listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
		    	listener.findLineContourSegment();
			}else{
				if(jchConFlood.isSelected()){
					listener.contourPlotMode = 0;
				}else{
					// Both boxes were off, so Flood is checked again to match mode 0.
					jchConFlood.setSelected(true);
					listener.contourPlotMode = 0;
				}
			}
		}
		if(ae.getSource().equals(jchConShowLegend)){
			if(jchConShowLegend.isSelected()){
				listener.showLegend=true;
				jchConShowLegend.setToolTipText("Disappear legend");
			}else{
				listener.showLegend=false;
				jchConShowLegend.setToolTipText("Show legend");
			}
		}
		// Apply takes the typed Max and Min as the contour range, so contours can use a band that
		// differs from the data range. Non-numeric text makes Double.valueOf throw
		// NumberFormatException, which ends the handler before the repaint.
		if(ae.getSource().equals(japply)){
			if(mzd!=null){
				listener.contourDataMax = Double.valueOf(contour_max.getText());
				listener.contourDataMin = Double.valueOf(contour_min.getText());
			}
			listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
			listener.contourDataReady=false;
			if(listener.contourPlotMode>=1){
				listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
		    	listener.findLineContourSegment();
			}
			if(mzd.dataDimension==3){
				listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
		    	listener.findIsoSurface3D();
			}
		}
		// Mirrors the Show state onto cbContour. Turning it on runs the same stale-or-changed
		// recomputation as a component change, using the combo box's current index.
		if(ae.getSource().equals(jcontourshow)){
			if(jcontourshow.isSelected()){
				listener.showContour = true;
				cbContour.setSelected(true);
				if(!listener.contourDataReady||listener.n_contour_var!=jcbComp.getSelectedIndex()){
			    	listener.n_contour_var=jcbComp.getSelectedIndex();
				    applyContourVar();
				    listener.contourDataReady=false;
				    if(listener.contourPlotMode>=1){
				    	listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
				    	listener.findLineContourSegment();
				    }
				    if(mzd.dataDimension==3){
				    	listener.n_contour_level=Integer.valueOf(spConLevel.getValue().toString());
				    	listener.findIsoSurface3D();
				    }
			    }
			}else{
				listener.showContour = false;
				cbContour.setSelected(false);
			}
		}
	    // Sweeping applies only to 3D data. The slider percentage picks a level index from 0 to
	    // n_contour_level-1, and the int cast truncates it. Example: 11 levels with the slider at
	    // 55 gives (11-1)*0.55 = 5.5, which becomes 5.
	    if(mzd.dataDimension==3){
	    	if(ae.getSource().equals(jcbRange_min)){
				if(jcbRange_min.isSelected()){
					listener.sweepIsoSurface = true;
					listener.sweepIsoSurfaceValue = (int)((listener.n_contour_level-1)*( jrange_min.getValue()/100.0 ) );
				}else{
					listener.sweepIsoSurface = false;
				}
			}
	    	
	    }
	    // Reads start and end points from the Line Plot box as 2D points with z set to 0. If any
	    // unstructured zone exists, the first one builds line data between the points. The fields
	    // are then reset and listener.showLinePlotCurrent is cleared. Non-numeric text throws
	    // before any of this.
	    if(ae.getSource().equals(jok)){
			double xyz1[]=new double[3];
			double xyz2[]=new double[3];
			xyz1[0]=Double.valueOf(xpoint.getText());
			xyz1[1]=Double.valueOf(ypoint.getText());
			xyz1[2]=0.0;
			xyz2[0]=Double.valueOf(xpoint2.getText());
			xyz2[1]=Double.valueOf(ypoint2.getText());
			xyz2[2]=0.0;
			if(mzd.numOfUZones>0){
				mzd.ud[0].createLineData(xyz1, xyz2);
			}
			xpoint.setText("0.");
			ypoint.setText("0.");
			xpoint2.setText("0.");
			ypoint2.setText("0.");
			listener.showLinePlotCurrent=false;
		}
	    // Every handled or unhandled action ends in a redraw.
	    listener.glc.repaint();
	}
	@Override
	public void stateChanged(ChangeEvent e) {
		// Moving the slider updates the sweep level only while sweeping is on. Spinner changes
		// only cause a repaint, so a new level count takes effect on Apply or on the next
		// recomputation.
		if (listener.sweepIsoSurface && e.getSource().equals(jrange_min) ){
			listener.sweepIsoSurfaceValue = (int)((listener.n_contour_level-1)*( jrange_min.getValue()/100.0 ) );
		}
		if(listener!=null){
		  listener.glc.repaint();
		}
	}
	/**
	 * The key handlers do nothing, and no widget here has this object added as a key listener.
	 */
	@Override
	public void keyTyped(KeyEvent ke) {
		
	}
	@Override
	public void keyPressed(KeyEvent ke) {
		
	}
	@Override
	public void keyReleased(KeyEvent ke) {
		
	}
}
