package com.download.helper;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.bradavex.helper.UlazniPodaci;
import com.dorrorix.music.MainActivity;

import java.io.File;
import java.util.ArrayList;

public class SongsDownloadManager {
	/*
	Roditelj ovog objekta je MainActivity.Zato on ima 
	razne reference na objekte koje su definisane u parentu
	*/
	MainActivity roditelj;
	
	//ova lista sadrzi usinhrone taskove za download
	public ArrayList<DownloadFileAsync> listaTaskovaZaDownload;
	/**
	 * Must be set through setCallBack before any download starts; every path calls it without a
	 * null check.
	 */
	callbackDownloadManager callback=null;
	
	//ovaj interface javlja stanje download-a
	public interface callbackDownloadManager
    {
		public void downloadCanceled(int idUbazi);
		public void downloadProgressChanged(int idUBazi, int progress);
        public void downloadProgressFinishedSuccsesfully(int idUBazi);
        public void downloadProgressErrorocured(int idUBazi);
        public void downloadStarted(int idUBazi);
       
       
    }
	//ovo je konstruktor
	public SongsDownloadManager(MainActivity roditelj)
	{
		this.roditelj=roditelj;
		listaTaskovaZaDownload=new ArrayList<DownloadFileAsync>();
		
	}
	//postavlja callback od parenta
	public void setCallBack(callbackDownloadManager callBack)
	{
		this.callback=callBack;
	}
	//vraca trenutni progres za dati id
	public int VratiTrenutniProgress(int idUbazi)
	{
	    //prolazi kroz listu i trazi id
	    int indtaska=-1;
	    try {
        for(int i=0;i<listaTaskovaZaDownload.size();i++)
        {
              if(listaTaskovaZaDownload.get(i).idUbazi==idUbazi)
              {
                 indtaska=i;
              }
        }
        //ako postoji u listi vraca progres
        if(indtaska!=-1)
        {
        // If the same id was queued more than once, the loop keeps the last match, so this is the
        // progress of the newest task.
        return listaTaskovaZaDownload.get(indtaska).currentProgress;
        }
        else
        {
        return 0;
        }
	    } catch (Exception e) { }
	    
	    return 0;
	    
	}	
	//ovaj metod pokrece asinhroni task za download odredjene pesme
	public void downloadSongWithId(int idPesmeZaDownload)
	{
		// Files go to <external storage>/<packagenameId>/<server id>.mp3; mkdirs makes the folder
		// on first use and does nothing if it exists.
		File sdCard = Environment.getExternalStorageDirectory();
        
       File dir = new File (sdCard.getAbsolutePath() + "/" + UlazniPodaci.packagenameId);
       dir.mkdirs();

    //pravi put gde ce se skinuti fajl i ime pod kojim se snima
      String lokalnaAdresaZaDownload=dir.getAbsolutePath()+File.separator+ roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idPesmeZaDownload).getJedinstvenIdSaServera()+".mp3";

		DownloadFileAsync dfa=new DownloadFileAsync(roditelj.getApplicationContext(),roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idPesmeZaDownload).getStream(),idPesmeZaDownload,lokalnaAdresaZaDownload);
	    //callback prosledjuje stanje download-a dalje
	    
		dfa.setCallback(new DownloadFileAsync.DownloadCallback()
		{
        public void downloadProgressErrorocured(int idUbazi) {
        	Log.i("test_download","Test za download error occured for song with id: "+idUbazi);
        	
			  // The failed task is dropped from the list so isDownloadInProgrees reports false
			  // afterwards; it is not cancelled, since it has already finished.
			  int indtaska=-1;
	            
	            //traze se taskovi pa tek onda izbacuje
				for(int i=0;i<listaTaskovaZaDownload.size();i++)
	            {
	        if(listaTaskovaZaDownload.get(i).idUbazi==idUbazi)
	            {
	               indtaska=i;
	            }
	            }
				
				if(indtaska!=-1)
	            {
	                try {
						listaTaskovaZaDownload.remove(indtaska);
					} catch (Exception e) { }
	            }
				
				callback.downloadProgressErrorocured(idUbazi);

		}
		
		public void downloadProgressChanged(int idUBazi, int progress) {
			callback.downloadProgressChanged(idUBazi, progress);
        	
		}
		
		public void downloadProgressFinishedSuccsesfully(int idUBazi) {
			Log.i("test_download","Test za download downloadProgressFinishedSuccsesfully with id: "+idUBazi);
            
            //obrisi sa taskova sezanim za download
            IzbaciIzListeTaskova(idUBazi);

			//javi callback-u da je zavrsio download
			callback.downloadProgressFinishedSuccsesfully(idUBazi);
			
		
		}
		
	});
		//ubaci u listu znaci da je pokrenuo download
		listaTaskovaZaDownload.add(dfa);
		//javi proslednom callback-u uispesnom startu download-a
		callback.downloadStarted(idPesmeZaDownload);
		//pokreni taks
		dfa.execute();
		
		
	}
		//izbaci ovaj task iz liste download taskova
		public void IzbaciIzListeTaskova(int idUbazi)
		{
			
			  int indtaska=-1;
			  for(int i=0;i<listaTaskovaZaDownload.size();i++)
	            {
	        if(listaTaskovaZaDownload.get(i).idUbazi==idUbazi)
	            {
	               indtaska=i;
	            }
	            }
			if(indtaska!=-1)
			{
			    try {
					// cancel(true) also interrupts the worker thread. A cancelled AsyncTask runs
					// onCancelled instead of onPostExecute, so no finished or error callback
					// follows.
					listaTaskovaZaDownload.get(indtaska).cancel(true);
					listaTaskovaZaDownload.remove(indtaska);
				} catch (Exception e) { }
			}
			
		}
		//prekida download za dati id
		public void PrekiniDownload(int idUBazi)
		{
			IzbaciIzListeTaskova( idUBazi);
			//salji javicu da je prekinut download sa nekim delay-iom
			final int idUBaziF=idUBazi;
			// Handler bound to the calling thread's Looper, so this must be called from a thread
			// that has one, normally the main thread.
			Handler hn=new Handler();
			// downloadCanceled is sent 300 ms after removal, so the listener hears of it after the
			// list has already changed.
			hn.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					callback.downloadCanceled(idUBaziF);
				}
			}, 300);
			
			
			
		}
		public boolean isDownloadInProgrees(int idUBazi)
		{
			boolean isdownloadbio=false;
			for(int i=0;i<listaTaskovaZaDownload.size();i++)
			{
				if(listaTaskovaZaDownload.get(i).idUbazi==idUBazi)
				{
					isdownloadbio=true;
				}
			}
			return isdownloadbio;
		}
		public void PrekiniDownloadSvihPesama() 
		{
			for(int i=0;i<listaTaskovaZaDownload.size();i++)
			{
			    try {
					listaTaskovaZaDownload.get(i).cancel(true);
				} catch (Exception e) { }
			}
			// A new list replaces the old one, so code still holding the old list reference keeps
			// the cancelled tasks. No downloadCanceled is sent for these.
			listaTaskovaZaDownload=new ArrayList<DownloadFileAsync>();

		}


}
