package org.galdefen.telrazo.eairs.ftp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * The FTP connection behind FTPInterface. Refusals by the server do not throw: they show in
 * isValidResponse(), which tells whether the last reply was a 2xx one. Only I/O failures throw.
 */
public class NormalFTPClient {
	private final FTPClient client = new FTPClient();

	public void openServer(String host, int port) throws IOException {
		client.connect(host, port);
		// Passive mode is set right after connecting, so later data transfers open their
		// connections from the client side.
		client.enterLocalPassiveMode();
	}

	public void login(String user, String password) throws IOException {
		// The boolean that login returns is dropped; callers check isValidResponse() afterwards.
		client.login(user, password);
	}

	public void binary() throws IOException {
		client.setFileType(FTP.BINARY_FILE_TYPE);
	}

	public boolean isValidResponse() {
		return FTPReply.isPositiveCompletion(client.getReplyCode());
	}

	public void issueRawCommand(String command) throws IOException {
		client.sendCommand(command);
	}

	/**
	 * The lines of a LIST of the current directory, as the server wrote them, without the "total"
	 * line.
	 */
	public List<String> listRaw() throws IOException {
		List<String> lines = new ArrayList<String>();
		// Null entries, which the parser gives for lines it cannot read, are left out.
		for (FTPFile file : client.listFiles()) {
			if (file != null)
				lines.add(file.getRawListing());
		}
		return lines;
	}

	public boolean uploadFile(String localFile, String remoteFile) throws IOException {
		try (InputStream in = new FileInputStream(localFile)) {
			return client.storeFile(remoteFile, in);
		}
	}

	public boolean downloadFile(String remoteFile, String localFile) throws IOException {
		// The local file is created or truncated before the transfer starts, so a failed retrieve
		// can leave it empty or partial.
		try (OutputStream out = new FileOutputStream(localFile)) {
			return client.retrieveFile(remoteFile, out);
		}
	}

	public boolean deleteFile(String remoteFile) throws IOException {
		return client.deleteFile(remoteFile);
	}

	public void cd(String directory) throws IOException {
		// A refused change does not throw and leaves the directory as it was, so check
		// isValidResponse().
		client.changeWorkingDirectory(directory);
	}

	public String pwd() throws IOException {
		return client.printWorkingDirectory();
	}

	public void closeServer() throws IOException {
		// Logout comes first because it needs the control connection to still be open.
		client.logout();
		client.disconnect();
	}
}
