/*
 * Downloads a result zip from a REST service whose base address is held in the static url field,
 * writing it into a fresh temporary directory while a Swing progress bar counts the bytes. It can
 * then unpack that zip beside itself and upload a zip as a multipart form. getZipFile first asks
 * getFileSize for the size in the JSON metadata at /files/{id} and uses it as the bar's maximum,
 * then fetches /files/{id}/file and streams it through writeZipfile, which advances and finally
 * hides the shared static frame and progressBar. url must be set before any request, and main
 * shows the intended order: set url, getZipFile, then unzip.
 */
package result;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteZipFilesApacheHandler {
	/**
	 * Every request URL is built by plain concatenation onto this value, so if it is still null
	 * the URL starts with the text "null".
	 */
	public static String url = null;
	
	// Loading progress bar
	private static JFrame frame;
	/**
	 * Both are created in getZipFile and used by writeZipfile, so writeZipfile depends on
	 * getZipFile having run first, and a second download replaces the window of the first.
	 */
	private static JProgressBar progressBar;
	
	/**
	 * Returns the "size" field of the JSON at url/files/{id}; for example a body of {"size": 2048}
	 * gives 2048. It returns 0 for a null id, a missing entity, a status other than 200 or a JSON
	 * error, and -1 only when the id is null and shutdown throws. Other failures are swallowed and
	 * rethrown only when shutdown also fails. Each call uses its own HttpClient and shuts it down.
	 */
	private static int getFileSize(String fdid) throws ClientProtocolException, IOException {
		HttpClient httpclient = new DefaultHttpClient();
		int fileSize = 0;
		try {
			if (fdid != null) {
				// URLEncoder uses form encoding, so characters such as '/' are escaped and a space
				// becomes '+'.
				String requestUrl = url + "/files/" + URLEncoder.encode(fdid, "UTF-8");
				HttpGet httpget = new HttpGet(requestUrl);
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					StatusLine sl = response.getStatusLine();
					int statCode = sl.getStatusCode();
					// Only a 200 response is parsed; any other status leaves the size at 0, which
					// the caller then uses as the progress bar maximum.
					if (statCode == 200) {
						JSONObject jsonResponse = new JSONObject(convertStreamToString(instream));
						fileSize = jsonResponse.getInt("size");
					}
					// convertStreamToString has already closed this stream, so this is a second
					// close of the same stream.
					instream.close();
				}
			} else {
				try {
					httpclient.getConnectionManager().shutdown();
				} catch (Exception e) {
					return -1;
				}
				return fileSize;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// request failures are ignored unless the client cannot be shut down either
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e1) {
				throw e;
			}
			return fileSize;
		}
		
		// Normal exit: shutdown failures are ignored here, unlike in the catch block above.
		try {
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) { ; }
		
		return fileSize;
	}
	
	/**
	 * Reads the whole stream line by line with the platform default charset and appends "\n" after
	 * every line, so the result always ends with a newline even when the input does not. On a read
	 * error it returns whatever was read so far. It closes the stream itself.
	 */
	private static String convertStreamToString(InputStream is) { 
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 
	    StringBuilder sb = new StringBuilder(); 
	    String line = null; 
	    try { 
	        while ((line = reader.readLine()) != null) { 
	            sb.append(line + "\n"); 
	        } 
	    } catch (IOException e) { 
	        e.printStackTrace(); 
	    } finally { 
	        try { 
	            is.close(); 
	        } catch (IOException e) { 
	            e.printStackTrace(); 
	        } 
	    } 
	
	    return sb.toString();
	}

	/**
	 * Returns the downloaded zip, or null when fdid is null or the response has no entity. A
	 * status outside 200–299 throws an IOException after the client is shut down. The progress
	 * window is opened before the id is checked, so a null id still shows it.
	 */
	public static File getZipFile(String fdid) throws URISyntaxException, ClientProtocolException, IOException {
        File zipFile = null;
        HttpClient httpclient = new DefaultHttpClient();
        
        // getting file size
        int fileSize = getFileSize(fdid);
        
        // Set progress bar
        frame = new JFrame("Downloading result files...");
        // The maximum is the byte count from getFileSize; when that is 0, the model clamps every
        // later value to 0 and the bar jumps straight to full.
        progressBar = new JProgressBar(0, fileSize);
        progressBar.setBorder(BorderFactory.createEmptyBorder(20, 50, 50, 50));
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        frame.setContentPane(progressBar);
        frame.pack();
        frame.setVisible(true);
        // The close operation is set after the window is shown; closing the window disposes it but
        // does not stop the download.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        try {
        	if (fdid != null) {
	            String requestUrl = url + "/files/" + URLEncoder.encode(fdid, "UTF-8") + "/file";
	            HttpGet httpget = new HttpGet(requestUrl);
	            httpget.addHeader("Accept", "application/octet-stream");
	            httpget.addHeader("Content-Type", "application/octet-stream");
	
	            HttpResponse response = httpclient.execute(httpget);
	            HttpEntity entity = response.getEntity();
	
	            if (entity != null) {
	                int statusCode = response.getStatusLine().getStatusCode();
	                // The status is checked before the body is read, so an error page is never
	                // written out as result.zip.
	                if (statusCode < 200 || statusCode >= 300) {
	                	throw new IOException("Download failed with status " + statusCode);
	                }
	                InputStream instream = entity.getContent();
	                // writeZipfile reads the stream to its end and closes it.
	                zipFile = writeZipfile(instream);
	            }
	
	        } else {
	        	try {
	        		httpclient.getConnectionManager().shutdown();
	        	} catch (Exception e) {
	        		return null;
	        	}
	        	return zipFile;
	        }
        } catch (Throwable e) {
        	// download failures are passed on after the client is shut down
        	try {
        		httpclient.getConnectionManager().shutdown();
        	} catch (Exception e1) {
        		throw e;
        	}
        	throw e;
        }
        
        try {
        	httpclient.getConnectionManager().shutdown();	
        } catch(Exception e) { ; }
        
        return zipFile;
    }

    /**
     * Copies the stream to <java.io.tmpdir>/<current millis>/result.zip in chunks of up to 1024
     * bytes, setting the bar to the running total after each chunk; for example, 2500 bytes read
     * in full chunks give 1024, 2048 and then 2500. The frame is hidden but not disposed at the
     * end, and an exception during the copy leaves it visible.
     */
    private static File writeZipfile(InputStream is) throws IOException, FileNotFoundException {
    	int writtenSize = 0;
    	
    	File systemTmpDir = new File(System.getProperty("java.io.tmpdir"));
        // The directory is named after the current time in milliseconds, so two downloads in the
        // same millisecond share one directory and the second overwrites the first result.zip.
        File tmpDir = new File(systemTmpDir, ((Long)System.currentTimeMillis()).toString());
        tmpDir.mkdir();			// no need to check if it is success because if there's the same directory name, it is just fine
        
        File tempZipFile = new File(tmpDir, "result.zip");
        if (!tempZipFile.exists())
        	tempZipFile.createNewFile();
        
        FileOutputStream fileStream = new FileOutputStream(tempZipFile);
        BufferedInputStream bis = new BufferedInputStream(is);
        int bytesRead = 0;
        byte[] buffer = new byte[1024];
        BufferedOutputStream bos = new BufferedOutputStream(fileStream);
        while ((bytesRead = bis.read(buffer, 0, 1024)) != -1) {
        	bos.write(buffer, 0, bytesRead);
            writtenSize += bytesRead;
            
            progressBar.setValue(writtenSize);
        }

        bos.flush();
        bos.close();
        bis.close();
        fileStream.flush();
        fileStream.close();
        
        frame.setVisible(false);
        
        return tempZipFile;
    }

    /**
     * Extracts every entry into a directory named after the zip path minus its last four
     * characters, for example /tmp/123/result.zip becomes /tmp/123/result, and returns that path.
     * This assumes a four-character extension such as ".zip". Existing files with the same names
     * are overwritten.
     */
    public static String unzip(File sourceZipFile) throws ZipException, IOException {
    	String zipAbsPath = sourceZipFile.getAbsolutePath();
    	String zipPath = zipAbsPath.substring(0, zipAbsPath.length() - 4);	// excluding .zip
    	
    	File temp = new File(zipPath);
    	temp.mkdir();			// no need to check if it is success because if there's the same directory name, it is just fine
    	                        // result files will be stored in this directory
    	String destDirPath = temp.getCanonicalPath();
    	// The prefix ends with a separator, so a sibling such as ".../result2/x" does not pass the
    	// startsWith test for ".../result".
    	String destDirPrefix = destDirPath.endsWith(File.separator) ? destDirPath : destDirPath + File.separator;
    	
        ZipFile zipFile = new ZipFile(sourceZipFile);
        for (Enumeration<?> entryEnum = zipFile.entries(); entryEnum.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entryEnum.nextElement();
			File destFilePath = new File(zipPath, entry.getName());
			// The canonical path resolves ".." segments, so an entry such as "../x" falls outside
			// the target and is rejected; the zip is closed before the exception is thrown.
			String destCanonical = destFilePath.getCanonicalPath();
			if (!destCanonical.equals(destDirPath) && !destCanonical.startsWith(destDirPrefix)) {
				zipFile.close();
				throw new ZipException("Zip entry is outside of the target directory: " + entry.getName());
			}
			// Parents are created for every entry, so a file whose directory entry comes later, or
			// has none, still has somewhere to go.
			destFilePath.getParentFile().mkdirs();
			// A directory entry writes nothing and creates only its parent, so an empty directory
			// in the archive does not appear on disk.
			if (entry.isDirectory()) {
			    continue;
			} else {
			    BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
			    int bytesRead = 0;
			    byte[] buffer = new byte[1024];
			    FileOutputStream fos = new FileOutputStream(destFilePath);
			    BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);
			    while ((bytesRead = bis.read(buffer, 0, 1024)) != -1) {
			      bos.write(buffer, 0, bytesRead);
			    }
			    
			    bos.flush();
			    bos.close();
			    bis.close();
			    
			}
        }
        
        return zipPath;
    }
    
    /**
     * POSTs the zip to url/datasets as a multipart form with the field "useremail" set to userUri
     * and "uploadedFile" holding the file. It returns the response body as the dataset id, or null
     * when the request fails. BasicResponseHandler throws on a status of 300 or above; that is
     * caught and printed here, so the caller only sees null.
     */
    public static String postZipFile(File zip, String userUri) throws ClientProtocolException, IOException {
		String datasetId = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
		    String requestUrl = url + "/datasets";
		    System.out.println("Request url: " + requestUrl);
		    
		    HttpPost httppost = new HttpPost(requestUrl);
		    
		    FileBody bin = new FileBody(zip);
		    StringBody userUriStrBody = new StringBody(userUri);
		    
		    System.out.println("posting zip file with user email: " + userUri);
		    
		    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		    reqEntity.addPart("useremail", userUriStrBody);
		    reqEntity.addPart("uploadedFile", bin);
		    
		    httppost.setEntity(reqEntity);

		    ResponseHandler<String> responseHandler = new BasicResponseHandler();
		    try { 
		    	// The body is returned exactly as the server sent it, including any trailing
		    	// whitespace.
		    	datasetId = httpclient.execute(httppost, responseHandler);
		    } catch (Exception e) { 
		    	System.out.println("HTTP post failed"); 
		    	System.out.println(e.getMessage());
		    }
		} catch (Throwable e) {
			// failures are ignored unless the client cannot be shut down either
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e1) {
				throw e;
			}
			return datasetId;
		}
		
		try {
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) { ; }
		
		return datasetId;
	}

    /**
     * Reads the base address from the system property "restUrl", falling back to a built-in
     * default, then downloads and unpacks one fixed id and prints both locations.
     */
    public static void main(String[] args) throws ClientProtocolException, IOException, JSONException, URISyntaxException {
        url = System.getProperty("restUrl", "http://203.0.113.10:8080");
        File tempZipFile = getZipFile("2d9955f0-3370-45da-951f-4fa7fd76cea9");
        String zipPath = unzip(tempZipFile);
        System.out.println("Zip file location: " + tempZipFile.getAbsolutePath());
        System.out.println("Unzipped folder: " + zipPath);
    }
  
}
