package org.galdefen.telrazo.eairs.ftp;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class FTPInterface {
	NormalFTPClient normalFTPClient;
	String userName=new String("");
	public String storagePrefix="/storage1/telrazo/eairs/data3/";
	


	public FTPInterface() {
		normalFTPClient = new NormalFTPClient();
	}
   
	/**
	 * Connects to the FTP server, logs in and switches to binary mode.
	 * @param userID : the user id
	 * @param userPW : the user password
	 * @throws EairsNetworkException
	 */
	public boolean login(String userID, String userPW)
			throws EairsNetworkException {
		try {
			userName = userID;
			// Port 2749 is used instead of the standard FTP port, so the server must listen there.
			normalFTPClient.openServer("ftp-bridge.example", 2749);
			normalFTPClient.login(userID, userPW);
			normalFTPClient.binary();
		}
		catch (IOException e) {
			e.printStackTrace();
			throw new EairsNetworkException("FTP: CONNECTION FAILED");
		}
		// Login failures do not throw; they show up only as a false return from the server
		// response check.
		return normalFTPClient.isValidResponse();
	}
    /**
     * 
     * @param directoryName
     * @throws EairsNetworkException
     */
	public void makeDirectory(String directoryName) throws EairsNetworkException {
		try {
			if (directoryName == null || directoryName.length() == 0) {
				throw new EairsNetworkException(
						"FTP: DIRECTORY NAME IS NOT VALID");
			}
			normalFTPClient.issueRawCommand("MKD " + directoryName);
		} catch (IOException e) {
			e.printStackTrace();
			throw new EairsNetworkException(
					"FTP: DIRECTORY CREATION FAILED");
		}
	}
    /**
     * Returns the names of all entries in the current directory.
     * @throws IOException
     */
	public Iterator getAllList() throws IOException {

		Iterator rawAllList = normalFTPClient.listRaw().iterator();
		Vector<String> allList = new Vector<String>();

	
		while (rawAllList.hasNext()) {
			String rawAll = (String) rawAllList.next();
			// Splits a Unix-style listing line on whitespace runs, so a name containing spaces is
			// cut at the first space.
			String token[]= rawAll.split("\\s* *\\s");
			// Field 8 is the name in a nine-column listing; shorter lines throw
			// ArrayIndexOutOfBoundsException.
			allList.add(token[8]);
		}
		
	return allList.iterator();
	}
	/**
     * Returns the names of the entries whose link count is 1.
     * @throws IOException
     */
	public Iterator getFileList() throws IOException {

		Iterator rawFileList= normalFTPClient.listRaw().iterator();
		Vector<String> FileList = new Vector<String>();

	
		while (rawFileList.hasNext()) {
			String rawFile = (String) rawFileList.next();
			String token[]= rawFile.split("\\s* *\\s");
			// Column 1 is the link count; entries with a count of 1 are treated as files, so a
			// directory with one link would also pass.
			if(token[1].equalsIgnoreCase("1")){
			FileList.add(token[8]);
			}
				}
		
	return FileList.iterator();
	}
	
	
	/**
     * Returns the names of the directories in the current directory.
     * @throws IOException
     */
	public Iterator getDirectoryList() throws IOException {

		Iterator rawDirectoryList = normalFTPClient.listRaw().iterator();
		Vector<String> directoryList = new Vector<String>();

	
		while (rawDirectoryList.hasNext()) {
			String rawDirectory = (String) rawDirectoryList.next();
			String token[]= rawDirectory.split("\\s* *\\s");
			// A permission string starting with "d" marks a directory.
			if(token[0].startsWith("d")){
			directoryList.add(token[8]);
			}
				}
		
	return directoryList.iterator();
	}
	
	/**
	 * Returns 0 when no matching file is found, and int limits sizes to about 2 GB before parseInt
	 * fails.
	 */
	public int getFileSize(String fileName) throws IOException {

		Iterator rawDirectoryList = normalFTPClient.listRaw().iterator();

		int fileSize=0;
		
		
		while (rawDirectoryList.hasNext()) {
			String rawDirectory = (String) rawDirectoryList.next();
			String token[]= rawDirectory.split("\\s* *\\s");
			// Name matching ignores case, and the last matching line wins.
			if(token[1].equalsIgnoreCase("1")&&token[8].equalsIgnoreCase(fileName)){
				fileSize = Integer.parseInt(token[4]);;
			}
				}
		
	return fileSize;
	}
	
	/**
     * 
     * @param localFileFullPath
     * @param remoteFileName
     * @throws EairsNetworkException
     */
	public boolean put(String localFileFullPath, String remoteFileName)
			throws EairsNetworkException {

		System.out.println("Upload : localFileFullPath "+localFileFullPath);
		System.out.println("Upload : remoteFileName "+remoteFileName);
		
		try {
			return normalFTPClient.uploadFile(localFileFullPath, remoteFileName);
		} catch (IOException e) {
			e.printStackTrace();
			throw new EairsNetworkException(
					"FTP: FILE UPLOAD FAILED");
		}
	}
	
	/**
     * 
     * @param localFileDirectory
     * @param localFileName
     * @param remoteFileName
     * @throws EairsNetworkException
     */
	public boolean get(String localFileDirectory, String localFileName,
			String remoteFileName) throws EairsNetworkException {
		try {
			// The two parts are joined with no separator, so the directory must already end with
			// one.
			return normalFTPClient.downloadFile(remoteFileName,
					localFileDirectory + localFileName);
		} catch (IOException e) {
			e.printStackTrace();
			throw new EairsNetworkException(
					"FTP: FILE DOWNLOAD FAILED");
		}
	}
	/**
     * 
     * @param localFileFullPath
     * @param remoteFileName
     * @throws EairsNetworkException
     */
	public boolean get(String localFileFullPath, String remoteFileName)
			throws EairsNetworkException {
		try {
			return normalFTPClient.downloadFile(remoteFileName,localFileFullPath);
		} catch (IOException e) {
			e.printStackTrace();
			throw new EairsNetworkException(
					"FTP: FILE DOWNLOAD FAILED");
		}
	}
	/**
	 * 
	 * @param fileName
	 * @throws EairsNetworkException
	 */
	public boolean delete(String fileName) throws EairsNetworkException {
		try {
			return normalFTPClient.deleteFile(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			throw new EairsNetworkException("FTP: FILE DELETING ERROR");
		}
	}
	/**
	 * This method changes the directory.
	 * @param Directory
	 * @throws EairsNetworkException
	 */
	public boolean changeDirectory(String Directory)
			throws EairsNetworkException {
		try {
			normalFTPClient.cd(Directory);
			return normalFTPClient.isValidResponse();
		} catch (IOException e) {
			e.printStackTrace();
			throw new EairsNetworkException(
					"FTP: DIRECTORY CHANGING ERROR");
		}
	}
    /**
     * This method returns the current directory name.
     * @throws IOException
     */
	public String getCurrentDirectory() throws IOException {
		return normalFTPClient.pwd();

	}
	/**
	 * This method closes FTP connection.
	 * @throws EairsNetworkException
	 */
	public boolean close() throws EairsNetworkException {
		try {
			normalFTPClient.closeServer();
			return normalFTPClient.isValidResponse();
		} catch (IOException e) {
			e.printStackTrace();
			throw new EairsNetworkException(
					"FTP: CONNECTION CLOSING FAILED");
		}

	}
    /**
     * This method removes a directory.
     * @param directoryName
     * @throws EairsNetworkException
     */
	public boolean removeDirectory(String directoryName)
			throws EairsNetworkException {
		try {
			normalFTPClient.issueRawCommand("RMD " + directoryName);
			return normalFTPClient.isValidResponse();
		} catch (IOException e) {
			e.printStackTrace();
			throw new EairsNetworkException(
					"FTP: DIRECTORY REMOVING FAILED");
		}
	}
	/**
	 * Prints the prefix on every call as a side effect.
	 */
	public String getPrefix(){
		System.out.println("storagePrefix : "+storagePrefix);
		return storagePrefix;
	}
	/**
	 * This method inspects whether the directory exists on the server.
	 * @param directoryName
	 * @throws IOException
	 */
	public boolean isDirectoryExist(String directoryName) throws IOException{
		Iterator allDirectoryList=getDirectoryList();
		while(allDirectoryList.hasNext()){
			String dir=(String)allDirectoryList.next();
			// Exact, case-sensitive match, unlike getFileSize.
			if(directoryName.equals(dir))
				return true;
		}
		return false;
	}
	/**
	 * 
	 * @param name
	 * @throws IOException
	 */
	public boolean isExist(String name) throws IOException{
		Iterator allList=getAllList();
		while(allList.hasNext()){
			String dir=(String)allList.next();
			if(name.equals(dir))
				return true;
		}
		return false;
	}
}
