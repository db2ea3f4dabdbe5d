/*
 * Backs a Swing table of MIDI events with five localized columns: event name, channel, param,
 * value1, value2. addElement stores the translated name of Configuracion.eventos[type] in column
 * 0. isCellEditable later matches that text back to an event index to decide how many leading
 * columns the user may edit.
 */
package com.welvatra.frame;

import com.welvatra.language.Configuracion;
import com.welvatra.language.Idioma;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class CustomTableModel extends DefaultTableModel {

    public CustomTableModel() {
        super();
        Idioma i = Idioma.getInstance();
        this.addColumn(i.getProperty("event"));
        this.addColumn(i.getProperty("channel"));
        this.addColumn(i.getProperty("param"));
        this.addColumn(i.getProperty("value1"));
        this.addColumn(i.getProperty("value2"));
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        Idioma id = Idioma.getInstance();
        String evento = (String) getValueAt(row, 0); 

        int posicion = 0;
        for (int i = 0; i < Configuracion.eventos.length; i++) {
            // The match is on translated text, so it only works while Idioma returns the same
            // strings that addElement stored; if nothing matches, posicion stays 0 and event 0's
            // limit is used.
            if (id.getProperty(Configuracion.eventos[i]).equals(evento)) {
                posicion = i;
                break;
            }
        }
        // The entry is a count of editable leading columns: a limit of 3 unlocks columns 0 to 2
        // and locks value1 and value2.
        if (Configuracion.enableModifiedTableParam[posicion] > column) {
            return true;
        } else {
            return false;
        }
    }

    public void addElement(int type, int channel, int param, int value1, int value2) {
        // The row count is checked before the add, so a row is refused only once the count already
        // exceeds __MAX_MIDI_MENSAJE__; the user then sees an error dialog and no row is added.
        if (this.getRowCount() > Configuracion.__MAX_MIDI_MENSAJE__) {
            JOptionPane.showMessageDialog(null, "No puede agregar mas eventos", "Nordel MIDI C6", JOptionPane.ERROR_MESSAGE);
        } else {
            Idioma i = Idioma.getInstance();
            Object[] d = {i.getProperty(Configuracion.eventos[type]), channel, param, value1, value2};
            this.addRow(d);
        }
    }
    
    @Override
    public void removeRow(int row) {
        // An out-of-range index is logged to stderr and ignored instead of reaching
        // DefaultTableModel, which would throw.
        if (row >= 0 && row < getRowCount()) {
            super.removeRow(row);
        } else {
            System.err.println("Índice de fila fuera de rango: " + row);
        }
    }
    
}
