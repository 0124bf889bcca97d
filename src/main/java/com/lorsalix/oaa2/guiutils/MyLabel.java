/*
 * Draws three horizontally centred strings on top of an image label: a dark red bold title and
 * subtitle near the top, and a small black footer near the bottom. The fonts and their metrics are
 * built once as fields, and paint uses those metrics to place each string.
 */
package com.lorsalix.oaa2.guiutils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

class MyLabel extends JLabel {

    Font titleFont = new Font("Helvitica", Font.BOLD, 28);

    FontMetrics titleMetrics = getFontMetrics(titleFont);

    Font subtitleFont = new Font("Helvitica", Font.BOLD, 20);

    FontMetrics subtitleMetrics = getFontMetrics(subtitleFont);

    Font footerFont = new Font("TimesRoman", Font.PLAIN, 8);

    FontMetrics footerMetrics = getFontMetrics(footerFont);

    String title;

    String subtitle;

    String footer;

    public MyLabel(ImageIcon i, String title, String subtitle, String footer) {
        super(i);
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    public void paint(Graphics g) {
        // The icon is painted first so the text lands on top of it; painting it afterwards would
        // cover the strings.
        super.paint(g);
        g.setColor(new Color(133, 4, 4));
        g.setFont(titleFont);
        // The x position is half the spare width, so a 200-pixel title on a 400-pixel label starts
        // at 100; a title wider than the label gets a negative x and is clipped on both sides. The
        // baseline sits two title line heights down.
        g.drawString(title, (getWidth() - titleMetrics.stringWidth(title)) / 2, titleMetrics.getHeight() * 2);
        g.setFont(subtitleFont);
        // The subtitle baseline sits one subtitle line height below the title baseline.
        g.drawString(subtitle, (getWidth() - subtitleMetrics.stringWidth(subtitle)) / 2, titleMetrics.getHeight() * 2 + subtitleMetrics.getHeight());
        g.setColor(Color.black);
        g.setFont(footerFont);
        // The footer baseline is measured up from the bottom edge, two footer line heights above
        // it.
        g.drawString(footer, (getWidth() - footerMetrics.stringWidth(footer)) / 2, getHeight() - footerMetrics.getHeight() * 2);
    }
}
