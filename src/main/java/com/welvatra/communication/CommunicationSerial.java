/*
 * Talks to a connected controller over a serial port and returns its replies as JSON strings or
 * value objects. setPort opens the port, waits, then asks for firmware information; every later
 * request goes through getControllerMessage, which writes a command frame, sleeps for a fixed time
 * and collects whatever bytes have arrived. The one shared port field starts null, so setPort must
 * succeed before any other exchange. Replies are decoded as ISO-8859-1, so each byte becomes one
 * char from 0 to 255, and the parsers read fields by char position.
 */
package com.welvatra.communication;

import com.welvatra.vo.botonControlador;
import com.welvatra.vo.defCarpeta;
import com.welvatra.vo.defGeneral;
import com.welvatra.vo.mensajeMIDI;
import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommunicationSerial{
    /**
     * Serial settings applied in setPort: 9600 baud, 8 data bits, 1 stop bit, and parity 0, which
     * is no parity in jSerialComm.
     */
    final int BaudRate = 9600;
    final int DataBits = 8;
    final int StopBits = 1;
    final int Parity = 0;

    /**
     * RCV_ values go out as the first byte of a request; setScene and setGeneral check the first
     * byte of the reply against the matching SND_ value.
     */
    final char RCV_INFORMACION_FIRMWARE = 0x01;
    final char SND_INFORMACION_FIRMWARE = 0x02;
    final char RCV_CONSULTA_GENERAL_CONF = 0x03;
    final char SND_CONSULTA_GENERAL_CONF = 0x04;
    final char RCV_WRITE_GENERAL_CONF = 0x05;
    final char SND_WRITE_GENERAL_CONF = 0x06;
    final char RCV_CONSULTA_MEMORY_FULL = 0x07;
    final char SND_CONSULTA_MEMORY_FULL = 0x08;
    final char RCV_CONSULTA_SPECIFIC_MEMORY = 0x09;
    final char SND_CONSULTA_SPECIFIC_MEMORY = 0x0a;
    final char RCV_WRITE_SPECIFIC_MEMORY = 0x0b;
    final char SND_WRITE_SPECIFIC_MEMORY = 0x0c;

    /**
     * Status byte that a write reply carries at index 1 when the controller accepted the data.
     */
    final char ___OK___ = 0x00;
    
    
    /**
     * Version code that closePort reports; getVersion turns 1 into "0.0.1".
     */
    final char __VERSION__C6__ = 1;
    
    /**
     * Messages per message block; each message is five bytes on the wire, in the order type,
     * channel, value, param1, param2.
     */
    final int NRO_MENSAJE = 5;
    
    /**
     * Set by setPort and used by every exchange; it is null until setPort has run.
     */
    SerialPort puerto = null;
    String nombrePuerto = null;
    
    
    
    
    private static CommunicationSerial instancia = null;
    /**
     * Loaded from the execution counter in the firmware reply during setPort.
     */
    private int nroMensajesEnviados = 0;

    
     /* Constructor de la Clase*/
    private CommunicationSerial() {
    }
    
    /**
     * Lazily creates the single instance; only this method is synchronized, so all callers share
     * one port and its state.
     */
    public static synchronized CommunicationSerial getInstance() {
        if(instancia == null) {
            instancia = new CommunicationSerial();
        }
        return instancia;
    }
    
    
    /**
     *
     * @return
     * {
     * "puertos" :	[ puerto1 , puerto2 , ......]
     * }
     */
    public String getPortsAvailable(){
        JsonObject puertos = new JsonObject();
        JsonArray p = new JsonArray();
        
        // Lists each port that jSerialComm can see, by its system path, in the order the library
        // returns them.
        SerialPort[] listado = SerialPort.getCommPorts();

        for (int i = 0; i < listado.length; i++){
            p.add(listado[i].getSystemPortPath() );
        }
        puertos.add("puertos", p);
        return (new Gson()).toJson(puertos);
    }
    
    
    /**
     * 
     * @param port
     * @return 
     * {
        "conexion" : "OK",
        "Version"   : "0.0.1",
        "execution" : n
       }
     */
    
    public String setPort(String port){
        

        try {
            // An invalid name throws SerialPortInvalidPortException, which becomes error 1 before
            // any settings are applied.
            puerto = SerialPort.getCommPort( port );
        }catch (SerialPortInvalidPortException e){
            return getError(PORT_NO_AVAILABLE);
        }

         puerto.setComPortParameters(BaudRate, DataBits, StopBits, Parity);
         if (! puerto.openPort() ){
             return getError(CANNOT_OPEN_PORT);
         }

        
        try {
            // Waits 200 ms between opening the port and sending the first command; an interrupt
            // returns error 3 with the port left open.
            TimeUnit.MILLISECONDS.sleep(200);
        } catch (InterruptedException ex) {
            return getError(TIMESLEEP);
        }


        nombrePuerto = port;
       String retorno = getFirmwareInformation();
       // toString on a JsonElement keeps the quotes, so the comparison is against the quoted text
       // "\"ERROR\"".
       if ((new Gson()).fromJson(retorno, JsonObject.class).get("conexion").toString().equals("\"ERROR\"")){
            return retorno;  
       }
        
       // Only reached on success, where the firmware reply always contains the execution field.
       nroMensajesEnviados = (new Gson()).fromJson(retorno, JsonObject.class).get("execution").getAsInt();
       
       return retorno;
    }
    
    /**
     * 
     * @return 
     * {
        "conexion" : "OK",
        "Version"   : "0.0.1",
        "execution" : n
       }
     */
    public String getFirmwareInformation(){
        String data = "";
        byte[] sa = new byte[1];
        sa[0] = RCV_INFORMACION_FIRMWARE;
        data = getControllerMessage(sa);
        if (data == null)
        {
            puerto.closePort();
            return getError(CONF_MODE_OFF);
        }
        // Reply layout: index 0 is skipped, index 1 is the firmware code, and indexes 2 and 3 hold
        // a counter split into 7-bit halves.
        int firm = data.charAt(1);
        char char3 = data.charAt(2);
        char char4 = data.charAt(3);
        // Example: char3 = 2 and char4 = 5 give (2 << 7) | 5 = 261.
        int numero = ((char3 & 0xFF) << 7) | (char4 & 0xFF);
        return "{ \"conexion\" : \"OK\" , \"Version\" : \"" + getVersion( firm ) + "\" , "
                + "\"execution\" : " + numero + " }";
    }
    
    
    public String getGeneralJSON(){
        // When getGeneral returns null because nothing arrived, Gson produces the text "null".
        return (new Gson()).toJson(getGeneral());
    }

    public defGeneral getGeneral(){
        byte[] msj = new byte[1];
        msj[0] = RCV_CONSULTA_GENERAL_CONF;
        String data = getControllerMessage(msj);
        if (data == null)
        {
            return null;
        }
        defGeneral dg = new defGeneral();
        int cont = 1;
        
        // Fields start at index 1 (index 0 is skipped), in the order version code, default folder,
        // maximum folders, channel; a reply shorter than five chars throws
        // StringIndexOutOfBoundsException.
        dg.setVERSION( getVersion( data.charAt(cont++) ) );
        dg.setCarpetaDefault( data.charAt(cont++) );
        dg.setMaxCarpetas(data.charAt(cont++));
        dg.setMidiChanel(data.charAt(cont++));
        return dg;
    }
    
    public defCarpeta getScene( int scene)
    {
        byte[] msj = new byte[2];
        msj[0] = RCV_CONSULTA_SPECIFIC_MEMORY;
        msj[1] = (byte) scene;
        
        String data = getControllerMessage(msj);
        if (data == null)
        {
            return null;
        }
        defCarpeta mem = new defCarpeta();
        // Unlike the other replies, this one is read from index 0: two expression values, a
        // 12-char name, max and min PC, five initial messages, then ten button records, for 41 +
        // 10 × 114 = 1181 chars; a shorter reply throws StringIndexOutOfBoundsException.
        int cont = 0;
        mem.setExp1( data.charAt( cont ++ ) );
        mem.setExp2( data.charAt( cont ++ ) );
        // trim removes trailing chars at or below space, so both NUL padding and space padding are
        // removed.
        String d = data.substring(cont, cont+12).trim();
        mem.setNombreCarpeta(d);
        cont = cont + 12;
        mem.setMaxPC( data.charAt( cont ++ ) );
        mem.setMinPC( data.charAt( cont ++ ) );
        mensajeMIDI[] scena = new mensajeMIDI[NRO_MENSAJE];
        for ( int i = 0 ; i < NRO_MENSAJE; i++)
        {
            scena[i] = new mensajeMIDI();
            scena[i].setTipoMensaje( data.charAt(cont++) );
            scena[i].setChannel(data.charAt(cont++));
            scena[i].setValorMensaje(data.charAt(cont++));
            scena[i].setParam1(data.charAt(cont++));
            scena[i].setParam2(data.charAt(cont++));
        }
        mem.setScenaInicial( scena );
            
        // Each button takes 114 chars: three 12-char titles (36), three blocks of five 5-byte
        // messages (75) and three colour bytes.
        botonControlador[] botones = new botonControlador[10];
        for( int i = 0; i < 10; i++){
            
            botones[i] = new botonControlador();
            String[] titulos = new String[3];
           
            for  ( int t = 0; t < 3; t++ )
            {
                d = data.substring(cont, cont+12).trim();
                
                titulos[t] = d;
                cont = cont + 12;
                
            }
            botones[i].setMensaje(titulos);
            mensajeMIDI[][] msjBtn = new mensajeMIDI[3][NRO_MENSAJE];
            for (int nrB = 0; nrB < 3; nrB++)
            {
                for( int mm = 0; mm < NRO_MENSAJE; mm++)
                {
                    mensajeMIDI MM = new mensajeMIDI();
                    MM.setTipoMensaje(data.charAt(cont++));
                    MM.setChannel(data.charAt(cont++));
                    MM.setValorMensaje(data.charAt(cont++));
                    MM.setParam1(data.charAt(cont++));
                    MM.setParam2(data.charAt(cont++));
                    msjBtn[nrB][mm] = MM; 
                }
            }
            // Colours are read after all three message blocks, matching the order that setScene
            // writes them.
            int[] colores = new int[3];
            for(int x = 0 ; x < 3 ; x++){
                colores[x] = data.charAt(cont++);
            }
            botones[i].setBotones(msjBtn);
            botones[i].setColor(colores);
            
        }
        mem.setBoton(botones);
        // The scene number comes from the argument, not from the reply.
        mem.setNroScene(scene);
        return mem;
    }
    
    public String getSceneJSon(int scene){
        return (new Gson()).toJson(getScene(scene));
    }
   
    
    final int PORT_NO_AVAILABLE = 1;
    final String PORT_NO_AVAILABLE_DESC = "Port no available";
    final int CANNOT_OPEN_PORT = 2;
    final String CANNOT_OPEN_PORT_DESC = "Cannot open the port ";
    final int TIMESLEEP = 3;
    final String TIMESLEEP_DESC = "Problem with TimeUnit";
    final int CONF_MODE_OFF = 4;
    final String CONF_MODE_OFF_DESC = "Controller is not in Configuration Mode";
    final int CLOSE_PORT_ERROR = 5;
    final String CLOSE_PORT_ERROR_DESC = "Cannot close the port";
    
    
    
    /**
     * Builds the error JSON by hand, with the code written as a quoted string; an unknown code
     * keeps the description as a single space.
     */
    private String getError(int errorCode){
        String desc =" ";
        
        
        switch (errorCode){
            case PORT_NO_AVAILABLE:
                desc = PORT_NO_AVAILABLE_DESC;
                break;
            case CANNOT_OPEN_PORT:
                desc = CANNOT_OPEN_PORT_DESC;
                break;
            case TIMESLEEP:
                desc = TIMESLEEP_DESC;
                break;
            case CONF_MODE_OFF:
                desc = CONF_MODE_OFF_DESC;
                break;
            case CLOSE_PORT_ERROR:
                desc = CLOSE_PORT_ERROR_DESC;
                break;
        }
        
        return "{ \"conexion\" : \"ERROR\" , \"code\" : \"" + errorCode + "\" , "
                + "\"description\" : \"" + desc + "\"}";
    }

   
    /**
     * Only code 1 is known; any other value reports "0.0.0".
     */
    public String getVersion(int v)
    {
        String ret = "0.0.0";
        switch(v){
            case 1:
                ret = "0.0.1";
                break;
        }
        return ret;
    }
    
    /**
     * Reverse of getVersion; any text other than "0.0.1" gives -1, which setGeneral treats as a
     * refusal.
     */
    public int getCodeVersion(String v){
        int ret = -1;
        if ( v.equals("0.0.1")){
            ret = 1;
        }
        return ret;
    }
   
        
    /**
     * Uses wait mode 1, which is 250 ms, or 350 ms when os.name contains "mac".
     */
    private String getControllerMessage(byte[] msj)
    {
        return getControllerMessage(msj, 1);
   
    }
    
    /**
     * Espera antes de leer la respuesta segun time:
     * 1 250 ms (350 ms en mac)
     * 2 650 ms
     * 3 1000 ms
     * otro valor, sin espera
    */
    private String getControllerMessage(byte[] msj, int time){
        
        byte[] readBuffer = null;
        // Only scene-write frames are split into 256-byte writes with 80 ms between them; for
        // example, 1183 bytes go out as four 256-byte chunks plus one of 159.
        if (msj[0] == RCV_WRITE_SPECIFIC_MEMORY)
        {
            int partes = msj.length / 256;
            int ult = msj.length % 256;
            for ( int i = 0; i < partes; i++)
            {
                byte[] p = Arrays.copyOfRange(msj, i*256, (i+1)*256);
                puerto.writeBytes(p, p.length);
                try {
                TimeUnit.MILLISECONDS.sleep(80);
                } catch (InterruptedException ex) {
                    Logger.getLogger(CommunicationSerial.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // When the length is an exact multiple of 256, this last write has zero bytes.
            byte[] p = Arrays.copyOfRange(msj, partes*256, partes*256+ult);
            puerto.writeBytes(p, p.length);
            
        }
        else{
            puerto.writeBytes(msj, msj.length);
        }
        try {
            // Any time value other than 1 to 3 reads at once, without waiting.
            switch (time){
                case 1:
                    if (System.getProperty("os.name").toLowerCase().contains("mac")){
                            TimeUnit.MILLISECONDS.sleep(350);
                    }
                    else{
                        TimeUnit.MILLISECONDS.sleep(250);
                    }
                    break;
                case 2:
                    TimeUnit.MILLISECONDS.sleep(650);
                    break;
                case 3:
                    TimeUnit.MILLISECONDS.sleep(1000);
                    break;
            }
        } catch (InterruptedException ex) {
           // An interrupt during the wait gives null, which callers treat the same as no reply.
           return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        boolean band = false;
        // Keeps reading while bytes are waiting, and sleeps 50 ms after each read; the reply
        // counts as complete at the first poll that finds no bytes.
        while (puerto.bytesAvailable() > 0)
        {
            readBuffer =new byte[puerto.bytesAvailable()];
            int numRead = puerto.readBytes(readBuffer, readBuffer.length);
            band = true;
            if (numRead > 0){
                outputStream.write(readBuffer, 0, numRead);
                
            }
            // espera a que lleguen mas bytes antes de ver si el mensaje termino
            try {
                TimeUnit.MILLISECONDS.sleep(50);
            } catch (InterruptedException ex) {
                Logger.getLogger(CommunicationSerial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
         // band records whether the loop ran at least once, so null means nothing arrived during
         // the wait.
         if (!band)
        {
            return null;
        }
         
        byte[] completeMessage = outputStream.toByteArray();
        // ISO-8859-1 maps each byte to exactly one char, so charAt positions match byte offsets.
        return new String(completeMessage, StandardCharsets.ISO_8859_1);
        
    }
    
    
    /**
     * Pads a name with NUL chars to exactly 12; for example, "Intro" becomes "Intro" plus seven
     * NULs, and a 15-char name is cut to its first 12 chars by the format.
     */
    private String completaString(String cadena){
        char v = 0;
        String vacio = "";
         for ( int i = 0; i < 12;i++)
         {
               vacio += v;
         }

        return String.format("%-12.12s", cadena + vacio.substring(0, Math.max(0, 12 - cadena.length())));
        
        
    }
    
    public String setSceneJSON(String json){
        
        // Gson fills a defCarpeta from the JSON; any fields it lacks stay at their defaults before
        // the frame is built.
        defCarpeta mem = (new Gson()).fromJson(json, defCarpeta.class);
        return setScene(mem);
    }
    
    public String setScene(defCarpeta mem)
    {
        String memoria = "";
        
        // Trama: comando, escena, expresiones, nombre, rango PC, escena inicial y por cada boton titulos, mensajes y colores
        memoria += RCV_WRITE_SPECIFIC_MEMORY;
        memoria += (char)mem.getNroScene();
        memoria += (char)mem.getExp1();
        memoria += (char)mem.getExp2();
        // The scene name is padded with NULs, while the button titles below are padded with spaces
        // by the format; the reader trims both.
        memoria += completaString(mem.getScenaName());
        memoria += (char)mem.getMaxPC();
        memoria += (char)mem.getMinPC();
        mensajeMIDI[] scena = mem.getScenaInicial();
        for (mensajeMIDI e:scena)
        {
            memoria += (char)e.getTipoMensaje();
            memoria += (char)e.getChannel();
            memoria += (char)e.getValorMensaje();
            memoria += (char)e.getParam1();
            memoria += (char)e.getParam2();
           
        }
        
        botonControlador[] botones = mem.getBoton();
        // The number of buttons, titles and colours follows the array lengths, but each button
        // must supply a 3 × NRO_MENSAJE message grid.
        for( botonControlador b: botones){
            String[] texto = b.getMensaje();
            for( String s: texto){
                memoria += String.format("%-12.12s", s);
            }
            mensajeMIDI[][] msjBtn = b.getBotones();
            for (int nrB = 0; nrB < 3; nrB++)
            {
                for( int mm = 0; mm < NRO_MENSAJE; mm++)
                {
                    memoria += (char)msjBtn[nrB][mm].getTipoMensaje();
                    memoria += (char)msjBtn[nrB][mm].getChannel();
                    memoria += (char)msjBtn[nrB][mm].getValorMensaje();
                    memoria += (char)msjBtn[nrB][mm].getParam1();
                    memoria += (char)msjBtn[nrB][mm].getParam2();
                }
            }
            for ( int col : b.getColor() ){
                memoria += (char)col;
            }
        }
        
        // Each char becomes one byte; a value above 255 cannot be mapped and is encoded as '?'.
        byte[] byteArray = memoria.getBytes(StandardCharsets.ISO_8859_1);
        // Mode 3 waits 1000 ms; with ten buttons of three titles and three colours, the frame is
        // 1183 bytes.
        String respuesta = getControllerMessage(byteArray,3);
        if (respuesta == null){
            return "{ \"result\" : \"ERROR\" }";
        }
        byteArray = respuesta.getBytes(StandardCharsets.ISO_8859_1);
        String retorno = "";
        // The write succeeded only if the reply begins with the write acknowledgement and status
        // 0; when the first byte differs, the result is an empty string, not error JSON.
        if ( byteArray[0] == SND_WRITE_SPECIFIC_MEMORY){
            
            if ( byteArray[1] == ___OK___){
                retorno = "{ \"result\" : \"OK\" }";
            }
            else{
                retorno = "{ \"result\" : \"ERROR\" }";
            }
        }
        return retorno;
        
    }
    
    public String closePort(){
        // On success, reports the version fixed in __VERSION__C6__, not the one read from the
        // firmware.
        String retorno = "{ \"conexion\" : \"OK\" , \"Version\" : \"" + getVersion( __VERSION__C6__ ) + "\"}";
        if (! puerto.closePort() ){
                 retorno = getError(CLOSE_PORT_ERROR);
        } 
        return retorno;
        
    } 
    
    
    public String setGeneral(String json){
        defGeneral g = (new Gson()).fromJson(json, defGeneral.class);
        return setGeneral(g);
    }
    
    
    public String setGeneral( defGeneral g){
        String memoria = "";
        
            
        // An unknown version string returns an empty string before anything is sent.
        int v = getCodeVersion( g.getVERSION() );
        
        if ( v == -1){
            return "";
        }
       
        memoria += RCV_WRITE_GENERAL_CONF;
        memoria += (char)v;
        memoria += (char)g.getCarpetaDefault();
        memoria += (char)g.getMaxCarpetas();
        memoria += (char)g.getMidiChanel();
        
        
        
        byte[] byteArray = memoria.getBytes(StandardCharsets.ISO_8859_1);
        // The five-byte frame is sent in one write, using the default wait.
        String respuesta = getControllerMessage(byteArray);
        if (respuesta == null){
            return "{ \"result\" : \"ERROR\" }";
        }
        byteArray = respuesta.getBytes(StandardCharsets.ISO_8859_1);
        String retorno = "";
        // Here a wrong first byte also gives error JSON, unlike setScene.
        if ( byteArray[0] == SND_WRITE_GENERAL_CONF){
            if ( byteArray[1] == ___OK___){
                retorno = "{ \"result\" : \"OK\" }";
            }
            else{
                retorno = "{ \"result\" : \"ERROR\" }";
            }
        }
        else{
            retorno = "{ \"result\" : \"ERROR\" }";
        }
        
        return retorno;
        
    }
    
    public String getNombrePuerto() {
        return nombrePuerto;
    }
    public int getNroMensajesEnviados() {
        return nroMensajesEnviados;
    }
    /**
     * Overwrites the counter taken from the firmware reply; nothing is sent to the controller.
     */
    public void setNroMensajesEnviados(int nroMensajesEnviados) {
        this.nroMensajesEnviados = nroMensajesEnviados;
    }
}
