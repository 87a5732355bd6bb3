package org.galdefen.telrazo.eairs.ftp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import result.eDAVA;

/**
 * Each listing or download opens its own connection and closes it when finished.
 */
public class FileChooser  {
	private File file;
	private String fileName;
	private String uName;
	private String pName;
	private String cName;
	private FTPInterface ftp;
	private Vector<String> fileListVector=new Vector<String>();
	private Vector<String> fileFullPath=new Vector<String>();

	/**
	 * This is constructor method.The file list output function. Parameter is "excluded files".
	 * @param userName
	 * @param prjName
	 * @param caseName
	 * @param skippedList
	 * @param mode
	 */
	public FileChooser(String userName,String prjName,String caseName,String[] skippedList,int mode) {
		
		uName = userName;
		pName = prjName;
		cName = caseName;
		
		// Mode 0 adds a "--Choose--" placeholder first; mode 1 lists files only. Any other mode
		// leaves the list empty.
		if (mode == 0) {
			makeResultFileList(userName,prjName,caseName,skippedList);	
		}
		if (mode == 1) {
			makeResultFileList2(userName,prjName,caseName,skippedList);	
		}
	}
   /**
    * This method returns a file list.
    */
	public Vector<String> getFileList(){
		return fileListVector;
	}
	/**
	 * This method is used when user want to download file from server.
	 * @param fname
	 */
	public void getFile(String fname){
		downloadFile(fname);
	}
	/**
	 * This method closes FTP connection.
	 */
	public void closeFTP(){
		try {
			ftp.close();
		} catch (EairsNetworkException e1) {
			e1.printStackTrace();
		}
	}
    /**
     * Opens an FTP connection and logs in as the given user.
     * @param userName
     */
		private void initFTP(String userName){
			try {
				ftp= new FTPInterface();
				 
				// The user name is also sent as the password.
				if (!ftp.login(userName, userName))
					System.out.println("Can't login ftp server");
	
			} catch (EairsNetworkException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Lists the files of the case's result directory, preceded by a "--Choose--" entry.
		 * @param userName
		 * @param prjName
		 * @param caseName
		 * @param skippedList
		 */
		private void makeResultFileList(String userName,String prjName,String caseName, String[] skippedList){
			initFTP(userName);
			String filePath=System.getProperty("user.home")+System.getProperty("file.separator");
			
			try{
					// The results of these directory changes are not checked, so a missing project
					// or case is only noticed through the "result" lookup.
					ftp.changeDirectory(prjName);	
					
					ftp.changeDirectory(caseName);	
					
				if(ftp.isDirectoryExist("result")){
					ftp.changeDirectory("result");
					
					Iterator fi = ftp.getFileList();
					
					// Starting at 1 means skippedList[0] is never compared in this mode.
					int i=1;
					fileListVector.addElement("--Choose--");
					while(fi.hasNext()){
						fileName = (String)fi.next();	
						// skipped files
						if ((i < skippedList.length) && fileName.equals(skippedList[i])) {
							i++;
							continue;
						}
						fileListVector.addElement(fileName);
						fileFullPath.addElement(filePath+fileName);
					}	
					// Never true here because "--Choose--" was already added.
					if (fileListVector.size() == 0) {
						notReady();
					}					
				} else {
					notReady();
					eDAVA.report_area.append("INCONSISTENT RESULT : Result directory does not exist.\n");
				}
				ftp.close();	
			} catch (EairsNetworkException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Lists the files of the case's result directory.
		 * @param userName
		 * @param prjName
		 * @param caseName
		 * @param skippedList
		 */
		private void makeResultFileList2(String userName,String prjName,String caseName, String[] skippedList){
			initFTP(userName);
			String filePath=System.getProperty("user.home")+System.getProperty("file.separator");
			
			try{
				ftp.changeDirectory(prjName);	
					
					ftp.changeDirectory(caseName);	
					
					if(ftp.isDirectoryExist("result")){
						ftp.changeDirectory("result");
						Iterator fi = ftp.getFileList();
						// Starts at 0, so every entry of skippedList is considered.
						int i=0;
						while(fi.hasNext()){
							fileName = (String)fi.next();	
							// skipped files
							if ((i < skippedList.length) && fileName.equals(skippedList[i])) {
								i++;
								continue;
							}							
							fileListVector.addElement(fileName);
							fileFullPath.addElement(filePath+fileName);
						}	
						// An empty result directory produces the single entry "notReady".
						if (fileListVector.size() == 0) {
							notReady();
						}					
					} else {
						notReady();
						eDAVA.report_area.append("INCONSISTENT RESULT : Result directory does not exist.\n");
					}
					ftp.close();	
			} catch (EairsNetworkException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * This method is used when a list of files does not exist when result directory does not exist.
		 */
		private void notReady(){
		   // Callers see "notReady" in place of file names.
		   fileListVector.addElement("notReady");
		}
		/**
		 * Checks that the given local path names a file directly inside the user's home directory.
		 * @param path
		 */
		private static boolean isInHomeDirectory(String path){
			try {
				File base = new File(System.getProperty("user.home")).getCanonicalFile();
				File target = new File(path).getCanonicalFile();
				// Rejects paths whose canonical parent is not the home directory, including ones
				// reached through ".." in the name.
				return base.equals(target.getParentFile());
			} catch (IOException e) {
				return false;
			}
		}
		/**
		 * Downloads the named result file into the user's home directory.
		 * @param fname
		 */
	    private void downloadFile(String fname){
			initFTP(uName);
			try{
			 String TITLE = ""; 
		     JDialog jd = new JDialog(new JFrame(), TITLE, false); jd.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE) ;
		     jd.setResizable(false); 
		     JPanel jp = new JPanel();
		     
		     
		     Label loading   = new Label();
		     
		     String loadingMsg ="Please wait, file is downloading....";
		       
		     java.awt.Font f = new java.awt.Font("TimesRoman", java.awt.Font.BOLD, 13);       
		     loading.setForeground(Color.blue);
		     loading.setFont(f);
		     loading.setText(loadingMsg);
		     
		     jp.add(loading);
		     
		     jd.getContentPane().add(jp); 
		     jd.pack(); 
		     jd.setLocation(450, 450); 
		     jd.show();
			try {
			// Stays -1 only when the list is empty; if fname is not found it ends equal to the
			// list size.
			int idx=-1;
		
			ftp.changeDirectory(pName+"/"+cName);
			ftp.changeDirectory("result");
			Iterator fi = fileListVector.iterator();
			while(fi.hasNext()){
				if(idx==-1)
					idx=0;
				if(fname.equals(fileListVector.elementAt(idx)))
					break;
				++idx;
			}
			
			// List entries without a local path (such as "--Choose--") come before the file names,
			// so the difference in sizes gives the offset into fileFullPath.
			int pathIdx = idx - (fileListVector.size() - fileFullPath.size());
			if(idx!=-1 && pathIdx >= 0 && pathIdx < fileFullPath.size()) {
				String localPath = fileFullPath.elementAt(pathIdx);
				if (isInHomeDirectory(localPath))
					ftp.get(localPath,fname);
				else
					System.out.println("Invalid file name : "+fname);
			}
	
			} finally {
			// The dialog is hidden and the connection closed whether or not the download succeeds.
			jd.setVisible(false);
            jd.dispose();
			ftp.close();
			}
			} catch (EairsNetworkException e) {
				e.printStackTrace();
			}
	    }
}
