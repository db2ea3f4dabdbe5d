/*
 * Checks the two table models for MIDI event rows: their column counts and names, the event name
 * shown in column 0, which cells are editable depending on each row's event, and row removal. It
 * also checks how removal treats indexes outside the table.
 */
package com.welvatra.frame;

import static org.junit.jupiter.api.Assertions.*;

import com.welvatra.language.Configuracion;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class TableModelTest {

    @Test
    void customTableModelFollowsTheEventOfEachRow() {
        CustomTableModel m = new CustomTableModel();
        assertEquals(5, m.getColumnCount());
        assertEquals("Event", m.getColumnName(0));
        assertEquals("Value 2", m.getColumnName(4));

        // Each call adds one row; the first argument is the event id, shown as its name in column
        // 0.
        m.addElement(Configuracion.CC_HARD, 1, 7, 100, 0);
        m.addElement(Configuracion.DISABLE_EVENT, 0, 0, 0, 0);
        assertEquals("CC", m.getValueAt(0, 0));
        // CC: se editan evento, canal, parametro y valor 1
        assertTrue(m.isCellEditable(0, 3));
        assertFalse(m.isCellEditable(0, 4));
        // deshabilitado: solo el evento
        assertTrue(m.isCellEditable(1, 0));
        assertFalse(m.isCellEditable(1, 1));

        // With two rows, indexes 2 and -1 are out of range and are ignored without an exception.
        m.removeRow(2);
        m.removeRow(-1);
        assertEquals(2, m.getRowCount());
        int[] borradas = {0};
        // Counts DELETE events, which shows that removing a valid row notifies listeners exactly
        // once.
        m.addTableModelListener(e -> borradas[0] += e.getType() == TableModelEvent.DELETE ? 1 : 0);
        m.removeRow(0);
        assertEquals("Disabled", m.getValueAt(0, 0));
        assertEquals(1, borradas[0]);
    }

    @Test
    void sceneTableModelHasFourColumns() {
        SceneTableModel m = new SceneTableModel();
        assertEquals(4, m.getColumnCount());
        assertEquals("Value 1", m.getColumnName(3));
        m.addElement(Configuracion.PC_HARD, 2, 10, 0, 0);
        assertEquals("PC", m.getValueAt(0, 0));
        // For PC, the parameter column can be edited but value 1 cannot.
        assertTrue(m.isCellEditable(0, 2));
        assertFalse(m.isCellEditable(0, 3));
    }

}
