/*
 * Covers two separate jobs. The first is an image whose pixels start fully transparent: fadeShadow
 * raises their alpha toward the loaded values on each call, and draw paints the current pixels.
 * The second is static load and save of progress fields kept in CardSprites, stored as one record
 * in the record store "rmefiles". saveGame writes the 58-byte layout built by encodeState,
 * loadGame reads it back in the same order, and hasSavedGame reports whether the store exists.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ShadowSprite {

    private Image shadowImage;
    private int[] originalPixels;
    private int[] pixels;
    private int width;
    private int height;

    /**
     * Reads the PNG at the resource root into ARGB pixels and keeps them as the target. It then
     * makes a working copy with every alpha byte cleared, so the sprite starts invisible.
     */
    public ShadowSprite(String imageName, boolean asPng) {
        shadowImage = null;
        if (shadowImage == null) {
            try {
                shadowImage = Image.createImage("/" + imageName + ".png");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("shadowImage is null");
            }
        }

        width = shadowImage.getWidth();
        height = shadowImage.getHeight();
        originalPixels = new int[width * height];
        shadowImage.getRGB(originalPixels, 0, width, 0, 0, width, height);
        pixels = new int[originalPixels.length];
        System.arraycopy(originalPixels, 0, pixels, 0, pixels.length);

        for (int i = 0; i < pixels.length; i++) {
            pixels[i] &= 0x00FFFFFF;
        }
    }

    public final void fadeShadow() {
        for (int i = 0; i < pixels.length; i++) {
            // Each call adds 0xFF / 0x11 = 15 to the alpha of pixels still below their original. A
            // fully opaque pixel reaches 255 after 17 calls, while an original alpha of 20 ends at
            // 30 because the steps are fixed.
            int alpha = (pixels[i] & 0xFF000000) >>> 24;
            int origAlpha = (originalPixels[i] & 0xFF000000) >>> 24;
            if (alpha < origAlpha) {
                pixels[i] = ((alpha + 0xFF / 0x11) & 0xFF) << 24 | (pixels[i] & 0x00FFFFFF);
            }
        }
    }

    public final void draw(Graphics g, int x, int y) {
        // Resets the clip to the full 240 by 320 area before drawing, with alpha blending on.
        g.setClip(0, 0, 240, 320);
        g.drawRGB(pixels, 0, width, x, y, width, height, true);
    }

    public ShadowSprite() {
    }

    public static boolean hasSavedGame() {
        try {
            // Opened without creating, so a missing store throws and the method reports false.
            RecordStore rs = RecordStore.openRecordStore("rmefiles", false);
            if (rs == null){
                return false;
            }
            rs.closeRecordStore();
            return true;
        } catch (RecordStoreException e) {
            return false;
        }
    }

    public static void loadGame() {
        try {
            RecordStore rs = RecordStore.openRecordStore("rmefiles", true);
            // Record 1 holds the whole save. A read error leaves the rest of the freshly allocated
            // arrays false and the score unchanged.
            byte[] data = rs.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                CardSprites.suitWins = new boolean[4];
                CardSprites.cellFlagsA = new boolean[4][4];
                CardSprites.cellFlagsB = new boolean[4][4];
                CardSprites.tutorialSeen = new boolean[8];
                CardSprites.tenFlags = new boolean[10];
                // Read order must match encodeState: 4 suit flags, 16 interleaved A and B pairs, 8
                // tutorial flags, 10 more flags, then the int score.
                for (int i = 0; i < 4; i++) {
                    CardSprites.suitWins[i] = dis.readBoolean();
                }
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 4; j++) {
                        CardSprites.cellFlagsA[i][j] = dis.readBoolean();
                        CardSprites.cellFlagsB[i][j] = dis.readBoolean();
                    }
                }
                for (int i = 0; i < 8; i++) {
                    CardSprites.tutorialSeen[i] = dis.readBoolean();
                }
                for (int i = 0; i < 10; i++) {
                    CardSprites.tenFlags[i] = dis.readBoolean();
                }
                CardSprites.score = dis.readInt();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            rs.closeRecordStore();
            System.out.println("load");
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    public static void saveGame() {
        try {
            RecordStore rs = RecordStore.openRecordStore("rmefiles", true);
            byte[] data = encodeState();
            try {
                // A new store's first record gets ID 1, which later saves overwrite.
                if (rs.getNumRecords() == 0) {
                    rs.addRecord(data, 0, data.length);
                } else {
                    rs.setRecord(1, data, 0, data.length);
                }
            } finally {
                // Runs even when writing fails, so the store is closed either way.
                rs.closeRecordStore();
            }
            System.out.println("save");
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    private static byte[] encodeState() {
        // Writes 54 one-byte booleans plus a 4-byte score, 58 bytes in all. An exception is
        // printed, and whatever was already written is returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            for (int i = 0; i < 4; i++) {
                dos.writeBoolean(CardSprites.suitWins[i]);
            }
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    dos.writeBoolean(CardSprites.cellFlagsA[i][j]);
                    dos.writeBoolean(CardSprites.cellFlagsB[i][j]);
                }
            }
            for (int i = 0; i < 8; i++) {
                dos.writeBoolean(CardSprites.tutorialSeen[i]);
            }
            for (int i = 0; i < 10; i++) {
                dos.writeBoolean(CardSprites.tenFlags[i]);
            }
            dos.writeInt(CardSprites.score);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return baos.toByteArray();
    }
}
