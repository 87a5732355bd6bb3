/*
 * Builds a settings window for contour, vector and streamline display and copies the user's
 * choices into the shared listener, then asks its canvas to repaint. The window itself receives
 * every action and key event, and actionPerformed tells the controls apart by event source.
 * Checkbox and combo changes take effect at once, while text fields and the u/v combos are read
 * only when Apply is pressed. The fields mzd, listener, canvas and stTimer are not set here and
 * must be assigned before setItem runs or any control fires, since those paths dereference them.
 * setItem fills the combos from the data and resets the listener to defaults.
 */
package result;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class RegularMode extends JFrame implements ActionListener, KeyListener
{
  /**
   * Source of the variable names and the per-variable minimum and maximum used by the contour
   * check.
   */
  MultiZone mzd;
  /**
   * Target of every setting; its flags and parameters are written directly, and its glc canvas is
   * repainted after each action event.
   */
  JoglDisplay listener;
  /**
   * Used only to switch the mouse cursor to a crosshair while streamline seeds are being placed.
   */
  GLCanvas canvas;

  JPanel panContour, panVec, panStream;

  JLabel laVecLen, laVeloComp, laVeloU, laVeloV, laArrowAngle, laArrowAR;
  JLabel laStreamDelta, laStreamType, laStreamShowMode, laStreamDrawMode, laStreamSeed, laNumOfSeed;
  JLabel laConCompo, laConType, laConLevel, laConLegend;
  JButton jbApply, jbCancel, jbSeedPoint, jbStreamClear;
  JComboBox jcbU, jcbV, jcbType, jcbCompo;
  JTextField jtVecLen, jtArrowAngle, jtArrowAR, jtStreamDelta;
  JTextField jtNumOfSeed;
  JTextField jtConLevel;
  JRadioButton rbUnsteady;
  JCheckBox jchAni, jchRegul, jchDrawSingle, jchDrawRake;
  JCheckBox jchConShowLegend, jchConFlood, jchConLine;
  ButtonGroup brContour;

  Font font  = new Font("TimesRoman", Font.BOLD, 14);
  Font font1;

  /**
   * Not created in this class; it is started only in Animate mode, and Apply sets its delay from
   * the time interval.
   */
  Timer stTimer; // for animating the streamline

  public RegularMode()
  {
    // With no layout manager, every component is placed by its setBounds call, so resizing the
    // window does not reflow anything.
    setLayout(null);

    // Panel of Contour selection
    panContour = new JPanel();
    panContour.setBorder(BorderFactory.createTitledBorder("Contour"));
    panContour.setFont(font);
    panContour.setLayout(null);
    panContour.setBounds(590, 10, 190, 260);
    add(panContour);

    laConCompo = new JLabel("Component  :  ", SwingConstants.CENTER);
    laConCompo.setBounds(20, 30, 80, 25);
    panContour.add(laConCompo);

    jcbCompo = new JComboBox();
    jcbCompo.setBounds(40, 60, 120, 25);
    panContour.add(jcbCompo);

    laConType = new JLabel("Draw Type  :  ", SwingConstants.CENTER);
    laConType.setBounds(20, 110, 80, 25);
    panContour.add(laConType);

    jchConFlood = new JCheckBox("Flood", true);
    jchConFlood.setBounds(40, 140, 60, 25);
    panContour.add(jchConFlood);

    jchConLine = new JCheckBox("Line", false);
    jchConLine.setBounds(100, 140, 70, 25);
    panContour.add(jchConLine);

    laConLevel = new JLabel("Contour Level  :  ", SwingConstants.CENTER);
    laConLevel.setBounds(40, 170, 100, 25);
    panContour.add(laConLevel);

    jtConLevel = new JTextField();
    jtConLevel.setText("11");
    jtConLevel.setBounds(140, 170, 25, 25);
    jtConLevel.setDocument(new JTextFieldLimit(2));
    panContour.add(jtConLevel);
    // The level field stays hidden until Line drawing is checked, because only line contours use a
    // level count.
    jtConLevel.setVisible(false);

    jchConShowLegend = new JCheckBox("Show Legend on-off");
    jchConShowLegend.setBounds(20, 210, 150, 30);
    jchConShowLegend.setBorderPainted(true);
    panContour.add(jchConShowLegend);

	// Panel of Vector Selection
    panVec = new JPanel();
    panVec.setBorder(BorderFactory.createTitledBorder("Vector"));
    panVec.setFont(font);
    panVec.setLayout(null);
    panVec.setBounds(300, 10, 280, 260);
    add(panVec);

    laVecLen = new JLabel("Length  :  ", SwingConstants.CENTER);
    laVecLen.setBounds(20, 30, 80, 25);
    panVec.add(laVecLen);
    jtVecLen = new JTextField();
    jtVecLen.setBounds(110, 30, 80, 25);
    jtVecLen.setDocument(new JTextFieldLimit(5));
    jtVecLen.setText("0.01");
    panVec.add(jtVecLen);

    laArrowAngle = new JLabel("Arrow Angle  :  ", SwingConstants.CENTER);
    laArrowAngle.setBounds(20, 80, 90, 25);
    panVec.add(laArrowAngle);
    jtArrowAngle = new JTextField();
    jtArrowAngle.setBounds(110, 80, 80, 25);
    jtArrowAngle.setDocument(new JTextFieldLimit(5));
    jtArrowAngle.setText("30");
    panVec.add(jtArrowAngle);

    laArrowAR = new JLabel("Arrow AR  :  ", SwingConstants.CENTER);
    laArrowAR.setBounds(20, 130, 90, 25);
    panVec.add(laArrowAR);
    jtArrowAR = new JTextField();
    jtArrowAR.setBounds(110, 130, 80, 25);
    jtArrowAR.setDocument(new JTextFieldLimit(5));
    jtArrowAR.setText("0.3");
    panVec.add(jtArrowAR);

    laVeloComp = new JLabel("Velocity Component  :  ");
    laVeloComp.setBounds(20, 180, 200, 25);
    panVec.add(laVeloComp);

    laVeloU = new JLabel("u  :  ", SwingConstants.CENTER);
    laVeloU.setBounds(20, 215, 40, 25);
    panVec.add(laVeloU);
    jcbU = new JComboBox();
    jcbU.setBounds(60, 215, 80, 25);
    panVec.add(jcbU);

    laVeloV = new JLabel("v  :  ", SwingConstants.CENTER);
    laVeloV.setBounds(150, 215, 40, 25);
    panVec.add(laVeloV);
    jcbV = new JComboBox();
    jcbV.setBounds(190, 215, 80, 25);
    panVec.add(jcbV);

    jbApply = new JButton("Apply");
    jbApply.setBounds(360, 310, 100, 30);
    add(jbApply);
    jbCancel = new JButton("Cancel");
    jbCancel.setBounds(480, 310, 100, 30);
    add(jbCancel);

    // Panel of Streamline Drawing
    panStream = new JPanel();
    panStream.setBorder(BorderFactory.createTitledBorder("Streamline"));
    panStream.setFont(font);
    panStream.setLayout(null);
    panStream.setBounds(10, 10, 280, 340);
    add(panStream);

    laStreamDelta = new JLabel("Time Interval  :  ", SwingConstants.CENTER);
    laStreamDelta.setBounds(20, 30, 100, 25);
    panStream.add(laStreamDelta);
    jtStreamDelta = new JTextField("0.1");
    jtStreamDelta.setBounds(130, 30, 80, 25);
    panStream.add(jtStreamDelta);

    laStreamType = new JLabel("Draw Type  :  ", SwingConstants.CENTER);
    laStreamType.setBounds(20, 70, 85, 25);
    panStream.add(laStreamType);
    jcbType = new JComboBox();
    jcbType.setBounds(110, 70, 100, 25);
    // Item order matters: index 0 maps to streamlineDrawType 0 and index 1 to 1 in
    // actionPerformed.
    jcbType.addItem("\ufffd\ufffd Line");
    jcbType.addItem("\ufffd\ufffd Particle");
    panStream.add(jcbType);

    laStreamDrawMode = new JLabel("Input Mode  :  ", SwingConstants.CENTER);
    laStreamDrawMode.setBounds(20, 110, 85, 25);
    panStream.add(laStreamDrawMode);
    jchDrawSingle = new JCheckBox("Single");
    jchDrawSingle.setBounds(50, 140, 80, 25);
    panStream.add(jchDrawSingle);

    jchDrawRake = new JCheckBox("Rake");
    jchDrawRake.setBounds(140, 140, 80, 25);
    panStream.add(jchDrawRake);
    jbSeedPoint = new JButton("Draw Start");
    jbSeedPoint.setBounds(20, 170, 95, 25);
    panStream.add(jbSeedPoint);
    jbSeedPoint.hide();
    laNumOfSeed = new JLabel("Number of Seeds  :  ", SwingConstants.CENTER);
    laNumOfSeed.setBounds(50, 170, 120, 25);
    panStream.add(laNumOfSeed);
    // The seed count stays read-only until Rake input is chosen.
    laNumOfSeed.setEnabled(false);
    jtNumOfSeed = new JTextField();
    jtNumOfSeed.setBounds(170, 170, 30, 25);
    panStream.add(jtNumOfSeed);
    jtNumOfSeed.setEditable(false);
    jtNumOfSeed.setDocument(new JTextFieldLimit(3));

    laStreamShowMode = new JLabel("Show Mode  :  ", SwingConstants.CENTER);
    laStreamShowMode.setBounds(20, 220, 85, 25);
    panStream.add(laStreamShowMode);
    jchRegul = new JCheckBox("Regular");
    jchRegul.setBounds(50, 250, 80, 25);
    panStream.add(jchRegul);
    jchAni = new JCheckBox("Animate");
    jchAni.setBounds(140, 250, 80, 25);
    panStream.add(jchAni);

    rbUnsteady = new JRadioButton("Unsteady");
    rbUnsteady.setBounds(20, 300, 80, 25);
    panStream.add(rbUnsteady);

    jbStreamClear = new JButton("Clear Streamline");
    jbStreamClear.setBounds(120, 300, 130, 25);
    panStream.add(jbStreamClear);

    jbApply.setFont(font);
    jbCancel.setFont(font);

    setTitle("Regular Mode");
    setBounds(100, 100, 800, 400);

    // One object serves as listener for all controls, so a new control must also get a matching
    // branch in actionPerformed or keyTyped.
    addKeyListener(this);
    jbApply.addActionListener(this);
    jbCancel.addActionListener(this);
    jcbCompo.addActionListener(this);
    jchConFlood.addActionListener(this);
    jchConLine.addActionListener(this);
    jchConShowLegend.addActionListener(this);
    jtConLevel.addKeyListener(this);
    jtVecLen.addKeyListener(this);
    jtArrowAngle.addKeyListener(this);
    jtArrowAR.addKeyListener(this);
    jbStreamClear.addActionListener(this);
    jtNumOfSeed.addKeyListener(this);
    jtStreamDelta.addKeyListener(this);
    jchDrawSingle.addActionListener(this);
    jchDrawRake.addActionListener(this);
    jchRegul.addActionListener(this);
    jchAni.addActionListener(this);
    rbUnsteady.addActionListener(this);
    jcbType.addActionListener(this);

    // All three panels start disabled; setItem disables them again, and the public setters
    // re-enable a panel.
    setContour(false);
    setVector(false);
    setStreamline(false);
    show();
  }


  /**
   * Rebuilds the three variable lists from mzd and resets both the controls and the listener to
   * the same defaults, so the window and the renderer agree after new data is loaded.
   */
  public void setItem()
  {
    if (jcbCompo.getItemCount() > 0 ) 
      jcbCompo.removeAllItems();
    // Each list is filled with the first numOfVariables names in order, so a combo index equals a
    // variable index into mzd.
    for (int i = 0; i < mzd.numOfVariables; i++) {
      jcbCompo.addItem(mzd.valueComponent[i]); 
    }
    
    if (jcbU.getItemCount() > 0)
      jcbU.removeAllItems();
    for (int i = 0; i < mzd.numOfVariables; i++) {
      jcbU.addItem(mzd.valueComponent[i]); 
    }
    
    if (jcbV.getItemCount() > 0)
      jcbV.removeAllItems();
    for (int i = 0; i < mzd.numOfVariables; i++) {
      jcbV.addItem(mzd.valueComponent[i]); 
    }
    
    jcbCompo.setSelectedIndex(0);

    listener.n_contour_var = 0;
    listener.contourPlotMode = 0;
    jchConFlood.setSelected(true);
    jchConLine.setSelected(false);
    jtConLevel.setText("11");
    listener.n_contour_level = 11;
    jchConShowLegend.setSelected(false);

    // With more than four components, u and v default to the fourth and fifth entries (indices 3
    // and 4); otherwise to the first two, so each list needs at least two entries or
    // setSelectedIndex throws.
    if (mzd.valueComponent.length > 4) {    
      jcbU.setSelectedIndex(3);
      jcbV.setSelectedIndex(4);
    } 
    else {
      jcbU.setSelectedIndex(0);
      jcbV.setSelectedIndex(1);      
    }
    listener.vec_length = 0.01;
    listener.arrow_ratio = 0.3;
    listener.get_arrow_angle = 30;

    listener.delta_t = 0.1;
    listener.num_rake_input = 10;
    listener.drawSingle = false;
    listener.drawRake = false;
    listener.showRegul = true;
    listener.showAni = false;

    jcbType.setSelectedIndex(0);
    jchDrawSingle.setSelected(listener.drawSingle);
    jchDrawRake.setSelected(listener.drawSingle);

    laNumOfSeed.setEnabled(false);
    jtNumOfSeed.setEditable(false);
    jchRegul.setSelected(listener.showRegul);
    jchAni.setSelected(listener.showAni);
    jtVecLen.setText(String.valueOf(listener.vec_length));
    jtArrowAngle.setText(String.valueOf(listener.get_arrow_angle));
    jtArrowAR.setText(String.valueOf(listener.arrow_ratio));

    jtStreamDelta.setText(String.valueOf(listener.delta_t));
    jtNumOfSeed.setText(String.valueOf(listener.num_rake_input));

    jchRegul.setSelected(true);
    // Stopping the timer matches the reset to Regular mode, so no animation keeps running over new
    // data.
    stTimer.stop();
    jchAni.setSelected(false);

    listener.showRegul   = true;
    listener.showMesh     = true;
    listener.showContour = false;
    listener.showBoundary = false;
    listener.showVector = false;
    listener.showStreamline = false;
    listener.showAxis = false;

    setContour(false);
    setVector(false);
    setStreamline(false);
  }


  /**
   * Returns true only if Double.parseDouble accepts the text. For example, "0.3" and "-1" pass,
   * while "", "-" and "1-2" fail. A null string throws NullPointerException instead of returning
   * false.
   */
  public static boolean isStringDouble(String s)
  {
      try {
          Double.parseDouble(s);
          return true;
      } catch (NumberFormatException e) {
          return false;
      }
  }

  
  /**
   * Dispatches on the event source. The first chain handles the contour controls, and the second
   * handles Apply, Cancel and the streamline controls. Both chains are tested for every event, and
   * the method always ends with a repaint.
   */
  public void actionPerformed(ActionEvent ae)
  {
    // Variable changes are ignored while contours are hidden, so the listener keeps its old
    // variable index.
    if (ae.getSource() == jcbCompo && listener.showContour) {
      if (jcbCompo.getSelectedIndex() >= 0) {
        // A variable whose minimum is not below its maximum is constant and cannot be split into
        // levels, so it is rejected with a message and the listener keeps its previous variable.
        if (mzd.mzdataMin[jcbCompo.getSelectedIndex()] >= mzd.mzdataMax[jcbCompo.getSelectedIndex()])
          testMessage("Contour Variable", "Not proper for contour (with a same value)!!");
        else {
          if (listener.n_contour_var != jcbCompo.getSelectedIndex()) {
            listener.n_contour_var = jcbCompo.getSelectedIndex();
            // Changing the variable invalidates the cached contour data. Pure line mode (1)
            // rebuilds its segments immediately, while flood modes presumably rebuild when drawn.
            listener.contourDataReady = false;
            if (listener.contourPlotMode == 1)
              listener.findLineContourSegment();        
          }
        }
      }
    }

    else if (ae.getSource().equals(jchConFlood)) {
      // Flood on-off
      if (jchConFlood.isSelected())
        if (jchConLine.isSelected())
          listener.contourPlotMode = 2;
        else 
          listener.contourPlotMode = 0;
      else {
        // contourPlotMode is 0 for flood only, 1 for line only and 2 for both. Clearing Flood
        // while Line is also off checks Line, so one type always stays selected.
        if (jchConLine.isSelected()) { 
          listener.contourPlotMode = 1;
          listener.findLineContourSegment();
        }
        else {
          listener.contourPlotMode = 1;
          listener.findLineContourSegment();
          jchConLine.setSelected(true);
        }
      }
    }
    
    else if (ae.getSource().equals(jchConLine)) {
      // Turning Line on shows the level field and recomputes the line segments. Turning it off
      // hides the field, and Flood is forced on if it was also off.
      if (jchConLine.isSelected()) {
        if (jchConFlood.isSelected())
          listener.contourPlotMode = 2;
        else 
          listener.contourPlotMode = 1;
        jtConLevel.setVisible(true);
        listener.findLineContourSegment();
      } else {
        if (jchConFlood.isSelected())
          listener.contourPlotMode = 0;
        else {
          jchConFlood.setSelected(true);
          listener.contourPlotMode = 0;
        }
        jtConLevel.setVisible(false);
      }
    }
    
     else if (ae.getSource().equals(jchConShowLegend)) {
      // The legend flag simply mirrors the checkbox.
      if (jchConShowLegend.isSelected()) {
        listener.showLegend = true;
      } else {
        listener.showLegend = false;
      }
    }
     
    // Set down all the parameters chosen by the user   
    if (ae.getSource().equals(jbApply)) {
      // Each field is checked on its own. A bad value shows an error dialog and leaves that
      // parameter unchanged, and the remaining fields are still applied.
      if (isStringDouble(jtVecLen.getText()))
        listener.vec_length = Double.parseDouble(jtVecLen.getText());
      else if (!isStringDouble(jtVecLen.getText())) {
        JOptionPane.showConfirmDialog(this, "Only number is available!", 
                               "Error Message", JOptionPane.DEFAULT_OPTION);
      }

      if (isStringDouble(jtArrowAngle.getText()))
        listener.get_arrow_angle = Double.parseDouble(jtArrowAngle.getText());
      else if (! isStringDouble(jtArrowAngle.getText())) {
        JOptionPane.showConfirmDialog(this, "Only number is available!", 
                               "Error Message", JOptionPane.DEFAULT_OPTION);
      }

      if (isStringDouble(jtArrowAR.getText()))
        listener.arrow_ratio = Double.parseDouble(jtArrowAR.getText());
      else if (! isStringDouble(jtArrowAR.getText())) {
        JOptionPane.showConfirmDialog(this, "Only number is available!", 
                               "Error Message", JOptionPane.DEFAULT_OPTION);
      }

      if (isStringDouble(jtStreamDelta.getText()))
        listener.delta_t = Double.parseDouble(jtStreamDelta.getText());
      else if (! isStringDouble(jtStreamDelta.getText())) {
        JOptionPane.showConfirmDialog(this, "Only number is available!", 
                               "Error Message", JOptionPane.DEFAULT_OPTION);
      }

      // The level field holds only digits, so the only failure is an empty field, which is
      // skipped and keeps the old level. A changed level invalidates contour data, and pure line
      // mode rebuilds its segments at once.
      if (jtConLevel.getText().length() > 0
          && listener.n_contour_level != Integer.valueOf(jtConLevel.getText()).intValue()) {
        listener.n_contour_level = Integer.valueOf(jtConLevel.getText());
        listener.contourDataReady = false;
        if (listener.contourPlotMode == 1)
          listener.findLineContourSegment();        
      }
      
      // The delay is updated only for a numeric, non-negative delta; otherwise the old delay is
      // kept. The delay is in milliseconds: a delta of 0.1 gives 100 ms per animation
      // step.
      if (isStringDouble(jtStreamDelta.getText()) && Double.parseDouble(jtStreamDelta.getText()) >= 0)
        stTimer.setDelay((int) (Double.valueOf(jtStreamDelta.getText()).doubleValue()*1000));
      // An empty seed count is skipped and keeps the old value.
      if (jtNumOfSeed.getText().length() > 0)
        listener.num_rake_input = Integer.valueOf(jtNumOfSeed.getText());
      // The u and v selections are combo indices, which equal variable indices because the lists
      // were filled in mzd order.
      listener.n_vector_var[0] = jcbU.getSelectedIndex();
      listener.n_vector_var[1] = jcbV.getSelectedIndex();
    } 
    
    // Close the dialog
    else if (ae.getSource().equals(jbCancel)) {
      // Only closes the window; settings already applied stay in the listener, and the repaint
      // below still runs.
      this.dispose();
    } 
    else if (ae.getSource().equals(jbStreamClear)) {
      // Resetting the count to zero removes all streamlines drawn so far.
      listener.numOfStreamlines = 0;
    } 
    else if (ae.getSource().equals(jchDrawSingle)) {
      // Single and Rake exclude each other. streamlineInputMode is 0 for none, 1 for single seeds
      // and 2 for a rake. Either one sets the crosshair cursor on the canvas, and clearing it
      // restores the default cursor.
      if (jchDrawSingle.isSelected()) {
        listener.drawSingle = true;
        listener.drawRake = false;
        jchDrawRake.setSelected(false);
        jtNumOfSeed.setEditable(false);
        laNumOfSeed.setEnabled(false);
        listener.streamlineInputMode = 1;
        canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      }       
      else {
        listener.drawSingle = false;
        jtNumOfSeed.setEditable(true);
        laNumOfSeed.setEnabled(true);
        listener.streamlineInputMode = 0;
        canvas.setCursor(Cursor.getDefaultCursor());
      }
    } 
    else if (ae.getSource().equals(jchDrawRake)) {
      // In Rake mode the seed count becomes editable; Apply copies it into num_rake_input.
      if (jchDrawRake.isSelected()) {
        listener.drawRake = true;
        listener.drawSingle = false;
        jchDrawSingle.setSelected(false);
        jtNumOfSeed.setEditable(true);
        laNumOfSeed.setEnabled(true);
        listener.streamlineInputMode = 2;
        canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      } 
      else {
        listener.drawRake = false;
        jtNumOfSeed.setEditable(false);
        laNumOfSeed.setEnabled(false);
        listener.streamlineInputMode = 0;
        canvas.setCursor(Cursor.getDefaultCursor());
      }
    } 
    else if (ae.getSource().equals(jchRegul)) {
      // Regular and Animate are kept opposite, so unchecking one checks the other. The timer runs
      // only while Animate is on.
      if (jchRegul.isSelected()) {
        listener.showRegul = true;
        listener.showAni = false;
        jchAni.setSelected(false);
        stTimer.stop();
      }
      else {
        listener.showRegul = false;
        listener.showAni = true;
        jchAni.setSelected(true);
        stTimer.start();
      }
    } 
    else if (ae.getSource().equals(jchAni)) {
      if (jchAni.isSelected()) {
        listener.showAni = true; 
        listener.showRegul   = false;
        jchRegul.setSelected(false);
        stTimer.start();
      }
      else {
        listener.showAni = false;
        listener.showRegul   = true;
        jchRegul.setSelected(true);
        stTimer.stop();
      }
    } 
    else if (ae.getSource().equals(rbUnsteady)) {
      // nothing to do here
    } 
    else if (ae.getSource().equals(jcbType)) {
      // Only indices 0 and 1 exist, so any other index leaves the draw type unchanged.
      if(jcbType.getSelectedIndex() == 0) {
        listener.streamlineDrawType = 0;
      } else if (jcbType.getSelectedIndex() == 1) {
        listener.streamlineDrawType = 1;
      }
    }
    // Runs for every event, including Cancel and rejected input, so the canvas always redraws with
    // the current listener state.
    listener.glc.repaint();
  }


  /**
   * Filters typed characters before they reach a field. Seed count and contour level accept only
   * digits, and the other fields also accept '.' and '-'. Backspace and delete always pass. Any
   * other key beeps and is consumed, so it is never inserted.
   */
  public void keyTyped(KeyEvent e)
  {
    char keyChar = e.getKeyChar();

    // The integer fields are later parsed with Integer.valueOf, which is why the decimal point and
    // minus sign are blocked here.
    if (e.getSource().equals(jtNumOfSeed) || e.getSource().equals(jtConLevel)) {
      if (!(Character.isDigit(keyChar)) && keyChar != KeyEvent.VK_BACK_SPACE
             && (keyChar != KeyEvent.VK_DELETE)){
        getToolkit().beep();
        e.consume();
      }      
    } else {
      // Allowing '.' and '-' anywhere can still produce text like "1-2"; isStringDouble catches
      // that on Apply.
      if (!(Character.isDigit(keyChar)) && keyChar != '.' && keyChar != '-'
             && keyChar != KeyEvent.VK_BACK_SPACE && (keyChar != KeyEvent.VK_DELETE)){
        getToolkit().beep();
        e.consume();
      }
    }
  }


  /**
   * Shows a message with a single OK button; the returned choice is ignored.
   */
  public void testMessage(String title, String message)
  {
     JOptionPane.showConfirmDialog(this, message, title, JOptionPane.DEFAULT_OPTION);
  }

  /**
   * Only keyTyped filters input; this and keyReleased exist to satisfy KeyListener.
   */
  public void keyPressed(KeyEvent ke)
  {
  }


  public void keyReleased(KeyEvent ke)
  {   
  }


  /**
   * Enables or disables every contour control, labels included, as one group.
   */
  public void setContour(boolean setSelect)
  {
    laConCompo.setEnabled(setSelect);
    jcbCompo.setEnabled(setSelect);
    laConType.setEnabled(setSelect);
    jchConFlood.setEnabled(setSelect);
    jchConLine.setEnabled(setSelect);
    laConLevel.setEnabled(setSelect);
    jchConShowLegend.setEnabled(setSelect);
    jtConLevel.setEnabled(setSelect);
  }

  /**
   * Enables or disables the vector length, arrow and u/v controls together.
   */
  public void setVector(boolean setSelect)
  {
    laVecLen.setEnabled(setSelect);
    laVeloComp.setEnabled(setSelect);
    laVeloU.setEnabled(setSelect);
    laVeloV.setEnabled(setSelect);
    laArrowAngle.setEnabled(setSelect);
    laArrowAR.setEnabled(setSelect);

    jcbU.setEnabled(setSelect);
    jcbV.setEnabled(setSelect);    
    jtVecLen.setEnabled(setSelect);
    jtArrowAngle.setEnabled(setSelect);
    jtArrowAR.setEnabled(setSelect);
  }

  /**
   * Enables or disables the whole streamline panel. It sets the seed-count label and field
   * directly, overriding the Rake-only rule until the next Single or Rake click.
   */
  public void setStreamline(boolean setSelect)
  {
    laStreamDelta.setEnabled(setSelect);
    jtStreamDelta.setEnabled(setSelect);
    laStreamType.setEnabled(setSelect);
    jcbType.setEnabled(setSelect);
    laStreamDrawMode.setEnabled(setSelect);
    jchDrawSingle.setEnabled(setSelect);
    jchDrawRake.setEnabled(setSelect);
    laNumOfSeed.setEnabled(setSelect);
    jtNumOfSeed.setEnabled(setSelect);
    laStreamShowMode.setEnabled(setSelect);
    jchRegul.setEnabled(setSelect);
    jchAni.setEnabled(setSelect);
    rbUnsteady.setEnabled(setSelect);
    jbStreamClear.setEnabled(setSelect);
  }
  
}
