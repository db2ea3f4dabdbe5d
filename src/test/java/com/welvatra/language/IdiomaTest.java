/*
 * Checks Idioma's translations: English by default, Spanish after setIdioma("es"), and that both
 * languages define every name in Configuracion.eventos plus the fixed keys the dialogs read. The
 * language is shared by every later caller, so each test switches back to English in finally.
 */
package com.welvatra.language;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class IdiomaTest {

    @Test
    void englishByDefaultAndSpanishOnRequest() {
        assertEquals("Cancel", Idioma.getInstance().getProperty("cancel"));
        try {
            Idioma.setIdioma("es");
            assertEquals("Cancelar", Idioma.getInstance().getProperty("cancel"));
            // The accents are written as Unicode escapes so the comparison does not depend on the
            // source file's encoding.
            assertEquals("El controlador no est\u00e1 en modo configuraci\u00f3n", Idioma.getInstance().getProperty("errorCon4"));
        } finally {
            Idioma.setIdioma("en");
        }
    }

    @Test
    void bothLanguagesHoldEveryKeyTheCodeReads() {
        List<String> claves = new ArrayList<>(Arrays.asList(Configuracion.eventos));
        claves.addAll(List.of("event", "channel", "param", "value1", "value2", "conexion.title",
                "selectPortConnection", "accept", "cancel", "refresh",
                "errorCon1", "errorCon2", "errorCon3", "errorCon4", "errorCon5"));
        try {
            for (String idioma : List.of("en", "es")) {
                Idioma.setIdioma(idioma);
                for (String clave : claves) {
                    // The message names the language and the key, so a missing translation is
                    // identified directly.
                    assertNotNull(Idioma.getInstance().getProperty(clave), idioma + ": " + clave);
                }
            }
        } finally {
            Idioma.setIdioma("en");
        }
    }

}
