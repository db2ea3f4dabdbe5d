/*
 * Paints a one-color rounded rectangle outline as a Swing border, built from borderWidth nested
 * outlines, each one pixel further inside than the last.
 */
package com.welvatra.style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Path2D;

import javax.swing.border.Border;

public class RoundedBorder implements Border {

    private int radius;//Longitud en pixeles del radio de las esquinas
    private int borderWidth;//Longitud del ancho del borde
    private Color color;

    public RoundedBorder(int radius, int borderWidth, Color color) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.color = color;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Each inset covers the stroke plus the corner radius so that content stays clear of the
        // curves; a radius of 10 with a width of 2 gives 12 pixels per side.
        int margin = borderWidth + radius;
        return new Insets(margin, margin, margin, margin);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height) {
        // Drawing on a copy means the color change and dispose affect only this border and not the
        // caller's Graphics.
        Graphics2D g2d = (Graphics2D) g.create();

        g2d.setColor(color);

        //Trazamos las esquinas redondeadas
        for (int i = 0; i < borderWidth; i++) {
            // Pass i shrinks the path by i on every side, and each corner is a quadratic curve
            // whose control point is the box corner. With x=0, y=0, width 100, height 50, radius
            // 10 and i=0, the path starts at (10,0), curves to (0,10) and runs down to (0,39); the
            // minus 1 keeps the right and bottom strokes on the last pixel inside the width and
            // height.
            Path2D path = new Path2D.Float();

            path.moveTo(x + radius + i, y + i);                     // 1
            path.quadTo(x + i, y + i, x + i, y + radius + i);       // 2

            path.lineTo(x + i, y + height - radius - 1 - i);        // 3
            path.quadTo(x + i, y + height - 1 - i,
                    x + radius + i, y + height - 1 - i);// 4

            path.lineTo(x + width - radius - 1 - i,
                    y + height - 1 - i);                            // 5
            path.quadTo(x + width - 1 - i, y + height - 1 - i,
                    x + width - 1 - i, y + height - radius - 1 - i);// 6

            path.lineTo(x + width - 1 - i, y + radius + i);         // 7
            path.quadTo(x + width - 1 - i, y + i,
                    x + width - radius - 1 - i, y + i);             // 8
            path.closePath();

            g2d.draw(path);
        }
        g2d.dispose();
    }

}
