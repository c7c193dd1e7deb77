/*
 * Mutable holder for one list entry: an int ID, an int photoUrl, a visibility flag and string
 * fields, all read and written through getters and setters. Most accessors pass values straight
 * through. Three substitute defaults for null: the download flags read as "0", and lyrics fall
 * back to a Staticke constant.
 */
package com.dorrorix.music;

public class DatabaseElementUspavanka
{
    int ID;
    String ime;
    String stream;
    String websajt;
    String duzina;
    String autor;
    String licenca;
    String licencaurl;
    String favorit;
    String jedinstvenIDsaServera;
    String lokalnaAdresa;
    String lyrics = null;

    /**
     * Both download fields start as null, meaning unset; their getters report null as "0".
     */
    String songDownloaded=null;
    String songDownloadAllowed=null;
    String category=null;
    boolean songVisibleInList;
    /**
     * An int with no explicit default, so it reads 0 until setPhotoUrl is called.
     */
    int photoUrl;

    public DatabaseElementUspavanka()
    {
        // Every new element starts visible in the list; all other fields keep their Java defaults,
        // null or 0, until set.
        songVisibleInList = true;
    }

    public int getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(int photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isSongVisibleInList() {
        return songVisibleInList;
    }

    public void setSongVisibleInList(boolean songVisibleInList) {
        this.songVisibleInList = songVisibleInList;
    }

    public String getSongDownloaded() {
        // Returns "0" while the value is unset, so callers comparing strings never get null;
        // setting null restores the "0" result.
        return songDownloaded==null?"0":songDownloaded;
    }

    public void setSongDownloaded(String songDownloaded) {
        this.songDownloaded = songDownloaded;
    }

    public String getSongDownloadAllowed() {
        // Follows the same rule as getSongDownloaded: null reads as "0".
        return songDownloadAllowed==null?"0":songDownloadAllowed;
    }

    public void setSongDownloadAllowed(String songDownloadAllowed) {
        this.songDownloadAllowed = songDownloadAllowed;
    }

    public String getLyrics(){
        // Replaces null with Staticke.identifikator_pesma_nema_lyrics and stores it, so after the
        // first read the field stays non-null unless setLyrics(null) is called.
        if (lyrics == null)lyrics = Staticke.identifikator_pesma_nema_lyrics;
        return lyrics;
    }
    public void setLyrics(String arg)
    {
        lyrics = arg;
    }

    public int getID() {
        // Returns 0 for an element whose ID was never set.
        return ID;
    }
    public void setID(int arg) {
        ID = arg;
    }

    public String getIme() {
        return ime;
    }
    public void setIme(String arg) {
        ime = arg;
    }

    public String getStream() {
        return stream;
    }
    public void setStream(String arg) {
        stream = arg;
    }

    public String getWebsite() {
        return websajt;
    }
    public void setWebsite(String arg) {
        websajt = arg;
    }

    public String getDuzina() {
        return duzina;
    }
    public void setDuzina(String arg) {
        duzina = arg;
    }

    public String getAutor() {
        return autor;
    }
    public void setAutor(String arg) {
        autor = arg;
    }

    public String getLicenca() {
        return licenca;
    }
    public void setLicenca(String arg) {
        licenca = arg;
    }

    public String getLicencaUrl() {
        return licencaurl;
    }
    public void setLicencaUrl(String arg) {
        licencaurl = arg;
    }

    public String getFavorit() {
        return favorit;
    }
    public void setFavorit(String arg) {
        favorit = arg;
    }

    public void setLokalnaAdresa(String arg) {
        lokalnaAdresa = arg;
    }
    public String getLokalnaAdresa() {
        return lokalnaAdresa;
    }

    public void setJedinstvenIdSaServera(String arg) {
        jedinstvenIDsaServera = arg;
    }
    public String getJedinstvenIdSaServera() {
        return jedinstvenIDsaServera;
    }

}
