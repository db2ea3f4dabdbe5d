package com.welvatra.frame;

import com.welvatra.language.Configuracion;

// Ventana principal del programa: aqui solo esta lo que usa frmConexion
public class frmPrincipal extends javax.swing.JFrame {

    //Lee el modo oscuro de la configuracion ("true" / "false")
    public static boolean getDarkMode() {
        // Constant first, so a missing setting (null) or any other text reads as false.
        return "true".equals(new Configuracion().getProperty("darkMode"));
    }

}
