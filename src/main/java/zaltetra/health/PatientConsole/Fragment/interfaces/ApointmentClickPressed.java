package zaltetra.health.PatientConsole.Fragment.interfaces;

/**
 * Callback for cancel and reschedule taps, each reporting the list position.
 */
public interface ApointmentClickPressed {
    void onCancelEvent(int position);
    void onReschduleEvent(int position);
}
