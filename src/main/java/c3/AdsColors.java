package c3;

import android.graphics.Color;

/** Row colours of the ads wall. */
public class AdsColors {
    public enum Scheme {LIGHT_GRAY}

    Scheme scheme;

    public AdsColors(Scheme scheme) {
        this.scheme = scheme;
    }

    public int backgroundColor() {
        return Color.rgb(0xEE, 0xEE, 0xEE);
    }

    public int textColor() {
        return Color.rgb(0x22, 0x22, 0x22);
    }
}
