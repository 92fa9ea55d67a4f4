/*
 * Sends HTTP requests and returns the response body as a string. request builds a URL-encoded
 * name=value string, appends it to the URL for GET or writes it as the body for POST, and decodes
 * a 200 response through readBytes, unzipping it first when the server says gzip. Any failure or
 * non-200 status makes request return null. upload builds a multipart/form-data body by hand:
 * ordinary pairs become text parts, while the reserved "filePath" and "fileType" pairs pick a file
 * that is streamed as one "userfile" part. upload returns an empty string on a non-200 status and
 * lets IOExceptions escape to the caller.
 */
package com.calsavan.tuproject.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;

import com.calsavan.tuproject.sync.UploadThread;

public class HttpUtils
{
	/**
	 * Encoding errors, connection or I/O errors and non-200 statuses all come back as the same
	 * null result.
	 */
	public static String request(boolean isPost, String strUrl, List<NameValuePair> params) 
	{
        String res = null;
        HttpURLConnection conn = null;
        
        StringBuilder paramStr = new StringBuilder();
        // Only the values are URL-encoded as UTF-8, not the names. For example, the pairs (a,"x
        // y") and (b,"1") become "a=x+y&b=1" once the trailing separator is removed.
        if (params != null && !params.isEmpty()) {
            int size = params.size();
            try {
				for(int i = 0; i<size;i++)
					{
						paramStr.append(params.get(i).getName()).append("=");
						paramStr.append(URLEncoder.encode(params.get(i).getValue(), "UTF-8")).append("&");
					}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return res;
			} catch (Exception e) {
		   		e.printStackTrace();
				return res;
			}
            // Removes the trailing "&". This line is only reached after at least one pair has been
            // appended, so the builder is never empty here.
            paramStr.deleteCharAt(paramStr.length() - 1);
        }
		Logger.debug("tuproject",strUrl);
		Logger.debug("tuproject",paramStr.toString());
        // getBytes() uses the platform default charset. The encoded values are plain ASCII, so
        // only the names could depend on that charset.
        byte[] entity = paramStr.toString().getBytes();
        try {
            // For GET, "?" is appended even when there are no parameters, which leaves a URL
            // ending in "?".
            if (!isPost) {
                strUrl += "?" + paramStr.toString();
            }
            URL url = new URL(strUrl);
            conn = (HttpURLConnection)url.openConnection();
            // Only a connect timeout is set here, so reads fall back to the connection's default
            // timeout.
            conn.setConnectTimeout(15000);
            conn.setDoOutput(isPost);
			conn.setRequestProperty("Accept-Encoding","gzip");
            if (isPost) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
                conn.getOutputStream().write(entity);
            } else {
                conn.setRequestMethod("GET");
            }

            // Only an exact 200 is read. Every other code, including other 2xx codes, leaves res
            // null.
            if (conn.getResponseCode() == 200) {
	            InputStream inputStream = conn.getInputStream();
	            String encoding = conn.getHeaderField("Content-Encoding");
	            // gzip is requested above, but the stream is only unzipped when the response
	            // actually declares gzip encoding.
	            if (encoding != null && encoding.equalsIgnoreCase("gzip")) 
	            {
	                inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
	            }
				byte[] data = readBytes(inputStream);

	            res = new String(data, "UTF-8");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
    		e.printStackTrace();
        } finally {
            // Runs on every path out of the try, so an opened connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return res;
    }
	
	/**
	 * Copies the stream to a byte array in 1024-byte reads until end of stream, and returns an
	 * empty array for an empty stream. The stream is closed only when the loop finishes; if a read
	 * throws, it stays open.
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
	    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        inputStream.close();
        
        return byteBuffer.toByteArray();
    }
	
		/**
		 * params must be non-null. A "filePath" pair also needs a "fileType" pair, because
		 * fileType is compared with equalsIgnoreCase whenever a path is set.
		 */
		public static String upload(String strUrl, List<NameValuePair> params) throws IOException
		{
			StringBuilder res = new StringBuilder();
			String BOUNDARY = UUID.randomUUID().toString(); 
			URL url = new URL(strUrl);
			Logger.debug("tuproject",strUrl);
			StringBuilder stringBuilder = new StringBuilder(); 
			String fileType = null;
			String filePath = "";
			for(int i = 0; i < params.size(); i++)
			{
				NameValuePair nValuePair = params.get(i);
				// The boundary line is written only for ordinary pairs, so the filePath and
				// fileType pairs add nothing to this part of the body.
				if(nValuePair.getName().equals("filePath"))
				{
					filePath = nValuePair.getValue();
				}
				else if(nValuePair.getName().equals("fileType"))
				{
					fileType = nValuePair.getValue();
				}
				else
				{
					stringBuilder.append("--").append(BOUNDARY).append("\r\n"); 
					stringBuilder.append("Content-Disposition: form-data; name=\""+nValuePair.getName()+"\""+"\r\n"); 
					stringBuilder.append("Content-Type: "+"text/plain; charset=UTF-8"+"\r\n"); 
					stringBuilder.append("Content-Transfer-Encoding: 8bit"+"\r\n"); 
					stringBuilder.append("\r\n");
					stringBuilder.append(nValuePair.getValue());
					stringBuilder.append("\r\n");
				}
			}
			Logger.debug("tuproject",stringBuilder.toString());
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setReadTimeout(100000);				
			httpConn.setConnectTimeout(100000);
		    httpConn.setDoInput(true);  
		    httpConn.setDoOutput(true);  
		    httpConn.setUseCaches(false);  
		    httpConn.setRequestMethod("POST");  
		    httpConn.setRequestProperty("Connection", "Keep-Alive");  
		    httpConn.setRequestProperty("Charser", "UTF-8");  
		    // The same random BOUNDARY must be used in this header and in every delimiter written
		    // to the body, or the server cannot split the parts.
		    httpConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);  
			httpConn.setRequestProperty("User-Agent", "tuproject_android");
			httpConn.setRequestProperty("Accept-Encoding","gzip");
			DataOutputStream dos = null;
			FileInputStream fis = null;
			try
			{
			dos = new DataOutputStream(httpConn.getOutputStream()); 
			
			dos.write(stringBuilder.toString().getBytes());
		    if(filePath.length() > 0)
		    {
		    	String fileName = "";
		    	// Any fileType other than "image" (in any letter case) gets the ".amr" file name
		    	// and the generic multipart content type.
		    	if(fileType.equalsIgnoreCase("image"))
		    	{
		    		fileName = "_suffix.jpg";
		    	}
		    	else
		    	{
		    		fileName = "_tmp.amr";
		    	}
		    	
		    	StringBuilder files = new StringBuilder(); 
			    files.append("--").append(BOUNDARY).append( "\r\n");  
			    files.append("Content-Disposition: form-data; name=\"userfile\"; filename=\""+fileName+"\""+"\r\n");  
			    if(fileType.equalsIgnoreCase("image"))
				{
			    	 files.append("Content-Type: "+"image/png; charset=UTF-8"+"\r\n");
				}
				else
				{
					files.append("Content-Type: "+"multipart/form-data; charset=UTF-8"+"\r\n"); 
				}	
			    
			    files.append("\r\n");
			    
				dos.write(files.toString().getBytes());
				Logger.debug("tuproject",files.toString());
				
			    // The file is streamed in pieces of UploadThread.chunkSize bytes rather than being
			    // loaded into memory all at once.
			    byte[] buf = new byte[UploadThread.chunkSize];

		    	fis = new FileInputStream(filePath);
				fis.skip(0);
			    int m = 0;  
			    while((m = fis.read(buf)) != -1)
			    {  
			        dos.write(buf,0,m);
			    }  
			    // This CRLF closes the file part before the final delimiter.
			    dos.write( "\r\n".getBytes());
		    } 
		    
		    StringBuilder end = new StringBuilder(); 
		    // The closing delimiter is the boundary with "--" added after it.
		    end.append("--").append(BOUNDARY).append("--").append("\r\n"); 
		   
		    dos.write(end.toString().getBytes());
			dos.flush();  
			Logger.debug("tuproject", "===========100");
			// Reading the response code waits for the server's reply, bounded by the 100-second
			// timeouts set above.
			int res_code = httpConn.getResponseCode();
			Logger.debug("tuproject", "===========101");
			if(res_code==200)
			{
				Logger.debug("tuproject", "===========102");
		        InputStream inputStream = httpConn.getInputStream();
		        String encoding = httpConn.getHeaderField("Content-Encoding");
				if (encoding != null && encoding.equalsIgnoreCase("gzip")) 
				{
		            inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
				}
				// The body is decoded as UTF-8.
				res.append(new String(readBytes(inputStream), "UTF-8"));
				Logger.debug("tuproject", "===========103");
			}
			Logger.debug("tuproject", res.toString());
			Logger.debug("tuproject", "===========104");
			return res.toString();
			}
			finally
			{
				// These cleanup steps run on every path out of the try, including when an
				// IOException is thrown.
				try
				{
					if(fis != null)
						fis.close();
				}
				finally
				{
					try
					{
						if(dos != null)
							dos.close();
					}
					finally
					{
						httpConn.disconnect();
					}
				}
			}
		}
}
