/*
 * Holds general device settings: a version string, the default scene, the scene count and a MIDI
 * channel. Unlike the other value classes, it is not Serializable.
 */
package com.welvatra.vo;

public class defGeneral {

    String VERSION;
    int carpetaDefault;
    int maxCarpetas;
    int midiChanel;

    public String getVERSION() {
        return VERSION;
    }

    @Deprecated
    public int getCarpetaDefault() {
        return carpetaDefault;
    }

    /**
     * The carpeta and scene accessors read and write the same two fields, so setMaxScena and
     * setMaxCarpetas, for example, are interchangeable.
     */
    public int getSceneDefault() {
        return carpetaDefault;
    }

    @Deprecated
    public int getMaxCarpetas() {
        return maxCarpetas;
    }

    public int getMaxScene() {
        return maxCarpetas;
    }

    public int getMidiChanel() {
        return midiChanel;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setCarpetaDefault(int carpetaDefault) {
        this.carpetaDefault = carpetaDefault;
    }

    public void setSceneDefault(int scenaDefault) {
        this.carpetaDefault = scenaDefault;
    }

    public void setMaxCarpetas(int maxCarpetas) {
        this.maxCarpetas = maxCarpetas;
    }

    public void setMaxScena(int maxScena) {
        this.maxCarpetas = maxScena;
    }

    public void setMidiChanel(int midiChanel) {
        this.midiChanel = midiChanel;
    }

}
