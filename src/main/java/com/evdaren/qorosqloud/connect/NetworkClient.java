/*
 * Static HTTP helpers for the app's server calls. resolveUrl can redirect any URL to another host
 * through a system property, and both senders pass their URLs through it. uploadImage PUTs a file
 * as a block blob and succeeds only on 201. postJson POSTs JSON bytes with an optional AccessToken
 * header and returns the body bytes only on 200. It reports stages 2 and 3 to the calling
 * AuthorizedRequestTask. The static startTime is shared by all calls and only feeds elapsed-time
 * debug logs.
 */
package com.evdaren.qorosqloud.connect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import com.evdaren.qorosqloud.ui.utils.AppLog;

public class NetworkClient { 
	
	/**
	 * With the system property qorosqloud.server set (e.g. http://127.0.0.1:8080), the scheme, host
	 * and port of url are replaced by its own and the path and query kept; unset, url stands.
	 */
	public static String resolveUrl(String url) {
		String server = System.getProperty("qorosqloud.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		try {
			URL original = new URL(url);
			URL target = new URL(server);
			// A server without a port gives getPort() -1, which the URL constructor treats as the
			// scheme's default port.
			return new URL(target.getProtocol(), target.getHost(), target.getPort(), original.getFile()).toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return url;
		}
	}
	
	/**
	 * Copies in 512-byte chunks and closes only the file; the caller owns and closes os.
	 */
	public static void copyFile(File f,OutputStream os) throws IOException{
		FileInputStream fis = new FileInputStream(f);
		byte[] buf = new byte[512];
		int len;
		while ( (len = fis.read(buf) ) != -1) {
			os.write(buf,0,len);
		}
		fis.close();
	}
	
	/**
	 * Returns true only when the PUT answers 201 Created; a null file, a name without an extension
	 * or any I/O error gives false.
	 */
	public static boolean uploadImage(String uploadUrl,File image_file){ 
		boolean result = false;
		if (image_file == null){
			return false;
		}
		if (image_file.getName().lastIndexOf('.') == -1){
			return false;
		}
		HttpURLConnection connection = null;
		OutputStream os = null;
		try {
			uploadUrl = resolveUrl(uploadUrl);
			URL url = new URL(uploadUrl);
			if (uploadUrl.toLowerCase().startsWith("https:")){
				HttpsURLConnection httpConnection = (HttpsURLConnection) url.openConnection();
			}else{
				HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
			}
		 
			// This is the connection used for the upload, with 30-second read and connect
			// timeouts.
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(30000); // milliseconds 
			connection.setConnectTimeout(30000);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if (connection != null){ 
			try {
				connection.setRequestMethod("PUT");
				// Sent as a block-blob upload; the content type comes from the extension, so
				// photo.png gives image/png.
				connection.addRequestProperty("x-ms-blob-type", "BlockBlob");
				connection.addRequestProperty("content-type", "image/"+image_file.getName().substring(image_file.getName().lastIndexOf('.')+1));
				connection.setDoOutput(true);
				connection.connect();  
				os = connection.getOutputStream();
				copyFile(image_file,os);
				os.flush();
				os.close();
			    // Returning here still runs the finally block, which closes the stream and
			    // disconnects.
			    if (connection.getResponseCode() != HttpURLConnection.HTTP_CREATED){
			    	return false;
			    }
			    result = true;
			} catch (IOException e) {
				e.printStackTrace(); 
			}finally{ 
				try {
					if (os!=null){
						os.close();
					} 
					connection.disconnect();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	private static long startTime = 0;
	
	/**
	 * listener must be non-null, since progress is reported on it directly. Returns null on a bad
	 * URL, an I/O error, a runtime error while reading or any status other than 200.
	 */
	public static byte[] postJson(String restApi,String token,byte[] data,AuthorizedRequestTask listener) {
		OutputStream out = null;
		InputStream in = null;
		HttpURLConnection connection = null;
		byte[] result = null;
		startTime = System.currentTimeMillis();
		AppLog.logDebug("1:"+((System.currentTimeMillis() - startTime)));
		try { 
			connection = (HttpURLConnection) new URL(resolveUrl(restApi)).openConnection();
			connection.setReadTimeout(30000); // milliseconds 
			connection.setConnectTimeout(30000);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		listener.reportProgress(2);
		AppLog.logDebug("2:"+((System.currentTimeMillis() - startTime)));
		if (connection != null){
			try {
				connection.setRequestMethod("POST");
				// With a null token the AccessToken header is left out, as for requests that skip
				// it.
				if (token != null) {
					connection.setRequestProperty("AccessToken", token);
				}
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.connect();
				AppLog.logDebug("connect established:"+(System.currentTimeMillis() - startTime));
				AppLog.logDebug("request start:"+(System.currentTimeMillis() - startTime));
				out = connection.getOutputStream();
			} catch (IOException e) { 
				e.printStackTrace(); 
				return null;
			} 
			try { 
				out.write(data);
				out.flush();
				out.close();
				int response = connection.getResponseCode();
			    // Only 200 counts; for any other status the body is not read.
			    if (response != 200){
					AppLog.logDebug("error:"+response); 
					return null;
			    }
			    AppLog.logDebug("request send:"+(System.currentTimeMillis() - startTime));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally{
				try {
	    			if (out!=null){
	    				out.close();
	    			} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			listener.reportProgress(3);
			AppLog.logDebug("respone start:"+(System.currentTimeMillis() - startTime));
			
			ByteArrayOutputStream bos = null;
			try {
				in = connection.getInputStream();
				byte[] buffer = new byte[512];
				int len = 0;
				bos = new ByteArrayOutputStream();
		        // Reads to the end of the stream in 512-byte chunks, so the whole body is buffered
		        // in memory.
		        while ((len = in.read(buffer)) != -1) {
		            bos.write(buffer, 0, len);
		        }
		        result = bos.toByteArray();
		        bos.close();
		        in.close();
		    	AppLog.logDebug("respone get:"+(System.currentTimeMillis() - startTime));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch(RuntimeException ex){
				ex.printStackTrace();
				return null; 
			}finally{  
				try {
					if (in!=null){
						in.close();
					}
					if (bos!=null){
						bos.close();
					}
					connection.disconnect();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}  
			}
		}
		return result;
	}
}
