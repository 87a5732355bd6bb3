/*
 * Builds a Swing control panel for vector display settings and copies what the user picks into
 * public fields of a display object (`listener`), then repaints its `glc`. The constructor creates
 * and positions every widget and registers this object for their events. `setDefault` then adds
 * the widgets to `jpan` and sets the starting colour. `setItem` fills the u/v/w combo boxes from
 * `mzd`'s variable names. `listener`, `mzd`, `jpan` and `cbVector` are never created here, so they
 * must be assigned from outside before those calls or any event.
 */
package result;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VectorTab implements ActionListener, KeyListener, ChangeListener
{
	/**
	 * Display whose public fields (colours, lengths, angles, selected variable indices,
	 * `showVector`) this panel writes. Also supplies `listener.mzd` for the data dimension.
	 */
	JoglDisplay listener;
	/**
	 * Supplies the variable count and names that `setItem` and the index lookups read.
	 */
	MultiZone mzd;
	JPanel jpan;

	JPanel jcomponent;
	JPanel jcoloronly;
	JLabel jcu, jcv, jcw, jeng, jangle, jar, jr, jg, jb;
	JTextField jtfu, jtfv, jtfw, jlengthText, jangleText, jarText;


	JSlider  jR_color, jG_color, jB_color;
	JCheckBox show_vector = new JCheckBox( "Show" );
	/**
	 * `cbVector` is never created here, yet toggling `show_vector` calls `setSelected` on it, so
	 * it must be set beforehand or a NullPointerException results.
	 */
	JCheckBox show_3D, jonly, cbVector;
	JComboBox uvelocity, vvelocity, wvelocity;
	JButton japply;

	public VectorTab()
	{
		
		show_vector.setBounds(10,10,60,30);
		show_vector.setBackground(new Color( 0x59, 0x98, 0xC8 ));
		
		show_3D = new JCheckBox( "3D" );
		show_3D.setBounds(80,10,60,30);
		show_3D.setBackground(new Color( 0x59, 0x98, 0xC8 ));
		
		jcomponent=new JPanel();
		jcomponent.setBounds(10,60,120,200);
		jcomponent.setBackground(new Color( 0x59, 0x98, 0xC8 ));
		jcomponent.setBorder(BorderFactory.createTitledBorder("Component"));
	    jcomponent.setLayout(null);
		
	    jcu  = new JLabel( "u  :", JLabel.CENTER );
	    jcu.setBounds(20, 30, 20, 25);
	    jcu.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jcv  = new JLabel( "v  :", JLabel.CENTER );
	    jcv.setBounds(20, 90, 20, 25);
	    jcv.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jcw  = new JLabel( "w  :", JLabel.CENTER );
	    jcw.setBounds(18, 150, 20, 25);
	    jcw.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    
	    uvelocity = new JComboBox();
	    uvelocity.setBounds(45, 32, 60, 20);
	    vvelocity = new JComboBox();
	    vvelocity.setBounds(45, 92, 60, 20);
	    wvelocity = new JComboBox();
	    wvelocity.setBounds(45, 152, 60, 20);
	    
	    jeng  = new JLabel( "Length  :" );
	    jeng.setBounds(10, 290, 60, 25);
	    jeng.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jangle  = new JLabel( "Arrow angle  :" );
	    jangle.setBounds(10, 340, 80, 25);
	    jangle.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jar  = new JLabel( "Arrow AR  :");
	    jar.setBounds(10, 390, 70, 25);
	    jar.setBackground(new Color( 0x59, 0x98, 0xC8 ));

	    jlengthText =new JTextField();
	    jlengthText.setBounds(65, 290, 40, 20);
	    // The document is replaced before `setText`, so the default text goes into the new
	    // document; the reverse order would lose it.
	    jlengthText.setDocument(new JTextFieldLimit(8));
	    jlengthText.setText("0.01");
	    jangleText =new JTextField();
	    jangleText.setBounds(95, 340, 40, 20);
	    jangleText.setDocument(new JTextFieldLimit(5));
	    jangleText.setText("30.");
	    jarText =new JTextField();
	    jarText.setBounds(80, 390, 40, 20);
	    jarText.setDocument(new JTextFieldLimit(5));
	    jarText.setText("0.3");
	    
	    jcoloronly=new JPanel();
	    jcoloronly.setBounds(10,440,120,120);
		jcoloronly.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jcoloronly.setBorder(BorderFactory.createTitledBorder("Color"));
	    jcoloronly.setLayout(null);
	    jonly=new JCheckBox("User Defined");
	    jonly.setBounds(10,20,100,25);
	    jonly.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jonly.setSelected(false);
	    
	    jr=new JLabel("R", JLabel.CENTER);
	    jr.setBounds(20, 50, 10, 10);
	    jr.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jg=new JLabel("G", JLabel.CENTER);
	    jg.setBounds(20, 70, 10, 10);
	    jg.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jb=new JLabel("B", JLabel.CENTER);
	    jb.setBounds(20, 90, 10, 10);
	    jb.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    
	    // A no-argument JSlider ranges 0–100. G starts at 100 and R, B at 0, matching the
	    // 0.0/1.0/0.0 colour written in `setDefault`. The sliders stay disabled until "User
	    // Defined" is ticked.
	    jR_color=new JSlider( );
	    jR_color.setBounds(40, 45, 70, 18);
	    jR_color.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jR_color.setValue( 0 );
	    jR_color.setEnabled(false);
	    jG_color=new JSlider( );
	    jG_color.setBounds(40, 65, 70, 18);
	    jG_color.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jG_color.setValue( 100 );
	    jG_color.setEnabled(false);
	    jB_color=new JSlider( );
	    jB_color.setBounds(40, 85, 70, 18);
	    jB_color.setBackground(new Color( 0x59, 0x98, 0xC8 ));
	    jB_color.setValue( 0 );
	    jB_color.setEnabled(false);

	    japply=new JButton( "Apply" );
	    japply.setBounds(35, 580, 70, 30);
	    
	    japply.addActionListener( this );
	    jonly.addActionListener( this );
	    jlengthText.addKeyListener( this );
	    jangleText.addKeyListener( this );
	    jarText.addKeyListener( this );
	    jR_color.addChangeListener( this );
	    jG_color.addChangeListener( this );
	    jB_color.addChangeListener( this );
	    uvelocity.addActionListener(this);
	    vvelocity.addActionListener(this);
	    wvelocity.addActionListener(this);
	    show_vector.addActionListener( this );
	    show_3D.addActionListener( this );
	}
	/**
	 * Needs `jpan` and `listener` assigned. Positions come from the constructor's `setBounds`
	 * calls, which Swing honours only in containers without a layout manager.
	 */
	public void setDefault()
	{
		jpan.add( jcomponent );
		jpan.add( jeng );
		jpan.add( jangle );
		jpan.add( jar );
		jpan.add( jcoloronly );

		jpan.add( jlengthText );
		jpan.add( jangleText );
		jpan.add( jarText );
		jcomponent.add( jcu );
		jcomponent.add( jcv );
		jcomponent.add( jcw );

		jcoloronly.add( jonly );
		jcoloronly.add( jr );
		jcoloronly.add( jg );
		jcoloronly.add( jb );
		jcoloronly.add( jR_color );
		jcoloronly.add( jG_color );
		jcoloronly.add( jB_color );
		
		jcomponent.add(uvelocity);
		jcomponent.add(vvelocity);
		jcomponent.add(wvelocity);
		
		jpan.add( japply );
		jpan.add( show_vector );
		jpan.add( show_3D );

		listener.vector_R_color = 0.0;
		listener.vector_G_color = 1.0;
		listener.vector_B_color = 0.0;
	}
	
	/**
	 * Each combo is cleared and refilled with the same `numOfVariables` names. Selection changes
	 * caused by the refill can fire `actionPerformed`, which writes into `listener.n_vector_var`
	 * and repaints, so `listener` must already be set.
	 */
	public void setItem()
	{
		if(uvelocity.getItemCount() > 0)
		{
			uvelocity.removeAllItems();
		}
		for(int i=0;i<mzd.numOfVariables;i++)
		{
			uvelocity.addItem(mzd.valueComponent[i]);
		}
		if(vvelocity.getItemCount() > 0)
		{
			vvelocity.removeAllItems();
		}
		for(int i=0;i<mzd.numOfVariables;i++)
		{
			vvelocity.addItem(mzd.valueComponent[i]);
		}
		if(wvelocity.getItemCount() > 0)
		{
			wvelocity.removeAllItems();
		}
		for(int i=0;i<mzd.numOfVariables;i++)
		{
			wvelocity.addItem(mzd.valueComponent[i]);
		}
		// With names {x, y, U, V}, u selects 2, v selects 3, and w falls back to 0 because no name
		// matches.
		uvelocity.setSelectedIndex(uvwIndex("u"));
		vvelocity.setSelectedIndex(uvwIndex("v"));
		wvelocity.setSelectedIndex(uvwIndex("w"));
		// These overwrite the listener's values without touching the text fields. The length field
		// still shows its own text until Apply copies the field values over.
		listener.vec_length = 0.3;
		listener.arrow_ratio = 0.3;//Arrow edge ratio, arrow size
		listener.get_arrow_angle = 30;//half angle of arrow

		show_vector.setSelected(listener.showVector);
		
		// A dimension other than 2 or 3 leaves the 3D box and the w combo as they were.
		if(listener.mzd.dataDimension == 3)
		{
			show_3D.setSelected( true );
			wvelocity.enable(true);
		}
		else if(listener.mzd.dataDimension == 2)
		{
			show_3D.setSelected(false);
			wvelocity.enable(false);
		}
	}

	// Index of the last variable whose lower-cased name equals st_in, or 0 if none
	int uvwIndex(String st_in)
	{
		if(mzd.numOfVariables > 0)
		{
			int i_chosen = 0;
			for(int i=0;i<mzd.numOfVariables;i++)
			{
				// Only the stored name is lower-cased, so `st_in` must already be lower case. A
				// later match overwrites an earlier one, so the last matching variable wins.
				if(mzd.valueComponent[i].toLowerCase().equals(st_in)) i_chosen = i;
			}
			return i_chosen;
		}
		else
		{
			return 0;
		}
	}

	
	/**
	 * Same last-match-wins scan as `uvwIndex`, but it accepts only the exact names "u" or "U".
	 * `vIndex` and `wIndex` follow the same pattern for v and w.
	 */
	int uIndex()
	{
		if(mzd.numOfVariables > 0)
		{
			int i_chosen = 0;
			for(int i=0;i<mzd.numOfVariables;i++)
			{
				if(mzd.valueComponent[i].equals("u") || mzd.valueComponent[i].equals("U")) i_chosen = i;
			}
			return i_chosen;
		}
		else
		{
			return 0;
		}
	}
	int vIndex()
	{
		if(mzd.numOfVariables > 0)
		{
			int i_chosen = 0;
			for(int i=0;i<mzd.numOfVariables;i++)
			{
				if(mzd.valueComponent[i].equals("v") || mzd.valueComponent[i].equals("V")) i_chosen = i;
			}
			return i_chosen;
		}
		else
		{
			return 0;
		}
	}
	int wIndex()
	{
		if(mzd.numOfVariables > 0)
		{
			int i_chosen = 0;
			for(int i=0;i<mzd.numOfVariables;i++)
			{
				if(mzd.valueComponent[i].equals("w") || mzd.valueComponent[i].equals("W")) i_chosen = i;
			}
			return i_chosen;
		}
		else
		{
			return 0;
		}
	}
	/**
	 * `parseDouble` trims surrounding whitespace and also accepts forms such as "1e3", "NaN" and
	 * "Infinity". An empty string fails. A null argument throws NullPointerException, which is not
	 * caught here.
	 */
	public static boolean isStringDouble( String s )
	{
		try
		{
			Double.parseDouble(s);
			return true;
		}
		catch( NumberFormatException e )
		{
			return false;
		}
	}
	/**
	 * Each call creates a new JFrame only to own the dialog.
	 */
	public void testMessage( String title, String message )
	{
		JOptionPane.showConfirmDialog(new JFrame(), message, title, JOptionPane.DEFAULT_OPTION);
	}

	@Override
	public void actionPerformed( ActionEvent ae )
	{
		// The three fields are checked independently. With length "abc" and angle "45", length
		// shows an error and is cleared while the angle is still applied. If several fields fail,
		// one dialog appears per field, and focus ends on the last failing field.
		if( ae.getSource().equals( japply ) )
		{
			if( isStringDouble( jlengthText.getText() ) )
			{
				listener.vec_length = Double.parseDouble( jlengthText.getText() );
			}
			else if( !isStringDouble( jlengthText.getText() ) )
			{
				JOptionPane.showConfirmDialog(new JFrame(), "Only number is available!", "Error Message", JOptionPane.DEFAULT_OPTION);
				jlengthText.setText("");
				jlengthText.grabFocus();
			}
			
			if( isStringDouble( jangleText.getText() ) )
			{
				listener.get_arrow_angle = Double.parseDouble( jangleText.getText() );
			}
			else if( !isStringDouble( jangleText.getText() ) )
			{
				JOptionPane.showConfirmDialog(new JFrame(), "Only number is available!", "Error Message", JOptionPane.DEFAULT_OPTION);
				jangleText.setText("");
				jangleText.grabFocus();
			}
			if( isStringDouble( jarText.getText() ) )
			{
				listener.arrow_ratio = Double.parseDouble( jarText.getText() );
			}
			else if( !isStringDouble( jarText.getText() ) )
			{
				JOptionPane.showConfirmDialog(new JFrame(), "Only number is available!", "Error Message", JOptionPane.DEFAULT_OPTION);
				jarText.setText("");
				jarText.grabFocus();
			}
		}
		else if( ae.getSource().equals( jonly ) )
		{
			// The `vector_color_change` flag and the enabled state of the three sliders follow the
			// checkbox together.
			if( jonly.isSelected() )
			{
				listener.vector_color_change = true;
				jR_color.setEnabled(true);
				jG_color.setEnabled(true);
				jB_color.setEnabled(true);
			}
			else if( !jonly.isSelected() )
			{
				listener.vector_color_change = false;
				jR_color.setEnabled(false);
				jG_color.setEnabled(false);
				jB_color.setEnabled(false);
			}
		}
		else if( ae.getSource().equals( show_vector ) )
		{
			if( show_vector.isSelected() )
			{
				listener.showVector = true;
				cbVector.setSelected(true);
			}
			else if( !show_vector.isSelected() )
			{
				listener.showVector = false;
				cbVector.setSelected(false);
			}
		}
		else if( ae.getSource().equals( show_3D ) )
		{
			if( show_3D.isSelected() )
			{
				// This changes the shared data model's dimension, not just the view. All three
				// current combo indices are re-copied so the display uses what the combos show.
				listener.mzd.dataDimension = 3;
				wvelocity.enable(true);
				listener.n_vector_var[0] = uvelocity.getSelectedIndex();
				listener.n_vector_var[1] = vvelocity.getSelectedIndex();
				listener.n_vector_var[2] = wvelocity.getSelectedIndex();
			}
			else if( !show_3D.isSelected() )
			{
				listener.mzd.dataDimension = 2;
				wvelocity.enable(false);
				listener.n_vector_var[0] = uvelocity.getSelectedIndex();
				listener.n_vector_var[1] = vvelocity.getSelectedIndex();
				// In 2D the z parts of the start and end vectors are zeroed. `n_vector_var[2]`
				// keeps its last value.
				listener.sta_vec[2] = 0.0;
				listener.end_vec[2] = 0.0;
			}
		}
		else if( ae.getSource().equals( uvelocity ) )
		{
			listener.n_vector_var[0] = uvelocity.getSelectedIndex();
		}
		else if( ae.getSource().equals( vvelocity ) )
		{
			listener.n_vector_var[1] = vvelocity.getSelectedIndex();
		}
		else if( ae.getSource().equals( wvelocity ) )
		{
			listener.n_vector_var[2] = wvelocity.getSelectedIndex();
		}
		// Runs after every action from any registered source, including ones that changed nothing.
		listener.glc.repaint();
	}
	public void itemStateChanged(ItemEvent ie)
	{
	}

	@Override
	public void stateChanged( ChangeEvent e )
	{
		if( e.getSource().equals( jR_color ) )
		{
			// Slider values 0–100 map to colour fractions 0.0–1.0; for example, 75 gives 0.75.
			// Change events arrive continuously while dragging, so each step repaints.
			listener.vector_R_color = ((double)jR_color.getValue()/100.);
		}
		else if( e.getSource().equals( jG_color ) )
		{
			listener.vector_G_color = ((double)jG_color.getValue()/100.);
		}
		else if( e.getSource().equals( jB_color ) )
		{
			listener.vector_B_color = ((double)jB_color.getValue()/100.);
		}
		listener.glc.repaint();
	}

	@Override
	public void keyTyped( KeyEvent e )
	{
	}

	@Override
	public void keyPressed( KeyEvent e )
	{
	}

	@Override
	public void keyReleased( KeyEvent ke )
	{
	}
	/**
	 * Only the u and v combos follow `setSelect`; the w combo's state is left to `setItem` and the
	 * 3D checkbox.
	 */
	public void setVector(final boolean setSelect)
	{
		uvelocity.setEnabled(setSelect);
		vvelocity.setEnabled(setSelect);
	}
}
