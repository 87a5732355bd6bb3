/*
 * Lists the airfoil shapes named in a tab-separated index file, shows the chosen entry's
 * description, and on Apply loads that entry's coordinate file into the shared display object. The
 * constructor builds the dialog and calls setItem, which makes two passes over the index: a
 * counting pass sets nFiles, then a second pass fills the name and description arrays and the list
 * model. Apply works the same way on the coordinate file: getAirfoilDataHeader counts lines into
 * nPoints, the arrays are allocated from that count, and getAirfoilData parses the points. It then
 * turns them into a closed contour and passes them to the listener. Each counting pass must run
 * before its matching fill pass, because the arrays are sized from its count.
 */
package result;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The frame is its own listener for both buttons, for keys and for list selection.
 */
public class GeometryDBsearch extends JFrame implements ActionListener, KeyListener , ListSelectionListener {
	JoglDisplay listener;
	GLCanvas canvas;
	JPanel jpRotation, jpTranslation, jpScale;
	JTextField jtRot_x, jtRot_y, jtRot_z, jtRot_ang;
	JTextField jtTran_x, jtTran_y, jtTran_z;
	JTextField jtScale_x, jtScale_y, jtScale_z;
	JButton jbApply, jbCancel;
	JList jListFile;
	DefaultListModel dlmFile;
	Font font, font1;
	JLabel laRot_x, laRot_y, laRot_z, laRot_ang;
	JLabel laTran_x, laTran_y, laTran_z;
	JLabel laScale_x, laScale_y, laScale_z;
	/**
	 * Folder path ending in a separator; set only by setItem, and the selected file name is
	 * appended to it on Apply.
	 */
	String strAbsolutePath;
	BufferedReader  buffRead;
	BufferedReader  buffReadLine;
	BufferedReader  buffReadAirfoil;
	BufferedReader  buffReadAirfoilHeader;
	String strAirfoilDes;
	/**
	 * Parallel arrays with nFiles slots, indexed the same way as the list entries.
	 */
	String strFileName[];
	String strFileDescription[];
	JTextField jTFDescription;
	JLabel jlaDescription;
	public static JTextArea report_area;
	
