/*
 * Serializable holder for one controller button: three labels, a 3 by 5 grid of MIDI messages and
 * three color numbers.
 */
package com.welvatra.vo;

import java.io.Serializable;

public class botonControlador implements Serializable {

    String[] mensaje = new String[3];
    mensajeMIDI[][] botones = new mensajeMIDI[3][5];
    int[] color = new int[3];

    public String[] getMensaje() {
        return mensaje;
    }

    public botonControlador() {
        super();
    }

    public mensajeMIDI[][] getBotones() {
        return botones;
    }

    public int[] getColor() {
        return color;
    }

    /**
     * Setters store the given array itself and getters return the live array, so changes made
     * through either one are seen by this object.
     */
    public void setMensaje(String[] mensaje) {
        this.mensaje = mensaje;
    }

    public void setBotones(mensajeMIDI[][] botones) {
        this.botones = botones;
    }

    public void setColor(int[] color) {
        this.color = color;
    }

}
