/*
 * Exercises the CommunicationSerial singleton against a controller simulator started as a Python
 * process on /dev/ttyC6. It covers connecting, writing and reading back general settings and
 * scenes as objects and as JSON, errors while the simulator is paused, closing the port, and the
 * frmConexion connection dialog. The simulator is started once for all tests and must first print
 * a line containing "ready". Every test opens the port through setPort, and the port is closed
 * after each one, so tests share the singleton but not an open port.
 */
package com.welvatra.communication;

import static org.junit.jupiter.api.Assertions.*;

import com.welvatra.frame.frmConexion;
import com.welvatra.vo.botonControlador;
import com.welvatra.vo.defCarpeta;
import com.welvatra.vo.mensajeMIDI;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Corre contra el controlador simulado de stubs/, en /dev/ttyC6
class CommunicationSerialTest {

    private static final String PUERTO = "/dev/ttyC6";
    /**
     * Shared by all tests: senal signals its pid and detenerControlador ends it.
     */
    private static Process controlador;
    /**
     * The same singleton in every test instance, so its port and message counter carry over from
     * one test to the next.
     */
    private final CommunicationSerial c = CommunicationSerial.getInstance();

    @BeforeAll
    static void iniciarControlador() throws IOException {
        // Merging the error stream means an error printed by the simulator is the line read below
        // and becomes the failed assertion's message.
        controlador = new ProcessBuilder("python3", "stubs/c6_controller.py", PUERTO).redirectErrorStream(true).start();
        // Blocks until the simulator prints its first line; null means it exited without printing
        // anything.
        String linea = new BufferedReader(new InputStreamReader(controlador.getInputStream())).readLine();
        assertTrue(linea != null && linea.contains("ready"), linea);
    }

    @AfterAll
    static void detenerControlador() throws InterruptedException {
        controlador.destroy();
        // waitFor keeps the run from finishing while the simulator is still shutting down.
        controlador.waitFor();
    }

    @AfterEach
    void cerrarPuerto() {
        // puerto is null until some setPort has opened one; closing after each test lets the next
        // setPort open the device again.
        if (c.puerto != null) {
            c.puerto.closePort();
        }
    }

    // detiene (STOP) o reanuda (CONT) el controlador simulado
    private static void senal(String s) throws Exception {
        // Runs the kill command with -STOP or -CONT, and waits for it so the signal has been sent
        // before the test goes on.
        new ProcessBuilder("kill", "-" + s, String.valueOf(controlador.pid())).start().waitFor();
    }

    private static JsonObject json(String s) {
        return new Gson().fromJson(s, JsonObject.class);
    }

    @Test
    void connectGivesVersionAndExecutionCount() {
        // setPort answers with the connection result, the simulator's version and how many times
        // it has been connected.
        JsonObject r = json(c.setPort(PUERTO));
        assertEquals("OK", r.get("conexion").getAsString());
        assertEquals("0.0.1", r.get("Version").getAsString());
        int ejecuciones = r.get("execution").getAsInt();
        // The execution count reported must equal the number of messages the singleton has sent so
        // far.
        assertEquals(ejecuciones, c.getNroMensajesEnviados());
        c.puerto.closePort();
        // Reconnecting after a close raises the count by one, for example from 3 to 4.
        assertEquals(ejecuciones + 1, json(c.setPort(PUERTO)).get("execution").getAsInt());

        // A device that does not exist gives error code 1 in the JSON answer instead of an
        // exception.
        assertEquals("1", json(c.setPort("/dev/ttyNoExiste")).get("code").getAsString());
    }

    @Test
    void generalSettingsAreWrittenAndReadBack() {
        c.setPort(PUERTO);
        // The comparison is on the exact string, so the keys are written in the order
        // getGeneralJSON returns them.
        String escrito = "{\"VERSION\":\"0.0.1\",\"carpetaDefault\":3,\"maxCarpetas\":24,\"midiChanel\":5}";
        assertEquals("OK", json(c.setGeneral(escrito)).get("result").getAsString());
        assertEquals(escrito, c.getGeneralJSON());
        // Settings with another VERSION are rejected with an empty string rather than a result
        // object.
        assertEquals("", c.setGeneral("{\"VERSION\":\"9.9.9\"}"));
    }

