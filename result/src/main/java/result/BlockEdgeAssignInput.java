/*
 * Swing dialog for assigning edges to the four sides (a1, a2, b1, b2) of the block whose index is
 * stm.n_ssg, and for generating that block from them. setItem reads the block's edge lists from
 * stm and lays out one column per side, with one disabled text field per edge showing its signed
 * edge id and a bottom row of summed point counts. The check boxes, and focus on a side's field,
 * act as one exclusive choice stored in stm.curr_BlockEdgeAssign_on (1 to 4). Apply validates
 * through stm.checkNewBlockEdgesOK, builds the block with updateSingleStructuredMesh, and on
 * success advances stm.n_ssg, closes the dialog and repaints glc. stm and glc must be assigned
 * before setItem or Apply run, because both dereference them.
 */
package result;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BlockEdgeAssignInput extends JFrame implements ActionListener,KeyListener,FocusListener{
    
    /**
     * Canvas repainted only after a successful Apply, so the new block appears.
     */
    GLCanvas glc;
    /**
     * Mesh shared with the rest of the program; this dialog reads the current block's edges and
     * writes the active-side, pick and block-counter fields.
     */
    StructuredMesh stm;
    
    JPanel jpMain;
    
    JPanel jpSurface;
    JLabel laSeg;
    JLabel laImax;
    JLabel laDs1;
    JLabel laDs2;

    JLabel[] laID;
    JTextField[] i_edges_a1;
    JTextField[] i_edges_a2;
    JTextField[] i_edges_b1;
    JTextField[] i_edges_b2;
    /**
     * Point counts per side, filled by setItem: edge point counts summed with shared endpoints
     * counted once, or 0 for a side without edges.
     */
    int jmax_a1;
    int jmax_a2;
    int imax_b1;
    int imax_b2;
    JLabel laJmax_a1;
    JLabel laJmax_a2;
    JLabel laImax_b1;
    JLabel laImax_b2;
    
    JButton jbApply;
    JButton jbCancel;
    
    JButton jbGenerate;
    JButton jbAddBlock;
    
    Font font;
    
    /**
     * Rows that focusGained scans: 1 in single-entry mode, otherwise the longest side's edge count
     * plus one.
     */
    int num_edges;
    
    UnstructuredMesh usm;
    GeometryOperation geomOp;
    
    /**
     * A value of 0 or more limits the layout height to one row; a negative value sizes it by the
     * longest side.
     */
    int singleEntry;
    
    JPanel jpGenerate;
    
    JCheckBox jc_a1;
    JCheckBox jc_a2;
    JCheckBox jc_b1;
    JCheckBox jc_b2;
    
    /**
     * Only records singleEntry and shows the frame; the contents are built later by setItem.
     */
    public BlockEdgeAssignInput(int x_in,int y_in,int singleEntry_in){
        singleEntry = singleEntry_in;
        show();
    }
    
    /**
     * Truncates toward zero to n decimals, e.g. v=3.14159, n=2: 314.159 casts to 314, and 314/100
     * = 3.14; -3.14159 gives -3.14. If v*10^n exceeds the int range, the cast saturates at
     * Integer.MAX_VALUE or MIN_VALUE.
     */
    public double convertFloatXDigit(double v_in, int n){
        double result1;
        result1 = ((int) (v_in * Math.pow(10, n))) / Math.pow(10, n);
        
        return result1;
    }
    
    /**
     * Builds the whole dialog for block stm.n_ssg at screen position (x_in, y_in), with absolute
     * (null layout) positions computed from the W_ and H_ constants.
     */
    public void setItem(int x_in,int y_in,int singleEntry_in){
        
        int num_edges_for_GUI_min = 1;
        
        int W_single = 70;
        int W_space = 10;
        
        int H_single = 18;
        int H_space = 1;
        int H_first = 12;
        
        // Finds the largest edge count among the four sides, then adds one row for the "pts."
        // totals, e.g. counts 2, 3, 1 and 2 give 3, then 4: three edit rows and one totals row.
        int n_curr_block = stm.n_ssg;
        int n_edges_on_sides_max = stm.i_ssg[n_curr_block].n_edges_on_a1;
        n_edges_on_sides_max = stm.i_ssg[n_curr_block].n_edges_on_a2 > n_edges_on_sides_max ? stm.i_ssg[n_curr_block].n_edges_on_a2 : n_edges_on_sides_max;
        n_edges_on_sides_max = stm.i_ssg[n_curr_block].n_edges_on_b1 > n_edges_on_sides_max ? stm.i_ssg[n_curr_block].n_edges_on_b1 : n_edges_on_sides_max;
        n_edges_on_sides_max = stm.i_ssg[n_curr_block].n_edges_on_b2 > n_edges_on_sides_max ? stm.i_ssg[n_curr_block].n_edges_on_b2 : n_edges_on_sides_max;        
        n_edges_on_sides_max++;
        
        singleEntry = singleEntry_in;

        setTitle("Block Edge Assign");
        setLayout(null);
        
        int num_edges_for_GUI;
        
        // In single-entry mode only one row's height is laid out; otherwise the row count is at
        // least num_edges_for_GUI_min.
        if(singleEntry >= 0){
            num_edges = 1;
            num_edges_for_GUI = num_edges;
        } else{
            num_edges = n_edges_on_sides_max;
            num_edges_for_GUI = num_edges < num_edges_for_GUI_min ? num_edges_for_GUI_min : num_edges;
        }    
        
        /*** Set Size of Panel ***/
        int pane_w = 5*(W_single+W_space) + W_single/2 + 55;
        // Window height is rows plus header and totals rows, plus room for the buttons, e.g. 4
        // rows: 6*19 + 2 + 95 = 211 pixels, capped at 900.
        int pane_h = (num_edges_for_GUI+1+1)*(H_single+H_space) + 2*H_space + 5 + 10 + 30 + 50;
        pane_h = pane_h < 900 ? pane_h : 900;
        setBounds(x_in,y_in,pane_w,pane_h);
        
        font = new Font("TimesRoman",Font.BOLD,14);
        
        /*** Set Size of JScrollPane ***/
        int jsp_w = 5*(W_single+W_space) + W_single/2 + 15;
        int jsp_h = (num_edges_for_GUI+3+1)*(H_single+H_space) + 2*H_space + 3*(H_single+H_space) + 3*H_space + 70;
        
	jpSurface = new JPanel();
        // The border title shows the index of the block being defined.
        jpSurface.setBorder(BorderFactory.createTitledBorder("Block #"+stm.n_ssg));
        jpSurface.setFont(font);
        jpSurface.setLayout(null);
        jpSurface.setBounds(10,5,5*(W_single+W_space) + W_single/2 + 5,(num_edges_for_GUI+1+1)*(H_single+H_space) + 2*H_space);
        
        laSeg = new JLabel("Num.",JLabel.CENTER);
        laSeg.setBounds(W_space/2-3,  H_first+5,  W_single/2+12,  H_single);
        jpSurface.add(laSeg);
        
        jc_a1 = new JCheckBox("a1(i-)");
        jc_a1.setBounds(W_space/2+W_single/2+W_single*0,  H_first+5,  W_single,  H_single);
        // Pre-selects the check box matching the side already stored in stm, so reopening keeps
        // the previous choice.
        if(stm.curr_BlockEdgeAssign_on == 1) jc_a1.setSelected(true);
        jc_a1.addActionListener(this);
        jpSurface.add(jc_a1);
        
        jc_a2 = new JCheckBox("a2(i+)");
        jc_a2.setBounds(W_space/2+W_single/2+W_single*1,  H_first+5,  W_single,  H_single);
        if(stm.curr_BlockEdgeAssign_on == 2) jc_a2.setSelected(true);
        jc_a2.addActionListener(this);
        jpSurface.add(jc_a2);
        
        jc_b1 = new JCheckBox("b1(j-)");
        jc_b1.setBounds(W_space/2+W_single/2+W_single*2,  H_first+5,  W_single,  H_single);
        if(stm.curr_BlockEdgeAssign_on == 3) jc_b1.setSelected(true);
        jc_b1.addActionListener(this);
        jpSurface.add(jc_b1);
        
        jc_b2 = new JCheckBox("b2(j+)");
        jc_b2.setBounds(W_space/2+W_single/2+W_single*3,  H_first+5,  W_single,  H_single);
        if(stm.curr_BlockEdgeAssign_on == 4) jc_b2.setSelected(true);
        jc_b2.addActionListener(this);
        jpSurface.add(jc_b2);
        
        // These three header labels are positioned but never added to a panel, so they do not
        // appear.
        laImax = new JLabel("Imax",JLabel.CENTER);
        laImax.setBounds(W_space/2+W_single/2-10,  H_first,          W_single,  H_single);
        
        laDs1 = new JLabel("I-ds1",JLabel.CENTER);
        laDs1.setBounds(5+W_space/2+1*(W_single+W_space)+W_space,    H_first,          W_single,  H_single);
        
        laDs2 = new JLabel("I-ds2",JLabel.CENTER);
        laDs2.setBounds(W_space/2+2*(W_single+W_space)+W_space,      H_first,          W_single,  H_single);
        
        // laID is sized by n_edges_on_sides_max, the same count later indexing uses, so the
        // "pts." row always fits.
        laID = new JLabel[n_edges_on_sides_max];
        i_edges_a1 = new JTextField[n_edges_on_sides_max];
        i_edges_a2 = new JTextField[n_edges_on_sides_max];
        i_edges_b1 = new JTextField[n_edges_on_sides_max];
        i_edges_b2 = new JTextField[n_edges_on_sides_max];
        
        int edge;
        
        // Only the first n_edges_on_sides_max-1 rows are built; the last slot of each array stays
        // null and the final row of laID is the "pts." label.
        for(int idx=0;idx<n_edges_on_sides_max-1;idx++){
            
            edge = idx;
            
            laID[idx] = new JLabel(String.valueOf(edge+1),JLabel.CENTER);
            // Row y is 17 + (idx+1)*19 here, e.g. idx 0 sits at 36 and idx 1 at 55, just below the
            // check-box header.
            laID[idx].setBounds(W_space/2-10,                                         5+H_first+5-5*H_space + (idx+1)*(H_single+H_space),  W_single,  H_single);
            jpSurface.add(laID[idx]);
            
            
            // a1
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_a1){
                i_edges_a1[idx] = new JTextField(String.valueOf(stm.i_ssg[n_curr_block].i_edges_on_a1[idx] * stm.i_ssg[n_curr_block].dir_edges_on_a1[idx]),0);
            } else{
                i_edges_a1[idx] = new JTextField(String.valueOf(-1),0);
            }
            i_edges_a1[idx].setBounds(W_space/2+W_single/2,                                  5+H_first+5-5*H_space + (idx+1)*(H_single+H_space),  W_single,  H_single);
            // Fields are display-only; the assignment is edited elsewhere through stm, and the
            // dialog only reflects it.
            i_edges_a1[idx].setEnabled(false);
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_a1) jpSurface.add(i_edges_a1[idx]);
            i_edges_a1[idx].addFocusListener(this);
            
            // a2
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_a2){
                i_edges_a2[idx] = new JTextField(String.valueOf(stm.i_ssg[n_curr_block].i_edges_on_a2[idx] * stm.i_ssg[n_curr_block].dir_edges_on_a2[idx]),0);
            } else{
                i_edges_a2[idx] = new JTextField(String.valueOf(-1),0);
            }
            i_edges_a2[idx].setBounds(W_space/2+W_single/2+W_single*1+5,                                  5+H_first+5-5*H_space + (idx+1)*(H_single+H_space),  W_single,  H_single);
            i_edges_a2[idx].setEnabled(false);
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_a2) jpSurface.add(i_edges_a2[idx]);
            i_edges_a2[idx].addFocusListener(this);
            
            // b1
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_b1){
                i_edges_b1[idx] = new JTextField(String.valueOf(stm.i_ssg[n_curr_block].i_edges_on_b1[idx] * stm.i_ssg[n_curr_block].dir_edges_on_b1[idx]),0);
            } else{
                i_edges_b1[idx] = new JTextField(String.valueOf(-1),0);
            }
            i_edges_b1[idx].setBounds(W_space/2+W_single/2+W_single*2+5,                                  5+H_first+5-5*H_space + (idx+1)*(H_single+H_space),  W_single,  H_single);
            i_edges_b1[idx].setEnabled(false);
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_b1) jpSurface.add(i_edges_b1[idx]);
            i_edges_b1[idx].addFocusListener(this);
            
            // b2
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_b2){
                i_edges_b2[idx] = new JTextField(String.valueOf(stm.i_ssg[n_curr_block].i_edges_on_b2[idx] * stm.i_ssg[n_curr_block].dir_edges_on_b2[idx]),0);
            } else{
                i_edges_b2[idx] = new JTextField(String.valueOf(-1),0);
            }
            i_edges_b2[idx].setBounds(W_space/2+W_single/2+W_single*3+5,                                  5+H_first+5-5*H_space + (idx+1)*(H_single+H_space),  W_single,  H_single);
            i_edges_b2[idx].setEnabled(false);
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_b2) jpSurface.add(i_edges_b2[idx]);
            i_edges_b2[idx].addFocusListener(this);
            
        }
        
        jmax_a1 = 0;
        jmax_a2 = 0;
        imax_b1 = 0;
        imax_b2 = 0;
        // Each edge with imax points adds imax-1 segments, and one is added back for the last
        // endpoint, e.g. edges with imax 5 and 4 give 4+3+1 = 8 points.
        for(int idx=0;idx<n_edges_on_sides_max;idx++){
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_a1) jmax_a1 += stm.i_edges[stm.i_ssg[n_curr_block].i_edges_on_a1[idx]].imax - 1;
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_a2) jmax_a2 += stm.i_edges[stm.i_ssg[n_curr_block].i_edges_on_a2[idx]].imax - 1;
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_b1) imax_b1 += stm.i_edges[stm.i_ssg[n_curr_block].i_edges_on_b1[idx]].imax - 1;
            if(idx < stm.i_ssg[n_curr_block].n_edges_on_b2) imax_b2 += stm.i_edges[stm.i_ssg[n_curr_block].i_edges_on_b2[idx]].imax - 1;
        }
        // A side with no edges stays 0 instead of becoming 1.
        jmax_a1 = jmax_a1 > 0 ? jmax_a1 + 1 : 0;
        jmax_a2 = jmax_a2 > 0 ? jmax_a2 + 1 : 0;
        imax_b1 = imax_b1 > 0 ? imax_b1 + 1 : 0;
        imax_b2 = imax_b2 > 0 ? imax_b2 + 1 : 0;
        
        // The spare last slot of laID labels the totals row placed one row below the last edge
        // row.
        laID[n_edges_on_sides_max-1] = new JLabel("pts.",JLabel.CENTER);
        laID[n_edges_on_sides_max-1].setBounds(W_space/2-10,                                         5+H_first+5-5*H_space + (n_edges_on_sides_max)*(H_single+H_space),  W_single,  H_single);
        laJmax_a1 = new JLabel(String.valueOf(jmax_a1),JLabel.CENTER);
        laJmax_a2 = new JLabel(String.valueOf(jmax_a2),JLabel.CENTER);
        laImax_b1 = new JLabel(String.valueOf(imax_b1),JLabel.CENTER);
        laImax_b2 = new JLabel(String.valueOf(imax_b2),JLabel.CENTER);
        laJmax_a1.setBounds(W_space/2+W_single/2,                    5+H_first+5-5*H_space + (n_edges_on_sides_max)*(H_single+H_space),  W_single,  H_single);
        laJmax_a2.setBounds(W_space/2+W_single/2+W_single*1+5,       5+H_first+5-5*H_space + (n_edges_on_sides_max)*(H_single+H_space),  W_single,  H_single);
        laImax_b1.setBounds(W_space/2+W_single/2+W_single*2+5,       5+H_first+5-5*H_space + (n_edges_on_sides_max)*(H_single+H_space),  W_single,  H_single);
        laImax_b2.setBounds(W_space/2+W_single/2+W_single*3+5,       5+H_first+5-5*H_space + (n_edges_on_sides_max)*(H_single+H_space),  W_single,  H_single);
        jpSurface.add(laID[n_edges_on_sides_max-1]);
        jpSurface.add(laJmax_a1);
        jpSurface.add(laJmax_a2);
        jpSurface.add(laImax_b1);
        jpSurface.add(laImax_b2);
        
        // Apply Button
        jbApply = new JButton("Apply");
        // Buttons sit just under the surface panel: (rows+2)*19 + 2 + 15, e.g. 4 rows give y =
        // 131.
        jbApply.setBounds(100, (num_edges_for_GUI+1+1)*(H_single+H_space) + 2*H_space + 5 + 10,  80,  30);
        add(jbApply);
        
        // Cancel Button
        jbCancel = new JButton("Cancel");
        jbCancel.setBounds(200, (num_edges_for_GUI+1+1)*(H_single+H_space) + 2*H_space + 5 + 10,  80,  30);
        
        addKeyListener(this);
        
        jbApply.addActionListener(this);
        jbCancel.addActionListener(this);
        
        // Components are added after all bounds are set, then show() makes the rebuilt frame
        // visible.
        add(jpSurface);
        add(jbApply);
        add(jbCancel);
        show();
        
        System.out.println("setItem: n_edges="+stm.n_edges+", num_edges="+num_edges);
    }
    
    // string s 가 실수 형태인지 확인하는 함수
    public static boolean isStringDouble(String s) {
        // Double.parseDouble trims surrounding whitespace and accepts forms like "1e3" and "NaN";
        // a null argument throws NullPointerException, which is not caught here.
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    /**
     * Dispatches by event source; only one source matches per event, so at most one branch acts.
     */
    public void actionPerformed(ActionEvent ae) {
        
        // Created on the first event and kept for later ones.
        if(geomOp == null) geomOp = new GeometryOperation();
        
        if(ae.getSource().equals(jbApply)){
            
            int check_result = stm.checkNewBlockEdgesOK();

            // Codes 1 and 2 only warn and leave the dialog open so the user can correct the
            // assignment; codes 3 and 9 also end the assign mode and close the dialog.
            if     (check_result == 1){ new MessageBox("Wrong", "Un-Assigned Edge: Exists!!"); }
            else if(check_result == 2){ new MessageBox("Wrong", "Number of Cells: Mismatch!!"); }
            else if(check_result == 3){ 
                new MessageBox("Wrong", "Neighbor Edges: Not Chained Properly!!");
                stm.blockEdgeAssign_active = false;
                dispose();
            }
            else if(check_result == 9){ 
                new MessageBox("Wrong", "Assigned Block Edges: Mismatch!!");
                stm.blockEdgeAssign_active = false;
                dispose();
            }
            else{
                
                // A generation failure on side A1, A2, B1 or B2 returns early, so n_ssg is not
                // advanced and the dialog stays open.
                int sub_result = stm.updateSingleStructuredMesh(stm.n_ssg);
                if     (sub_result == 1){ new MessageBox("Wrong","Block Gen FAILURE (A1)!!"); return; }
                else if(sub_result == 2){ new MessageBox("Wrong","Block Gen FAILURE (A2)!!"); return; }
                else if(sub_result == 3){ new MessageBox("Wrong","Block Gen FAILURE (B1)!!"); return; }
                else if(sub_result == 4){ new MessageBox("Wrong","Block Gen FAILURE (B2)!!"); return; }
                
                // Advancing n_ssg makes the next setItem target the following block.
                stm.n_ssg++;
                
                stm.blockEdgeAssign_active = false;
                // Picks are reset to -1 so no edge or node stays highlighted after the block is
                // built.
                stm.pickedDBEdge = -1;
                stm.pickedDBNode = -1;
                
                // Dispose
                dispose();
                glc.repaint();
                
            }
            
        }
        // Cancel ends the assign mode without touching n_ssg or the edge lists.
        if(ae.getSource().equals(jbCancel)){
            
            stm.blockEdgeAssign_active = false;
            
            // Dispose
            dispose();
        }
        
        // Each check box deselects the others and re-selects itself, so the four behave as a radio
        // group and clicking the active one keeps it active.
        if(ae.getSource().equals(jc_a1)){
            jc_a1.setSelected(true);
            jc_a2.setSelected(false);
            jc_b1.setSelected(false);
            jc_b2.setSelected(false);
            
            stm.curr_BlockEdgeAssign_on = 1;
        }
        if(ae.getSource().equals(jc_a2)){
            jc_a1.setSelected(false);
            jc_a2.setSelected(true);
            jc_b1.setSelected(false);
            jc_b2.setSelected(false);
            
            stm.curr_BlockEdgeAssign_on = 2;
        }
        if(ae.getSource().equals(jc_b1)){
            jc_a1.setSelected(false);
            jc_a2.setSelected(false);
            jc_b1.setSelected(true);
            jc_b2.setSelected(false);
            
            stm.curr_BlockEdgeAssign_on = 3;
        }
        if(ae.getSource().equals(jc_b2)){
            jc_a1.setSelected(false);
            jc_a2.setSelected(false);
            jc_b1.setSelected(false);
            jc_b2.setSelected(true);
            
            stm.curr_BlockEdgeAssign_on = 4;
        }
        
        ae.getSource().equals(jbAddBlock);
        
    }
    
    /**
     * Shows a one-button dialog; the returned choice is discarded.
     */
    public void testMessage(String title, String message){
        JOptionPane.showConfirmDialog(this, message, title,JOptionPane.DEFAULT_OPTION);
    }
    
    public void keyPressed(KeyEvent e){	
    }

    public void keyReleased(KeyEvent e){
    }

    public void keyTyped(KeyEvent e){
        e.getKeyChar();
    }
    
    @Override
    public void focusGained(FocusEvent e) {
        for(int i=0;i<num_edges;i++){
            
            if(e.getComponent().equals(i_edges_a1[i])){
                jc_a1.setSelected(true);
                jc_a2.setSelected(false);
                jc_b1.setSelected(false);
                jc_b2.setSelected(false);

                stm.curr_BlockEdgeAssign_on = 1;
                break;
            }
            else if(e.getComponent().equals(i_edges_a2[i])){
                jc_a1.setSelected(false);
                jc_a2.setSelected(true);
                jc_b1.setSelected(false);
                jc_b2.setSelected(false);

                stm.curr_BlockEdgeAssign_on = 2;
                break;
            }
            else if(e.getComponent().equals(i_edges_b1[i])){
                jc_a1.setSelected(false);
                jc_a2.setSelected(false);
                jc_b1.setSelected(true);
                jc_b2.setSelected(false);

                stm.curr_BlockEdgeAssign_on = 3;
                break;
            }
            else if(e.getComponent().equals(i_edges_b2[i])){
                jc_a1.setSelected(false);
                jc_a2.setSelected(false);
                jc_b1.setSelected(false);
                jc_b2.setSelected(true);

                stm.curr_BlockEdgeAssign_on = 4;
                break;
            }
            
        }
        
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    public void updateSTMparameters() {
    }
    
}
