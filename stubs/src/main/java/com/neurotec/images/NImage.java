// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.images;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.NodeList;

public class NImage {

    private static final float MILLIMETRES_PER_INCH = 25.4f;

    private final BufferedImage image;
    private final float horzResolution;
    private final float vertResolution;

    private NImage(BufferedImage image, float horzResolution, float vertResolution) {
        this.image = image;
        this.horzResolution = horzResolution;
        this.vertResolution = vertResolution;
    }

    /** Decodes the bytes with javax.imageio; the resolutions, in pixels per inch, come from the image's metadata, 0 where it has none. */
    public static NImage fromMemory(ByteBuffer buffer) throws IOException {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                throw new IOException("Unsupported image format");
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                BufferedImage image = reader.read(0);
                IIOMetadata metadata = reader.getImageMetadata(0);
                IIOMetadataNode root = (metadata == null || !metadata.isStandardMetadataFormatSupported())
                        ? new IIOMetadataNode(IIOMetadataFormatImpl.standardMetadataFormatName)
                        : (IIOMetadataNode) metadata.getAsTree(IIOMetadataFormatImpl.standardMetadataFormatName);
                return new NImage(image, resolution(root, "HorizontalPixelSize"), resolution(root, "VerticalPixelSize"));
            } finally {
                reader.dispose();
            }
        }
    }

    private static float resolution(IIOMetadataNode root, String pixelSizeName) {
        NodeList nodes = root.getElementsByTagName(pixelSizeName);
        if (nodes.getLength() == 0) {
            return 0;
        }
        float millimetresPerPixel = Float.parseFloat(((IIOMetadataNode) nodes.item(0)).getAttribute("value"));
        return millimetresPerPixel > 0 ? MILLIMETRES_PER_INCH / millimetresPerPixel : 0;
    }

    public Image toImage() {
        return image;
    }

    public float getHorzResolution() {
        return horzResolution;
    }

    public float getVertResolution() {
        return vertResolution;
    }
}
