/*
 * Reports loading progress in a window through its title and a text label. Each go overload and
 * jobPercent sets a title, sleeps for 1 ms, writes a percentage line to the label, and disposes
 * the window when percent is 100. The second constructor keeps the window hidden for fewer than 10
 * items.
 */
package result;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ShowProgress extends JFrame {
	JProgressBar pb =new JProgressBar();    
	Label pblb=new Label();

	public ShowProgress() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		  
        pb.setMinimum(0);
        pb.setMaximum(100);
        pb.setStringPainted(true);
        pb.setForeground(Color.red);
        pb.setString("Data Reading...");
        
        // Only the label is added to the panel; the bar configured above is not added to any
        // container.
        panel.add("Center", pblb);
        this.getContentPane().add("Center", panel);
        setBounds(500,400,300,80);
        show();
    }
	
	public ShowProgress(int number_in) {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		pb.setMinimum(0);
        pb.setMaximum(100);
        pb.setStringPainted(true);
        pb.setForeground(Color.red);
        pb.setString("Data Reading...");
        
        panel.add("Center", pblb);
        this.getContentPane().add("Center", panel);
        setBounds(500,400,300,80);	
        	
        // For example, 5 keeps the window hidden and 12 shows it.
        if (number_in < 10)	 this.hide();
        else		this.show();
	}
		
	/**
	 * For count 4, total 10 and percent 40, the label reads "40 % (4 / 10) processed.". At 100 the
	 * window is disposed before the label is written. The bar value is always 50, whatever percent
	 * is.
	 */
	public void go(int count, int total, int percent) {
       try {
           if(percent==100) this.dispose();
           pb.setValue(50);
           setTitle("File Loading...");
           Thread.sleep(1);
           pblb.setText(percent+" % (" + count + " / " + total + ") processed.");
         	  
       } catch(InterruptedException e) {
         // An interrupted sleep replaces the text, and the thread's interrupt status is cleared
         // because the exception is caught here.
         pblb.setText("It has stopped");
       }
   }
	
	/**
	 * count and total are ignored; the block numbers go into the title and only the percent goes
	 * into the label.
	 */
	public void go(int countBlock, int totalBlock, int count, int total, int percent) {
	       try {
	           if(percent==100) this.dispose();
	           pb.setValue(50);
	           setTitle("Loading block " + countBlock + " out of " + totalBlock + " blocks");
	           Thread.sleep(1);
	           pblb.setText(percent+"% Loaded");
	         	  
	       } catch(InterruptedException e) {
	         pblb.setText("It has stopped");
	       }
	}
	
	public void go(int totalBlock, int count, int total, int percent) {
	       try {
	           if(percent==100) this.dispose();
	           pb.setValue(50);
	           setTitle("Loading " + totalBlock + " blocks");
	           Thread.sleep(1);
	           pblb.setText(percent+"% Loaded");
	         	  
	       } catch(InterruptedException e) {
	         pblb.setText("It has stopped");
	       }
	}
	
	/**
	 * Same label format as the three-count version, but without the trailing period, and the
	 * caller supplies the title.
	 */
	public void go(int count, int total, int percent, String title_in) {
	       try {
	           if(percent==100) this.dispose();
	           pb.setValue(50);
	           setTitle(title_in);
	           Thread.sleep(1);
	           pblb.setText(percent+"% (" + count + " / " + total + ") processed");
	         	  
	       } catch(InterruptedException e) {
	         pblb.setText("It has stopped");
	       }
	}
	
	/**
	 * Uses a fixed title and shows only the percent as a job figure.
	 */
	public void jobPercent(int count, int total, int percent) {
	       try {
	           if(percent==100) this.dispose();
	           pb.setValue(50);
	           setTitle("Progress Report");
	           Thread.sleep(1);
	           pblb.setText("Job: "+percent+" % processed");
	         	  
	       } catch(InterruptedException e) {
	         pblb.setText("It has stopped");
	       }
	}
}
