/*
 * Copies the stream at linkNaStream into the file at mesto_upisa on a background thread,
 * publishing each chunk's completion as a percentage string. onProgressUpdate thins those
 * percentages before forwarding them, and onPostExecute turns the result into a success or error
 * callback, deleting the target file on error. setCallback must be called before execute, because
 * both UI-thread methods call downloadCallback without a null check. SongsDownloadManager reads
 * currentProgress and idUbazi directly.
 */
package com.download.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileAsync extends AsyncTask<String, String, String> {
	
  public interface DownloadCallback {
      void downloadProgressChanged(int idUBazi, int progress);
      void downloadProgressFinishedSuccsesfully(int idUBazi);
      void downloadProgressErrorocured(int idUBazi);
   
  }
	   
    
    public int idUbazi=0;
    public String linkNaStream="";
    
    public Context context;
    /**
     * Last percentage forwarded to the callback. onPreExecute resets it to 0, so throttling starts
     * fresh for each run.
     */
    public int currentProgress=0;
    DownloadCallback downloadCallback;
    FileOutputStream output;
    String mesto_upisa="";
    
    
    
    public DownloadFileAsync(Context context,String linkNaStream,int idUbazi,String lokalnaAdresa)
    {
    this.context=context;
    this.linkNaStream=linkNaStream;
    this.idUbazi=idUbazi;
    mesto_upisa=lokalnaAdresa;
   
    }
    
    public void setCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }
    
    
    
    @Override 
    protected void onPreExecute() {
        super.onPreExecute();
        currentProgress=0;
       
    }

    /**
     * The execute arguments are never read, so the source always comes from the constructor.
     * Success returns "uspeo" and any exception returns null.
     */
    @Override
     protected String doInBackground(String... aurl) {
        
        InputStream input = null;
        try {

            URL url = new URL(linkNaStream);

            URLConnection conexion = url.openConnection();
            conexion.connect();
            final int lenghtOfFile = conexion.getContentLength();
            Log.d("test_download", "Lenght of file: " + lenghtOfFile);

            
            File file = new File(mesto_upisa);
            Log.i("test_download","u eksternu memoriju"+mesto_upisa);
            

            
            output = new FileOutputStream(file);

            Log.i("test_download", "Prolaz 1");
            

            input = new BufferedInputStream(url.openStream());
            byte data[] = new byte[1024];

            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
             if (isCancelled()) throw new InterruptedIOException("download cancelled");
             total += count;

              // Percent of bytes received so far, computed in long before the cast, so large files
              // do not overflow. For example, 512000 of 1024000 bytes gives "50".
              publishProgress("" + (int) (total*100/lenghtOfFile));
              output.write(data, 0, count);
            }
            
            output.flush();

            output.close();
           
            input.close();
            
            return "uspeo";
            
            
        }
         catch (Exception e ) {
        	 
        	 // Any failure, including a mid-stream error or a cancel, closes the streams opened so
        	 // far and deletes the partly written file so no truncated file stays at the target path.
        	 try {
        		 output.close();
        		 input.close();
        	 } catch (Exception e1) {
        	 }
        	 File pomfajl=new File(mesto_upisa);
        	 if(pomfajl!=null)
        	 {
        		 pomfajl.delete();
        	 }
        	 
            return null;
        }
        
        
    }

    protected void onProgressUpdate(String... progress) {
    	
    	Log.d("test_download", "za id: "+idUbazi+"je "+progress[0]);
    	int integerValueOfProgress=Integer.parseInt(progress[0]);
        
        // Forwards a value only when it exceeds the last forwarded one by more than 2. With
        // currentProgress at 10, a value of 12 is dropped, while 13 is sent and becomes the new
        // currentProgress.
        if(integerValueOfProgress>currentProgress+2)
        {
            currentProgress=integerValueOfProgress;
        	downloadCallback.downloadProgressChanged(idUbazi, Integer.parseInt(progress[0]));
        }
        
    }
    
    /**
     * Only the exact string "uspeo" counts as success. Any other result, including null, reports
     * an error and deletes the file at mesto_upisa.
     */
    protected void onPostExecute(String result) {
        
       
        
        if(result!=null)
        {
           if(result.equals("uspeo"))
           {
        	   downloadCallback.downloadProgressFinishedSuccsesfully(idUbazi);
        	  
           }
           else
           {
        	   downloadCallback.downloadProgressErrorocured(idUbazi);
        	   
        	   File pomfajl=new File(mesto_upisa);
          	 if(pomfajl!=null)
          	 {
          		 pomfajl.delete();
          	 }
          	
           }
             
        }
        else
        {
            downloadCallback.downloadProgressErrorocured(idUbazi);
            File pomfajl=new File(mesto_upisa);
          	 if(pomfajl!=null)
          	 {
          		 pomfajl.delete();
          	 }
        }
        
        
    }

}
