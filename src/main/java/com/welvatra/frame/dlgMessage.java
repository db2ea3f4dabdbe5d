/*
 * Static helpers that show modal JOptionPane dialogs with no parent window, each titled with the
 * localized "conexion.title" property.
 */
package com.welvatra.frame;

import com.welvatra.language.Idioma;

import javax.swing.JOptionPane;

public class dlgMessage {

    public static void errorMessage(String message) {
        JOptionPane.showMessageDialog(null, message, Idioma.getInstance().getProperty("conexion.title"), JOptionPane.ERROR_MESSAGE);
    }
    
    public static void informationMessage(String message) {
        JOptionPane.showMessageDialog(null, message, Idioma.getInstance().getProperty("conexion.title"), JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Returns the JOptionPane result code, such as YES_OPTION or NO_OPTION, or CLOSED_OPTION when
     * the dialog is closed without a choice.
     */
    public static int confirmDialogYesNo(String message) {
        return JOptionPane.showConfirmDialog(null, message, Idioma.getInstance().getProperty("conexion.title"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    }

}
