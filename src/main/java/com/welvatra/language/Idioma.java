/*
 * Keeps one shared map of translated UI strings, loaded from a bundled properties file chosen by
 * language code. getInstance builds it lazily with the current code, which is "en" unless it has
 * been set, and setIdioma replaces it at once, so references taken earlier keep the old strings.
 */
package com.welvatra.language;

import java.io.IOException;
import java.util.Properties;

public class Idioma extends Properties {

    private static final long serialVersionUID = 1L;
    private static final String urlPackageLanguage = "/com/welvatra/language/";

    private static Idioma instancia;
    private static String idioma = "en";

    public static synchronized Idioma getInstance() {

        if (instancia == null) {
            instancia = new Idioma(idioma);
        }
        return instancia;
    }

    private Idioma(String idioma) {
        // Only "es" and "en" are recognized; any other code loads the Spanish file.
        switch (idioma) {
            case "es":
                getProperties(urlPackageLanguage + "languaje.spanish.properties");
                break;
            case "en":
                getProperties(urlPackageLanguage + "languaje.english.properties");
                break;
            default:
                getProperties(urlPackageLanguage + "languaje.spanish.properties");
                break;

        }

    }

    private void getProperties(String ruta) {

        try {
            load(getClass().getResourceAsStream(ruta));
        } catch (IOException io) {
        }

    }

    public static void setIdioma(String idioma) {

        Idioma.idioma = idioma;
        instancia = new Idioma(idioma);
    }

}
