/*
 * Carries one message string from the patient-exists check; unlike the msg-based replies, this
 * field is named message.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Reply to a patient-exists check.
 */
public class PatientExistResponse {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
