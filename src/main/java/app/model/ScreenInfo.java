/*
 * Plain mutable holder for screen orientation and width/height values, filled and read directly
 * through its public fields; toString prints every field for logging.
 */
package app.model;

public class ScreenInfo {
    public boolean isLandscape;
    public int realOrientation;
    public int centerWidth;
    public int centerHeight;
    public int commonWidth;
    public int smallCommonWidth;

    @Override
    public String toString() {
        return "ScreenInfo{" +
                "isLandscape=" + isLandscape +
                ", realOrientation=" + realOrientation +
                ", centerWidth=" + centerWidth +
                ", centerHeight=" + centerHeight +
                ", commonWidth=" + commonWidth +
                ", smallCommonWidth=" + smallCommonWidth +
                '}';
    }
}
