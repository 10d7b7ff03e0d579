// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.biometrics;

import com.neurotec.images.NImage;

import java.util.ArrayList;
import java.util.List;

public class NFinger {

    private final List<NFAttributes> objects = new ArrayList<>();
    private NImage image;

    public NImage getImage() {
        return image;
    }

    public void setImage(NImage image) {
        this.image = image;
    }

    /** Attributes found in the image: the stand-in extracts none. */
    public List<NFAttributes> getObjects() {
        return objects;
    }
}
