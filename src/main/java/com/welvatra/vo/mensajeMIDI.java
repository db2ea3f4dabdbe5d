/*
 * Serializable record of one MIDI message: type, channel, value and two parameters, all plain ints
 * that start at 0.
 */
package com.welvatra.vo;

import java.io.Serializable;

public class mensajeMIDI implements Serializable {

    int tipoMensaje;
    int channel;
    int valorMensaje;
    int param1;
    int param2;

    public mensajeMIDI() {
        super();
    }

    /**
     * Setters accept any int without range checks, so keeping values within MIDI limits is up to
     * callers.
     */
    public void setTipoMensaje(int tipoMensaje) {
        this.tipoMensaje = tipoMensaje;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setValorMensaje(int valorMensaje) {
        this.valorMensaje = valorMensaje;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public void setParam2(int param2) {
        this.param2 = param2;
    }

    public int getTipoMensaje() {
        return tipoMensaje;
    }

    public int getChannel() {
        return channel;
    }

    public int getValorMensaje() {
        return valorMensaje;
    }

    public int getParam1() {
        return param1;
    }

    public int getParam2() {
        return param2;
    }

}
