/*
 * Serializable definition of one scene: its number, two expression values, a name, a program
 * change range, five initial MIDI messages and ten controller buttons.
 */
package com.welvatra.vo;

import java.io.Serializable;

public class defCarpeta implements Serializable {

    int nroScene;
    int exp1;
    int exp2;
    String nombreCarpeta;
    int maxPC;
    int minPC;

    public int getNroScene() {
        return nroScene;
    }

    /**
     * getControlador and getBoton return the same array, just as getNombreCarpeta and getScenaName
     * return the same name.
     */
    public botonControlador[] getControlador() {
        return controlador;
    }

    public void setNroScene(int nroScene) {
        this.nroScene = nroScene;
    }

    /**
     * Both arrays start with null entries, so each element must be created before use.
     */
    mensajeMIDI[] scenaInicial = new mensajeMIDI[5];
    botonControlador[] controlador = new botonControlador[10];

    public int getExp1() {
        return exp1;
    }

    public int getExp2() {
        return exp2;
    }

    @Deprecated
    public String getNombreCarpeta() {
        return nombreCarpeta;
    }

    public String getScenaName() {
        return nombreCarpeta;
    }

    public int getMaxPC() {
        return maxPC;
    }

    public int getMinPC() {
        return minPC;
    }

    public mensajeMIDI[] getScenaInicial() {
        return scenaInicial;
    }

    public botonControlador[] getBoton() {
        return controlador;
    }

    public void setExp1(int exp1) {
        this.exp1 = exp1;
    }

    public void setExp2(int exp2) {
        this.exp2 = exp2;
    }

    /**
     * The char overloads store the character's numeric code, so setExp1('A') stores 65; setMaxPC
     * and setMinPC work the same way.
     */
    public void setExp1(char exp1) {
        this.exp1 = exp1;
    }

    public void setExp2(char exp2) {
        this.exp2 = exp2;
    }

    public void setNombreCarpeta(String nombreCarpeta) {
        this.nombreCarpeta = nombreCarpeta;
    }

    public void setScenaName(String scenaName) {
        this.nombreCarpeta = scenaName;
    }

    public void setMaxPC(char maxPC) {
        this.maxPC = maxPC;
    }

    public void setMinPC(char minPC) {
        this.minPC = minPC;
    }

    public void setMaxPC(int maxPC) {
        this.maxPC = maxPC;
    }

    public void setMinPC(int minPC) {
        this.minPC = minPC;
    }

    public void setScenaInicial(mensajeMIDI[] scenaInicial) {
        this.scenaInicial = scenaInicial;
    }

    /**
     * Stores the array reference without copying it, so later changes by the caller show up here.
     */
    public void setBoton(botonControlador[] boton) {
        this.controlador = boton;
    }

}
