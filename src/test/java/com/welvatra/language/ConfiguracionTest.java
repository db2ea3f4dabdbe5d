/*
 * Checks that Configuracion stores settings in KowkaC6/config.properties encrypted with KCrypt and
 * reads them back decrypted. It also checks that frmPrincipal.getDarkMode follows the stored value
 * and that events are found by their translated name. The file and its folder are deleted before
 * and after each test, so every run starts from the defaults.
 */
package com.welvatra.language;

import static org.junit.jupiter.api.Assertions.*;

import com.welvatra.frame.frmPrincipal;
import com.welvatra.utils.KCrypt;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfiguracionTest {

    private static final File archivo = new File("KowkaC6/config.properties");

    @BeforeEach
    @AfterEach
    void borrarConfiguracion() {
        archivo.delete();
        // File.delete only returns false for a missing or non-empty folder, so this is harmless
        // when there is nothing to remove.
        archivo.getParentFile().delete();
    }

    @Test
    void settingIsStoredEncryptedAndReadBack() throws IOException {
        // sin archivo: los valores por defecto del programa
        assertEquals("false", new Configuracion().getProperty("darkMode"));
        assertFalse(frmPrincipal.getDarkMode());

        new Configuracion().setProperty("darkMode", "true");

        Properties guardado = new Properties();
        try (FileReader r = new FileReader(archivo)) {
            guardado.load(r);
        }
        // The stored text differs from the plain value, yet decrypting it gives that value back.
        assertNotEquals("true", guardado.getProperty("darkMode"));
        assertEquals("true", KCrypt.getAESDecrypt(guardado.getProperty("darkMode")));
        assertEquals("true", new Configuracion().getProperty("darkMode"));
        assertTrue(frmPrincipal.getDarkMode());
        assertNull(new Configuracion().getProperty("noExiste"));
    }

    @Test
    void eventIsFoundByItsTranslatedName() {
        assertEquals(Configuracion.TAP_TEMPO, Configuracion.getIDEvent(Idioma.getInstance().getProperty("tap_tempo")));
        // A name that matches no event gives -1.
        assertEquals(-1, Configuracion.getIDEvent("no es un evento"));
    }

}
