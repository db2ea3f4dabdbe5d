/*
 * Paints a RoundedBorder onto a transparent 40 by 30 image, then checks its insets and which
 * pixels end up red and which stay untouched.
 */
package com.welvatra.style;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class RoundedBorderTest {

    @Test
    void paintsTheEdgeWithRoundedCorners() {
        RoundedBorder borde = new RoundedBorder(6, 2, Color.RED);
        assertEquals(new Insets(8, 8, 8, 8), borde.getBorderInsets(null));

        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        borde.paintBorder(null, g, 0, 0, 40, 30);
        g.dispose();

        int rojo = Color.RED.getRGB();
        assertEquals(rojo, img.getRGB(20, 0));
        // Rows 0 and 1 are both red, so the top edge is at least two pixels thick.
        assertEquals(rojo, img.getRGB(20, 1));
        assertEquals(rojo, img.getRGB(0, 15));
        assertEquals(rojo, img.getRGB(39, 15));
        assertEquals(rojo, img.getRGB(20, 29));
        // fuera de la esquina y en el centro no se pinta
        assertEquals(0, img.getRGB(0, 0));
        assertEquals(0, img.getRGB(39, 29));
        assertEquals(0, img.getRGB(20, 15));
    }

}