    @Test
    void sceneIsWrittenAndReadBack() throws IOException {
        c.setPort(PUERTO);
        // Starts from the scene stored in slot 5 and changes fields at several nesting levels: the
        // name, counters, one initial message, and button 9's labels, one MIDI message and its
        // colour.
        defCarpeta escena = c.getScene(5);
        escena.setScenaName("Intro");
        escena.setExp1(7);
        escena.setMaxPC(20);
        escena.getScenaInicial()[4].setParam2(99);
        botonControlador boton = escena.getBoton()[9];
        boton.setMensaje(new String[]{"Solo", "Ritmo", "Delay largo"});
        mensajeMIDI m = boton.getBotones()[2][4];
        m.setTipoMensaje(4);
        m.setChannel(2);
        m.setValorMensaje(64);
        boton.setColor(new int[]{4, 15, 200});
        assertEquals("OK", json(c.setScene(escena)).get("result").getAsString());

        defCarpeta leida = c.getScene(5);
        assertEquals("Intro", leida.getScenaName());
        assertEquals(7, leida.getExp1());
        assertEquals(20, leida.getMaxPC());
        assertEquals(99, leida.getScenaInicial()[4].getParam2());
        assertArrayEquals(boton.getMensaje(), leida.getBoton()[9].getMensaje());
        assertEquals(64, leida.getBoton()[9].getBotones()[2][4].getValorMensaje());
        assertArrayEquals(new int[]{4, 15, 200}, leida.getBoton()[9].getColor());
        // The JSON form must equal Gson's serialization of the edited object, so both read paths
        // give the same fields in the same order.
        assertEquals(new Gson().toJson(escena), c.getSceneJSon(5));
        // The scene read back must be Java-serializable; writeObject throws if any nested type is
        // not.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(leida);

        // la forma JSON: la misma escena copiada a la 6; nombre y titulo se cortan a 12 caracteres
        String copia = c.getSceneJSon(5).replace("\"nroScene\":5", "\"nroScene\":6");
        // Worked case: "Intro de la cancion" cut to 12 characters is "Intro de la " and comes back
        // without the trailing space, while "Delay largo con eco" comes back as "Delay largo",
        // identical to the original.
        String largo = copia.replace("Intro", "Intro de la cancion").replace("Delay largo", "Delay largo con eco");
        assertEquals("OK", json(c.setSceneJSON(largo)).get("result").getAsString());
        assertEquals(copia.replace("Intro", "Intro de la"), c.getSceneJSon(6));

        // Slot 30 is refused on write, and reading it gives null.
        escena.setNroScene(30);
        assertEquals("ERROR", json(c.setScene(escena)).get("result").getAsString());
        assertNull(c.getScene(30));
    }

    @Test
    void silentControllerGivesAnError() throws Exception {
        c.setPort(PUERTO);
        // Read while the simulator still answers, so there is a valid scene to send once it is
        // paused.
        defCarpeta escena = c.getScene(7);
        // With the simulator frozen no reply arrives, and each call must end with null or an ERROR
        // result.
        senal("STOP");
        try {
            assertNull(c.getGeneral());
            assertEquals("ERROR", json(c.setGeneral("{\"VERSION\":\"0.0.1\"}")).get("result").getAsString());
            assertEquals("ERROR", json(c.setScene(escena)).get("result").getAsString());
        } finally {
            // In finally so that a failed assertion still resumes the simulator for the tests that
            // follow.
            senal("CONT");
        }
        // descarta las respuestas que llegan tarde
        Thread.sleep(500);
        // Replies held back during the pause arrive after CONT; flushing drops them so the next
        // test does not take them as its own answers.
        c.puerto.flushIOBuffers();
    }

    @Test
    void closePortAnswersOk() {
        c.setPort(PUERTO);
        JsonObject r = json(c.closePort());
        assertEquals("OK", r.get("conexion").getAsString());
        assertFalse(c.puerto.isOpen());
    }

    @Test
    void connectionDialogListsTheControllerAndConnects() throws Exception {
        // A one-element array lets the lambda run on the event thread hand the dialog back.
        frmConexion[] dialogo = new frmConexion[1];
        SwingUtilities.invokeAndWait(() -> {
            dialogo[0] = new frmConexion(null, false);
            dialogo[0].setVisible(true);
        });
        Component[] partes = dialogo[0].getContentPane().getComponents();
        // Looks only at the content pane's direct children; get() fails the test if the list or
        // the Accept button is absent.
        JComboBox<?> lista = (JComboBox<?>) Arrays.stream(partes).filter(p -> p instanceof JComboBox).findFirst().get();
        JButton aceptar = (JButton) Arrays.stream(partes)
                .filter(p -> p instanceof JButton b && b.getText().equals("Accept")).findFirst().get();
        assertTrue(aceptar.isEnabled());

        SwingUtilities.invokeAndWait(() -> {
            lista.setSelectedItem(PUERTO);
            assertEquals(PUERTO, lista.getSelectedItem());
            // Selecting the simulator's port and clicking Accept on the event thread must connect
            // and then dispose of the dialog, as checked below.
            aceptar.doClick();
        });
        assertTrue(dialogo[0].getStatusConexion());
        assertFalse(dialogo[0].isDisplayable());
    }

}
