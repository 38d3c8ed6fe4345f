/*
 * Draws a timed splash animation. start loads the images only while logoImage is null, so after
 * releaseImages a later start reloads them. Each drawSplash call draws one frame and returns 1
 * once frame passes 55, or 0 before that. For the first 10 frames three images stand still; after
 * that three slots slide at their own speeds, each showing a blurred image until it settles.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen {

    private Image logoImage;
    private Image backgroundImage;
    private Image cmcc1Image;
    private Image cmcc2Image;
    private Image fuzzyImage;
    private Image kongImage;
    private Image spImage;
    private int frame;

    public final int drawSplash(Graphics g) {
        frame++;
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // Anchor 3 is HCENTER | VCENTER, so images are centred on the given point; the three slots
        // sit 49, 120 and 191 pixels from the background's left edge.
        g.drawImage(backgroundImage, 120, 160, 3);

        if (frame >= 0 && frame < 10) {
            int startX = 120 - backgroundImage.getWidth() / 2;
            g.drawImage(logoImage, startX + 49, 160, 3);
            g.drawImage(cmcc1Image, startX + 120, 160, 3);
            g.drawImage(cmcc2Image, startX + 191, 160, 3);
            return 0;
        }

        int startX = 120 - backgroundImage.getWidth() / 2;
        // Slot speeds are 30, 60 and 45, and each slot settles when speed × age reaches 900: at
        // ages 30, 15 and 20 (frames 40, 25 and 30). At those ages 900 % 120 = 60, so each offset
        // is 0.
        int y1 = 160 + slideOffset(30, frame - 10, 900, 60);
        int y2 = 160 + slideOffset(60, frame - 10, 900, 60);
        int y3 = 160 + slideOffset(45, frame - 10, 900, 60);

        Image img1, img2, img3;
        int h1, h2, h3;
        if (30 * (frame - 10) >= 900) {
            img1 = spImage;
            h1 = 100;
        } else {
            img1 = fuzzyImage;
            h1 = 60;
        }
        if (60 * (frame - 10) >= 900) {
            img2 = logoImage;
            h2 = 100;
        } else {
            img2 = fuzzyImage;
            h2 = 60;
        }
        if (45 * (frame - 10) >= 900) {
            img3 = kongImage;
            h3 = 100;
        } else {
            img3 = fuzzyImage;
            h3 = 60;
        }

        // Clips to a 60-pixel band from y = 120 while the blurred image shows, and to a 100-pixel
        // band once the final one shows.
        g.setClip(0, 120, 240, h1);
        g.drawImage(img1, startX + 49, y1, 3);
        g.setClip(0, 120, 240, h2);
        g.drawImage(img2, startX + 120, y2, 3);
        g.setClip(0, 120, 240, h3);
        g.drawImage(img3, startX + 191, y3, 3);

        // Frame 56 is the first to return 1, well after the last slot settles at frame 40.
        if (frame > 55) {
            return 1;
        }
        return 0;
    }

    public final void start() {
        frame = 0;
        if (logoImage == null) {
            try {
                logoImage = Image.createImage("/logo/GLOGO.png");
                backgroundImage = Image.createImage("/logo/GBackGround.png");
                cmcc1Image = Image.createImage("/logo/GCMCC1.png");
                cmcc2Image = Image.createImage("/logo/GCMCC2.png");
                fuzzyImage = Image.createImage("/logo/GFUZZY.png");
                kongImage = Image.createImage("/logo/KONG.png");
                spImage = Image.createImage("/logo/SP.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void releaseImages() {
        logoImage = null;
        backgroundImage = null;
        cmcc1Image = null;
        cmcc2Image = null;
        fuzzyImage = null;
        kongImage = null;
        spImage = null;
    }

    private static int slideOffset(int speed, int age, int duration, int maxOffset) {
        // Past duration the offset is 0. Before that it drops by speed at each age and wraps every
        // 2 × maxOffset; with speed 45, ages 1, 2 and 3 give 15, -30 and 45.
        if (age * speed > duration) {
            return 0;
        }
        return maxOffset - age * speed % (2 * maxOffset);
    }
}
