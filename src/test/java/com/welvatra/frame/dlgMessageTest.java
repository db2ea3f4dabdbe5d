/*
 * Shows an error message from a separate thread and polls every 50 ms, up to about 5 seconds, for
 * a visible dialog. It checks that the dialog's title comes from the current language, then
 * disposes of it and expects the calling thread to return.
 */
package com.welvatra.frame;

import static org.junit.jupiter.api.Assertions.*;

import com.welvatra.language.Idioma;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class dlgMessageTest {

    @Test
    void errorMessageCarriesTheLocalisedTitle() throws Exception {
        // errorMessage runs off the test thread because that thread is expected to end only once
        // the dialog is disposed.
        Thread t = new Thread(() -> dlgMessage.errorMessage("Prueba"));
        t.start();
        JDialog dialogo = null;
        for (int i = 0; i < 100 && dialogo == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog d && d.isShowing()) {
                    dialogo = d;
                }
            }
        }
        assertNotNull(dialogo);
        assertEquals(Idioma.getInstance().getProperty("conexion.title"), dialogo.getTitle());
        SwingUtilities.invokeAndWait(dialogo::dispose);
        t.join(5000);
        assertFalse(t.isAlive());
    }

}
