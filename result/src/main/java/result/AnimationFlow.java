/*
 * Provides a small control window that steps a JOGL flow display through the zones of a multi-zone
 * result. Four icon buttons move the zone index held in the display (listener.m_chosen) to the
 * first, previous, next or last zone, wrapping at both ends, and then repaint its canvas. The
 * middle button starts or stops a Swing timer, and the slider sets that timer's delay. listener,
 * md and mzd must be assigned before SettingAnimation is called, and timer before play or the
 * slider is used.
 */
package result;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AnimationFlow extends JFrame implements ActionListener, ChangeListener{
	JLabel jslb;
	JButton jfb, jpb, jab, jnb, jlb;
	JSlider jsBar;
	JPanel panel = new JPanel();
	
	MultiZone mzd;
	MeshData md;
	JoglDisplay listener;
	Timer timer;
	
	/**
	 * A missing image gives a null icon, so that button appears without a picture.
	 */
	ImageIcon first_icon = createImageIcon("image/first.png");
	ImageIcon pre_icon = createImageIcon("image/previous.png");
	ImageIcon play_icon = createImageIcon("image/play.png");
	ImageIcon pause_icon = createImageIcon("image/pause.png");
	ImageIcon next_icon = createImageIcon("image/next.png");
	ImageIcon last_icon = createImageIcon("image/last.png");
	
	Font font;
	int m_chosen;
	AnimationFlow(){
		jslb = new JLabel("Animation Speed", JLabel.CENTER);
		jfb = new JButton(first_icon);
		jpb = new JButton(pre_icon);
		jab = new JButton(play_icon);
		jnb = new JButton(next_icon);
		jlb = new JButton(last_icon);
		setTitle("Animation Mode");
		jsBar = new JSlider(JSlider.HORIZONTAL,0, 100, 30);
		panel.setLayout(null);
		
		font = new Font("TimesRoman", Font.BOLD, 18);
		jslb.setFont(font);
		setBounds(300, 400, 530, 205);
		
		jfb.addActionListener(this);
		jpb.addActionListener(this);
		jab.addActionListener(this);
		jnb.addActionListener(this);
		jlb.addActionListener(this);
		jsBar.addChangeListener(this);
	}
	/**
	 * Resolves the path against the package of the eDAVA class through getResource, printing the
	 * path and returning null when the resource is absent.
	 */
	private ImageIcon createImageIcon(String path) {
		URL imgURL = eDAVA.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
	
	/**
	 * Positions are absolute because the panel has a null layout. It also resets the display to 11
	 * contour levels and zone 0.
	 */
	public void SettingAnimation(){
		
		jfb.setBounds(10, 10, 64, 64);
		jfb.setToolTipText("first");
		jpb.setBounds(115, 10, 64, 64);
		jpb.setToolTipText("previous");
		jab.setBounds(225, 10, 64, 64);
		jab.setToolTipText("play");
		jnb.setBounds(335, 10, 64, 64);
		jnb.setToolTipText("next");
		jlb.setBounds(445, 10, 64, 64);
		jlb.setToolTipText("last");
		
		jslb.setBounds(10, 95, 500, 20);
		jsBar.setBounds(10, 120, 500, 50);
		jsBar.setMajorTickSpacing(20);
		jsBar.setMinorTickSpacing(5);
		jsBar.setPaintTicks(true);
		jsBar.setPaintLabels(true);
		
		panel.add(jfb);
		panel.add(jpb);
		panel.add(jab);
		panel.add(jnb);
		panel.add(jlb);
		
		panel.add(jslb);
		panel.add(jsBar);
		getContentPane().add(panel);
		show();
		
		listener.n_contour_level = 11;
		listener.md = md;
		listener.mzd = mzd;
		listener.m_chosen = 0;
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}
	public void actionPerformed(ActionEvent ae){
		
		if(ae.getSource().equals(jfb)){//first flow
			listener.m_chosen = 0;
		}
		else if(ae.getSource().equals(jpb)){//previous flow
			// Stepping back from zone 0 wraps to the last zone: with numOfZones 4, the index goes
			// from 0 to 3.
			--listener.m_chosen;
			if(listener.m_chosen < 0) listener.m_chosen = mzd.numOfZones-1;
		}
		else if(ae.getSource().equals(jab)){//play flow
			
			if(!timer.isRunning()){
				jsBar.getValue();
				
				timer.start();
				jab.setIcon(pause_icon);
				jsBar.setEnabled(true);
				jab.setToolTipText("Click, Animation runs");
			}else{
				timer.stop();
				jsBar.setEnabled(false);
				jab.setIcon(play_icon);
				jab.setToolTipText("Click, Animation stops");
			}
		}
		else if(ae.getSource().equals(jnb)){//next flow
			++listener.m_chosen;
			// Stepping past the last zone wraps to 0, so with four zones, 3 goes to 0.
			if(listener.m_chosen >= mzd.numOfZones) listener.m_chosen = 0;
		}
		else if(ae.getSource().equals(jlb)){//last flow
			listener.m_chosen = mzd.numOfZones-1;
		}
		listener.glc.repaint();
	}
	public void stateChanged(ChangeEvent e){
		if(e.getSource().equals(jsBar)){
			int speedValue = jsBar.getValue();
			
			// Zero is handled first, which keeps the delay division below from dividing by zero.
			// Stopping here also disables the slider until play is pressed again.
			if(jsBar.getValue() == 0){
				timer.stop();
				jsBar.setEnabled(false);
				jab.setIcon(play_icon);
				
			}else if(jsBar.getValue() > 0){
				if(!timer.isRunning()){
					timer.start();
					jsBar.setEnabled(true);
					jab.setIcon(pause_icon);
				}
				// Delay is 3000 ms divided by the slider value: the default 30 gives 100 ms, 100
				// gives 30 ms and 1 gives 3000 ms.
				timer.setDelay(3000/speedValue);
				
			}
		}
	}
}
