// Stand-in for ZBar's Config (ZBar's Android SDK is not served): the settings the camera screens pass.
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