	int nMode = 0;
	/**
	 * Allocated on Apply from the counted line total, then replaced by getAirfoilData with the
	 * closed contour.
	 */
	double dAirFoilX[];
	double dAirFoilY[];
	int nFiles, nPoints;
	FileReader fileReader;
	boolean dbfilesLoaded;
	public GeometryDBsearch(){
		setTitle("DB Search");
		
		
		setBounds(600, 400, 330, 350);
		font = new Font("TimesRoman", Font.BOLD, 14);
		
		// With no layout manager, every component is placed by its own setBounds call.
		setLayout(null);
		
		jpRotation = new JPanel();
		jpRotation.setBorder(BorderFactory.createTitledBorder("DB Search"));
		jpRotation.setFont(font);
		jpRotation.setLayout(null);
		jpRotation.setBounds(10, 10, 290, 160);
		add(jpRotation);
		
		jbApply = new JButton("Apply");
		jbApply.setBounds(80, 270, 80, 30);		
		add(jbApply);
		
		jbCancel = new JButton("Cancel");
		jbCancel.setBounds(170, 270, 80, 30);		
		add(jbCancel);
		dbfilesLoaded = false;
		
		jListFile = new JList();
		jListFile.addListSelectionListener(this);
		jListFile.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane listScroll = new JScrollPane(jListFile);
		listScroll.setBounds(20, 20, 250, 130);
		jpRotation.add(listScroll);
		
		dlmFile = new DefaultListModel();
		setItem();

		jlaDescription = new JLabel("Data Description");
		jlaDescription.setBounds(20, 170, 270, 30);
		add(jlaDescription);

		jTFDescription = new JTextField();
		jTFDescription.setEnabled(false);
		JScrollPane TextEditScroll = new JScrollPane(jTFDescription);
		TextEditScroll.setBounds(20, 200, 270, 50);
		add(TextEditScroll);
		
		addKeyListener(this);
		jbApply.addActionListener(this);
		jbApply.addActionListener(listener);
		jbCancel.addActionListener(this);
		buffRead=null;
		buffReadLine=null;
		buffReadAirfoil=null;
		buffReadAirfoilHeader=null;
		
		
		// The dialog starts hidden; the code that creates it has to show it.
		this.show(false);
	}
	public void setItem(){
		dlmFile.removeAllElements();
		File path = new File(".");
		strAbsolutePath = path.getAbsolutePath();
		// The folder result/airfoil-from-UIUC/ under the working folder, with the platform's separator.
		strAbsolutePath = strAbsolutePath+File.separator+"result"+File.separator+"airfoil-from-UIUC"+File.separator;
		// When the index is missing, the list stays empty and dbfilesLoaded stays false.
		File dbInputExists = new File(strAbsolutePath+"Airfoil Database.txt");
		dbfilesLoaded = false;
		if( !dbInputExists.exists() ){
			return;
		}
	    	readGeomListDataHeader(strAbsolutePath+"Airfoil Database.txt");
	    	// The arrays must be sized after the counting pass; for example, an index with 2
	    	// header lines and 3 entries gives nFiles 3.
	    	strFileName = new String[nFiles];
	    	strFileDescription = new String[nFiles];
		readGeomListData(strAbsolutePath+"Airfoil Database.txt");
		jListFile.setModel(dlmFile);
	    	dbfilesLoaded = true;
	}
	/**
	 * Loads an index from any path without checking that it exists and without changing
	 * strAbsolutePath, so Apply still resolves names against the folder set by setItem.
	 */
	public void setItems(String dbinput){
		dlmFile.removeAllElements();
	    	readGeomListDataHeader(dbinput);
	    	strFileName = new String[nFiles];
	    	strFileDescription = new String[nFiles];
		readGeomListData(dbinput);
		jListFile.setModel(dlmFile);
	    	dbfilesLoaded = true;
	}
	/**
	 * Counts entry lines into nFiles; for example, a 5-line file gives 3.
	 */
	public void readGeomListDataHeader(String filePath){
		try{
			fileReader = new FileReader(filePath);
			buffReadLine = new BufferedReader(fileReader);
			int nCountLines = 0;
			nFiles=0;
			String strLine;
			// the first two lines are a header, every further line is one entry
			while( (strLine = buffReadLine.readLine()) != null){
				if(nCountLines>1){
					nFiles++;
				}
				nCountLines++;
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				buffReadLine.close();
			}catch(Exception e){}
		}
	}
	public void readGeomListData(String filePath){
		try{
    			fileReader = new FileReader(filePath);
			buffRead = new BufferedReader(fileReader);
			int nCountLines = 0, nTab=0, nItems=0;
			String strLine;
			while( (strLine = buffRead.readLine()) != null){
				if(nCountLines>1){
					// entry line: file name, tab, description
					nTab = strLine.indexOf('\t');
					// Every entry line must contain a tab, because an index of -1 makes substring
					// throw an unchecked exception that escapes this method.
					String strName = strLine.substring(0, nTab);
					strName = strName.trim();
		    			strFileName[nItems] = strName;
					// The description starts at the tab itself, and trim removes it; for example,
					// "naca0012.dat\tNACA 0012" gives the name "naca0012.dat" and the description
					// "NACA 0012".
					String strDes = strLine.substring(nTab, strLine.length());
					strDes = strDes.trim();
		    			strFileDescription[nItems] = strDes;
					dlmFile.addElement(strName);
					nItems++;
				}
				nCountLines++;
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				buffRead.close();
			}catch(Exception e){}
		}
	}
	/**
	 * Counts every line after the title, blank ones included, so nPoints can be larger than the
	 * number of points that parse. Returns nMode without changing it.
	 */
	public int getAirfoilDataHeader(String filePath){
		try{
			buffReadAirfoilHeader = new BufferedReader( new FileReader(filePath));
			int nCountLines = 0;
			String strLine;
			nPoints=0;
			while( (strLine = buffReadAirfoilHeader.readLine()) != null){
				if(nCountLines==0){
		    			strAirfoilDes = strLine;
				}
				if(nCountLines>0){
					nPoints++;
				}
				nCountLines++;
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				buffReadAirfoilHeader.close();
			}catch(Exception e){}
		}
		return nMode;
	}
	/**
	 * Parses one x y pair per line after the title into dAirFoilX/dAirFoilY, which must already
	 * hold nPoints entries; a non-numeric line throws NumberFormatException.
	 */
	public int getAirfoilData(String filePath){
		try{
			buffReadAirfoil = new BufferedReader( new FileReader(filePath));
			int nCountLines = 0;
			String strLine;
			int nParser, nParserChar=0;
			nPoints=0;
			while( (strLine = buffReadAirfoil.readLine()) != null){
				if(nCountLines==0){
		    			strAirfoilDes = strLine;
				}
				if(nCountLines>0){
					// coordinates are separated by a space, a tab or a comma, which wins over the
					// spaces around it; blank lines are skipped
					strLine = strLine.trim();
					if(strLine.length()==0) continue;
					// When a comma is present, the space search is skipped and nParser is forced
					// to -1, so the tab test and then the comma test decide the split. For
					// example, "0.5, 0.02" splits at the comma.
					nParser = (strLine.indexOf(',')<0) ? strLine.indexOf(' ') : -1;
					if(nParser<0){
						nParser = strLine.indexOf('\t');
						nParserChar = 1;
						if(nParser<0){
							nParserChar = 2;
							nParser = strLine.indexOf(',');
						}
					}
					String strX, strY;
					double dXpos, dYpos;
					
					// Only a comma has to be skipped explicitly, because trim already strips a
					// leading space or tab from the y part.
					if(nParserChar==2){
						strX = strLine.substring(0, nParser);
						strX = strX.trim();
						strY = strLine.substring(nParser+1, strLine.length());
						strY = strY.trim();
					}else{
						strX = strLine.substring(0, nParser);
						strX = strX.trim();
						strY = strLine.substring(nParser, strLine.length());
						strY = strY.trim();
					}
					dXpos = Double.parseDouble(strX);
					dYpos = Double.parseDouble(strY);
					
					// The arrays must already have at least as many slots as there are non-blank
					// coordinate lines.
					this.dAirFoilX[nPoints] = dXpos;
					this.dAirFoilY[nPoints] = dYpos;


					nPoints++;
	    				
				}
				nCountLines++;
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
		    		buffReadAirfoil.close();
			}catch(Exception e){}
		}
		
		// reverse the point order and close the contour at the trailing edge (1,0)
		double[] xkeep = new double[nPoints];
		double[] ykeep = new double[nPoints];
		for(int i=0; i<nPoints; i++){
			xkeep[i]=dAirFoilX[nPoints-1-i];
			ykeep[i]=dAirFoilY[nPoints-1-i];
		}
		// Two extra slots hold the closing point at both ends. For example, points p0, p1, p2
		// become (1,0), p2, p1, p0, (1,0), with nPoints 5.
		dAirFoilX = new double[nPoints+2];
		dAirFoilY = new double[nPoints+2];
		for(int i=0; i<nPoints; i++){
			dAirFoilX[i+1]=xkeep[i];
			dAirFoilY[i+1]=ykeep[i];
		}
		nPoints=nPoints+2;

		dAirFoilX[nPoints-1]= 1.0d;
		dAirFoilX[0]= 1.0d;
		dAirFoilY[nPoints-1]=0.0d ;
		dAirFoilY[0]=0.0d; 
    		// If the file already starts or ends at (1,0), the duplicate closing point is removed
    		// here.
    		removeZeroLengthSegment();
		return nMode;
	}
    	/**
    	 * Drops the second point of each pair of identical neighbours and rebuilds both arrays
    	 * each time. The i-- re-checks the same index, so a run of repeats collapses to one point;
    	 * for example, (1,0), (1,0), (1,0), p becomes (1,0), p.
    	 */
    	public void removeZeroLengthSegment(){
    		for(int i=0; i<nPoints-1; i++){
	    		if(dAirFoilX[i]==dAirFoilX[i+1] && dAirFoilY[i]==dAirFoilY[i+1]){
		    		double[] xtmp, ytmp;
		    		xtmp = new double[nPoints-1];
		    		ytmp = new double[nPoints-1];
		    		int icurr=-1;
		    		for(int j=0; j<nPoints; j++){
		    			if(j!=i+1){
		    			icurr++;
		    			xtmp[icurr]=dAirFoilX[j];
			    		ytmp[icurr]=dAirFoilY[j];
		    			}
		    		}
		    		dAirFoilX=new double[nPoints-1];
		    		dAirFoilY=new double[nPoints-1];
		    		nPoints--;
		    		for(int j=0; j<nPoints; j++){
		    			dAirFoilX[j]=xtmp[j];
			    		dAirFoilY[j]=ytmp[j];
		    		}
		    		i--;
	    		}
    		}
    	}
	/**
	 * Returns true when Double.parseDouble accepts the text; it also accepts leading and trailing
	 * whitespace.
	 */
	public static boolean isStringDouble(String s) {
	    try {
		Double.parseDouble(s);
		return true;
		} catch (NumberFormatException e) {
		return false;
		}
	}
	/**
	 * Apply does nothing without a selection. Otherwise it counts lines, allocates the arrays,
	 * parses the points and hands them on, in that order. Both buttons hide the dialog once they
	 * finish.
	 */
	public void actionPerformed(ActionEvent ae){
		if(ae.getSource() == jbApply){
			if(jListFile.getSelectedIndex()<0){
				return;
			}
			
			String strName = jListFile.getSelectedValue().toString();
			getAirfoilDataHeader(strAbsolutePath+strName);
			System.out.println(strAbsolutePath+strName);
			
			GridTab.report_area.append("Geometry Data Loaded from:" + strAbsolutePath+strName+"\n");
			// The arrays are sized from the counting pass, because getAirfoilData writes into them
			// before it reallocates.
			dAirFoilX = new double[nPoints];
			dAirFoilY = new double[nPoints];
			getAirfoilData(strAbsolutePath+strName);
			// By this point nPoints and both arrays describe the closed contour with duplicates
			// removed, not the raw file.
			listener.addNewDBObject(nPoints, dAirFoilX, dAirFoilY);
			listener.drawAirfoil = true;
			listener.usmAddObjectType[0] = 19;
			this.show(false);
		}
		if(ae.getSource()==jbCancel){
			this.show(false);
		}
	}
	public void keyTyped(KeyEvent e){
		e.getKeyChar();
	}
	public void keyPressed(KeyEvent e){}
	public void keyReleased(KeyEvent e){}
	public void valueChanged(ListSelectionEvent e) {
		if(e.getSource()==jListFile){
			int nSel = jListFile.getSelectedIndex();
			if(nSel<0){
				return;
			}
			// The selected index matches the description array because the list model and the
			// array were filled in the same order.
			jTFDescription.setText(strFileDescription[nSel]);
			return;
		}
	}
	
	/**
	 * Shows a confirmation dialog that has only the default option.
	 */
	public void testMessage(String title, String message) {
		JOptionPane.showConfirmDialog(this, message, title, JOptionPane.DEFAULT_OPTION);
	}
}
