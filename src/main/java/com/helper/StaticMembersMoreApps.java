package com.helper;

public class StaticMembersMoreApps {
	//ako ne uradi dobro provera shared preferences dok se termin  
	//ne setuje kako treba entrije za [kljuc sa vremenom zadnje update-a im vrednost -1
	public static String ERROR="UNKNOWN_ERROR";
	
	//u ovu promenljivu se upisuje default value sa kojim pravi link/pretrazuje pesme na more apps
	public static String DEFAULT_TERM_FOR_MORE_APPS="ExampleDeveloper";
	//json tag koji nosi vrednost tipa by default.. + moze da se update-uje iz serverskog json-a
	public static String JSON_TAG_MORE_APPS="termin_za_pretragu";
	
	//server link sa serverskog JSON-a
	public static String JSON_LINK_MORE_APPS="https://moreapps.example/more_apps.json";
//kljuc by default akoprvi put se vraca ima vrednost kljuca
	public static String KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS="KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS";
	//kljuc za shared preferences sa trenutnim vremenom za zadnje uspesno updateovan termin za more apps
	public static String KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS="KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS";

	//konjstatnta za vreme za koje se vrsi provera
	public static long VREME_ZA_PROVERU_JSON=259200000;
}
