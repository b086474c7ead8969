// Stand-in for the SenseTime effects camera display (GL camera renderer, not served): plain stand-in; the beauty manager only holds one, nothing is rendered in the JVM.
package sensetime.senseme.com.effects.display;

public class CameraDisplayDoubleInputMultithread {
}
