/*
 * Runs FTPInterface and FileChooser against an embedded Apache FtpServer, which is started once
 * before both tests and stopped after them. serve builds the user's home tree, registers admin
 * with write rights and redirects user.home to a temporary folder where downloads land. Each test
 * opens its own connection. One test walks through directories, upload, download, delete and the
 * checklist window; the other checks listings and the false answers for refused requests.
 */
package result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.galdefen.telrazo.eairs.ftp.FTPInterface;
import org.galdefen.telrazo.eairs.ftp.FileChooser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The FTP side of the web mode: FTPInterface and FileChooser against an FTP server on this
 * machine, on the port FTPInterface uses; the surefire settings point the host it names here. The
 * user's home holds the project 0824_12 with a case that has results and one that has none yet.
 */
class FtpJobTest {
	/**
	 * Written into case-0000001/result, each file holding "data of <name>" and a newline.
	 */
	static final String[] RESULTS = { "coefhist.rlt", "cp.rlt", "error.rlt", "flow.rlt", "force_com.rlt", "time.rlt" };
	static FtpServer server;
	static Path project;

	@BeforeAll
	static void serve() throws Exception {
		// This temporary folder becomes the FTP user's home, so the tests' relative paths start at
		// the project folder.
		Path home = Files.createTempDirectory("ftp");
		project = Files.createDirectories(home.resolve("0824_12"));
		Path result = Files.createDirectories(project.resolve("case-0000001/result"));
		for (String name : RESULTS)
			Files.writeString(result.resolve(name), "data of " + name + "\n");
		Files.createDirectories(project.resolve("case-0000002"));
		Files.writeString(project.resolve("notes.txt"), "notes\n");

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(2749);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("admin");
		user.setPassword("admin");
		user.setHomeDirectory(home.toString());
		// Without WritePermission the server refuses the upload, mkdir and delete calls that the
		// first test makes.
		user.setAuthorities(List.<Authority>of(new WritePermission()));
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		// The server checks logins against this manager, which holds admin.
		users.save(user);
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
		// FileChooser.getFile writes into user.home, so the fetched file lands in a fresh
		// temporary folder.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	/**
	 * Drains the iterator in order so that listings compare as lists.
	 */
	static List<Object> list(Iterator<?> names) {
		List<Object> list = new ArrayList<>();
		names.forEachRemaining(list::add);
		return list;
	}

	@Test
	void ftpInterfaceAndFileChooserManageListAndFetchTheCaseResults() throws Exception {
		FTPInterface ftp = new FTPInterface();
		assertTrue(ftp.login("admin", "admin"));
		assertTrue(ftp.changeDirectory("0824_12/case-0000001"));
		ftp.makeDirectory("plots");
		assertTrue(ftp.isDirectoryExist("plots"));
		assertTrue(ftp.removeDirectory("plots"));
		assertFalse(ftp.isExist("plots"));
		assertTrue(ftp.changeDirectory("result"));
		Path local = Files.writeString(Files.createTempFile("grid", ".rlt"), "uploaded\n");
		assertTrue(ftp.put(local.toString(), "grid.rlt"));
		// "uploaded" plus a newline is 9 bytes.
		assertEquals(9, ftp.getFileSize("grid.rlt"));
		Path down = Files.createTempDirectory("down");
		// Arguments are the local folder with a trailing separator, the local name and the remote
		// name.
		assertTrue(ftp.get(down + File.separator, "copy.rlt", "grid.rlt"));
		assertEquals("uploaded\n", Files.readString(down.resolve("copy.rlt")));
		assertTrue(ftp.delete("grid.rlt"));
		assertFalse(ftp.isExist("grid.rlt"));
		assertTrue(ftp.close());

		// The Main tab's web mode: a combo box of one chooser, the multi-file list of the other.
		FileChooser combo = new FileChooser("admin", "0824_12", "case-0000001", new String[] { "force_com.rlt", "force_com.rlt", "time.rlt" }, 0);
		// Mode 0 lists the result files not named in the array, led by "--Choose--"; six files
		// minus force_com and time leave four, and the duplicate name changes nothing.
		assertEquals(List.of("--Choose--", "coefhist.rlt", "cp.rlt", "error.rlt", "flow.rlt"), combo.getFileList());
		FileChooser multi = new FileChooser("admin", "0824_12", "case-0000001", new String[] { "coefhist.rlt", "cp.rlt", "error.rlt", "force_com.rlt", "time.rlt" }, 1);
		// Mode 1 gives the bare list; six files minus the five named leave flow.rlt.
		assertEquals(List.of("flow.rlt"), multi.getFileList());

		// The window is built on the event thread, then taken by its class for the clicks.
		SwingUtilities.invokeLater(() -> new ObjectCheckList(multi));
		ObjectCheckList checkList = UserInput.window(ObjectCheckList.class);
		JList<?> files = checkList.returnMfileList();
		Rectangle cell = files.getCellBounds(0, 0);
		// A click 5 pixels inside the first cell ticks that item.
		UserInput.click(files, cell.x + 5, cell.y + 5, MouseEvent.BUTTON1);
		ProgramStart.onEdt(() -> checkList.jbOK.doClick());
		assertFalse(checkList.isVisible());
		ObjectCheckList.CheckableItem item = (ObjectCheckList.CheckableItem) files.getModel().getElementAt(0);
		assertTrue(item.isSelected());

		combo.getFile(item.toString());	// as the Main tab fetches each checked file
		assertEquals("data of flow.rlt\n", Files.readString(Path.of(System.getProperty("user.home"), "flow.rlt")));
	}

	@Test
	void listingsTellFilesFromFoldersAndRefusalsAnswerFalse() throws Exception {
		// A wrong password makes login answer false rather than throw.
		assertFalse(new FTPInterface().login("admin", "wrong"));
		FTPInterface ftp = new FTPInterface();
		assertTrue(ftp.login("admin", "admin"));
		assertFalse(ftp.changeDirectory("0824_12/case-9"));
		assertTrue(ftp.changeDirectory("0824_12"));
		// getAllList gives folders and files together, getDirectoryList only folders and
		// getFileList only files.
		assertEquals(List.of("case-0000001", "case-0000002", "notes.txt"), list(ftp.getAllList()));
		assertEquals(List.of("case-0000001", "case-0000002"), list(ftp.getDirectoryList()));
		assertEquals(List.of("notes.txt"), list(ftp.getFileList()));
		assertEquals(6, ftp.getFileSize("notes.txt"));
		// "notes" plus a newline is 6 bytes, while a folder reports size 0.
		assertEquals(0, ftp.getFileSize("case-0000001"));
		assertFalse(ftp.delete("missing.rlt"));
		assertFalse(ftp.removeDirectory("missing"));
		ftp.close();

		FileChooser none = new FileChooser("admin", "0824_12", "case-0000002", new String[0], 1);
		// case-0000002 has no result folder, so the list holds only "notReady" and the report area
		// says so.
		assertEquals(List.of("notReady"), none.getFileList());
		assertTrue(eDAVA.report_area.getText().contains("Result directory does not exist"));
	}
}
