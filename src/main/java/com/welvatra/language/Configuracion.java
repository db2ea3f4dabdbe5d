/*
 * Loads and saves the application's settings as a Properties map, and holds fixed lookup tables
 * for colors and pedal event types. The constructor reads config.properties from a KowkaC6 folder
 * under a per-OS base directory, and falls back to the bundled default resource when that file is
 * absent. setProperty writes one encoded key straight to that file, while getProperty decodes
 * values from the in-memory map, so a write shows up in reads only after a new instance reloads
 * the file. The event tables are parallel arrays indexed by the event ids 0 to 13.
 */
package com.welvatra.language;

import com.welvatra.utils.KCrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class Configuracion extends Properties {

    public static final int MAX_SCENAS = 24;

    private static final long serialVersionUID = 1L;

    private static final String directorio = "KowkaC6";
    private static JFileChooser jfc = new JFileChooser();

    /**
     * A FileNotFoundException, raised when the user file does not exist yet, selects the bundled
     * defaults; any other read error is logged and keeps whatever was loaded before it.
     */
    public Configuracion() {
        String rutaConfig = getUserDirectory() + "//" + directorio + "//";
        try {
            load(new FileReader(rutaConfig + "config.properties"));
        } catch (FileNotFoundException ex) {
            getProperties("/com/welvatra/config/config.properties");
        } catch (IOException ex) {
            Logger.getLogger(Configuracion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //Este metodo lee las opciones de configuracion
    private void getProperties(String ruta) {

        try {
            // The path starts with a slash, so it is resolved from the classpath root; read errors
            // are ignored, which leaves the map empty or partly filled.
            load(getClass().getResourceAsStream(ruta));
        } catch (IOException io) {
        }

    }

    //Este metodo cambia la configuracion
    @Override
    public synchronized Object setProperty(String key, String value) {

        // The value is encoded before it is stored, and getProperty decodes every value it
        // returns, including those from the bundled defaults, so all stored values must be in the
        // encoded form.
        value = KCrypt.getAES(value);

        String rutaConfig = getUserDirectory() + "//" + directorio + "//";

        try {
            File directory = new File(rutaConfig);

            // mkdir creates only the last folder, so the base directory must already exist.
            if (!directory.exists()) {
                directory.mkdir();
            }

            File archivo = new File(rutaConfig + "config.properties");
            Properties prop = new Properties();

            // The existing file is read first so that rewriting it keeps every other key; without
            // this step the store below would leave only the one key.
            if (archivo.exists()) {
                FileInputStream input = new FileInputStream(archivo);
                prop.load(input);
                input.close();
            }

            prop.setProperty(key, value);
            OutputStream output = new FileOutputStream(archivo);
            prop.store(output, null);
            output.close();
        } catch (IOException io) {
            io.printStackTrace();
        }

        // Always returns null rather than the previous value, and the in-memory map is not
        // changed.
        return null;
    }

    //Este metodo obtiene el valor de una propiedad
    @Override
    public synchronized String getProperty(String key) {

        // A missing key returns null without going through the decode step.
        String o = super.getProperty(key);

        if (o == null) {
            return null;
        }

        return KCrypt.getAESDecrypt(o);
    }

    private String getUserDirectory() {
        String rutaConfig = "";
        try {
            // os.name is matched by substring: a name containing "indow" uses the Swing file
            // chooser's default directory, and every other system uses the working directory.
            if (System.getProperty("os.name").contains("indow")) {
                FileSystemView fw = jfc.getFileSystemView();
                rutaConfig = fw.getDefaultDirectory().toString();
            } else if (System.getProperty("os.name").contains("ac")) {
                rutaConfig = "./";
            } else {
                rutaConfig = "./";
            }
            return rutaConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rutaConfig;
    }

    public static final int __MAX_MIDI_MENSAJE__ = 5;

    public static final int __NEGRO__ = 0;
    public static final int __AZUL__ = 1;
    public static final int __VERDE__ = 2;
    public static final int __CYAN__ = 3;
    public static final int __ROJO__ = 4;
    public static final int __PURPURA__ = 5;
    public static final int __AMARILLO__ = 6;
    public static final int __BLANCO__ = 7;
    public static final int __BLANCO_NEUTRO__ = 8;
    public static final int __CELESTE_CLARO__ = 9;
    public static final int __AZUL_CIELO__ = 10;
    public static final int __AZUL_MARINO__ = 11;
    public static final int __VERDE_OLIVA__ = 12;
    public static final int __VERDE_LIMON__ = 13;
    public static final int __ROSADO__ = 14;
    public static final int __NARANJO__ = 15;

    /**
     * Names are indexed by the color constants above; for example __ROSADO__, 14, gives "pink".
     */
    public static final String[] colores = {"black", "blue", "green", "cyan", "red",
        "purple", "yellow", "white", "neutralWhite",
        "lightBlue", "skyBlue", "navyBlue", "oliveGreen",
        "lemonGreen", "pink", "orange"};

    public static final int DISABLE_EVENT = 0;
    public static final int DOWN_PC = 1;
    public static final int UP_PC = 2;
    public static final int PC_HARD = 3;
    public static final int CC_HARD = 4;
    public static final int CC_DOUBLE = 5;
    public static final int NOTE_ON = 6;
    public static final int NOTE_OFF = 7;
    public static final int DOWN_SCENE = 8;
    public static final int UP_SCENE = 9;
    public static final int SCENE_HARD = 10;
    public static final int TAP_TEMPO = 11;
    public static final int CHANGE_BLOCK = 12;
    public static final int ENABLE_BLE = 13;

    /**
     * Keys are indexed by the event constants, and getIDEvent looks each one up in the language
     * file.
     */
    public static final String[] eventos = {"disable", "down_pc", "up_pc", "pc_hard",
        "cc_hard", "cc_double",
        "note_on", "note_off",
        "down_scene", "up_scene",
        "scene_hard", "tap_tempo",
        "change_block", "enable_ble"};

    //Cuenta los eventos habilitados para un boton
    public static int getNumberEnableEvent() {

        // Counts the entries equal to 1 in eventEnable; with the table as written, indices 0 to 10
        // are set, which gives 11.
        int retorno = 0;

        for (int i : eventEnable) {
            if (i == 1) {
                retorno++;
            }
        }
        return retorno;
    }

    //Busca el indice del evento cuyo texto traducido coincide, o -1
    public static int getIDEvent(String evento) {
        // Every key in eventos must exist in the current language, because each lookup result is
        // compared without a null check. The first match wins, so two keys with the same
        // translation return the lower index.
        Idioma l = Idioma.getInstance();

        for (int i = 0; i < eventos.length; i++) {
            if (l.getProperty(eventos[i]).equals(evento)) {
                return i;
            }
        }
        return -1;
    }

    //Estos arreglos tienen un valor por cada tipo de evento
    //Habilita un evento o no para enviar para un pedal d un boton
    public static final int[] eventEnable = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0};
    //Habilita un evento o no para enviar para los eventos de tipo escenas
    public static final int[] eventEnableScene = {1, 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0};
    //Este modifica el tipo de editor para el PAram1 y Param2 para cada tipo de evento 
    public static final int[] enableModifiedTableParam = {1, 2, 2, 3, 4, 5, 3, 3, 1, 1, 3, 1, 1, 1};
    //Este nos dice si el tipo de evento es un paremetro controlado por un pedal de expresion
    public static final int[] eventExpressionPedal = {1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final int __EXP1__ = 6;
    public static final int __EXP2__ = 8;

}
