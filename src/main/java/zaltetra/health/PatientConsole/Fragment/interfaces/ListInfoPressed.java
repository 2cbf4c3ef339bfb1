package zaltetra.health.PatientConsole.Fragment.interfaces;

/**
 * Callback reporting a tapped list position and whether it is a lab test.
 */
public interface ListInfoPressed {

    void onClickEvent(int position,boolean isLabTest);
}
