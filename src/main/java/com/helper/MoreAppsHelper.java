package com.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MoreAppsHelper extends AsyncTask<String, String, String> {

	private Context con;
	
	public MoreAppsHelper(Context c) {
		con=c;
	}
	
	public String VratiTerminZaPretragu()
	{
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(con);
		// Falls back to DEFAULT_TERM_FOR_MORE_APPS until a fetch has succeeded.
		String terminZaPretragu=sp.getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, StaticMembersMoreApps.DEFAULT_TERM_FOR_MORE_APPS);
		return terminZaPretragu;
	}
	
	public void ProveriTerminZaMoreAppsPoPotrebi()
	{
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(con);
		// -1 when no check has ever succeeded, so the difference always exceeds the interval and
		// the first run fetches.
		long vremeZadnjeUspesneProvere=sp.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, -1l);
		long trenutnoVreme=System.currentTimeMillis();
		/*ako je proslo vise od 3 dana sa zadnje uspesne provere treba opet da proveri
		*znaci da ako ne dobije neki gresku nece se proveravati vise od 3 dana 
		*/
		
		if((trenutnoVreme-vremeZadnjeUspesneProvere)>StaticMembersMoreApps.VREME_ZA_PROVERU_JSON)
		{
			//uzima novi json za more apps i setuje termine
			Log.i("testmoreapps", "Pokrece task za more apps");
			// An AsyncTask can run only once, so this method can trigger a fetch at most once per
			// MoreAppsHelper instance.
			this.execute(StaticMembersMoreApps.JSON_LINK_MORE_APPS);
			
		}
		else
		{
			Log.i("testmoreapps", " Ne pokrece task za more apps ceka da prodje vreme");
		}
	}

	@Override
	protected String doInBackground(String... uri) {
		HttpClient httpclient = new DefaultHttpClient();
	    HttpResponse response;
	    // Stays null on any HTTP or IO failure; onPostExecute then fails to parse and keeps ERROR.
	    String responseString = null;
	    try {
	        response = httpclient.execute(new HttpGet(uri[0]));
	        StatusLine statusLine = response.getStatusLine();
	        if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            response.getEntity().writeTo(out);
	            responseString = out.toString();
	            out.close();
	        } else{
	            //Closes the connection.
	            response.getEntity().getContent().close();
	            throw new IOException(statusLine.getReasonPhrase());
	        }
	    } catch (ClientProtocolException e) {
	    } catch (IOException e) {
	    }
	    return responseString;
	   
	}
	
	/*
	 * ovaj metod upisuje termin u shared preferences ako nije doslo do errora
	 * 
	 * */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		//JSON parsiration status string
		String terminZaPretragu=StaticMembersMoreApps.ERROR;
		try {
			JSONObject jobj=new JSONObject(result);
			terminZaPretragu=jobj.getString(StaticMembersMoreApps.JSON_TAG_MORE_APPS);
		} catch (Exception e) { }
		
		// Time and term are saved only after a good parse, so a failed fetch is retried on the
		// next call instead of waiting three days.
		if(!terminZaPretragu.equals(StaticMembersMoreApps.ERROR))
		{
			//interpretiran je JSON kako treba i ima tip za more apps
			//sada se upisuje u shared preferences zajedno sa vremenom ovog 
			SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(con);
			long trVreme=System.currentTimeMillis();
			//proveri i enkoduj da bude kako treba
			String novitermin="";
			try {
				// The term is stored URL-encoded and VratiTerminZaPretragu returns it as is; the
				// default value is returned unencoded.
				novitermin=URLEncoder.encode(terminZaPretragu, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			//ubaci u sharedpreferences
			sp.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, trVreme).apply();
			sp.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, novitermin).apply();
		}
		
		
		
		
		
	}
	
	
	
	
	
	
	
}
