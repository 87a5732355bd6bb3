/*
 * Shows probed data in a small always-on-top window: one labelled text field per variable, then a
 * row of index fields whose labels depend on the dimension mode. SetItems builds the components
 * once, lays them out through setCurrentSize and shows the frame. applyNewValues then moves and
 * re-lays out the window, fills every field, and colors the fields green when value_ok is true or
 * red with an "(OB)" title otherwise.
 */
package result;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DataProbe extends JFrame {
	
		// data panel
	JPanel jp;
	
		// the number of variables
	int nvari;
	/**
	 * Number of index fields: 3 for dim_in 2, 4 for dim_in 3, cellType_in + 2 for a negative
	 * dim_in; it also decides whether setCurrentSize adds a second index row.
	 */
	int nindex;
	
		// the variable name
	JLabel[] jl_var;
	JTextField[] jt_var;		
	
		// indexing
	JLabel[] jl_index;
	JTextField[] jt_index;		
	
	public DataProbe()
	{
		// Both the frame and jp use null layouts, so nothing is visible at a usable size until
		// setCurrentSize gives every component explicit bounds.
		setLayout(null);
		setAlwaysOnTop(true);
		
		jp = new JPanel();
		jp.setBorder(BorderFactory.createTitledBorder("Probed Data"));
		jp.setLayout(null);
		
		add(jp);
	}
	
	/**
	 * 
	 * @param dim_in : 2:2D, 3:3D, -1:UCD-3D
	 * @param cellType_in : cell type of UCD
	 */
	public void SetItems(int x, int y, int nvari_in, String[] vari, 
						 double[] value_in, int dim_in, int cellType_in)
	{
		// vari must hold at least nvari_in names; the variable arrays are sized from nvari_in
		// before the loop reads vari[i].
		nvari = nvari_in;
		jl_var = new JLabel[nvari]; 
		jt_var = new JTextField[nvari];
		
		int i;
		
		for (i = 0; i < nvari; i++)
		{
			jl_var[i] = new JLabel();
			jl_var[i].setText(vari[i]);
			jp.add(jl_var[i]);
			
			jt_var[i] = new JTextField();
			jp.add(jt_var[i]);
		}

		if (dim_in > 0)
		{
			if (dim_in == 2)
			{
				nindex = 3;
				jl_index = new JLabel[3];
				for (i = 0; i < 3; i++) {
					jl_index[i] = new JLabel();	
					jp.add(jl_index[i]);
				}
				jl_index[0].setText("z"); jl_index[1].setText("i"); jl_index[2].setText("j");
				
				jt_index = new JTextField[3];
				for (i = 0; i < 3; i++) {
					jt_index[i] = new JTextField(); 			
					jp.add(jt_index[i]);
				}
			}
			else if (dim_in==3)
			{
				nindex = 4;
				jl_index = new JLabel[4];
				for (i = 0; i < 4; i++) {
					jl_index[i] = new JLabel();	
					jp.add(jl_index[i]);
				}
				jl_index[0].setText("z"); jl_index[1].setText("i"); jl_index[2].setText("j"); jl_index[3].setText("k");
				
				jt_index = new JTextField[4];
				for (i = 0; i < 4; i++) {
					jt_index[i] = new JTextField(); 
					jp.add(jt_index[i]);
				}
			}
		}
		else if (dim_in < 0)
		{
			// The UCD labels are z, e, then n1 up to n(cellType_in); for example, cellType_in = 4
			// gives six fields z, e, n1, n2, n3, n4.
			nindex = cellType_in + 2;
			jl_index = new JLabel[cellType_in + 2];
			jt_index = new JTextField[cellType_in + 2];

			for (i = 0; i < cellType_in + 2; i++) {
				jl_index[i] = new JLabel();
				if (i==0) jl_index[i].setText("z");
				else if (i==1) jl_index[i].setText("e");
				else jl_index[i].setText("n"+(i-1));
				jp.add(jl_index[i]);
				jt_index[i] = new JTextField();
				jp.add(jt_index[i]);
			}
		}
		
		for (i = 0; i < nindex; i++)
			jl_index[i].setHorizontalAlignment(SwingConstants.RIGHT);

		setCurrentSize(x,y);
		
		show();
	}
	
	public void setCurrentSize(int x, int y)
	{		
		// Each variable row takes 25 pixels, and one more 25-pixel row is added when there are
		// over five index fields; for example, nvari = 3 and nindex = 4 give a panel height of
		// 15+75+10+25 = 125 and a frame height of 165.
		if (nindex > 5)
		{
			setBounds(x + 20, y + 70, 305, 15+nvari*25+10 + 50 + 40); 
			jp.setBounds(0, 0, 295, 15+nvari*25+10 + 50);
		}
		else
		{
			setBounds(x + 20, y + 70, 305, 15+nvari*25+10 + 25 + 40); 
			jp.setBounds(0, 0, 295, 15+nvari*25+10 + 25);
		}
		
		int i;
		
			// variables
		for (i = 0; i < nvari; i++)
		{
			jl_var[i].setBounds(15, 15+25*i, 60, 20);
			jl_var[i].setBackground(new Color(89,152,200));
			
			jt_var[i].setBounds(80, 15 + 25*i, 200, 20);
		}
		
			// index
		for (i = 0; i < nindex; i++)
		{
			// Index fields go five to a row, 55 pixels apart; for example, index 6 wraps to the
			// second row at x = 5 + 55*1 = 60.
			if (i < 5)			
			{
				jl_index[i].setBounds(5+55*i, 15 + nvari*25, 15, 20);
				
				jt_index[i].setBounds(5+55*i+15, 15 + nvari*25, 40, 20);
			}
			else
			{
				jl_index[i].setBounds(5+55*(i-5), 15+nvari*25 + 25, 15, 20);
				
				jt_index[i].setBounds(5+55*(i-5)+15, 15+nvari*25+25, 40, 20);
			}
			jl_index[i].setBackground(new Color(89,152,200));
		}
	}
	
	/**
	 * value_in needs at least nvari entries and index_in at least nindex entries, in the same
	 * order as the labels built by SetItems.
	 */
	public void applyNewValues(int x, int y, double[] value_in, boolean value_ok, int[] index_in)
	{
		if (value_ok)
			setTitle("Data Probe");
		else
			setTitle("Data Probe (OB)");	// out of boundary
		
		setCurrentSize(x,y);
		
		int i;
		
			// variables
		for (i = 0; i < nvari; i++)
		{
			jt_var[i].setText(String.valueOf(value_in[i]));
			if (value_ok)
				jt_var[i].setBackground(new Color(128,200,128));
			else
				jt_var[i].setBackground(new Color(200,64,64));
		}

			// index
		for (i = 0; i < nindex; i++)
		{
			jt_index[i].setText(String.valueOf(index_in[i]));
			if (value_ok)
				jt_index[i].setBackground(new Color(128,200,128));
			else
				jt_index[i].setBackground(new Color(200,64, 64));
		}
	}

}
